package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

/**
 * 通知媒体库扫描单个文件，使保存的图片出现在相册里。构造后立即开始扫描
 */
class SingleMediaScanner(context: Context, private val file: File, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    interface ScanListener {
        fun onScanFinish()
    }

    private val connection = MediaScannerConnection(context.applicationContext, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish()
    }
}
