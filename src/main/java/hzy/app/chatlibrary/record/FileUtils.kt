/*
 * Path helpers for voice recordings: isFileExists checks a path on disk, and getRecordDir returns
 * the record folder under the app's cache directory, creating it when it is absent.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import java.io.File

/**
 * 录音文件工具
 */
object FileUtils {

    /**
     * 文件是否存在；null 或空路径视为不存在
     */
    fun isFileExists(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return File(path).exists()
    }

    /**
     * 录音文件目录（应用私有缓存下的 record），不存在时创建
     */
    fun getRecordDir(context: Context): File {
        val dir = File(context.cacheDir, "record")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
