package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.base.BaseActivity

/**
 * 友盟分享回调：成功时通知页面 shareResult(vodId)，失败/取消给出提示
 */
class MyUmShareListener(private val mContext: BaseActivity, private val umWeb: UMWeb?, private val vodId: Int? = null) : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {
        LogUtil.show("onStart:$platform  url:${umWeb?.toUrl()}", "share")
    }

    override fun onResult(platform: SHARE_MEDIA) {
        mContext.showDialogLoading(false)
        mContext.showToast("分享成功")
        mContext.shareResult(vodId)
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        mContext.showDialogLoading(false)
        LogUtil.show("onError:$platform  ${t?.message}", "share")
        mContext.showToast("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        mContext.showDialogLoading(false)
        mContext.showToast("分享已取消")
    }
}

/**
 * 友盟第三方登录（QQ / 微信）回调：取到用户信息后交给页面的 requestWxLogin
 */
class UMListener(private val mContext: BaseActivity) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>?) {
        mContext.showDialogLoading(false)
        if (data == null) {
            mContext.showToast("授权失败")
            return
        }
        // WeChat reports openid/unionid, QQ reports uid; name and iconurl are common to both.
        val account = data["uid"] ?: data["unionid"] ?: data["openid"] ?: ""
        val name = data["name"] ?: data["screen_name"] ?: ""
        val url = data["iconurl"] ?: data["profile_image_url"] ?: ""
        LogUtil.show("onComplete:$platform  account:$account  name:$name", "login")
        if (account.isEmpty()) {
            mContext.showToast("授权失败")
            return
        }
        mContext.requestWxLogin(account, name, url)
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) {
        mContext.showDialogLoading(false)
        mContext.showToast("授权失败")
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        mContext.showDialogLoading(false)
        mContext.showToast("授权已取消")
    }
}
