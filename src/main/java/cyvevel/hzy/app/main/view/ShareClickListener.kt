/*
 * Builds and shows the share dialog for an item, filling in the page link, title and image, and
 * attaches a ShareDismissListener that handles the collect, feedback and delete actions chosen in
 * it.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment

class ShareClickListener(val container: View,val adapter: MainPyqKindAdapter,val info:DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        var shareType= 2
        var personUserId=info.userInfo.userId
        var isCollect=info.isCollect
        var shareDialog= AppShareDialogFragment.newInstance(shareType, info.id, personUserId, isCollect,info.userInfo.isCare,true,4,true,info)
        // The title falls back to the content, then to the fixed app name, when the earlier value
        // is null or empty.
        var title=
            if(info.title==null||info.title.isEmpty())
                if(info.content==null||info.content.isEmpty()) "可婚APP" else info.content
            else info.title
        // With no photo, the url plus getOssVodThumb() is used; only the first image of the parsed
        // list is shared, or an empty string if the list is empty.
        var photo = if (info.photo == null || info.photo.isEmpty()) info.url + getOssVodThumb() else info.photo
        var imgList=AppUtil.getPhotoRealList(photo)
        var imageUrl=if(imgList.isEmpty()) "" else imgList.get(0)
        shareDialog!!.setShareHtml(adapter.mContext.getString(R.string.html_dongtai, getUserId(adapter.mContext).toString(), info.id.toString()),"可婚APP",title,imageUrl)
        shareDialog!!.mOnDismissListener=ShareDismissListener(this,shareDialog)
        shareDialog!!.show(adapter.mContext.getSupportFragmentManager(), AppShareDialogFragment::class.java.name)
    }
}
