/*
 * Click handler for SearchActivity's delete-history control. It asks for confirmation in an
 * AppTipDialogFragment, and that dialog's dismiss listener does the deletion.
 */
package cyvevel.hzy.app.common

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R

internal class DeleteHistoryClickListener(val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!AppUtil.isFastClick()) {
            var tip = activity.getString(R.string.shanchu_lishi_jilu_tip)
            var dialog = AppTipDialogFragment.newInstance(tip)
            // The dismiss listener gets this object and reaches the activity through it.
            dialog.setMOnDismissListener(DeleteHistoryDismissListener(this))
            dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
