/*
 * Click handler for the R.id.shengao field that stops on taps flagged by AppUtil.isFastClick() or
 * when fragment.isAllowNext rejects the field view, and otherwise passes its current content text
 * to fragment.changeHeight.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class HeightClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (!fragment.isAllowNext(rootView.findViewById<LayoutTextWithContent>(R.id.shengao))) {
            return
        }
        fragment.changeHeight(rootView.findViewById<LayoutTextWithContent>(R.id.shengao).contentText)
    }
}
