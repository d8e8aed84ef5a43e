/*
 * Click listener whose only step returns early when AppUtil.isFastClick reports a repeated tap.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/** 过滤快速点击 */
internal object FastClickIgnoreListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
    }
}
