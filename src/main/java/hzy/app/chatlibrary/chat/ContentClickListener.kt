/*
 * Turns a tap on a message into a BaseParams built with 4, carrying a DataInfoBean whose photo and
 * url both hold the extension content, and passes it to the shared listener.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ContentClickListener(val parent: ChatInitData, private val info: ChatInfoBean,
private val position: Int, private val holder: RecyclerView.ViewHolder)
: View.OnClickListener {

    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        // Null or empty content ends the tap with no callback, so blank messages send nothing.
        if (info.chatInfoExtBean.content.isNullOrEmpty()) return
        val bean = DataInfoBean()
        bean.photo = info.chatInfoExtBean.content
        bean.url = info.chatInfoExtBean.content
        val params = BaseParams(4)
        params.valueDataList.add(bean)
        parent.listener.clickItem(params)
    }
}
