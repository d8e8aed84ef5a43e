/*
 * Measures the image at info.content and sizes its chat row to match. run asks getIsGifWH for the
 * dimensions. The callback moves to the UI thread, derives itemWidth from the aspect ratio at the
 * fixed itemHeight and stores it in widthImg. It then refreshes the whole adapter, but only when
 * that width changed.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import kotlin.math.max
import kotlin.math.min

internal class GifSizeTask internal constructor(
    private val targetView: View,
    private val outer: ChatRecyclerDataCustomInitData1,
    private val info: ChatInfoBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : Runnable {

    override fun run() {
        getIsGifWH(outer.mContext, info.content, object : GifCallBack {
            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                //在主线程中获取宽高notifyDataSetChanged
                outer.mContext.runOnUiThread {
                    LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                    val temp = info.widthImg
                    if (width > 0 && height > 0) {
                        // Keeps the aspect ratio at the row height, then clamps the result. For
                        // example, 400x200 at itemHeight 150 gives 300, which a maxWidth of 250
                        // cuts to 250. max is applied last, so defaultWidth wins if it exceeds
                        // maxWidth.
                        val tempWidth = (width * info.itemHeight).toFloat() / height
                        info.itemWidth = max(min(tempWidth.toInt(),
                            outer.maxWidth), outer.defaultWidth)
                    } else{
                        // A zero or negative width or height falls back to defaultWidth.
                        info. itemWidth = outer.defaultWidth
                    }
                    info.widthImg = info.itemWidth

                    //widthImg 变化时刷新列表
                    if (info.widthImg != temp) {
                        LogUtil.show("outInfo.imgWidth:${info.widthImg}===temp:${temp}==itemHeight:${info.itemHeight}=mAdapter:${outer.outer.mAdapter}=notifyDataSetChanged","gifCallback")
                        // The refresh is posted on the photo_chat view and runs only when widthImg
                        // differs from its value before this callback. A null adapter makes it a
                        // no-op, and exceptions are printed rather than thrown.
                        targetView.findViewById<ImageView>(R.id.photo_chat).post {
                            try {
                                outer.outer.mAdapter?.notifyDataSetChanged()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }
        })
    }
}
