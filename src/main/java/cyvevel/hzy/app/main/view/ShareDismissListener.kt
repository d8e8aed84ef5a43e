/*
 * Handles actions picked in the share dialog by type code: 6 collects the item, 12 opens feedback
 * for it, and 14 asks for delete confirmation in a tip dialog whose listener posts the list event.
 */
package cyvevel.hzy.app.main.view

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.setting.YijianfankuiActivity
import cyvevel.hzy.app.util.requestCollectContent

class ShareDismissListener(val shareClick: ShareClickListener,val fragment: AppShareDialogFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int, objectId: Int, userId: Int) {
        if(type== 6){
            //收藏
            requestCollectContent(shareClick.adapter.mContext,shareClick.adapter.mContext as BaseView,shareClick.info,0,
                shareClick.info.id,null,shareClick.adapter.eventType,null,shareClick.container.findViewById(R.id.collect_img))
        } else if(type== 12){
            //意见反馈
            YijianfankuiActivity.newInstance(shareClick.adapter.mContext,true,shareClick.info.id,if(shareClick.info.type!=0) 2 else 1)
        } else if(type== 14){
            //删除
            fragment.setClearAlpha(false)
            var tipDialogFragment= AppTipDialogFragment.newInstance("确定删除该数据吗？")
            // The tip dialog's listener reads the item and event type back through this listener's
            // shareClick.
            tipDialogFragment.mOnDismissListener=PyqEventDismissListener(this@ShareDismissListener)
            tipDialogFragment!!.show(shareClick.adapter.mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
        }
    }
}
