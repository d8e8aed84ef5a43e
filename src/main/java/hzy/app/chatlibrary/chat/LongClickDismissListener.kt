/*
 * Handles the confirm button of a dialog opened from a long press, acting on the message held by
 * the wrapped LongClickListener. Type 1 copies the message content to the clipboard. Type 4
 * requests storage write permission and, once granted, saves an image or downloads a video,
 * depending on msgType. A denied permission shows a settings hint, and other types do nothing.
 */
package hzy.app.chatlibrary.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * Holds no state of its own: every read goes through mThis, so it sees the message as it is when
 * the user confirms.
 */
class LongClickDismissListener(private val mThis: LongClickListener) :
        BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            1 -> {
                // Null or empty content copies an empty string.
                AppUtil.copy(mThis.mContext as Context, if (mThis.info.content.isNullOrEmpty()) "" else
                    mThis
                    .info.content,
                        mThis.mContext.getString(R.string.yifuzhi_tip))
            }
            4 -> {
                StringUtil.requestPermissions(mThis.mContext as Activity, object : BasePermission {
                    override fun grantPermission(name: String) {
                        // Saving happens only inside the grant callback, so nothing is saved when
                        // permission is refused; msgType 2 saves the content string as an image.
                        if (!mThis.info.content.isNullOrEmpty() && mThis.info.msgType == 2) {
                            ImageDownloadUtil.saveImageToGallery(
                                    mThis.mContext,
                                    mThis.info.content, false)
                        }else if (!mThis.info.content.isNullOrEmpty() && mThis.info.msgType == 3) {
                            // The content is parsed again here, with the same raw-content fallback
                            // as in dealLongClickListener, so a null ext bean cannot reach the
                            // download.
                            mThis.info.chatInfoExtBean = AppUtil.getChatExtBean(mThis
                                        .info.content)
                            if (mThis.info.chatInfoExtBean == null) {
                                mThis.info.chatInfoExtBean = ChatInfoExtBean()
                                mThis.info.chatInfoExtBean!!.content = mThis.info.content
                            }
                            if (!mThis.info.chatInfoExtBean!!.content.isNullOrEmpty()) DownloadUtil.downloadVod(mThis
                                    .mContext
                                    , mThis.info.chatInfoExtBean!!.content)
                        }
                    }

                    // Both denial paths show the same settings hint.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mThis.mContext as Activity,
                                "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mThis.mContext as Activity,
                                "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
}
