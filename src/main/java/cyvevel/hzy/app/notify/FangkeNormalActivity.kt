/*
 * Shows the visitor or "likes me" screen with visitor counts and runs a VIP purchase through
 * Alipay or WeChat Pay. Presenter requests come back through showSuccessEntity, showSuccessList
 * and showSuccessString; each calls hideLoading first and then branches on the request type code.
 * The VIP option list mList is shared between the list callbacks and the purchase dialog. The
 * dialog's confirm sets paymentType before the order request, and dealPay reads it once the server
 * replies. The Alipay path ends on the UI thread, the WeChat path ends in a matching WxPayEvent,
 * and success in either one calls paySuccess.
 */
package cyvevel.hzy.app.notify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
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
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class FangkeNormalActivity :AppBaseActivity(){

    /**
     * Set only from the dialog confirm and read later in dealPay; a value other than 0 or 1 makes
     * dealPay do nothing.
     */
    private var paymentType = 0//0支付宝 1微信

    /**
     * These codes tag each presenter call so the callbacks and showLoading can tell responses
     * apart, so they must stay distinct.
     */
    private val requestTypeQianbaoInfo = 1
    private val requestTypeVipList = 2
    private val requestTypeVipListShow = 3
    private val requestTypeChongzhi = 4

    //true是访客 false喜欢我的
    private var isFangke = true

    companion object {

        /**
         * Returns without opening the screen when isNoLoginToLogin gives false; the flag travels
         * as the "isFangke" extra that onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity,isFangke:Boolean = true) {
            if (!isNoLoginToLogin(mContext)) return
            mContext.startActivity(Intent(mContext,FangkeNormalActivity::class.java).putExtra("isFangke", isFangke))
        }

    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * User-info loading uses the full-screen empty view and switches to content only on success,
     * so after a failure the view is left unchanged. Order and dialog-list requests use a dialog
     * spinner. The plain VIP list request has no indicator.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeQianbaoInfo -> {
                if (isShow) {
                    showEmptyLoading()
                }
                if (!isShow) {
                    if (isSuccess) {
                        showEmptyContentView()
                    }
                }
            }
            requestTypeChongzhi, requestTypeVipListShow -> {
                showDialogLoading(isShow)
            }
        }
    }

    /**
     * Refresh and load-more are both finished with the same result. A failure shows a toast only
     * when the empty-loading view is not visible and the error text is non-empty.
     */
    override fun hideLoading(boolean: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(boolean)
        srl?.finishLoadmore(boolean)
        showLoading(params?.requestType, false, boolean)
        if (!boolean) {
            if (emptyLoadingIsVisible()) {

            } else {
                if (!error.isNullOrEmpty()) {
                    showToast(mContext, error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    /**
     * The entity is cast to PersonInfoBean, and null data skips the view update.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        (t.data as PersonInfoBean?)?.let {
            initViewData(it)
        }
    }


    /**
     * Both branches replace mList and mark the first option selected so the dialog opens with a
     * default. An empty list leaves mList empty with nothing selected.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        hideLoading(true, params, null, null)
        when (params?.requestType) {
            requestTypeVipList -> {
                t.data?.let {
                    mList.clear()
                    if (it.isNotEmpty()) {
                        (it[0] as KindInfoBean).isSelectBase = true
                    }
                    mList.addAll(it as MutableList<KindInfoBean>)
                }
            }
            // Same as above, but it also opens the purchase dialog once the list is in place.
            requestTypeVipListShow -> {
                t.data?.let {
                    mList.clear()
                    if (it.isNotEmpty()) {
                        (it[0] as KindInfoBean).isSelectBase = true
                    }
                    mList.addAll(it as MutableList<KindInfoBean>)
                    openVipDialog()
                }
            }
        }
    }

    /**
     * A null or empty order string goes straight to paySuccess without any SDK call; any other
     * string is the payment payload for dealPay.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        if (t.data.isNullOrEmpty()) {
            paySuccess()
        } else {
            dealPay(t.data!!)
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }
    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.notify_activity_fangke_normal

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the flag is already set if view setup runs during the base
        // class's creation.
        isFangke = intent.getBooleanExtra("isFangke", isFangke)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Filled by the list callbacks and handed to the purchase dialog.
     */
    private val mList = ArrayList<KindInfoBean>()//vip列表

    /**
     * The confirm callback stores the chosen type in paymentType before requesting the order,
     * because dealPay uses that field to pick the SDK when the server answers.
     */
    private fun openVipDialog() {
        PayFkVipDialogFragment.newInstance(1, mList).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int, objectId: Int, userId: Int) {
                    paymentType = type
                    requestPayOrder(objectId)
                }
            }
            show(supportFragmentManager, PayFkVipDialogFragment::class.java.name)
        }
    }


    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header)?.apply {
            setTitle("不错过缘分")
        }
        findViewById<TextViewApp>(R.id.confirm_text)?.apply {
            setOnClickListener {
                // isFastClick blocks repeated taps from opening the search screen more than once.
                if (!AppUtil.isFastClick()) {
                    SearchVipInfoActivity.newInstance(mContext)
                }
            }
        }
        initData()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    /**
     * Fills the counters and the tip text that matches the mode, then stores the returned profile
     * through setUserInfo.
     */
    private fun initViewData(it: PersonInfoBean) {
        findViewById<TextViewApp>(R.id.all_fangke_text)?.apply {
            text = "全部访客：${it.visitor}"
        }
        findViewById<TextViewApp>(R.id.today_fangke_text)?.apply {
            text = "今日访客：${it.toDayVisitor}"
        }
        if (isFangke) {
            findViewById<TextViewApp>(R.id.fangke_tip_text)?.apply {
                text = "看看是谁偷偷看过你～"
            }
        } else {
            findViewById<TextViewApp>(R.id.fangke_tip_text)?.apply {
                text = "看看是谁喜欢了你～"
            }
        }
        setUserInfo(mContext, it)
    }

    //请求数据
    private fun requestData() {
        //请求用户信息
        getPresenter()?.userInfo(requestTypeQianbaoInfo, getUserId(mContext))
        //请求vip选项
        getPresenter()?.vipList(requestTypeVipList, 0)
        // Picks the visitor list or the like list by isFangke; both ask for the first page.
        if (isFangke) {
            //请求访客分页列表
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.fangKeList(1, getUserId(mContext), 0), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                }
            })
        } else {
            //喜欢分页列表
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.likeListNew(1, 1), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                }
            })
        }
    }


    //请求vip下单
    private fun requestPayOrder(vipId: Int) {
        // paymentType goes with the order so the server can return a payload for that channel.
        getPresenter()?.chongzhiVip(requestTypeChongzhi, vipId, paymentType)
    }

    private fun dealPay(data: String) {
        // An empty payload gets the failure toast instead of reaching either SDK.
        if (data.isEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when (paymentType) {
            0 -> {
                //阿里
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks, so it runs on a new thread, and the result is posted back with
                    // runOnUiThread because paySuccess shows UI and finishes the activity.
                    Thread(Runnable {
                        val alipay = PayTask(mContext)
                        val result = alipay.payV2(data, true)
                        val statusCode = result["resultStatus"]
                        // Only a resultStatus of "9000" counts as success; any other value, or a
                        // missing key, leads to the failure toast.
                        val isSuccess = statusCode == "9000"
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                showToast(mContext, "支付失败")
                            }
                        }
                    }).start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }

            }
            1 -> {
                //微信
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (msgApi.isWXAppInstalled) {
                    Thread(Runnable {
                        msgApi.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        // The payload is parsed as JSON with the keys partnerid, prepayid,
                        // noncestr, timestamp, package and sign; a missing key makes getString
                        // throw before sendReq runs.
                        val j = JSONObject(data)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = j.getString("partnerid")
                        req.prepayId = j.getString("prepayid")
                        req.nonceStr = j.getString("noncestr")
                        req.timeStamp = j.getString("timestamp")
                        req.packageValue = j.getString("package")
                        req.sign = j.getString("sign")
                        // extData carries this activity's hash code so eventPay can ignore results
                        // that belong to another screen.
                        req.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        msgApi.sendReq(req)
                    }).start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
        }
    }

    /**
     * Shows the toast, broadcasts PaySuccessEvent, opens FangkeVipActivity and then finishes, so
     * this screen leaves the back stack after a purchase.
     */
    internal fun paySuccess() {
        showToast(mContext, "支付成功")
        EventBusUtil.post(PaySuccessEvent())
        FangkeVipActivity.newInstance(mContext)
        finish()
    }

    //监听微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // An event is handled only if its extData matches this activity's hash code and its type
        // is 1. errCode 0 means success, -2 shows the cancel toast, and any other code shows the
        // failure toast.
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> {
                    paySuccess()
                }
                -2 -> {
                    showToast(mContext, "取消支付")
                }
                else -> {
                    showToast(mContext, "支付失败")
                }
            }
        }
    }

}
