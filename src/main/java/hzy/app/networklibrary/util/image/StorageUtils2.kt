/*
 * Picks the app's cache directory, preferring the external app cache when external storage is
 * mounted, then the internal cache, then a path built from the package name, and hands out a
 * video-cache subfolder inside it that is created on demand.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 缓存目录：优先使用外部存储的应用缓存目录，不可用时使用内部缓存目录
 */
object StorageUtils2 {

    private const val INDIVIDUAL_DIR_NAME = "video-cache"

    /**
     * 缓存代理存放文件的目录（不存在则创建）
     */
    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File {
        val cacheDir = getCacheDirectory(context)
        val dir = File(cacheDir, INDIVIDUAL_DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getCacheDirectory(context: Context): File {
        var appCacheDir: File? = null
        // Any exception while reading the storage state becomes an empty string, which fails the
        // mounted check and falls through to the internal cache.
        val externalStorageState = try {
            Environment.getExternalStorageState()
        } catch (e: Exception) {
            ""
        }
        if (Environment.MEDIA_MOUNTED == externalStorageState) {
            appCacheDir = context.externalCacheDir
        }
        if (appCacheDir == null) {
            appCacheDir = context.cacheDir
        }
        if (appCacheDir == null) {
            appCacheDir = File("/data/data/" + context.packageName + "/cache/")
        }
        return appCacheDir
    }
}
