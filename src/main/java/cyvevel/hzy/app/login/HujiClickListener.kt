/*
 * Click handler for the hujisuozai row that passes that row's content text to the fragment's
 * showChoose, once the fast-click and edit checks pass.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class HujiClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // isAllowNext gates this row, and when it returns false the click ends without calling
        // showChoose.
        if (!fragment.isAllowNext(rootView.findViewById<LayoutTextWithContent>(R.id.hujisuozai))) {
            return
        }
        fragment.showChoose(rootView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentText)
    }
}
