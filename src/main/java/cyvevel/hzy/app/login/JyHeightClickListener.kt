/*
 * Click handler that, unless AppUtil.isFastClick reports a repeated tap, passes the current
 * content text of the jiaoyou_shengao row in rootView to fragment.showJyHeight.
 */
package cyvevel.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R

internal class JyHeightClickListener(private val rootView: View, private val fragment: BaseInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if
                (AppUtil.isFastClick())
            return
        fragment.showJyHeight(rootView.findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).getContentText())
    }

}
