/*
 * Click handler that, unless the shared fast-click check rejects the tap, posts an adapter refresh
 * event on the event bus carrying the item, its event type and an image button.
 */
package cyvevel.hzy.app.video

import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import cyvevel.hzy.app.R

internal class FollowClickListener(
    private val boundView: View,
    // 事件类型
    private val eventType: String,
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        EventBusUtil.post(AdapterRefreshEvent().also { event ->
            event.eventType = eventType
            event.operateType = 2
            event.dataInfoBean = info
            // Looked up inside boundView, not the clicked view v.
            event.imageView = boundView.findViewById<ImageButton>(R.id.guanzhu_img_person)
        })
    }
}
