package hzy.app.networklibrary.util

/**
 * App 运行状态：1 正常启动，-1 被系统回收后恢复（崩溃重启），0 未设置
 */
object AppStatus {

    private var appStatus = 0

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }
}
