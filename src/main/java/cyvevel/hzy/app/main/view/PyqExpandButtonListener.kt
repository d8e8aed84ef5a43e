/*
 * Keeps a feed item's expanded state in step with its ExpandTextView and, on each expand or
 * collapse, reapplies the styling for mentioned users in the content text.
 */
package cyvevel.hzy.app.main.view

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import cyvevel.hzy.app.R

class PyqExpandButtonListener(private val withView: View, private val outer: MainPyqKindAdapter, private val info: DataInfoBean) : ExpandTextView.OnButtonClickListener {
    override fun onClickTag(tag: Int, name: String?) {
    }

    override fun onButtonClick(isExpand: Boolean) {
        LogUtil.show("===isExpand:" + isExpand + "========", "isExpand")
        // The state is recorded on the data item itself.
        info.isExpand = isExpand
        if (info.atInfo.isNotEmpty()) {
            /**@人映射*/
            val ate = ArrayList<String>()
            // Names and ids are filled in the same order, so index i of both lists refers to the
            // same mentioned user; two mentions give two entries in each.
            val ateId = ArrayList<Int>()
            info.atInfo.forEach {
                ate.add("@" + it.userInfo.nickname)
                ateId.add(it.userInfo.userId)
            }
            // The view's current text is passed in and replaced by the result, with mentions drawn
            // in main_color.
            withView.findViewById<ExpandTextView>(R.id.content_text).text = AppUtil.putStrMultiAte(withView.findViewById<ExpandTextView>(R.id.content_text), outer.mContext, ate.toTypedArray(), ateId.toTypedArray(), withView.findViewById<ExpandTextView>(R.id.content_text).text, outer.eventType, R.color.main_color)
        }
    }
}
