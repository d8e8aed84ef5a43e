/*
 * Click handler that passes info.chatInfoExtBean.wxNo, rather than hisWxNo, and a fixed
 * confirmation text to AppUtil.copy with outer.mContext. Rapid repeat taps are ignored.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class CopyWxNoListener
internal constructor(private val outer: ChatRecyclerDataCustomInitData1,
                     private val info: ChatInfoBean,
                     private val position: Int,
                     private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return

        AppUtil.copy(outer.mContext, info.chatInfoExtBean.wxNo, "微信号已复制")
    }
}
