/*
 * Handles a tap on a chat message that may carry a location. When the message's extension holds
 * address info, the message is wrapped in a BaseParams built with 2 and handed to the shared
 * listener on ChatInitData. Otherwise a centered toast is shown.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

internal class AddressClickListener(val parent: ChatInitData, private val info: ChatInfoBean,
private val position: Int, private val holder: RecyclerView.ViewHolder)
: View.OnClickListener {

    override fun onClick(p0: View?) {
        // Repeated taps inside the fast-click window are dropped before any check runs.
        if (AppUtil.isFastClick()) return
        if (info.chatInfoExtBean != null
                && info.chatInfoExtBean.addressInfo != null) {
            val bean = BaseParams(2)
            bean.valueDataList.add(info)
            parent.listener.clickItem(bean)

        } else {
            showToastCenterText(parent.mContext, parent.mContext.getString(R.string.chat_weizhi_weizhi))
        }
    }
}
