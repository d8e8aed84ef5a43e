/*
 * Handles a tap on one photo of a post's grid. Posts whose outInfo.type is not 0 open the video
 * player with a one-item list, except on the detail screen, where the tap is ignored. Type 0 posts
 * open the image previewer over the post's whole photo list, starting at the tapped position.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

internal class MainPhotoClickListener(private val item: MainPhotoRecyclerAdapter, private val info: String, private val itemView: View,
                                      private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        if (item.outInfo.type != 0) {
            if (item.outer.isDetail) return
            val list = ArrayList<DataInfoBean>()
            list.add(item.outInfo)
            VideoPlayFragmentActivity.newInstance(item.mContext, 0, list, 0, 1, true, item.eventType, 0, 0, false)
        } else {
            // Every entry uses this cell's ImageView as its source view, and the list keeps
            // item.list's order so that position picks the tapped photo.
            val list = item.list.mapTo(ArrayList()) { o ->
                getImageInfo(item.mContext, o as String, itemView.findViewById<ImageView>(R.id.image))
            }
            startPreviewImageActivity(item.mContext, list, position)
        }
    }
}
