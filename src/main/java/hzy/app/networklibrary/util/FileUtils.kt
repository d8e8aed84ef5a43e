/*
 * Checks that a path names an existing local file, giving false for web addresses and on any
 * exception.
 */
package hzy.app.networklibrary.util

import java.io.File

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 本地文件是否存在。网络地址或空串返回 false
     */
    fun isFileExists(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        if (path.startsWith("http://", true) || path.startsWith("https://", true)) return false
        return try {
            val file = File(path)
            // A directory at the path also yields false.
            file.exists() && file.isFile
        } catch (e: Exception) {
            false
        }
    }
}
