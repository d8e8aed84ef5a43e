/*
 * Builds and shows a share dialog for a feed item when tapped, filling in a link, a description
 * and an image.
 */
package cyvevel.hzy.app.main.view

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment

internal class PyqShareClickListener(private val outer: MainPyqKindAdapter, private val info: DataInfoBean): View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val share = AppShareDialogFragment.newInstance(2, info.getId(), info.userInfo.userId,
                info.isCollect, info.userInfo.isCare, true, 4, true, info, true)
        // With no photo, the video url plus the getOssVodThumb suffix is used instead; the first
        // entry becomes the share image, or an empty string if the list is empty.
        val photoListShare = AppUtil.getPhotoRealList(if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb() else info.photo)
        // The link puts the current user's id and the item id into html_dongtai; the description
        // uses the title, then the content, then a fixed text.
        share.setShareHtml(outer.mContext.getString(R.string.html_dongtai, getUserId(outer.mContext).toString(), info.getId().toString()),
                "可婚APP", if (info.title.isNullOrEmpty()) (if (info.content.isNullOrEmpty()) "可婚APP" else info.content) else info.title,
                if (photoListShare.isNotEmpty()) photoListShare[0] else "")
        share.show(outer.mContext.supportFragmentManager, AppShareDialogFragment::class.java.name)
    }

}
