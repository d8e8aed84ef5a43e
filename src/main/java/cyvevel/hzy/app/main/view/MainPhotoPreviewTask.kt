/*
 * Sets a photo cell's width from the real size of the first image in list, so list must not be
 * empty. getIsGifWH reports the size through a callback, and the result is applied on the UI
 * thread. itemWidth and itemHeight are shared refs, so the caller sees the new width. adapter is
 * read only when the callback runs, so an adapter assigned after the task was posted is still
 * notified.
 */
package cyvevel.hzy.app.main.view

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import kotlin.jvm.internal.Ref

internal class MainPhotoPreviewTask(private val activity: BaseActivity, private val list: ArrayList<String>,
                                    private val outInfo: DataInfoBean, private val itemWidth: Ref.IntRef,
                                    private val maxWidth: Int, private val itemHeight: Ref.IntRef,
                                    private val adapter: Ref.ObjectRef<BaseRecyclerAdapter<*>?>) : Runnable {

    override fun run() {
        getIsGifWH(activity, list[0], object : GifCallBack {
            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                activity.runOnUiThread {
                    LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                    // The old width is kept to tell whether the new one differs.
                    val temp = outInfo.imgWidth
                    // Width follows the image aspect ratio, clamped to 40%..80% of the max width
                    itemWidth.element = if (width == 0 || height == 0) {
                        (maxWidth * 0.8f).toInt()
                    } else Math.max(Math.min((width * itemHeight.element / height.toFloat()).toInt(),
                            (maxWidth * 0.8f).toInt()), (maxWidth * 0.4f).toInt())
                    // Example with maxWidth 1000 and itemHeight 300: an 800x600 image gives 400,
                    // which is within 400 to 800. A 4000x1000 image gives 1200, clamped to 800. A
                    // zero dimension gives 800.
                    outInfo.imgWidth = itemWidth.element
                    // The adapter is redrawn only when the width actually changed.
                    if (outInfo.imgWidth != temp) {
                        LogUtil.show("outInfo.imgWidth:" + outInfo.imgWidth + "===temp:" + temp +
                                "==itemHeight:" + itemHeight.element + "=mAdapter:" + adapter.element + "=notifyDataSetChanged", "gifCallback")
                        adapter.element?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

}
