/*
 * Opens the topic screen for the item's topic with its id and topic object, ignoring fast repeat
 * taps.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.publish.TopicInfoActivity

class TopicClickListener(val adapter: MainPyqKindAdapter,val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Nothing opens while the topic screen is already in the foreground.
        if(AppManager.isForeground(adapter.mContext, TopicInfoActivity::class.java.name)){
            return
        }
        TopicInfoActivity.newInstance(adapter.mContext,info.topicInfo.id,info.topicInfo)
    }
}
