/*
 * Confirm callback for a kind-picking dialog that shows the chosen kinds' names in a TextView and
 * copies the confirmed list into the caller's selection list.
 */
package cyvevel.hzy.app.login

import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean

class KindDialogListener(
    private val title: String,
    private val textView: TextView,
    private val listSelect: ArrayList<KindInfoBean>
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(list: ArrayList<KindInfoBean>) {
        var parentId = "0"
        var id = "0"
        var name = ""
        // id and parentId start at "0" and are replaced by the first bean's value, then later
        // beans add ", value", so ids 3 and 5 build "3,5".
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            // Names are joined with 、, with no separator before the first one.
            val isFirst = name.isEmpty()
            if (isFirst) {
                name = bean.name
            } else {
                name = "$name、${bean.name}"
            }
            if (id == "0") {
                id = "${bean.id}"
            } else {
                id = "$id,${bean.id}"
            }
            if (parentId == "0") {
                parentId = "${bean.parentId}"
            } else {
                parentId = "$parentId,${bean.parentId}"
            }
        }
        // Titles containing 希望 get 的人 appended after the joined names.
        if (title.contains("希望")) {
            textView.text = "${name}的人"
        } else {
            textView.text = name
        }
        // Clearing and refilling keeps the same list object, so anyone holding it sees exactly the
        // confirmed items.
        listSelect.clear()
        listSelect.addAll(list)
    }
}
