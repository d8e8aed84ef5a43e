/*
 * Text watcher that rebuilds the xiangzhaoderen summary from four jiaoyou_ rows after each change
 * to the watched text.
 */
package cyvevel.hzy.app.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class SeekingPersonWatcher(private val rootView: View, private val fragment: BaseInfoFragment) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The four autoContent results are joined in a fixed order: height, age, education, then
        // income.
        val height = fragment.autoContent(rootView.findViewById(R.id.jiaoyou_shengao), "身高")
        val age = fragment.autoContent(rootView.findViewById(R.id.jiaoyou_nianling), "年龄在")
        val education = fragment.autoContent(rootView.findViewById(R.id.jiaoyou_xueli), "学历")
        val income = fragment.autoContent(rootView.findViewById(R.id.jiaoyou_nianshouru), "年收入")
        var personInfo = height + age + education + income
        // When all four parts are empty, the summary is cleared instead of showing a bare 的人.
        if (personInfo.isEmpty()) {
            rootView.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
        } else {
            // One trailing full-width comma is removed before 的人 is added, so the suffix never
            // follows a separator.
            if (personInfo.endsWith("，")) {
                personInfo = personInfo.substring(0, personInfo.length - 1)
            }
            rootView.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen)
                .setContentStr("${personInfo}的人")
        }
    }

    /**
     * Only afterTextChanged does any work; TextWatcher requires these two empty callbacks.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
