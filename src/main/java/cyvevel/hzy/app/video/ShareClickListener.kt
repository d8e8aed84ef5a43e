/*
 * Builds and shows a share dialog for a video item, then routes the dialog's confirm callbacks
 * back to the owning fragment. The dialog is created with the item's ids and its collect and care
 * states. It then gets its share page, title and icon, and a dismiss listener is attached before
 * it is shown so confirm clicks reach that listener.
 */
package cyvevel.hzy.app.video

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.setting.YijianfankuiActivity

internal class ShareClickListener(
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = AppShareDialogFragment.newInstance(1, info.id, info.userInfo.userId, info.isCollect, info.userInfo.isCare, true, 4, true, info)
        // The title falls back from title to content to the fixed app name.
        val title = if (!info.title.isNullOrEmpty()) info.title else if (!info.content.isNullOrEmpty()) info.content else "可婚APP"
        // Without a photo, the video URL plus the getOssVodThumb() suffix is used.
        val photo = if (!info.photo.isNullOrEmpty()) info.photo else info.url + getOssVodThumb()
        val photoList = AppUtil.getPhotoRealList(photo)
        // The icon is an empty string when no photo can be extracted.
        val icon = if (photoList.isNotEmpty()) photoList[0] else ""
        fragment.setShareHtml(adapter.fragment.getString(R.string.html_vod, getUserId(adapter.fragment.mContext).toString(), info.id.toString()), "可婚APP", title, icon)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(dialogType: Int, objectId: Int, userId: Int) {
                // Dialog types not listed here are ignored.
                when (dialogType) {
                    6 -> adapter.fragment.requestCollect(info)
                    7 -> adapter.fragment.downloadVod(adapter.fragment.mContext, info.url)
                    12 -> YijianfankuiActivity.newInstance(adapter.fragment.mContext, true, info.id, 2)
                    14 -> adapter.fragment.deleteTip(info)
                    60 -> adapter.fragment.requestCareUser(info)
                }
            }
        }
        fragment.show(adapter.fragment.childFragmentManager, AppShareDialogFragment::class.java.name)
    }
}
