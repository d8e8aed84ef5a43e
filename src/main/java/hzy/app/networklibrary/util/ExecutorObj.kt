/*
 * Lazily builds and keeps three process-wide objects under the object's lock: a cached thread
 * pool, a single-thread scheduler for delayed callbacks, and a caching proxy server. Each executor
 * getter builds a new executor if the old one was shut down, so delayInvoke after destroy starts a
 * fresh scheduler. destroy calls shutdownNow on that one shared scheduler, so it drops the pending
 * callbacks of every caller, not only one page.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import hzy.app.networklibrary.util.image.StorageUtils2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 线程池、延时任务和视频/图片缓存代理的单例
 */
object ExecutorObj {

    /**
     * 延时回调
     */
    interface DelayCallBack {
        fun callBack()
    }

    private var executorService: ExecutorService? = null
    private var scheduledService: ScheduledExecutorService? = null
    private var proxy: HttpProxyCacheServer? = null

    /**
     * 共用的后台线程池（按需创建线程，空闲线程会被回收）
     */
    @Synchronized
    fun newExecutorService(): ExecutorService {
        var service = executorService
        if (service == null || service.isShutdown) {
            service = Executors.newCachedThreadPool()
            executorService = service
        }
        return service!!
    }

    /**
     * delay 毫秒后在 activity 的主线程执行回调；页面已关闭则不回调
     */
    @Synchronized
    fun delayInvoke(activity: Activity?, delay: Long, callBack: DelayCallBack) {
        var service = scheduledService
        if (service == null || service.isShutdown) {
            service = Executors.newSingleThreadScheduledExecutor()
            scheduledService = service
        }
        // With a null activity the callback runs on the scheduler thread. Otherwise it is posted
        // to the UI thread, and isFinishing is checked again there because the page may close
        // between the two checks.
        service!!.schedule({
            if (activity == null) {
                callBack.callBack()
            } else if (!activity.isFinishing) {
                activity.runOnUiThread {
                    if (!activity.isFinishing) callBack.callBack()
                }
            }
        }, delay, TimeUnit.MILLISECONDS)
    }

    /**
     * 取消所有尚未执行的延时任务（页面销毁时调用）
     */
    @Synchronized
    fun destroy() {
        scheduledService?.shutdownNow()
        scheduledService = null
    }

    /**
     * 缓存代理（单例）。缓存目录和文件名规则要与 getCacheFile 保持一致
     */
    @Synchronized
    fun newProxy(context: Context): HttpProxyCacheServer {
        var server = proxy
        if (server == null) {
            // The application context keeps the singleton from holding a page. The cache is capped
            // at 1024 × 1024 × 1024 bytes (1 GiB), and file names come from Md5FileNameGenerator.
            server = HttpProxyCacheServer.Builder(context.applicationContext)
                .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(context))
                .fileNameGenerator(Md5FileNameGenerator())
                .maxCacheSize(1024L * 1024 * 1024)
                .build()
            proxy = server
        }
        return server!!
    }
}
