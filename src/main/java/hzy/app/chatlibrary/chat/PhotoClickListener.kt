/*
 * Opens the message photo through clickSinglePhoto, passing the row's photo_chat image view and
 * the message content. Taps inside the fast-click window are dropped.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

internal class PhotoClickListener(val root: View, val parent: ChatInitData, private val info: ChatInfoBean,
private val position: Int, private val holder: RecyclerView.ViewHolder)
: View.OnClickListener {

    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        clickSinglePhoto(parent.mContext, root.findViewById<ImageView>(R.id.photo_chat), info.content)
    }
}
