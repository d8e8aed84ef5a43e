/*
 * Follows a feed item's publisher: unless the tap is too fast, requestCareMainVod gets the
 * adapter's context, the item, the publisher's userId, the view and eventType.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.util.requestCareMainVod

/** 关注动态的发布者 */
class CareClickListener(val adapter: MainPyqKindAdapter, val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareMainVod(adapter.mContext, adapter.mContext, info, 0, info.userInfo.userId, v, adapter.eventType)
    }

}
