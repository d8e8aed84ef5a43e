/*
 * Forwards a tap on a file message to the host's item listener as a BaseParams of type 1 carrying
 * the message, and ignores taps that AppUtil.isFastClick flags as too fast.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

/**
 * <p>
 *     功能描述：消息的点击监听，以类型 1 回传消息 <br/>
 */

internal class ChatFileClickListener(private val outer: ChatRecyclerDataInitData1,
                                     private val info: MessageBean,
                                     private val position: Int,
                                     private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!AppUtil.isFastClick()) {
            // The type number is all that separates this callback from the address and video
            // clicks that share clickItem.
            val params = BaseParams(1)
            params.valueDataList.add(info)
            outer.listener.clickItem(params)
        }
    }
}
