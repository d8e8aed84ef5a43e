/*
 * Opens the user info screen for the item's userInfo.userId with the adapter's event type,
 * ignoring taps that come too fast after a previous one.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.mine.UserInfoActivity

class UserInfoClickListener(val adapter: MainPyqKindAdapter,val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(adapter.mContext,info.userInfo.userId,adapter.eventType)
    }

}
