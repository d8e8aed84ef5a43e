/*
 * Click handler that passes info.chatInfoExtBean.hisWxNo and a fixed confirmation text to
 * AppUtil.copy, using outer.mContext as the context. Taps rejected by the fast-click check do
 * nothing.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class CopyHisWxNoListener
internal constructor(private val outer: ChatRecyclerDataCustomInitData1,
                      private val info: ChatInfoBean,
                      private val position: Int,
                      private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return

        AppUtil.copy(outer.mContext, info.chatInfoExtBean.hisWxNo, "微信号已复制")
    }
}
