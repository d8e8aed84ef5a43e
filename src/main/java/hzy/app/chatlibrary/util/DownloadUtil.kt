/*
 * Downloads a video with FileDownloader into the external storage root and reports the outcome
 * through centred toasts. The listener acts only on completion and on error. On completion it
 * announces the file to the media scanner so galleries pick it up. The pending, progress, paused
 * and warn callbacks are ignored.
 */
package hzy.app.chatlibrary.util

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File

/**
 * 视频下载到手机存储
 */
object DownloadUtil {

    /**
     * Saves the video at url as "<package>_<millis>.mp4" in the external storage root and asks the
     * media scanner to add it. An empty url does nothing.
     */
    fun downloadVod(mContext: BaseActivity, url: String?) {
        LogUtil.show("==url==视频======$url", "视频下载")
        if (url.isNullOrEmpty()) return
        // Without mounted external storage no path can be built, so the user is told and no task
        // starts.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            mContext.showToastCenterText("下载出错\n没有存储位置")
            return
        }
        // The millisecond timestamp keeps repeated downloads of the same video from overwriting
        // each other.
        val fileName = Environment.getExternalStorageDirectory().absolutePath + File.separator +
                mContext.packageName + "_" + System.currentTimeMillis() + ".mp4"
        mContext.showToastCenterText("等待下载中...")
        // Initialises the downloader with the application context rather than the activity before
        // the task is created.
        FileDownloader.setup(mContext.applicationContext)
        FileDownloader.getImpl()
                .create(url)
                .setPath(fileName)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                    override fun completed(task: BaseDownloadTask?) {
                        //通知系统扫描新文件
                        mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(fileName))))
                        mContext.showToastCenterText("下载完成")
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        mContext.showToastCenterText("下载出错")
                    }

                    override fun warn(task: BaseDownloadTask?) {}
                })
                .start()
    }
}
