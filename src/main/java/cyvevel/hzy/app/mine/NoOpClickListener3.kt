/*
 * Another shared click listener instance that discards each click without action.
 */
package cyvevel.hzy.app.mine

import android.view.View

/**
 * 文件名：NoOpClickListener
 * 描述:自定义监听
 */
internal object NoOpClickListener3: View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
