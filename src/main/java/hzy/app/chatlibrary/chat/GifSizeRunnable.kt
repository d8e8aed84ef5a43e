/*
 * Runs on the UI thread with the measured image size and sets the message's itemWidth so the
 * aspect ratio holds at the fixed itemHeight. The width is clamped between the defaultWidth and
 * maxWidth of ChatInitData, and the list is refreshed only when widthImg changes.
 */
package hzy.app.chatlibrary.chat

import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.LogUtil

internal class GifSizeRunnable(private val parent: GifCallBackImpl, private val isGif: Boolean,
private val width: Int
                              , private val height: Int)
    : Runnable {

    override fun run() {
        LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
        // The previous width is kept so the refresh below happens only on a real change.
        val temp = parent.parent.info.widthImg
        if (width > 0 && height > 0) {
            //这里需要设置宽度了 根据高度设置
            val h = parent.parent.info.itemHeight
            // Width is scaled to the row height. For example, a 400x200 image with itemHeight 150
            // gives 300, which is then capped at maxWidth and raised to at least defaultWidth.
            val w = ((width * h).toFloat() / height).toInt()
            parent.parent.info.itemWidth = Math.min(w, parent.parent.parent.maxWidth)
            parent.parent.info.itemWidth = Math.max(parent.parent.info.itemWidth, parent.parent.parent.defaultWidth)
        } else {
            // A zero or negative size from the check falls back to defaultWidth.
            parent.parent.info.itemWidth = parent.parent.parent.defaultWidth
        }
        parent.parent.info.widthImg = parent.parent.info.itemWidth
        if (parent.parent.info.widthImg != temp) {
            LogUtil.show("outInfo.imgWidth:${parent.parent.info.widthImg}===temp:${temp}==itemHeight:${parent.parent.info.itemHeight}=mAdapter:${parent.parent
                    .parent.owner.mAdapter}=notifyDataSetChanged", "gifCallback")
            // notifyDataSetChanged is posted through the row's image view rather than called
            // directly. Any exception it throws is only printed.
            parent.parent.root.findViewById<ImageView>(R.id.vod_chat_img).post(object : Runnable {
                override fun run() {
                    try {
                        parent.parent.parent.owner.mAdapter?.notifyDataSetChanged()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            })
        }
    }
}
