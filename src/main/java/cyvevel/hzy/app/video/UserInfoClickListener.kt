/*
 * Click handler that, past the fast-click check, opens UserInfoActivity from the adapter's
 * activity for the item's user, passing the event type along.
 */
package cyvevel.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.mine.UserInfoActivity

internal class UserInfoClickListener(
    // 事件类型
    private val eventType: String,
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.baseActivity, info.userId, eventType)
    }
}
