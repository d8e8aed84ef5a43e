package hzy.app.networklibrary.util

import android.content.Context
import hzy.app.networklibrary.R

/**
 * 敏感词检测。词表在资源 R.array.minganci_list 中
 */
object MinganciUtil {

    private var words: List<String>? = null

    private fun getWords(context: Context): List<String> {
        var list = words
        if (list == null) {
            list = try {
                context.resources.getStringArray(R.array.minganci_list)
                    .map { it.trim().toLowerCase() }
                    .filter { it.isNotEmpty() }
            } catch (e: Exception) {
                emptyList()
            }
            words = list
        }
        return list!!
    }

    /**
     * 内容是否含有敏感词。比较时忽略大小写和空白，“赌 博”同样算命中
     */
    fun isContainMinganci(context: Context, content: String?): Boolean {
        if (content.isNullOrEmpty()) return false
        val text = content.replace("\\s".toRegex(), "").toLowerCase()
        return getWords(context).any { text.contains(it) }
    }
}
