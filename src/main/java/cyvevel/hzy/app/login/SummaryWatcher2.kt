/*
 * After any text change, joins the fragment.autoContent output for four fields, each with its
 * label, always in the same order, and writes the joined text to the R.id.xiangzhaoderen field;
 * the other two callbacks are empty.
 */
package cyvevel.hzy.app.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R

class SummaryWatcher2(private val rootView: View, private val fragment: BaseInfoFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        var st = fragment.autoContent(rootView.findViewById(R.id.jiaoyou_shengao), "身高")
        st += fragment.autoContent(rootView.findViewById(R.id.jiaoyou_nianling), "年龄在")
        st += fragment.autoContent(rootView.findViewById(R.id.jiaoyou_xueli), "学历")
        st += fragment.autoContent(rootView.findViewById(R.id.jiaoyou_nianshouru), "年收入")

        if
                (st.isEmpty()) {
            rootView.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
            return
        }
        // Only a single trailing full-width comma is removed before appending the suffix, so
        // "A，B，" becomes "A，B的人"; if all four pieces are empty the summary is set to an empty
        // string instead.
        if (st.endsWith("，"))
            st = st.substring(0, st.length - 1)
        rootView.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(st + "的人")
    }
}
