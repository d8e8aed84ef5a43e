/*
 * Forwards a tap on a chat item to the screen's listener. After the fast-click guard, it wraps the
 * bound ChatInfoBean in a BaseParams and calls outer.listener.clickItem, so the receiver reads the
 * message from valueDataList.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatItemClickListener internal constructor(private val outer: ChatRecyclerDataCustomInitData1,
                                                          private val info: ChatInfoBean,
                                                          private val position: Int,
                                                          private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps that AppUtil reports as too quick after the previous one are dropped, so clickItem
        // runs once per deliberate tap.
        if (AppUtil.isFastClick())
            return

        val info = info
        val params = BaseParams(5)

        params.valueDataList.add(info)
        outer.listener.clickItem(params)
    }
}
