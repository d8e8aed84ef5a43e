/*
 * Builds the look of the one-tap login page and hands it to PhoneNumberAuthHelper with
 * setAuthUIConfig. configAuthPage reads the screen size in dp first, because the dialog type uses
 * it for the dialog's width and height. onResume reads the size again and rebuilds the config only
 * for the dialog type, and only when the size changed. With a null helper the config is built but
 * not applied.
 */
package cyvevel.hzy.app.login.auth

import android.app.Activity
import android.content.pm.ActivityInfo
import android.support.v4.content.ContextCompat

import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import cyvevel.hzy.app.R

/**
 * 一键登录授权页的样式
 *
 * 授权页由号码认证 SDK 显示，这里只配置它的样子：标题栏、logo、标语、登录按钮、用户协议和隐私政策
 * （默认不勾选，需用户同意），以及“其他手机号登录”切换（SDK 以 700001 回调 onTokenFailed，
 * 页面转到账号密码登录）。
 * @property uiType UI_TYPE_DIALOG 底部弹窗，UI_TYPE_FULL_PORT 全屏竖屏
 */
class BaseUIConfig private constructor(
    private val uiType: Int,
    private val mActivity: Activity,
    private val mAuthHelper: PhoneNumberAuthHelper?
) {

    /**
     * Screen size in dp, written only by updateScreenSize; it stays 0 until configAuthPage first
     * runs.
     */
    private var mScreenWidthDp = 0
    private var mScreenHeightDp = 0

    companion object {
        const val UI_TYPE_DIALOG = 0
        const val UI_TYPE_FULL_PORT = 1

        fun init(uiType: Int, activity: Activity, authHelper: PhoneNumberAuthHelper?): BaseUIConfig {
            return BaseUIConfig(uiType, activity, authHelper)
        }
    }

    /**
     * 配置授权页，在 getLoginToken 之前调用
     */
    fun configAuthPage() {
        updateScreenSize()
        val builder = AuthUIConfig.Builder()
            .setNavText(mActivity.getString(R.string.login_auth_nav_text))
            .setNavColor(ContextCompat.getColor(mActivity, R.color.main_color))
            .setStatusBarColor(ContextCompat.getColor(mActivity, R.color.main_color))
            .setLogoImgPath("ic_launcher")
            .setSloganText(mActivity.getString(R.string.login_auth_slogan_text))
            .setNumberColor(ContextCompat.getColor(mActivity, R.color.black))
            .setLogBtnText(mActivity.getString(R.string.login_auth_login_btn_text))
            .setSwitchAccText(mActivity.getString(R.string.login_auth_switch_text))
            .setSwitchAccHidden(false)
            .setAppPrivacyOne(mActivity.getString(R.string.appbase_yonghu_xieyi), mActivity.getString(R.string.login_auth_xieyi_url))
            .setAppPrivacyTwo(mActivity.getString(R.string.appbase_yinsi_zhengce), mActivity.getString(R.string.login_auth_yinsi_url))
            .setPrivacyState(false)//默认不同意
            .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The full-screen type gets no dialog settings, so the SDK keeps its own full-page layout.
        if (uiType == UI_TYPE_DIALOG) {
            // 底部弹窗：屏宽，屏高的一半
            builder.setDialogWidth(mScreenWidthDp)
                .setDialogHeight(mScreenHeightDp / 2)
                .setDialogBottom(true)
        }
        mAuthHelper?.setAuthUIConfig(builder.create())
    }

    /**
     * 页面回到前台时屏幕尺寸可能已变（分屏、旋转），弹窗按新尺寸重新配置
     */
    fun onResume() {
        if (uiType != UI_TYPE_DIALOG) {
            return
        }
        // The old size is saved before updateScreenSize overwrites it, so the comparison below can
        // tell whether anything changed.
        val widthDp = mScreenWidthDp
        val heightDp = mScreenHeightDp
        updateScreenSize()
        if (widthDp != mScreenWidthDp || heightDp != mScreenHeightDp) {
            configAuthPage()
        }
    }

    private fun updateScreenSize() {
        val dm = mActivity.resources.displayMetrics
        // Example: 1080x2160 px at density 3.0 gives 360x720 dp, so the dialog is 360 dp wide and
        // 360 dp high. toInt truncates any fraction.
        mScreenWidthDp = (dm.widthPixels / dm.density).toInt()
        mScreenHeightDp = (dm.heightPixels / dm.density).toInt()
    }
}
