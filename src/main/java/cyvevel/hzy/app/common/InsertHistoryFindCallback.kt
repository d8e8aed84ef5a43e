/*
 * Saves a history record after looking at the existing ones. When exactly 10 are returned, the
 * rows that share the tenth one's time are deleted first.
 */
package cyvevel.hzy.app.common

import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

internal class InsertHistoryFindCallback(val bean:HistoryLitePal) : FindMultiCallback<HistoryLitePal> {
    override fun onFinish(historyLitePals: MutableList<HistoryLitePal>?) {
        historyLitePals?.apply {
            if (historyLitePals!!.size == 10) {
                //保存记录已有10条则按第10条的时间删除
                val time = historyLitePals[9].time
                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", time)
            }
        }
        // Runs even when the result is null.
        bean.saveOrUpdate()
    }
}
