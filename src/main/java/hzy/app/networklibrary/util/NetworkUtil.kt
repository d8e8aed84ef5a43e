package hzy.app.networklibrary.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetworkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
