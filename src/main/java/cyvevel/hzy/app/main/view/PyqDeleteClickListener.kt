/*
 * Handles a tap on a post's delete control: it drops rapid repeat taps, asks for confirmation, and
 * only on confirm posts a PyqListEvent holding the delete code, the post and the adapter's
 * eventType to the event bus. Nothing is removed from any list here.
 */
package cyvevel.hzy.app.main.view

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

import cyvevel.hzy.app.common.AppTipDialogFragment

class PyqDeleteClickListener(
    private val adapter: MainPyqKindAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        AppTipDialogFragment.newInstance("确定删除该数据吗？")
            .apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        EventBusUtil.post(MainPyqListRecyclerData.PyqListEvent().apply {
                            operateType = MainPyqListRecyclerData.OPERATE_TYPE_DELETE
                            info = this@PyqDeleteClickListener.info
                            this.eventType = adapter.eventType
                        })
                    }
                }
                // The dialog is shown through the adapter's activity fragment manager, tagged with
                // the dialog class name.
                show(adapter.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }

    }

}
