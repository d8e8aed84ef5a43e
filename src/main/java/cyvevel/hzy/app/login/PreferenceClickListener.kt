/*
 * Click handler that, after the AppUtil.isFastClick() guard, calls fragment.requestKindList with
 * fragment.requestTypeXqah, a literal 0 and the current content text of the R.id.xingquaihao
 * field.
 */
package cyvevel.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R

internal class PreferenceClickListener(private val rootView: View, private val fragment: BaseInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if
                (AppUtil.isFastClick())
            return
        fragment.requestKindList(fragment.requestTypeXqah, 0, rootView.findViewById<LayoutTextWithContent>(R.id.xingquaihao).getContentText())
    }

}
