/*
 * Handles a tap on a location message in the chat list. If the message has an address event, it
 * hands the message to the host's item listener as type 2. Otherwise it shows a centered toast
 * from the chat_weizhi_weizhi string.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * <p>
 * 功能描述：地址的点击监听 <br></br>
 */

internal class ChatAddressClickListener(private val outer: ChatRecyclerDataInitData1,
                                        private val info: MessageBean,
                                        private val position: Int,
                                        private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(it: View?) {
        // Taps that AppUtil.isFastClick reports as too quick are dropped, so neither branch runs
        // for them.
        if (!AppUtil.isFastClick()) {
            if (info.addressEvent != null) {
                // Type 2 tells the clickItem receiver this came from an address tap, not a file
                // (1) or video (3) tap.
                val params = BaseParams(2)
                params.valueDataList.add(info)
                outer.listener.clickItem(params)
            } else {
                outer.mContext.showToastCenterText(outer.mContext.getString(R.string.chat_weizhi_weizhi))
            }
        }
    }
}
