/*
 * Opens a tapped image message through clickSinglePhoto, passing the row's photo_chat ImageView
 * and the message's imagePath. Taps that AppUtil.isFastClick flags as too quick are ignored.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

/**
 * <p>
 *     功能描述：图片的点击监听 <br/>
 */

internal class ChatPhotoClickListener(private val rootView: View,
                                      private val outer: ChatRecyclerDataInitData1,
                                      private val info: MessageBean,
                                      private val position: Int,
                                      private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!AppUtil.isFastClick()) {
            // The ImageView is looked up by the photo_chat id inside this row's rootView each time
            // the row is tapped.
            clickSinglePhoto(outer.mContext, rootView.findViewById<ImageView>(R.id.photo_chat), info.imagePath)
        }
    }
}
