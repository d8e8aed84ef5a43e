/*
 * Forwards a tap on a VIP tip message to the shared listener as a BaseParams built with 6 carrying
 * the message. Taps inside the fast-click window are ignored.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class VipTipClickListener(val parent: ChatInitData, private val info: ChatInfoBean,
private val position: Int, private val holder: RecyclerView.ViewHolder)
: View.OnClickListener {

    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        val bean = BaseParams(6)
        bean.valueDataList.add(info)
        parent.listener.clickItem(bean)
    }
}
