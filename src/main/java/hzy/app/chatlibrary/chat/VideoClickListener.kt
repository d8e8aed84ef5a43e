/*
 * Handles a tap on a chat video message. If the local file exists, it plays the video; otherwise
 * it downloads the attachment through the Hyphenate chat client and refreshes the row.
 * info.isClickRetry marks a download in flight and blocks further taps until the status callback
 * clears it on the UI thread. Playback goes through outer.listener.clickItem, with a BaseParams
 * carrying one DataInfoBean that holds the thumbnail and video path.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.io.File

/**
 *
 *     desc   : 视频点击
 */

class VideoClickListener(
        private val outer:ChatRecyclerDataInitData1
        , val info:MessageBean
        , val position:Int
        , val holder: RecyclerView.ViewHolder) :View.OnClickListener{

    override fun onClick(it: View?) {

        // Ignores taps while a download is pending, and repeated taps that AppUtil.isFastClick
        // reports.
        if (!info.isClickRetry&&!AppUtil.isFastClick()) {
            if (!info.vodPath.isNullOrEmpty()&&FileUtils.isFileExists(info.vodPath)
                    ) {
                info.isClickRetry =false
                // 跳转到播放页面
                val imageBean = DataInfoBean()
                imageBean.photo=info.vodThumbPath
                imageBean.url=info.vodPath
                val model = BaseParams(4)
                model.valueDataList.add(imageBean)
                outer.listener.clickItem(model)
            } else {
                // Set before the download starts, so a second tap cannot start another download of
                // the same attachment.
                info.isClickRetry =true
                info.emMessage.setMessageStatusCallback(object : EMCallBack {
                    override fun onSuccess() {
                        //视频下载成功
                        val body1 = info.emMessage.body
                        if (body1 is EMVideoMessageBody) {
                            LogUtil.show("=视频===onSuccess==${body1.getLocalUrl()}===setMessageStatusCallback===", "环信")
                            // Storing the local path lets the next tap take the playback branch
                            // instead of downloading again.
                            info.vodPath=body1.getLocalUrl()
                            LogUtil.show("==视频==onSuccess==${info.vodPath}==${File(info.vodPath).exists()}====setMessageStatusCallback===", "环信")
                        }
                        outer.mContext.runOnUiThread {
                            info.isClickRetry=false
                            // Uses the holder's current adapter position rather than the captured
                            // position, since rows may have moved while the download ran.
                            holder.adapterPosition.let { it1 -> outer.chatRecyclerData.mAdapter?.notifyItemChanged(it1) }
                        }
                    }

                    override fun onProgress(progress: Int, status: String?) {
                        LogUtil.show("====onProgress=====setMessageStatusCallback==${progress}=", "环信")
                    }

                    override fun onError(code: Int, error: String?) {
                        LogUtil.show("====onError======setMessageStatusCallback====${error}=", "环信")
                        outer.mContext.runOnUiThread {
                            info.isClickRetry=false
                            holder.adapterPosition.let { it1 -> outer.chatRecyclerData.mAdapter?.notifyItemChanged(it1) }
                        }
                    }
                })
                // Marks the message in progress before the row is rebound, so the adapter sees the
                // new status when it redraws.
                info.emMessage.status=EMMessage.Status.INPROGRESS
                outer.chatRecyclerData.mAdapter?.notifyItemChanged(position)
                //下载视频附件
                EMClient.getInstance().chatManager().downloadAttachment(info.emMessage)
            }
        }
    }

}
