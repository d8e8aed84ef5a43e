/*
 * LitePal result handler that copies loaded history records into SearchActivity's list and
 * rebuilds the history area from them. A null result leaves everything unchanged. An empty list
 * only hides the tip layout. Otherwise the tip layout is shown and the AutoLineLayout is refilled
 * with one HistoryLayout per record, each wired to a HistoryItemClickListener that carries its
 * keyword.
 */
package cyvevel.hzy.app.common

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import org.litepal.crud.callback.FindMultiCallback

internal class HistoryFindCallback(val activity:SearchActivity) : FindMultiCallback<HistoryLitePal> {
    override fun onFinish(listHistory: MutableList<HistoryLitePal>?) {
        listHistory?.apply {
            activity.mListHistory.clear()
            activity.mListHistory.addAll(listHistory)
            activity.recyclerDataHistory?.notifyDataSetChanged()
            if (activity.mListHistory.isEmpty()) {
                activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.VISIBLE
                // Cleared first so that repeated loads do not add the same keywords twice.
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
                for (bean in activity.mListHistory) {
                    val keyword = bean.keyword
                    val autoView = HistoryLayout(activity.getMContext() as Context)
                    autoView.isClickable = true
                    autoView.findViewById<TextViewApp>(R.id.text_item).text = keyword
                    // The label this@HistoryFindCallback is needed because inside apply, this is
                    // the list.
                    autoView.setOnClickListener(HistoryItemClickListener(this@HistoryFindCallback,keyword))
                    activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(autoView)
                }
            }
        }
    }
}
