/*
 * Drives an in-app upgrade in a fixed order. checkAndroidO compares the server versionCode with
 * the installed one, and showUpgradeDialog asks the user. startInstallFlow makes sure package
 * installs are allowed, download fetches the APK on a worker thread while updating the loading
 * dialog, and installApk hands the file to the system installer. The only shared state is the
 * isDownloading flag, which stops a second tap from starting a parallel download into the same
 * file.
 */
package hzy.app.networklibrary.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.StorageUtils2
import hzy.app.networklibrary.util.showToast
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * 版本升级：服务器版本号大于本机时提示升级，确认后下载安装包并打开安装界面。
 * Android 8.0 起安装未知来源应用要先有 “安装未知应用” 权限，没有时先带用户去设置页
 */
object UpdateAppUtil {

    /**
     * Set before the worker starts and cleared on the UI thread after it ends, whether on success
     * or a caught exception, so a repeated tap during a download only shows a toast.
     */
    private var isDownloading = false

    /**
     * @param isShowTip 已是最新版本时是否提示（“检查更新” 按钮传 true，启动时的自动检查不提示）
     */
    fun checkAndroidO(mContext: BaseActivity, bean: UpgradeInfoBean, isShowTip: Boolean = false) {
        // A finishing Activity cannot host the dialog, so the check stops here silently.
        if (mContext.isFinishing) return
        // If the package lookup fails, getVersionCode returns 0, so any positive server version
        // offers an upgrade.
        val localVersionCode = getVersionCode(mContext)
        LogUtil.show("server versionCode:${bean.versionCode}  local:$localVersionCode", "UpdateAppUtil")
        // Equal versions count as current, e.g. server 12 and local 12 stop here. A missing url
        // also stops the flow, since there is nothing to download. With isShowTip false this path
        // is silent.
        if (bean.versionCode <= localVersionCode || bean.url.isNullOrEmpty()) {
            if (isShowTip) mContext.showToast("已是最新版本")
            return
        }
        showUpgradeDialog(mContext, bean)
    }

    private fun getVersionCode(context: Context): Int {
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }

    private fun showUpgradeDialog(mContext: BaseActivity, bean: UpgradeInfoBean) {
        // An isForce of 1 makes the dialog uncancellable and drops the "later" button, leaving
        // "update now" as the only choice; any other value allows dismissing.
        val isForce = bean.isForce == 1
        val builder = AlertDialog.Builder(mContext)
            .setTitle("发现新版本" + (if (bean.versionName.isNullOrEmpty()) "" else " " + bean.versionName))
            .setMessage(if (bean.content.isNullOrEmpty()) "是否立即更新？" else bean.content)
            .setCancelable(!isForce)
            .setPositiveButton("立即更新") { _, _ -> startInstallFlow(mContext, bean) }
        if (!isForce) {
            builder.setNegativeButton("以后再说") { dialog, _ -> dialog.dismiss() }
        }
        builder.show()
    }

    private fun startInstallFlow(mContext: BaseActivity, bean: UpgradeInfoBean) {
        // From Android 8.0 the app needs the per-app unknown-sources grant. Without it the user is
        // sent to that settings page and the flow returns, so they must tap update again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.packageManager.canRequestPackageInstalls()) {
            mContext.showToast("请允许安装未知应用后再点击更新")
            try {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.packageName))
                mContext.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // The url was already checked to be non-empty in checkAndroidO, so the "" fallback only
        // satisfies the nullable type.
        download(mContext, bean.url ?: "")
    }

    private fun download(mContext: BaseActivity, url: String) {
        if (isDownloading) {
            mContext.showToast("正在下载新版本")
            return
        }
        isDownloading = true
        // The file name is fixed in the cache directory, so each download overwrites the previous
        // package.
        val apkFile = File(StorageUtils2.getCacheDirectory(mContext), "update.apk")
        // Shows the loading dialog at 0 progress before the worker starts; later calls pass the
        // current percentage.
        mContext.showDialogLoading(true, false, true, 0, "正在下载")
        ExecutorObj.newExecutorService().execute {
            var success = false
            try {
                // A blocking OkHttp call, run on the executor thread rather than the UI thread.
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // contentLength is -1 when the server sends no length. In that case total > 0
                    // fails and no progress is shown, but the file is still written.
                    val total = body.contentLength()
                    var read = 0L
                    var lastProgress = -1
                    body.byteStream().use { input ->
                        FileOutputStream(apkFile).use { output ->
                            val buffer = ByteArray(8 * 1024)
                            var len = input.read(buffer)
                            while (len > 0) {
                                output.write(buffer, 0, len)
                                read += len
                                if (total > 0) {
                                    // Computes the percentage from bytes read, e.g. 3 MB of 12 MB
                                    // gives 25. Multiplying by 100 before dividing keeps integer
                                    // division from truncating to 0.
                                    val progress = (read * 100 / total).toInt()
                                    // Posts to the UI thread only when the whole percentage
                                    // changes, so the 8 KB read loop posts at most 101 updates (0
                                    // to 100) instead of one per read.
                                    if (progress != lastProgress) {
                                        lastProgress = progress
                                        mContext.runOnUiThread {
                                            if (!mContext.isFinishing) mContext.showDialogLoading(true, false, true, progress, "正在下载")
                                        }
                                    }
                                }
                                len = input.read(buffer)
                            }
                        }
                    }
                    // Reached only when the stream ended normally; a non-2xx response or a null
                    // body leaves success false.
                    success = true
                }
                response.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mContext.runOnUiThread {
                isDownloading = false
                // isDownloading is reset before the finishing check, so leaving the screen
                // mid-download still allows a later retry.
                if (mContext.isFinishing) return@runOnUiThread
                mContext.showDialogLoading(false)
                // HTTP failures and exceptions both end here with success false and share one
                // toast.
                if (success) installApk(mContext, apkFile) else mContext.showToast("下载失败，请稍后重试")
            }
        }
    }

    private fun installApk(context: Context, apkFile: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
            } else {
                Uri.fromFile(apkFile)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // NEW_TASK allows starting the installer from a non-Activity context, which the
            // Context parameter permits.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
