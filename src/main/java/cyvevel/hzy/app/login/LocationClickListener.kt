/*
 * Click handler for the suozaidi row: it drops clicks for which AppUtil.isFastClick is true, then
 * calls showChoose with the row's content text, with no isAllowNext check.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class LocationClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.showChoose(rootView.findViewById<LayoutTextWithContent>(R.id.suozaidi).contentText)
    }
}
