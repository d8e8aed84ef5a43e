/*
 * Routes taps on chat list items to a screen or action chosen by params.requestType. Most branches
 * read only the first element of valueDataList and act only when the list is non-empty and that
 * element has the expected bean type, so an empty list or a wrong type is silently ignored. The
 * held chat activity serves as context, fragment manager and target for retries and verification
 * checks.
 */
package cyvevel.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.getVipStatusSearch

import cyvevel.hzy.app.R
import cyvevel.hzy.app.chat.JhwxTipDialogFragment
import cyvevel.hzy.app.chat.ShowMapAddressActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

/**
 * 聊天页面-数据点击 接口 实例化
 * @param chatActivity ChatActivityCustom
 */
class ChatDataClickListener(private val chatActivity: ChatActivityCustom) : ChatRecyclerDataCustom.ChatDataListener {

    /**
     * Request types not listed below, such as 3, match no branch and do nothing.
     */
    override fun clickItem(params: BaseParams) {
        when (params.requestType) {
            // Type 1 opens the profile of the message's sender via sendUserId.
            1 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val item = params.valueDataList[0]
                    if (item is ChatInfoBean) {
                        // 头像
                        UserInfoActivity.newInstance(chatActivity.mContext, item.sendUserId)
                    }
                }
            }
            // Type 2 passes the message's stored latitude and longitude plus the whole addressInfo
            // to the map screen.
            2 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val item = params.valueDataList[0]
                    if (item is ChatInfoBean) {
                        // 地址
                        ShowMapAddressActivity.newInstance(chatActivity.mContext,
                            item.chatInfoExtBean.addressInfo.latitude,
                            item.chatInfoExtBean.addressInfo.longitude, item.chatInfoExtBean.addressInfo)
                    }
                }
            }
            // Type 4 expects a DataInfoBean rather than a ChatInfoBean and opens the video player
            // with it.
            4 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val item = params.valueDataList[0]
                    if (item is DataInfoBean) {
                        // 视频页面
                        VideoPlayFragmentActivity.newInstance(chatActivity.mContext, item, 0, true)
                    }
                }
            }
            // Type 5 answers a WeChat exchange request: a non-zero getVipStatusSearch result leads
            // to the consent dialog, while zero shows a tip dialog that points to
            // SearchVipInfoActivity.
            5 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val item = params.valueDataList[0]
                    if (item is ChatInfoBean) {
                        // 交换微信
                        if (getVipStatusSearch(chatActivity.mContext) != 0) {
                            // When isNeedRenzheng returns true the whole click ends here and no
                            // dialog is shown.
                            if (chatActivity.isNeedRenzheng("完成实名认证即可交换微信")) {
                                return
                            }
                            val tipDialogFragment = AppTipDialogFragment.newInstance("是否同意交换微信申请？", true, true,
                                "同意", "拒绝", R.color.main_color, R.color.gray_9)
                            // "同意" asks for my WeChat id and answers with msgType 4; "拒绝" answers with msgType 3.
                            tipDialogFragment.mOnDismissListener =
                                ChatActivityCustomClickItemListener(chatActivity, tipDialogFragment, item)
                            // The listener is set before show, so the dialog already has it when a
                            // button is tapped.
                            tipDialogFragment.show(chatActivity.supportFragmentManager,
                                AppTipDialogFragment::class.java.name)
                        } else {
                            // 提示弹窗
                            val tipDialogFragment = JhwxTipDialogFragment.newInstance(chatActivity.toUserHeadIcon
                                ?: "")
                            // Only onConfirmClick is overridden, leading to SearchVipInfoActivity;
                            // a null toUserHeadIcon was passed above as an empty string.
                            tipDialogFragment.mOnDismissListener =
                                object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        SearchVipInfoActivity.newInstance(chatActivity.mContext)
                                    }
                                }
                            tipDialogFragment.show(chatActivity.supportFragmentManager,
                                JhwxTipDialogFragment::class.java.name)
                        }
                    }
                }
            }
            // Type 6 ignores valueDataList entirely and always opens SearchVipInfoActivity.
            6 -> {
                // 购买
                SearchVipInfoActivity.newInstance(chatActivity.mContext)
            }
            // Type 7 passes the tapped ChatInfoBean itself to requestRetrySendChat; other bean
            // types are ignored.
            7 -> {
                // 重试 重发消息
                if (params.valueDataList.isNotEmpty()) {
                    val item = params.valueDataList[0]
                    if (item is ChatInfoBean) {
                        chatActivity.requestRetrySendChat(item)
                    }
                }
            }
        }
    }


}
