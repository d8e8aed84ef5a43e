/*
 * Click handler for the R.id.shengri field that drops taps flagged by AppUtil.isFastClick(), goes
 * on only if fragment.isAllowNext accepts that field view, then hands the field's current content
 * text to fragment.changeDate.
 */
package cyvevel.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R

internal class BirthdayClickListener(private val rootView: View, private val fragment: BaseInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if
                (AppUtil.isFastClick())
            return

        if
                (!fragment.isAllowNext(rootView.findViewById<LayoutTextWithContent>(R.id.shengri)))
            return

        fragment.changeDate(rootView.findViewById<LayoutTextWithContent>(R.id.shengri).getContentText())
    }

}
