/*
 * Handles confirmation of a selection dialog. It joins the chosen items' names into the given
 * TextView and appends 的人 when the title contains 希望. It then refills the caller's selection list
 * with the confirmed items, so the caller's own list reflects the latest choice.
 */
package cyvevel.hzy.app.mine

import android.widget.TextView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 文件名：KindSelectDismissListener
 * 描述:选择资料dialog 消失监听
 */
class KindSelectDismissListener internal constructor(private val title:String,private val textView: TextView,private val listSelect:ArrayList<KindInfoBean>) :
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(list: ArrayList<KindInfoBean>) {
        var name = ""
        var id = "0"
        var parent = "0"
        for (bean in list) {
            // Names are joined with 、 and no leading separator: items A, B, C give A、B、C, and an
            // empty list leaves the text blank.
            name = if (name.isNotEmpty()) {
                "$name、${bean.name}"
            } else {
                bean.name
            }
            id = if (id == "0") {
                "${bean.id}"
            } else {
                "$id,${bean.id}"
            }
            parent = if (parent == "0") {
                "${bean.parentId}"
            } else {
                "$parent,${bean.parentId}"
            }
        }

        // A title containing 希望 changes only the shown text, so A、B is displayed as A、B的人.
        if (title.contains("希望")) {
            textView.text = "${name}的人"
        }else {
            textView.text = name
        }
        // Clearing before adding replaces the shared list's contents in place, so it holds exactly
        // the confirmed items.
        listSelect.clear()
        listSelect.addAll(list)
    }
}
