/*
 * Gates user actions on a complete login, runs real-name liveness verification, and toggles like,
 * follow, user-like and collect states. The liveness flow chains two requests: it fetches a verify
 * token, starts RPVerify with it, and on a passing audit fetches the result and routes to the next
 * screen. Each toggle follows the same order: the login gate, then disabling the views, then a
 * local flip through a private deal* helper, then a network request. A success response overwrites
 * the local state with the server's values. An error calls the same helper again, and the second
 * flip puts the state back.
 */
package cyvevel.hzy.app.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.LikeUserBean
import hzy.app.networklibrary.bean.RenzhengToken
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.phone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.token
import hzy.app.networklibrary.util.isHasBaseInfo
import hzy.app.networklibrary.util.isHasBaseSignInfo

import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

import rx.android.schedulers.AndroidSchedulers

/**
 * Returns true only when token and phone are both non-empty and isHasBaseInfo and
 * isHasBaseSignInfo are both nonzero. Otherwise it opens LoginRegisterTabLayoutTaskActivity with
 * 1, dealType and true, and returns false. Every request function below returns at once on false,
 * so nothing is flipped or sent.
 */
fun Context.isNoLoginToLogin(dealType: Int = 0): Boolean {
    var b = true
    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone) ||isHasBaseInfo == 0||isHasBaseSignInfo == 0) {
        LoginRegisterTabLayoutTaskActivity.newInstance(this,1,dealType,true)
        b = false
    }
    return b
}

/**
 * 函数形式的 isNoLoginToLogin(mContext)，与 Context.isNoLoginToLogin 相同
 */
@JvmName("isNoLoginToLoginFun")
fun isNoLoginToLogin(context: Context, dealType: Int = 0): Boolean = context.isNoLoginToLogin(dealType)

/***
 * 实名认证（活体检测）
 */
fun shimingRz(
    mContext: BaseActivity,
    cardName: String,
    cardNo: String,
    isFinish: Boolean = true,
    isFromChatAct: Boolean = false
) {
    // The loading dialog is shown before the token request. Each callback hides it.
    mContext.showDialogLoading(true)
    // Adding the request to the activity's subscription ties it to that activity. Results are
    // observed on the main thread because every callback touches dialogs, toasts or activities.
    mContext.subscription.add(
        BaseRequestUtil.httpApi.huotijianceToken(cardName, cardNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<RenzhengToken>(mContext) {
                override fun error(errorInfo: String?) {
                    mContext.showDialogLoading(false)
                    // The under-18 case is found only by matching the error text. It clears the
                    // stored login, closes the websocket when the application is App, relaunches
                    // the splash screen and finishes this screen whatever isFinish says.
                    if (errorInfo?.contains("年满18周岁") == true) {
                        showToastCenterText(mContext, "请年满18周岁再来哟")
                        LoginUtil.clearLoginInfo(mContext)
                        val ap = mContext.application
                        if (ap is App) {
                            ap.webSocketUtil?.closeConnect()
                        }
                        SplashActivity.newInstance(mContext, true)
                        mContext.finish()
                    } else {
                        // For any other error the raw message is shown, and the screen closes only
                        // when isFinish is true.
                        showToast(mContext, errorInfo)
                        if (isFinish)
                            mContext.finish()
                    }
                }

                override fun next(t: BaseResponse<RenzhengToken>) {
                    val rpt = t.data
                    mContext.showDialogLoading(false)
                    // With no data in the response, verification never starts; the message is
                    // shown and the screen is handled as on error.
                    if (rpt != null) {
                        // A null verifyToken is passed as an empty string, so verification is
                        // still started rather than skipped.
                        RPVerify.start(
                            mContext,
                            rpt.verifyToken ?: "",
                            object : RPEventListener() {
                                override fun onFinish(
                                    auditResult: RPResult,
                                    code: String,
                                    msg: String
                                ) {
                                    // Every audit outcome is logged under the "verify" tag before
                                    // it is handled.
                                    LogUtil.show(
                                        "start====auditResult:" + auditResult + "====code:" + code + "==msg:" + msg,
                                        "verify"
                                    )
                                    // Only AUDIT_PASS leads to the second request for the stored
                                    // result. Every other outcome just shows a toast and leaves
                                    // the screen open, whatever isFinish says.
                                    if (auditResult == RPResult.AUDIT_PASS) {
                                        mContext.showDialogLoading(true)
                                        mContext.subscription.add(
                                            BaseRequestUtil.httpApi.getHuotijianceResult()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(object : HttpObserver<String>(mContext) {
                                                    override fun error(errorInfo: String?) {
                                                        mContext.showDialogLoading(false)
                                                        showToast(mContext, errorInfo)
                                                        if (isFinish)
                                                            mContext.finish()
                                                    }

                                                    // The UpdateUserInfoEvent is keyed by
                                                    // UpdateUserInfoActivity's class name so listeners
                                                    // can refresh profile data. With isFinish, routing
                                                    // follows the profile flags. No base info opens
                                                    // LoginRegisterTabLayoutActivity with 10 and 0, and
                                                    // no sign info opens UpdateUserInfoBaseActivity;
                                                    // both finish this screen. With both flags set,
                                                    // MainActivity opens and this screen stays.
                                                    override fun next(t: BaseResponse<String>) {
                                                        mContext.showDialogLoading(false)
                                                        showToastCenterText(mContext, t.msg)
                                                        EventBusUtil.post(
                                                            UpdateUserInfoEvent(
                                                                UpdateUserInfoActivity::class.java.name
                                                            )
                                                        )
                                                        if (isFinish) {
                                                            if (mContext.isHasBaseInfo == 0) {
                                                                LoginRegisterTabLayoutActivity.newInstance(mContext, 10, 0)
                                                                mContext.finish()
                                                            } else {
                                                                if (mContext.isHasBaseSignInfo == 0) {
                                                                    UpdateUserInfoBaseActivity.newInstance(mContext)
                                                                    mContext.finish()
                                                                } else {
                                                                    MainActivity.newInstance(mContext)
                                                                }
                                                            }
                                                        }
                                                    }
                                                })
                                        )
                                    } else {
                                        // The message is picked by audit result: AUDIT_FAIL,
                                        // AUDIT_NOT and AUDIT_IN_AUDIT each have their own text,
                                        // and anything else asks for a retry.
                                        if (auditResult == RPResult.AUDIT_FAIL) { //認證不通過
                                            showToast(mContext, "认证不通过")
                                        } else if (auditResult == RPResult.AUDIT_NOT) { //認證失敗
                                            showToast(mContext, "认证失败")
                                        } else if (auditResult == RPResult.AUDIT_IN_AUDIT) { //認證審核中
                                            showToast(mContext, "认证审核中")
                                        } else { //其他原因
                                            showToast(mContext, "请重新认证")
                                        }

                                    }
                                }
                            })
                    } else {
                        showToast(mContext, t.msg)
                        if (isFinish)
                            mContext.finish()
                    }
                }
            })
    )
}


/******************************点赞[内容]*****************************************/
private fun dealLikeData(info: BaseDataBean?, textView: TextView, viewLayout: View?, viewImage: View?) {
    // Flips the content like flag and moves praiseNum by one in the same direction. Because it
    // only inverts, calling it a second time undoes the first call. For example, isPraise 0 with
    // "5" gives 1 and "6", and a second call gives 0 and "5".
    var no = "0"
    var isPraise = false
    // If info is not a DataInfoBean, isPraise stays false and the count starts at "0". The minus
    // step then gives -1, which is clamped, so the view shows unselected and "0".
    if (info != null && info is DataInfoBean) {
        isPraise = if (info.isPraise != 0) {
            info.isPraise = 0
            false
        } else {
            info.isPraise = 1
            true
        }
        no = info.praiseNum
    }
    // A praiseNum that does not parse as an Int throws in toInt and is caught. The flag still
    // flips, but the model keeps its old count and the text shows the unparsed string.
    try {
        no = no.toInt().run {
            if (isPraise) {
                plus(1)
            } else {
                minus(1)
            }
        }.run { if (this < 0) 0 else this }.toString()
        if (info != null && info is DataInfoBean)
            info.praiseNum = no
    } catch (e: Exception) {
        e.printStackTrace()
    }

    textView.isSelected = isPraise
    viewImage?.isSelected = isPraise
    textView.text = no
}

fun requestLike(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean?,
    objectType: Int,
    objectId: Int,
    textView: TextView,
    eventType: String,
    viewLayout: View? = null,
    viewImage: View? = null,
    isPostRefreshEvent: Boolean = false
) {
    if (!mContext.isNoLoginToLogin()) return
    // Disabling the views blocks a second tap while the request is in flight. Another tap would
    // flip the local state again before the server answers.
    textView.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    // The like is shown straight away, before the server replies, and is corrected or undone in
    // the callbacks below.
    dealLikeData(info,textView,viewLayout,viewImage)

    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.likeContent(objectId, objectType),
        mContext,
        baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun error(errorInfo: String?) {
                // The error goes to errorInfoCommon with null and 1. dealLikeData then runs a
                // second time, which flips the flag back and reverses the count change.
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                textView.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                dealLikeData(info,textView,viewLayout,viewImage)
            }

            override fun next(t: BaseResponse<ResultBean>) {
                textView.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                // The server's result and no replace the local guess; a nonzero result means
                // liked. When data is null, the local flip from before the request stays as it
                // was.
                val rpt = t.data
                if (rpt != null) {
                    if (rpt.result != 0) {
                        //点赞成功
                        textView.isSelected = true
                        viewImage?.isSelected = true
                    } else {
                        textView.isSelected = false
                        viewImage?.isSelected = false
                    }
                    textView.text = rpt.no
                    if (info != null) {
                        if (info is DataInfoBean) {
                            info.isPraise = rpt.result
                            info.praiseNum = rpt.no
                        }
                    }
                }
                // The RefreshPyqListEvent is posted on every success, even when data is null, but
                // only if the caller asked for it.
                if(isPostRefreshEvent) {
                    EventBusUtil.post(PyqInfoActivity.RefreshPyqListEvent())
                }
            }
        }
    )
}

/******************************关注[内容发布者]******************************/
fun requestCareMainVod(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean?,
    objectType: Int,
    objectId: Int,
    view: View?,
    eventType: String
) {
    if (!mContext.isNoLoginToLogin()) return
    view?.isEnabled = false
    // The local flip is shown before calling careUser, the same endpoint requestCareUser uses.
    // This variant also hides the button once the author is followed.
    dealCareMainVod(info, view)

    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.careUser(objectId),
        mContext,
        baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                view?.isEnabled = true
                // Calling dealCareMainVod again inverts the flip, because that helper reads the
                // fields it just wrote.
                dealCareMainVod(info, view)
            }

            override fun next(t: BaseResponse<ResultBean>) {
                view?.isEnabled = true
                val rpt = t.data
                if (rpt != null) {
                    // A nonzero result means followed: the view is selected and made INVISIBLE.
                    // Both the item's isCare and its userInfo's isCare take the server value.
                    view?.isSelected = rpt.result != 0
                    view?.visibility =if (rpt.result != 0) View.INVISIBLE else View.VISIBLE
                    if (info != null) {
                        if (info is DataInfoBean) {
                            info.isCare = rpt.result
                            info.userInfo.isCare = rpt.result
                        }
                    }
                }
            }
        }
    )
}

private fun dealCareMainVod(info: BaseDataBean?, view: View?) {
    // The item counts as followed if either isCare or userInfo.isCare is nonzero, and both fields
    // are then written to the same value. For example, 0 and 1 become 0 and 0, the view becomes
    // visible and is not selected. If info is not a DataInfoBean, the view is shown unselected and
    // visible.
    var isCare = if (info != null && info is DataInfoBean) {
        if (info.isCare == 0 && info.userInfo.isCare == 0) {
            info.isCare = 1
            info.userInfo.isCare = 1
            true
        } else {
            info.isCare = 0
            info.userInfo.isCare = 0
            false
        }
    } else {
        false
    }
 view?.isSelected = isCare
 view?.visibility =if (isCare) View.INVISIBLE else View.VISIBLE
}

/******************************关注[用户]******************************/
fun requestCareUser(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean?,
    objectType: Int,
    objectId: Int,
    view: View?,
    eventType: String
) {
    if (!mContext.isNoLoginToLogin()) return
    // The flow is the same as requestCareMainVod, but here only the selection changes and
    // visibility is never touched.
    view?.isEnabled = false
    dealCareUser(info, view)
    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.careUser(objectId),
        mContext,
        baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                view?.isEnabled = true
                // The helper is called a second time to put back the isCare value from before the
                // request.
                dealCareUser(info, view)
            }

            override fun next(t: BaseResponse<ResultBean>) {
                view?.isEnabled = true
                val rpt = t.data
                if (rpt != null) {
                    // The server result is written to isCare for either bean type, and a nonzero
                    // value marks the view selected.
                    view?.isSelected = rpt.result != 0
                    if (info != null) {
                        if (info is PersonInfoBean) {
                            info.isCare = rpt.result
                        }
                        if (info is DataInfoBean) {
                            info.isCare = rpt.result
                        }
                    }
                }
            }
        }
    )
}

private fun dealCareUser(info: BaseDataBean?, view: View?) {
    // Flips isCare on a PersonInfoBean. If info is of neither type, isCare stays false and the
    // view is shown unselected.
    var isCare = if (info != null && info is PersonInfoBean) {
        if (info.isCare == 0) {
            info.isCare = 1
            true
        } else {
            info.isCare = 0
            false
        }
    } else {
        false
    }
    // The DataInfoBean check keeps the previous result when info is not of that type, so a
    // PersonInfoBean's flip survives this step.
    isCare = if (info != null && info is DataInfoBean) {
        if (info.isCare == 0) {
            info.isCare = 1
            true
        } else {
            info.isCare = 0
            false
        }
    } else {
       isCare
    }
    view?.isSelected = isCare
}
/******************************点赞[用户]*****************************************/
private fun dealLikeUserNewData(info: BaseDataBean?,textView: TextView?,viewImage: View?) {
    //处理是否喜欢的选中状态
    var relation = false
    // Flips relation for a DataInfoBean or a PersonInfoBean, where 0 means not liked and any other
    // value means liked. Any other info leaves both views unselected.
    if (info != null && info is DataInfoBean) {
        info.apply {
            relation = if (this.relation == 0){
                this.relation = 1
                true
            }else{
                this.relation=0
                false
            }
        }
    }
    if (info != null && info is PersonInfoBean) {
        info.apply {
            relation = if (this.relation == 0){
                this.relation = 1
                true
            }else{
                this.relation=0
                false
            }
        }
    }
    textView?.isSelected = relation
    viewImage?.isSelected = relation
}
/**
 * This is the user-like counterpart of requestLike: it calls likeUserNew and reads relation
 * instead of result. Both the text view and the image view are optional.
 */
fun requestLikeUserNew(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean?,
    objectId: Int,
    viewImage: View?,
    textView: TextView? = null,
    eventType: String = "",
    isPostRefreshEvent: Boolean = false
) {
    if (!mContext.isNoLoginToLogin()) return
    textView?.isEnabled =  false
    viewImage?.isEnabled = false
    dealLikeUserNewData(info,textView,viewImage)

    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.likeUserNew( objectId),
        mContext,
        baseView,
        object : HttpObserver<LikeUserBean>(mContext) {
            // Unlike the other request functions here, the error path does not call
            // errorInfoCommon. It only re-enables the views and flips relation back.
            override fun error(errorInfo: String?) {
                textView?.isEnabled =  true
                viewImage?.isEnabled = true
                dealLikeUserNewData(info,textView,viewImage)
            }

            override fun next(t: BaseResponse<LikeUserBean>) {
                textView?.isEnabled =  true
                viewImage?.isEnabled = true
                val rpt = t.data
                if (rpt != null) {
                    // A nonzero relation from the server means liked. That value is written back
                    // to whichever bean type info is.
                    if (rpt.relation != 0) {
                        //点赞成功
                        textView?.isSelected= true
                        viewImage?.isSelected = true
                    } else {
                        textView?.isSelected = false
                        viewImage?.isSelected = false
                    }
                    if (info != null) {
                        if (info is DataInfoBean)
                            info.relation = rpt.relation
                        if (info is PersonInfoBean)
                            info.relation = rpt.relation
                    }
                }
                // The list refresh event is posted on every success when asked for, as in
                // requestLike.
                if(isPostRefreshEvent) {
                    EventBusUtil.post(PyqInfoActivity.RefreshPyqListEvent())
                }
            }
        }
    )
}

/******************************收藏******************************************/
private fun dealCollectData(
    info: BaseDataBean?,
    textView: TextView?,
    viewLayout: View?,
    viewImage: View?,
    isShowCollectNum: Boolean
) {
    // Flips isCollect and moves collectNum by one for a DataInfoBean, KindInfoBean or
    // PersonInfoBean, so it handles more bean types than the other helpers. A second call undoes
    // the first. For example, isCollect 1 with "3" gives 0 and "2".
    var no = "0"
    var isCollect = if (info != null && info is DataInfoBean) {
        no = info.collectNum
        if (info.isCollect != 0) {
            info.isCollect = 0
            false
        } else {
            info.isCollect = 1
            true
        }
    } else {
        false
    }
    // Each later type check keeps the earlier result when info is not its type, and no comes from
    // whichever type matched.
    isCollect = if (info != null && info is KindInfoBean) {
        no = info.collectNum
        if (info.isCollect != 0) {
            info.isCollect = 0
            false
        } else {
            info.isCollect = 1
            true
        }
    } else {
        isCollect
    }
    isCollect = if (info != null && info is PersonInfoBean) {
        no = info.collectNum
        if (info.isCollect != 0) {
            info.isCollect = 0
            false
        } else {
            info.isCollect = 1
            true
        }
    } else {
        isCollect
    }
    // The new count is written back only if it parsed; the result is clamped at 0, as in
    // dealLikeData.
    try {
        no = no.toInt().run {
            if (isCollect) {
                plus(1)
            } else {
                minus(1)
            }
        }.run { if (this < 0) 0 else this }.toString()
        if (info != null && info is DataInfoBean)
            info.collectNum = no
        if (info != null && info is KindInfoBean)
            info.collectNum = no
        if (info != null && info is PersonInfoBean)
            info.collectNum = no
    } catch (e: Exception) {
        e.printStackTrace()
    }
    textView?.isSelected = isCollect
    viewImage?.isSelected = isCollect
    // The selection always follows the flip, but the count text changes only when the caller shows
    // counts. The model's collectNum is updated either way.
    if(!isShowCollectNum) return
    textView?.text = no
}

fun requestCollectContent(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean?,
    objectType: Int,
    objectId: Int,
    textView: TextView?,
    eventType: String,
    viewLayout: View? = null,
    viewImage: View? = null,
    isShowCollectNum: Boolean = false
) {
    if (!mContext.isNoLoginToLogin()) return
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    // Collect status is shown straight away, then confirmed or reverted by collectContent's
    // response.
    dealCollectData(info,textView,viewLayout,viewImage,isShowCollectNum)

    BaseRequestUtil.requestApiEntity(
        BaseRequestUtil.httpApi.collectContent(objectId, objectType),
        mContext,
        baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                // This second call reverts the flag and reverses the count change made before the
                // request.
                dealCollectData(info,textView,viewLayout,viewImage,isShowCollectNum)
            }

            override fun next(t: BaseResponse<ResultBean>) {
                textView?.isEnabled = true
                viewLayout?.isEnabled = true
                viewImage?.isEnabled = true
                val rpt = t.data
                if (rpt != null) {
                    if (rpt.result != 0) {
                        //收藏成功
                        textView?.isSelected = true
                        viewImage?.isSelected = true
                    } else {
                        //收藏取消
                        textView?.isSelected = false
                        viewImage?.isSelected = false
                    }
                    // The server's count replaces the text only when counts are shown.
                    if(isShowCollectNum)  textView?.text = rpt.no

                    // Server values are stored only for DataInfoBean and KindInfoBean. A
                    // PersonInfoBean keeps the values from the local flip.
                    if (info != null) {
                        if (info is DataInfoBean) {
                            info.isCollect = rpt.result
                            info.collectNum = rpt.no
                        }
                        if (info is KindInfoBean) {
                            info.isCollect = rpt.result
                            info.collectNum = rpt.no
                        }

                    }
                }
            }
        }
    )
}
