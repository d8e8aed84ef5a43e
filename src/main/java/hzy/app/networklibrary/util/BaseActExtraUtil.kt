/*
 * Extension functions on BaseActivity, plus one on Context, for common screen tasks: custom
 * toasts, caching the user profile, a clear button on input fields, stopping refresh, Umeng
 * sharing and third-party login, and follow or collect requests. The follow and collect helpers
 * first flip the view's selected state and post an AdapterRefreshEvent on EventBus so lists update
 * at once. They then send the request, observe it on the main thread and hand the result to a
 * subscriber kept in mContext.subscription. The @JvmName wrappers at the end expose some of these
 * helpers as plain functions that take the activity as the first argument.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * activity 通用方法集合 顶层方法的扩展
 */

/**
 * 自定义toast显示位置
 */
fun BaseActivity.showToast(
    msg: String?,
    toastLayoutId: Int = R.layout.toast_widget,
    duration: Int = Toast.LENGTH_SHORT
) {
    // Everything sits inside try, so a failure while inflating the layout or showing the toast is
    // printed and swallowed, and the caller never sees an exception.
    try {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // Nothing is inflated or shown once the activity is finishing.
        if (!isFinishing) {
            val llToast = LayoutInflater.from(this).inflate(toastLayoutId, null)
            val tvMessage = llToast.findViewById<TextViewApp>(R.id.toast_widget_message)
            tvMessage.text = msg
            // The vertical offset is one eighth of the screen height. On a 1920 px tall screen the
            // toast sits 240 px above the bottom edge.
            val height = this.resources.displayMetrics.heightPixels

            // Gravity is set before every show because the centered variant sets a different
            // gravity through the same ToastUtils.
            ToastUtils.setGravity(
                Gravity.BOTTOM,
                0,
                height / 8
            )
            ToastUtils.showCustomShort(llToast)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}


/**
 * This centered variant uses the same guards, but with its own layout and its own message view id.
 */
fun BaseActivity.showToastCenterText(
    message: String?,
    toastLayoutId: Int = R.layout.toast_widget_center, // 居中
    duration: Int = Toast.LENGTH_SHORT
) {
    try {
        if (TextUtils.isEmpty(message)) {
            return
        }
        if (!isFinishing) {
            val llToast = LayoutInflater.from(this).inflate(toastLayoutId, null)
            // The id must exist in the layout passed in. If it does not, tvMessage is null,
            // setting text throws, and the catch below hides the error.
            val tvMessage =
                llToast.findViewById<TextViewApp>(R.id.toast_widget_message_center)
            tvMessage.text = message
            ToastUtils.setGravity(Gravity.CENTER, 0, 0)
            ToastUtils.showCustomShort(llToast)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

@JvmName("showToastOf") fun showToast(activity: BaseActivity, msg: String?) = activity.showToast(msg)
@JvmName("showToastCenterTextOf") fun showToastCenterText(activity: BaseActivity, message: String?) = activity.showToastCenterText(message)

/**
 * Copies the profile into the activity's setters, turning null strings into "". It then caches a
 * few fields in the local database on a worker thread.
 */
fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    this.setUrl(info.headIcon ?: "")
    this.setRealPeopleUrl(info.authenticationRealPeopleInfo.realPersonPhoto ?: "")
    this.setName(info.nickname ?: "")
    this.setUserSex(info.sex)
    this.setVipStatus(info.vipStatus)
    this.setVipStatusTequan(info.ordinaryVipStatus)
    this.setVipStatusSearch(info.searchVipStatus)
    this.setBanlance(info.walletInfo.balance)
    this.setIsCanChat(info.isCanChat)
    this.setAppNo(info.username ?: "")
    this.setWxNo(info.wxNo ?: "")


    // 身份证实名认证
    val isCardRenzhen =
        info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1 &&
                info.authenticationRealPeopleInfo.id != 0 && info.authenticationRealPeopleInfo.status == 1
    // Verification needs both the identity record and the real-person record to exist, with a
    // nonzero id, and to have status 1. For example, identity status 1 with a real-person id of 0
    // gives 0.
    this.setIsCardRenzheng(if (isCardRenzhen) 1 else 0)
    // The flag that was just written is read back, so the real name is stored only when the user
    // is verified and is cleared otherwise.
    if (getIsCardRenzheng() != 0) {
        this.setShimingName(info.authenticationIdentityInfo.nickname ?: "")
    } else {
        this.setShimingName("")
    }
    this.setIsDefaultHeader(info.isDefaultHeadIcon)
    this.setIsHasBaseInfo(info.isBaseInfoPerfect)
    this.setUserSign(info.sign ?: "")
    this.setUserHeartTa(info.heartTa ?: "")
    this.setUserEmotionalView(info.emotionalView ?: "")
    this.setUserHobbiesText(info.hobbiesText ?: "")

    // 存储用户基本信息
    ExecutorObj.newExecutorService().execute {
        // This runs on the executor, off the main thread, and caches only userId, headIcon,
        // nickname and vipStatus.
        val personInfoLitePal = PersonInfoLitePal()
        // userId is stored as a string.
        personInfoLitePal.userId = info.userId.toString() + ""
        personInfoLitePal.headIcon = info.headIcon
        personInfoLitePal.nickname = info.nickname
        personInfoLitePal.vipStatus = info.vipStatus
        personInfoLitePal.saveOrUpdate()
    }
}

/**
 * 动态设置输入框右侧清空按钮
 */
fun BaseActivity.setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
    // The clear icon shows only when the field has text. An empty field has its compound drawables
    // removed.
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null, null, mContext.resources.getDrawable(rightResource),
            null
        )
        // There is 6 dp of padding between the text and the clear icon.
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }
}

/**
 * 编辑输入框右侧叉叉清空
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    // The touch point is in the EditText's own coordinates, which are compared against a hit zone
    // at the right edge.
    val code = event.x.toInt()
    val y = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // The zone's left edge becomes the visible width minus 48 dp. With a 600 px wide visible rect
    // at density 3 (48 dp = 144 px), left is 456, so a touch with x in 456..600 inside the visible
    // height clears the text.
    rect.left =
        rect.right - rect.left - StringUtil.dp2px(48f)
    if (rect.contains(code, y)) {
        editText.setText("")
    }
}


/**
 * 停止刷新
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    // Both refresh and load-more are finished whichever one was running, so one call resets either
    // state.
    srl.finishRefresh()
    srl.finishLoadmore()
}


/**
 * 友盟分享
 */
fun BaseActivity.shareContent(
    share_media: SHARE_MEDIA,
    url: String,
    title: String?,
    content: String,
    imageUrl: String,
    isVod: Boolean = false,
    vodId: Int? = null
) {
    // A web card is always built. The listener receives it together with vodId.
    val umWeb = UMWeb(url)
    val umShareListener = MyUmShareListener(mContext, umWeb, vodId)
    umWeb.setTitle(title)
    // An empty imageUrl falls back to the launcher icon as the thumbnail.
    if (TextUtils.isEmpty(imageUrl)) {
        umWeb.setThumb(UMImage(this, R.drawable.ic_launcher))
    } else {
        umWeb.setThumb(UMImage(this, imageUrl))
    }
    umWeb.setDescription(content)
    var umVedio: UMVideo? = null
    // When isVod is true, a video object with the same url, title, description and thumbnail is
    // built as well.
    if (isVod) { // 分享视频
        umVedio = UMVideo(url)
        umVedio.setTitle(title)
        umVedio.setDescription(content)
        if (TextUtils.isEmpty(imageUrl)) {
            umVedio.setThumb(UMImage(this, R.drawable.ic_launcher))
        } else {
            umVedio.setThumb(UMImage(this, imageUrl))
        }
    }
    val actionShare = ShareAction(this)
        .setPlatform(share_media)
        .setCallback(umShareListener)
    // umVedio is non-null whenever isVod is true, so the video is shared in that case and the web
    // card otherwise.
    if (isVod && umVedio != null) {
        actionShare.withMedia(umVedio)
    } else {
        actionShare.withMedia(umWeb)
    }
    actionShare.share()


}

/**
 * 分享图片   要保证图片存在
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    // The listener is given no web object here. The imageUrl string is wrapped directly in a
    // UMImage, with the launcher icon as its thumbnail.
    val umShareListener = MyUmShareListener(mContext, null)
    val imageLocal = UMImage(this, imageUrl) //本地文件
    imageLocal.setThumb(UMImage(this, R.drawable.ic_launcher))  //缩略图
    ShareAction(this)
        .setPlatform(share_media)
        .withMedia(imageLocal)
        .setCallback(umShareListener).share()
}


/**
 * 分享图片资源
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageRes: Int) {
    // A loading dialog is shown before the share starts. The drawable resource is used both as the
    // image and as its own thumbnail.
    mContext.showDialogLoading(true)
    val umShareListener = MyUmShareListener(mContext, null)
    val imageLocal = UMImage(this, imageRes)
    imageLocal.setThumb(UMImage(this, imageRes))  //缩略图
    ShareAction(this)
        .setPlatform(share_media)
        .withMedia(imageLocal)
        .setCallback(umShareListener).share()
}


/**
 * qq登录
 */
fun BaseActivity.qqLogin() {
    // The loading dialog is shown first, and the QQ profile result goes to UMListener. mContext
    // must be an Activity, or the cast throws.
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(mContext as Activity, SHARE_MEDIA.QQ, UMListener(mContext))
}

/**
 * 微信登录
 */
fun BaseActivity.weixinLogin() {
    // This is the same flow as qqLogin, but for WeChat.
    showDialogLoading(true)
    UMShareAPI.get(mContext).getPlatformInfo(mContext as Activity,  SHARE_MEDIA.WEIXIN,UMListener(mContext))
}

/**
 * 收藏列表 - 统一传值 类型和id
 */
fun BaseActivity.requestCollect(
    objectType: Int,
    objectId: Int,
    textView: View?,
    eventType: String
) {
    // 先同步前端
    if (textView != null) {
        // The view is disabled to block repeat taps while the request runs. It is passed to
        // RequestCollectSubscriber along with the other values.
        textView.isEnabled = false
        textView.isSelected = !textView.isSelected
        // operateType 5 marks a collect event. result is 1 when the view is now selected, meaning
        // collected, and 0 otherwise.
        pushAdapterRefreshEvent(eventType, 5, objectId, "", if (textView.isSelected) 1 else 0)
    }
    // With a null view the request is still sent; only the optimistic UI update and the event are
    // skipped.
    mContext.subscription
        .add(
            BaseRequestUtil.getHttpApi().collectContent(objectId, objectType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RequestCollectSubscriber(
                        this,
                        textView,
                        eventType,
                        objectId,
                        mContext
                    )
                )
        )
}

/**
 * Lists that listen on EventBus can match eventType to decide whether the change concerns them,
 * then apply operateId and the result.
 */
fun BaseActivity.pushAdapterRefreshEvent(
    eventType: String,
    operateType: Int,
    objectId: Int,
    no: String,
    result: Int
) {
    // 同步adapter
    val adapterRefreshEvent = AdapterRefreshEvent()
    adapterRefreshEvent.eventType = (eventType) // 哪个列表来的事件
    adapterRefreshEvent.operateType = (operateType)
    adapterRefreshEvent.operateId = (objectId)

    // resultBean is taken from the new event and filled in place, not created here.
    val resultBean = adapterRefreshEvent.resultBean
    resultBean.no = no
    resultBean.result = result
    EventBus.getDefault().post(adapterRefreshEvent)
}

/**
 * 关注 统一传值 被关注者的ID
 */
fun BaseActivity.requestCare(
    objectId: Int,
    textView: TextView,
    eventType: String,
    fromType: Int
) {
    // 先同步前端
    textView.isEnabled = false
    // When selected, the label is "已关注" if fromType is 0 and "发消息" otherwise. When unselected, it
    // returns to "关注TA".
    textView.isSelected = !textView.isSelected
    if (textView.isSelected) {
        textView.text = if (fromType == 0) "已关注" else "发消息"
    } else {
        textView.text = "关注TA"
    }
    // operateType 2 marks a follow event. The new label travels in the no field so lists can show
    // the same text.
    pushAdapterRefreshEvent(
        eventType,
        2,
        objectId,
        textView.text.toString(),
        if (textView.isSelected) 1 else 0
    )
    // The result is observed on the main thread because RequestCareSubscriber receives the
    // TextView and fromType.
    mContext.subscription
        .add(
            BaseRequestUtil.getHttpApi().careUser(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RequestCareSubscriber(
                        this,
                        textView,
                        fromType,
                        eventType,
                        objectId,
                        mContext
                    )
                )
        )
}

/**
 * 关注 统一传值 被关注者的ID
 */
fun BaseActivity.requestCare(objectId: Int, view: View?, eventType: String) {
    // 先同步前端
    if (view != null) {
        // A null view skips the UI toggle and the event, but careUser is still called below.
        view.isEnabled = false
        view.isSelected = !view.isSelected
        pushAdapterRefreshEvent(
            eventType,
            2,
            objectId,
            "",
            if (view.isSelected) 1 else 0
        )
    }
    // This is the same request as the TextView variant, but with RequestCareViewSubscriber and no
    // label text.
    mContext.subscription
        .add(
            BaseRequestUtil.getHttpApi().careUser(objectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RequestCareViewSubscriber(
                        this,
                        view,
                        eventType,
                        objectId,
                        mContext
                    )
                )
        )
}

/**
 * 上报推送 registerId
 */
fun Context.requestUpdateRegisterId(registerId: String?) {
    // A user id of 0 means there is no user to report for, so no request is made.
    if (getUserId(this) == 0) {
        return
    }
    // There is no observeOn here. onNext only logs, and errors are ignored.
    BaseRequestUtil.getHttpApi()
        .updateUserRegisterId(getUserId(this), registerId ?: "")
        .subscribe(object : Subscriber<BaseResponse<String>>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            override fun onNext(baseBean: BaseResponse<String>) {
                // The log line records the registerId that was sent.
                LogUtil.show("requestUpdateRegisterId：registerId:$registerId","请求")
            }
        })
}

// The same helpers in function form, for callers that pass the activity as the first argument.
@JvmName("setUserInfoOf") fun setUserInfo(context: BaseActivity, data: PersonInfoBean) = context.setUserInfo(data)
@JvmName("finishSrlOf") fun finishSrl(context: BaseActivity, srl: SmartRefreshLayout) = context.finishSrl(srl)
@JvmName("shareImageOf") fun shareImage(context: BaseActivity, share_media: SHARE_MEDIA, imageRes: Int) = context.shareImage(share_media, imageRes)
@JvmName("weixinLoginOf") fun weixinLogin(context: BaseActivity) = context.weixinLogin()
@JvmName("requestCollectOf") fun requestCollect(context: BaseActivity, objectType: Int, objectId: Int, textView: View?, eventType: String) =
    context.requestCollect(objectType, objectId, textView, eventType)
@JvmName("requestCareOf") fun requestCare(context: BaseActivity, objectId: Int, view: View?, eventType: String) = context.requestCare(objectId, view, eventType)
@JvmName("requestUpdateRegisterIdOf") fun requestUpdateRegisterId(context: Context, registerId: String?) = context.requestUpdateRegisterId(registerId)
