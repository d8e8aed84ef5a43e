/*
 * Reports and clears the image cache, made up of Glide's photo cache directory and the directory
 * StorageUtils2 gives. getCacheSize sums both trees recursively with getFolderSize and formats the
 * byte total through getFormatSize. clearImageAllCache empties the memory cache on the calling
 * thread, but only when that is the main thread, and hands the disk work to a background executor.
 * One shared instance is reached through getInstance.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import hzy.app.networklibrary.util.image.StorageUtils2
import java.io.File
import java.math.BigDecimal

/**
 * 图片缓存：计算大小、清除。包括 Glide 的磁盘缓存和图片/视频缓存代理的目录
 */
class GlideCacheUtil private constructor() {

    companion object {
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = instance
    }

    /**
     * 缓存大小，如 "0KB"、"12.35MB"
     */
    fun getCacheSize(context: Context): String {
        return try {
            getFormatSize((getFolderSize(Glide.getPhotoCacheDir(context)) +
                    getFolderSize(StorageUtils2.getIndividualCacheDirectory(context))).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "0KB"
        }
    }

    /**
     * 清除全部图片缓存：内存缓存在主线程清，磁盘缓存在后台线程清
     */
    fun clearImageAllCache(context: Context) {
        val appContext = context.applicationContext
        try {
            // Glide's clearMemory must run on the main thread, so when called from any other
            // thread the memory cache is left as it is.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(appContext).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ExecutorObj.newExecutorService().execute {
            try {
                // clearDiskCache must not run on the main thread, which is why this work goes to
                // the executor.
                Glide.get(appContext).clearDiskCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            deleteFolderFile(StorageUtils2.getIndividualCacheDirectory(appContext))
        }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        var size = 0L
        // listFiles returns null on an I/O error or for an unreadable directory, which then counts
        // as zero bytes.
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    /**
     * 删除目录下的文件，目录本身保留
     */
    private fun deleteFolderFile(dir: File?) {
        if (dir == null || !dir.exists()) return
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteFolderFile(it)
            it.delete()
        }
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // For example, 5,242,880 bytes is 5120 KB, which is 5.0 MB and is shown as "5.00MB".
        // Anything under 1024 bytes shows as 0KB.
        if (kiloByte < 1) return "0KB"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
