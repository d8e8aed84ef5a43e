/*
 * Click handler for the xueli row that passes the row's content text to the fragment's
 * changenXueli, after the fast-click guard.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class XueliClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // When isAllowNext returns false for the row, the click ends and changenXueli is not
        // called.
        if (!fragment.isAllowNext(rootView.findViewById<LayoutTextWithContent>(R.id.xueli))) {
            return
        }
        fragment.changenXueli(rootView.findViewById<LayoutTextWithContent>(R.id.xueli).contentText)
    }
}
