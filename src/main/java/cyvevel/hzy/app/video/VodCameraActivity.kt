/*
 * Hands photo and video capture to whatever system camera app resolves the capture intents, then
 * turns the result into a local file path that is posted on EventBusUtil before the screen closes.
 * A photo is written to a file this activity names in its cache camera folder and shares through
 * FileProvider. That path lives in photoFile and in saved state because onActivityResult reads it
 * later and the activity may be recreated in between. If no full-size file arrives, the small
 * bitmap in the result's data extra is saved instead. A returned video Uri is resolved or copied
 * to a file, and a frame is saved as its cover.
 */
package cyvevel.hzy.app.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.video_activity_vod_camera.*

import java.io.File
import java.io.FileOutputStream

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 * 聊天里的拍摄：拍照或录一段视频（由系统相机完成），结果通过 EventBus 发给聊天页：
 * 照片为 TakePhotoEvent(path)，视频为 VideoEventBean(path, 封面图 path, 时长秒)，然后关闭。
 */
class VodCameraActivity : AppBaseActivity() {

    companion object {
        //录像最长时间（秒）
        const val MAX_DURATION = 15
        private const val REQUEST_PHOTO = 101
        private const val REQUEST_VIDEO = 102

        /**
         * The camera screen starts only after both CAMERA and RECORD_AUDIO are granted; a denial
         * shows the settings dialog and starts nothing.
         */
        fun newInstance(mContext: Activity) {
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    mContext.startActivity(Intent(mContext, VodCameraActivity::class.java))
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要 \"相机\"和\"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
    }

    //拍照的输出文件（系统相机写入）
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the photo target after recreation; an empty saved path means no photo was
        // pending and leaves photoFile null.
        if (savedInstanceState != null) {
            val path = savedInstanceState.getString("photoPath")
            if (!path.isNullOrEmpty()) {
                photoFile = File(path)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null is stored as an empty string, which onCreate treats as absent.
        outState.putString("photoPath", photoFile?.absolutePath ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.video_activity_vod_camera
    }

    override fun getEmptyLayout(): View? {
        return null
    }

    override fun initView() {
        paizhao_text_camera.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            takePhoto()
        }
        luxiang_text_camera.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            recordVideo()
        }
        cancel_text_camera.setOnClickListener {
            finish()
        }
    }

    private fun getCameraDir(): File {
        // Falls back to the internal cacheDir when externalCacheDir is null; the folder is created
        // on first use and reused after that.
        val dir = File(externalCacheDir ?: cacheDir, "camera")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an app that can handle the intent nothing is launched, and only a toast is
        // shown.
        if (intent.resolveActivity(packageManager) == null) {
            mContext.showToast("没有可用的相机")
            return
        }
        // A millisecond timestamp name keeps successive shots from overwriting each other.
        val file = File(getCameraDir(), "photo_" + System.currentTimeMillis() + ".jpg")
        try {
            val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // The flags let the camera app write to and read the content Uri. photoFile is set
            // only once the Uri has been built.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            photoFile = file
        } catch (e: Exception) {
            // 没有 FileProvider 时相机只返回缩略图（在 data 里），见 onActivityResult
            LogUtil.show("FileProvider: " + e.message, "camera")
            // The camera still launches without an output Uri, so the result can only come from
            // the bitmap fallback in onActivityResult.
            photoFile = null
        }
        startActivityForResult(intent, REQUEST_PHOTO)
    }

    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (intent.resolveActivity(packageManager) == null) {
            mContext.showToast("没有可用的相机")
            return
        }
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        startActivityForResult(intent, REQUEST_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed captures return silently: no toast, and the activity stays open for
        // another try.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PHOTO -> {
                val file = photoFile
                // A file that exists but is empty is not sent; the code falls through to the
                // bitmap in the data extra.
                if (file != null && file.exists() && file.length() > 0) {
                    sendPhoto(file.absolutePath)
                    return
                }
                val bitmap = data?.extras?.get("data") as? Bitmap
                if (bitmap != null) {
                    val thumbFile = File(getCameraDir(), "photo_" + System.currentTimeMillis() + ".jpg")
                    if (saveBitmap(bitmap, thumbFile)) {
                        sendPhoto(thumbFile.absolutePath)
                        return
                    }
                }
                // Reached when there is no usable output file and no bitmap could be saved.
                mContext.showToast("拍照失败")
            }
            REQUEST_VIDEO -> {
                val uri = data?.data
                // A null Uri and a failed copy end in the same failure toast, and nothing is
                // posted.
                val videoFile = if (uri == null) null else copyToFile(uri)
                if (videoFile == null) {
                    mContext.showToast("录制失败")
                    return
                }
                sendVideo(videoFile.absolutePath)
            }
        }
    }

    private fun sendPhoto(path: String) {
        EventBusUtil.post(TakePhotoEvent(path))
        finish()
    }

    private fun sendVideo(path: String) {
        //封面取视频的一帧
        var thumbPath = ""
        // If no frame can be taken or saving it fails, thumbPath stays empty and the event is
        // still posted.
        val thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        if (thumb != null) {
            val thumbFile = File(getCameraDir(), "thumb_" + System.currentTimeMillis() + ".jpg")
            if (saveBitmap(thumb, thumbFile)) {
                thumbPath = thumbFile.absolutePath
            }
        }
        EventBusUtil.post(VideoEventBean(path, thumbPath, AppUtil.getLocalVideoDuration(path)))
        finish()
    }

    private fun saveBitmap(bitmap: Bitmap, file: File): Boolean {
        return try {
            // JPEG at quality 90. use closes the stream even when compress throws, and the
            // exception becomes a false result.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    //系统相机返回的视频 Uri（content:// 或 file://）复制为本地文件，便于上传
    private fun copyToFile(uri: Uri): File? {
        if (uri.scheme == "file") {
            val path = uri.path
            return if (path != null && File(path).exists()) File(path) else null
        }
        val file = File(getCameraDir(), "video_" + System.currentTimeMillis() + ".mp4")
        return try {
            // Content Uris are copied into the camera folder. A null stream, any exception or a
            // zero-length copy all return null.
            val input = contentResolver.openInputStream(uri) ?: return null
            input.use { ins -> FileOutputStream(file).use { ins.copyTo(it) } }
            if (file.length() > 0) file else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The loading and failure callbacks are empty; the shown code makes no requests that would use
     * them.
     */
    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }
}
