/*
 * Confirm action of the delete-history dialog: it removes every HistoryLitePal row whose type
 * equals the activity's type, then has the activity reload its history.
 */
package cyvevel.hzy.app.common

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

class DeleteHistoryDismissListener internal constructor(private val owner: DeleteHistoryClickListener): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        super.onConfirmClick()
        LitePal.deleteAll(HistoryLitePal::class.java, "type=?", owner.activity.type.toString())
        owner.activity.getHistoryData()
    }
}
