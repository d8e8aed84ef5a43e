/*
 * Click handler that ignores taps flagged by AppUtil.isFastClick() and otherwise passes the
 * current content text of the R.id.shifouxiyan field to fragment.changeXiyan.
 */
package cyvevel.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R

internal class SmokingClickListener(private val rootView: View, private val fragment: BaseInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if
                (AppUtil.isFastClick())
            return

        fragment.changeXiyan(rootView.findViewById<LayoutTextWithContent>(R.id.shifouxiyan).getContentText())
    }

}
