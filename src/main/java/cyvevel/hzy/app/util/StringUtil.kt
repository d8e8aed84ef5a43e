/*
 * Runs a real-name identity check from any BaseActivity by fetching a verify token from the
 * server, starting RPVerify with it, and on a passing result asking the server for the final
 * verification result. When that succeeds, it posts an UpdateUserInfoEvent and routes the user by
 * two base-info flags to the main screen, the base-info form or the login/register screen. Each
 * request is added to the activity's subscription and observed on the main thread. The loading
 * dialog is shown before each request and hidden in every response and error handler. Failed
 * requests finish the activity, while non-passing verification outcomes only show a toast.
 */
package cyvevel.hzy.app.util

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify

import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.RenzhengToken
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

import rx.android.schedulers.AndroidSchedulers

object StringUtil {

    private val tipText = "需要访问 \"相册\"、\"摄像头\" 和 \"录音\"相关权限,进行视频拍摄, 请到 \"应用信息 -> 权限\" 中设置！"

    /**
     * mContext serves as the context for the requests, the observers, the SDK and the navigation,
     * so it must still be alive when the callbacks arrive.
     */
    fun startCardRenzheng(mContext: BaseActivity) {
        mContext.showDialogLoading(true)
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().shirenrenzhengToken()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<RenzhengToken>(mContext) {
                            override fun next(t: BaseResponse<RenzhengToken>) {
                                val token = t.data
                                // When data is null, the loading dialog is hidden and the server
                                // message is toasted, and the activity stays open.
                                if (token != null) {
                                    // Loading is hidden before the SDK screen opens, so no spinner
                                    // stays up while the user is being verified.
                                    mContext.showDialogLoading(false)
                                    // A null verifyToken is passed on as an empty string instead
                                    // of ending the flow here.
                                    RPVerify.start(mContext, token.verifyToken ?: "", object : RPEventListener() {
                                        override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                                            LogUtil.show("start====auditResult:$auditResult====code:$code==msg:$msg", "verify")

                                            // Only AUDIT_PASS reaches the server confirmation; the
                                            // loading dialog is shown again because it was hidden
                                            // before the SDK started.
                                            if (auditResult == RPResult.AUDIT_PASS) { //认证通过
                                                mContext.showDialogLoading(true)
                                                mContext.subscription.add(
                                                        BaseRequestUtil.getHttpApi().getShirenrenzhengResult()
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(object : HttpObserver<String>(mContext) {
                                                                    override fun next(t: BaseResponse<String>) {
                                                                        mContext.showDialogLoading(false)
                                                                        mContext.showToastCenterText(t.msg)
                                                                        //更新个人信息
                                                                        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))

                                                                        // A nonzero value in both flags opens MainActivity
                                                                        // and leaves mContext open. A nonzero base flag with
                                                                        // a zero sign flag opens UpdateUserInfoBaseActivity
                                                                        // and finishes mContext. A zero base flag opens
                                                                        // LoginRegisterTabLayoutActivity and finishes
                                                                        // mContext.
                                                                        if (mContext.getIsHasBaseInfo() != 0) {    //从登录activity中已经登录跳转
                                                                             if (mContext.getIsHasBaseSignInfo() != 0) {
                                                                            //进入首页
                                                                                 MainActivity.newInstance(mContext)
                                                                            } else {
                                                                            //跳转填写星座信息
                                                                                 UpdateUserInfoBaseActivity.newInstance(mContext)
                                                                                 mContext.finish()
                                                                             }
                                                                        } else { //跳转到登录信息填写
                                                                            LoginRegisterTabLayoutActivity.newInstance(mContext,10,0)
                                                                            mContext.finish()
                                                                        }
                                                                    }

                                                                    // A failed confirmation finishes the activity even
                                                                    // though the SDK reported a pass.
                                                                    override fun error(errorInfo: String?) {
                                                                        mContext.showDialogLoading(false)
                                                                        mContext.showToast(errorInfo)
                                                                        mContext.finish()
                                                                    }
                                                                })
                                                )
                                            } else if (auditResult == RPResult.AUDIT_FAIL) { //认证不通过
                                                // Each non-passing outcome only shows its own toast,
                                                // and any RPResult not listed here falls through to
                                                // the final else.
                                                mContext.showToast("认证不通过")
                                            } else if (auditResult == RPResult.AUDIT_NOT) { //未认证，用户取消
                                                mContext.showToast("认证失败")
                                            } else if (auditResult == RPResult.AUDIT_IN_AUDIT) { //认证审核中
                                                mContext.showToast("认证审核中")
                                            } else {
                                                mContext.showToast("请重新认证")
                                            }
                                        }
                                    })
                                } else {
                                    mContext.showDialogLoading(false)
                                    mContext.showToast(t.msg)
                                }
                            }

                            // A failed token request hides the loading dialog, toasts the error
                            // and finishes the calling activity.
                            override fun error(errorInfo: String?) {
                                mContext.showDialogLoading(false)
                                mContext.showToast(errorInfo)
                                mContext.finish()
                            }
                        })
        )
    }

    fun initVideoParams(mContext: BaseActivity) {
    }

    fun initVideoParams(mContext: BaseActivity, cover: String, nameMusic: String, author: String, id: Int,
                        time: Int, url: String, collect: Int, price: Double, isPayed: Int) {
    }

    /**
     * Declares the same three-parameter onFinish signature that RPEventListener receives from the
     * SDK.
     */
    interface CardVerifyListener {
        fun onFinish(auditResult: RPResult, code: String, msg: String)
    }
}
