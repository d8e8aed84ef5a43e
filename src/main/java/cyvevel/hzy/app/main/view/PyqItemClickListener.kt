/*
 * Opens the clicked item: an item whose type is not 0 goes to the video player as a one-item list,
 * and a type 0 item opens the info screen by its id.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

class PyqItemClickListener(val adapter: MainPyqKindAdapter,val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks do nothing while the adapter's list data is flagged isDetail.
        if(adapter.listData.isDetail){
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        if(info.type!=0){
            var listVideoList=ArrayList<DataInfoBean>()
            listVideoList.add(info)
            VideoPlayFragmentActivity.newInstance(adapter.mContext,0,listVideoList,0,1,true,adapter.eventType,0,0,false)
        }else{
            PyqInfoActivity.newInstance(adapter.mContext,info.id,adapter.eventType)
        }
    }
}
