package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志工具：DEBUG 为 true 时才输出日志
 */
object LogUtil {

    /**
     * 调试开关。设置页的本地/线上地址切换也只在调试时显示
     */
    var DEBUG = false

    private const val TAG_DEFAULT = "LogUtil"

    // Logcat cuts a line near 4000 characters, so long messages are printed in chunks.
    private const val MAX_LENGTH = 3000

    /**
     * tag 可以是字符串，也可以是页面对象（用它的类名）
     */
    fun show(msg: String?, tag: Any = TAG_DEFAULT) {
        if (!DEBUG) return
        val tagStr = tag as? String ?: tag.javaClass.simpleName
        val text = msg ?: "null"
        if (text.length <= MAX_LENGTH) {
            Log.i(tagStr, text)
            return
        }
        var start = 0
        while (start < text.length) {
            val end = minOf(start + MAX_LENGTH, text.length)
            Log.i(tagStr, text.substring(start, end))
            start = end
        }
    }
}
