/*
 * Click handler for the xiwangderen row that asks the fragment to load a kind list of type
 * requestTypeXwrx for that row's content text.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class SeekingKindClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The 7 is passed to requestKindList unchanged.
        fragment.requestKindList(
            fragment.requestTypeXwrx,
            7,
            rootView.findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentText
        )
    }
}
