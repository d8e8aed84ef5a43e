/*
 * Click handler for a pending WeChat exchange. Unless AppUtil flags the tap as too fast, it shows
 * a fixed waiting-for-consent toast through outer.mContext, without touching the message or
 * notifying any listener.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

internal class WaitingConsentListener
internal constructor(private val outer: ChatRecyclerDataCustomInitData1,
                      private val info: ChatInfoBean,
                      private val position: Int,
                      private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return

        outer.mContext.showToast("等待对方同意")
    }
}
