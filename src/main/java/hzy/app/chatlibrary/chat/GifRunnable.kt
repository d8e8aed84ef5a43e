/*
 * Starts the gif size check for one message by calling getIsGifWH on its extension content. It
 * passes a GifCallBackImpl that holds this runnable, so the result can reach the message, the row
 * view and ChatInitData.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.image.getIsGifWH

internal class GifRunnable(val root: View, val parent: ChatInitData, val info: ChatInfoBean,
                          private val position: Int, private val holder: RecyclerView.ViewHolder)
    : Runnable {

    override fun run() {
        getIsGifWH(parent.mContext, info.chatInfoExtBean.content, GifCallBackImpl(this))
    }
}
