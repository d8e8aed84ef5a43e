/*
 * Click handler for the tizhong row: after the fast-click guard, it passes that row's content text
 * to the fragment's changeTizhong, with no isAllowNext check.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class WeightClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.changeTizhong(rootView.findViewById<LayoutTextWithContent>(R.id.tizhong).contentText)
    }
}
