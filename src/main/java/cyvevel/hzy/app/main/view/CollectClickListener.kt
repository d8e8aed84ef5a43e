/*
 * Sends a collect request for the clicked item, passing the collect image found in the container;
 * fast repeat taps are ignored.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R
import cyvevel.hzy.app.util.requestCollectContent

class CollectClickListener(val container:View,val adapter: MainPyqKindAdapter,val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The adapter's context must also be a BaseView, or this cast throws.
        requestCollectContent(adapter.mContext,adapter.mContext as BaseView,info,0, info!!.id,null,adapter.eventType,null,container!!.findViewById(R.id.collect_img))
    }

}
