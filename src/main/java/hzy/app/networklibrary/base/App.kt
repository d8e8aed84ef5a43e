package hzy.app.networklibrary.base

import android.app.Application
import org.litepal.LitePal

/**
 * 网络库的 Application。App.instance() 给没有 Context 的地方（HttpClient 的请求头、Constant 的目录、
 * SpExtraUtil 的存取等）提供全局 Context。应用自己的 Application（cyvevel.hzy.app.base.App）继承它。
 */
open class App : Application() {

    companion object {
        private var mInstance: App? = null

        /**
         * 在 Application.onCreate 之后才可用，之前调用会抛出异常。
         */
        @JvmStatic
        fun instance(): App {
            return mInstance ?: throw IllegalStateException("App 尚未创建")
        }
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        // 本地数据库（搜索历史 HistoryLitePal、用户信息 PersonInfoLitePal）
        LitePal.initialize(this)
    }
}
