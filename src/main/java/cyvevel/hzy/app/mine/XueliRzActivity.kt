/*
 * Runs the education-certification screen: it loads the current user's info, fills the two input
 * fields and chooses a mode, and then either submits a certification or deletes the existing one.
 * Presenter requests are tagged with the requestType codes, and every presenter callback goes
 * through hideLoading, which branches on that tag to pick a loading or fail view. A separate
 * payment path starts at payDialog. The chosen type is stored in paymentType, and requestPayOrder
 * fetches order data that dealPay hands to Alipay or WeChat. Every success on that path (an empty
 * order, an Alipay result or a WeChat event) ends in paySuccess, which resubmits the
 * certification.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.content.Intent
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.mine_activity_xueli_rz.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.ZhifuDialogFragment
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class XueliRzActivity : AppBaseActivity() {

    /**
     * Set from the payment dialog's confirm callback and read by requestPayOrder and dealPay. In
     * dealPay, 0 takes the Alipay branch, 1 the WeChat branch, and any other value does nothing.
     */
    private var paymentType = 0
    /**
     * Copied from the loaded certification info on each load and forced to 1 by paySuccess.
     */
    private var paymentStatus = 0

    /**
     * These tags tell the shared presenter callbacks which request finished, so showLoading and
     * hideLoading can choose how to show it.
     */
    private val requestTypeInfo = 1
    private val requestTypeUpdateInfo = 2
    private val requestTypeDeleteInfo = 3

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * The info request uses the full-page empty layer: loading while showing, and the content view
     * only when it hides with success. A failed info load is left to hideLoading, which shows the
     * fail view. Update and delete use a dialog spinner instead. A null or unknown type shows
     * nothing.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeInfo -> {
                if (isShow) {
                    showEmptyLoading()
                }

                if (isShow.not() && isSuccess) {
                    showEmptyContentView()
                }
            }
            requestTypeUpdateInfo,
            requestTypeDeleteInfo -> showDialogLoading(isShow)
        }
    }

    /**
     * Callers in this class always pass a null srl, so the refresh calls are skipped. The error
     * toast appears only while the full-page layer is hidden, so a failed info load shows its
     * error once, in the fail view, rather than twice.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (isSuccess.not()) {
            if (emptyLoadingIsVisible().not()) {
                if (error.isNullOrEmpty().not()) {
                    showToast(mContext, error)
                }
            }
            if (params?.requestType == requestTypeInfo) {
                showEmptyFailView(error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    /**
     * Only the userInfo request returns an entity here. A null or absent bean leaves the views
     * untouched.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        val info = t.data as PersonInfoBean?
        if (info != null) {
            initViewData(info)
        }
    }

    /**
     * Both update and delete succeed through here. The handler shows the server message, posts
     * UpdateUserInfoEvent tagged with UpdateUserInfoActivity's class name, and then opens
     * MainActivity.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        showToastCenterText(mContext, t.msg)
        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
        MainActivity.newInstance(mContext)
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * The safe cast yields null if basePresenter is another type, and every request method then
     * silently sends nothing.
     */
    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    /**
     * The root layout hosts the empty, loading and fail views that showLoading and hideLoading
     * switch between.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_xueli_rz
    }

    /**
     * The two mode texts act as a pair of exclusive toggles through isSelected. Mode 1 focuses
     * zhengshubianhao (the certificate number) and mode 2 focuses xingming, which the confirm
     * check requires as the online report's verification code.
     */
    override fun initView() {
        layout_header.setTitle("学历认证")
        rz_fangshi1_text.setOnClickListener {
            rz_fangshi1_text.isSelected = true
            rz_fangshi2_text.isSelected = false

            zhengshubianhao.isFocusable = true
            zhengshubianhao.isFocusableInTouchMode = true
            zhengshubianhao.requestFocus()
            // This moves the cursor to the end of the existing text, and falls back to 0 when the
            // text is null.
            zhengshubianhao.setSelection(zhengshubianhao.text?.length ?: 0)
        }
        rz_fangshi2_text.setOnClickListener {
            rz_fangshi1_text.isSelected = false
            rz_fangshi2_text.isSelected = true

            xingming.isFocusable = true
            xingming.isFocusableInTouchMode = true
            xingming.requestFocus()
            xingming.setSelection(xingming.text?.length ?: 0)
        }

        // The info request is sent only after both listeners are attached, so the toggles already
        // work when initViewData sets them.
        initData()
    }

    private fun initData() {
        requestData()
    }

    /**
     * Called from the fail view. It repeats the same userInfo request that initData sends.
     */
    override fun retry() {
        requestData()
    }

    /**
     * Runs on every successful info load and reattaches the listeners each time, replacing those
     * set by the previous load.
     */
    private fun initViewData(info: PersonInfoBean) {
        fenxiang_linghunbi_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TiaozhandouyinActivity.newInstance(mContext)
        }

        paymentStatus = info.authenticationEducationInfo.paymentStatus
        // An id of 0 means no certification record exists, so the fields stay as typed and mode 1
        // is the default.
        if (info.authenticationEducationInfo.id != 0) {
            xingming.setText(info.authenticationEducationInfo.academicCertificateName ?: "")
            xingming.setSelection(info.authenticationEducationInfo.academicCertificateName?.length ?: 0)

            zhengshubianhao.setText(info.authenticationEducationInfo.academicCertificateNo ?: "")
            zhengshubianhao.setSelection(info.authenticationEducationInfo.academicCertificateNo?.length ?: 0)

            // A stored certificate number takes priority over a stored code. For example, with the
            // number empty and the name "abc", mode 2 is selected. With both empty, mode 1 is
            // selected.
            if (info.authenticationEducationInfo.academicCertificateNo.isNullOrEmpty().not()) {
                rz_fangshi1_text.isSelected = true
                rz_fangshi2_text.isSelected = false
            } else if (info.authenticationEducationInfo.academicCertificateName.isNullOrEmpty().not()) {
                rz_fangshi1_text.isSelected = false
                rz_fangshi2_text.isSelected = true
            } else {
                rz_fangshi1_text.isSelected = true
                rz_fangshi2_text.isSelected = false
            }
        } else {
            rz_fangshi1_text.isSelected = true
            rz_fangshi2_text.isSelected = false
        }

        // The button deletes only when a record exists with status 1. For example, id 5 with
        // status 0 still shows "认证" and submits, while id 5 with status 1 shows "删除认证".
        if (info.authenticationEducationInfo.id == 0 || info.authenticationEducationInfo.status != 1) {
            confirm_text.text = "认证"
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // Only the field for the selected mode is validated. The other field may be empty.
                if (rz_fangshi1_text.isSelected && zhengshubianhao.text.isNullOrEmpty()) {
                    showToast(mContext, "请输入毕业证书编号")
                    return@setOnClickListener
                }
                if (rz_fangshi2_text.isSelected && xingming.text.isNullOrEmpty()) {
                    showToast(mContext, "请输入学信网在线认证报告中的验证码")
                    return@setOnClickListener
                }
                AppUtil.hideInput(this)
                requestUpdateData()
            }
        } else {
            confirm_text.text = "删除认证"
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val fragment = AppTipDialogFragment.newInstance("确定删除学历认证吗?")
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Uses the id captured from the load that built this listener, not a value
                        // re-read at click time.
                        requestDeleteData(info.authenticationEducationInfo.id)
                    }
                })
                fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    private fun requestData() {
        getPresenter()?.userInfo(requestTypeInfo, getUserId(mContext))
    }

    /**
     * Sends only the selected mode's text and null for the other, so the server receives exactly
     * one of the two values.
     */
    private fun requestUpdateData() {
        getPresenter()?.xueliRenzheng(
            requestTypeUpdateInfo,
            if (rz_fangshi2_text.isSelected) xingming.text.toString() else null,
            if (rz_fangshi1_text.isSelected) zhengshubianhao.text.toString() else null
        )
    }

    internal fun requestDeleteData(i: Int) {
        getPresenter()?.deleteXueliRenzheng(requestTypeDeleteInfo, i)
    }

    private fun payDialog() {
        // On confirm, the dialog reports the payment type, which is stored before the order
        // request reads it.
        val fragment = ZhifuDialogFragment.newInstance(18)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                paymentType = type
                requestPayOrder()
            }
        })
        fragment.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    private fun requestPayOrder() {
        // This request uses its own observer instead of the presenter callbacks, so a result here
        // never reaches showSuccessString. Empty response data is treated as paid at once, without
        // opening any payment app.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().payXuelirz(paymentType),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XueliRzActivity, null, 1)
                    if (t.data.isNullOrEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(t.data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XueliRzActivity, errorInfo, null, 1)
                }
            })
    }

    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
        } else {
            when (paymentType) {
                0 -> {//支付宝
                    if (AppUtilJava.checkAliPayInstalled(mContext)) {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The
                        // outcome is handed back to the UI thread before paySuccess or a toast
                        // touches the views. Only a resultStatus of "9000" counts as success.
                        Thread {
                            val aliPay = PayTask(mContext)
                            val result = aliPay.payV2(data, true)
                            val isSuccess = result["resultStatus"] == "9000"

                            runOnUiThread {
                                if (isSuccess) {
                                    paySuccess()
                                } else {
                                    showToast(mContext, "支付失败")
                                }
                            }
                        }.start()
                    } else {
                        showToast(mContext, "需要安装支付宝应用")
                    }
                }
                1 -> {//微信支付
                    // The order data is parsed as JSON to fill PayReq. The result does not come
                    // back here; it arrives later as a WxPayEvent handled by eventPay.
                    val api = WXAPIFactory.createWXAPI(mContext.applicationContext, WEIXIN_APP_ID, true)
                    if (api.isWXAppInstalled) {
                        Thread {
                            api.registerApp(WEIXIN_APP_ID)

                            val req = PayReq()
                            val json = JSONObject(data)
                            req.appId = WEIXIN_APP_ID
                            req.partnerId = json.getString("partnerid")
                            req.prepayId = json.getString("prepayid")
                            req.nonceStr = json.getString("noncestr")
                            req.timeStamp = json.getString("timestamp")
                            req.packageValue = json.getString("package")
                            req.sign = json.getString("sign")
                            // The context's hash code is sent in extData so that eventPay can
                            // ignore WeChat results meant for other screens.
                            req.extData = mContext.hashCode().toString()
                            LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                            api.sendReq(req)
                        }.start()
                    } else {
                        showToast(mContext, "需要安装微信应用")
                    }
                }
            }
        }
    }

    /**
     * Resubmits whatever the fields hold at that moment, in the selected mode, and its success
     * then runs through showSuccessString.
     */
    internal fun paySuccess() {
        showToast(mContext, "支付成功")
        paymentStatus = 1
        requestUpdateData()
    }

    //微信支付结果回调--start
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        // Acts only on events whose extData matches this instance's hash code and whose type is 1.
        // errCode 0 counts as success, -2 shows the cancel toast, and any other code shows the
        // failure toast.
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else {
                if (eventBus.errCode == -2) {//取消支付
                    showToast(mContext, "取消支付")
                } else {
                    showToast(mContext, "支付失败")
                }
            }
        }
    }
    //微信支付结果回调--end

    companion object {
        /**
         * The same id both creates the WeChat API and fills PayReq.appId, so the two values always
         * agree.
         */
        private const val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"

        fun newInstance(mContext: BaseActivity) {
            // The screen starts only when isNoLoginToLogin returns true. When it returns false,
            // nothing is launched.
            if (mContext.isNoLoginToLogin().not()) {
                return
            }
            mContext.startActivity(Intent(mContext, XueliRzActivity::class.java))
        }
    }
}
