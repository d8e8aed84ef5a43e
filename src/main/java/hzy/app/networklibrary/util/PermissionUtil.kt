package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 权限申请与“去设置”提示
 */
object PermissionUtil {

    /**
     * 启动时申请的权限：读写存储（定位和设备信息由首页在需要时单独申请）
     */
    private val STARTUP_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    interface IPermissionResult {
        /**
         * 申请结束（无论是否授予）
         */
        fun permissionResult()
    }

    /**
     * 申请启动权限，结束后回调一次 permissionResult；被拒绝也继续，不阻塞启动
     */
    fun requestPermissions(activity: Activity, result: IPermissionResult) {
        var isCalled = false
        val finish = {
            if (!isCalled) {
                isCalled = true
                result.permissionResult()
            }
        }
        try {
            RxPermissions(activity).request(*STARTUP_PERMISSIONS)
                .subscribe({ granted ->
                    LogUtil.show("startup permissions granted:$granted", "PermissionUtil")
                    finish()
                }, {
                    finish()
                }, {
                    finish()
                })
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * 权限被拒绝后的提示框，“去设置”打开本应用的系统设置页
     */
    fun showPermissionDialog(context: Context, message: String) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
            .setTitle("权限申请")
            .setMessage(message)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("去设置") { dialog, _ ->
                dialog.dismiss()
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .show()
    }
}
