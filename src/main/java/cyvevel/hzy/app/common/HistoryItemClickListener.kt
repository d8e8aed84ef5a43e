/*
 * Tap handler for one history chip: it puts the chip's keyword into the search box with the cursor
 * at the end, hides the keyboard and passes the keyword to the activity's insertHistory.
 */
package cyvevel.hzy.app.common

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import cyvevel.hzy.app.R

internal class HistoryItemClickListener(private val callback: HistoryFindCallback,
                                        private val keyword: String) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.activity.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        callback.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
        AppUtil.hideInput(callback.activity.getMContext() as Activity)
        callback.activity.insertHistory(keyword)
    }
}
