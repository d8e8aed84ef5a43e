/*
 * Shows the signed-in user's visitor and "likes" screen and sells VIP tiers that are paid through
 * Alipay or WeChat. Presenter replies come back through the show/hide callbacks, and the
 * requestType code decides which loading view is cleared and which branch handles the data. The
 * VIP tier list is kept in mList and handed to PayFkVipDialogFragment. When the user confirms a
 * tier, the chosen payment type is stored, an order is requested, and dealPay starts the matching
 * SDK with the returned order string. Alipay results come back on a worker thread, WeChat results
 * arrive later as a WxPayEvent, and both lead to paySuccess, which reloads the profile and the
 * list.
 */
package cyvevel.hzy.app.notify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast

import java.util.ArrayList

import kotlinx.android.synthetic.main.notify_activity_fangke_vip.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.MineFansCareFragment
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Hosts three MineFansCareFragment tabs under a collapsing header that shows the user's profile
 * and VIP expiry time.
 */
class FangkeVipActivity : AppBaseActivity() {

    /**
     * Request codes passed to the presenter and echoed back in BaseParams.requestType; they must
     * stay distinct, because every callback branches on them.
     */
    private val requestTypeQianbaoInfo = 1
    private val requestTypeVipList = 2
    private val requestTypeVipListShow = 3
    private val requestTypeChongzhi = 4
    /**
     * Tab to open first, taken from the "position" extra and applied in initViewpager.
     */
    private var position: Int = 0
    private var title: String = ""
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * The recharge and VIP-list-show requests use a blocking dialog spinner. The profile request
     * uses the empty-layout loader and switches to content only when it succeeds. The plain VIP
     * list request shows no indicator at all.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeChongzhi, requestTypeVipListShow -> {
                showDialogLoading(isShow)
            }
            requestTypeQianbaoInfo -> {
                if (isShow) {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    /**
     * Failure messages are toasted only while the empty-loading view is hidden, and only when the
     * error text is non-empty.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess && !emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
            showToast(mContext, error)
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    /**
     * Entity replies are cast to PersonInfoBean; a null data field leaves the header unchanged.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        (t.data as PersonInfoBean?)?.run {
            initViewData(this)
        }
    }

    /**
     * Both list branches replace mList completely and mark the first tier as selected, so the
     * dialog opens with a default choice. An empty list stays empty with nothing selected.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        hideLoading(true, params, null, null)
        when (params?.requestType) {
            requestTypeVipList -> {
                t.data?.run {
                    mList.clear()
                    if (isNotEmpty()) {
                        (this[0] as KindInfoBean).selectBase = true
                    }
                    mList.addAll(this as List<KindInfoBean>)
                }
            }
            requestTypeVipListShow -> {
                t.data?.run {
                    mList.clear()
                    if (isNotEmpty()) {
                        (this[0] as KindInfoBean).selectBase = true
                    }
                    mList.addAll(this as List<KindInfoBean>)
                    // The dialog is opened only after mList has been refilled, so it receives the
                    // fresh tiers.
                    openVipDialog()
                }
            }
        }
    }

    /**
     * String replies come from chongzhiVip and carry the order data that dealPay needs.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        val data = t.data
        // An empty order string means nothing is left to pay
        if (data.isNullOrEmpty()) {
            paySuccess()
        } else {
            dealPay(data)
        }
    }

    override fun initPresenter() {
        setBasePresenter(MinePresenter(mContext, this))
    }

    /**
     * The getter re-reads basePresenter on every access, so it is null until initPresenter has run
     * or if the presenter is another type; the ?. calls then do nothing.
     */
    private var presenter: MinePresenter? = null
        get() {
            field = basePresenter as? MinePresenter
            return field
        }

    /**
     * The refresh layout serves as the empty or loading container used by showEmptyLoading and
     * showEmptyContentView.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so position and title are already set if the
        // base class builds the view during that call.
        position = intent.getIntExtra("position", position)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared between the list replies and openVipDialog; it holds the most recently loaded tiers.
     */
    private val mList = ArrayList<KindInfoBean>()

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        fun newInstance(mContext: BaseActivity, position: Int = 0, title: String = "喜欢") {
            // The screen opens only when isNoLoginToLogin returns true; otherwise nothing is
            // started here.
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(Intent(mContext, FangkeVipActivity::class.java).putExtra("position", position).putExtra("title", title))
            }
        }
    }

    /**
     * Starts as true and flips only when the header crosses between collapsed and expanded, so
     * each state change is logged once rather than on every scroll offset.
     */
    private var isExpand = true
    override fun getLayoutId(): Int {
        return R.layout.notify_activity_fangke_vip
    }

    private fun openVipDialog() {
        val payListVideoFragment = PayFkVipDialogFragment.newInstance(1, mList)
        // onConfirmClick must set paymentType before requesting the order, because chongzhiVip
        // sends it and dealPay later branches on the same field.
        payListVideoFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int, objectId: Int, userId: Int) {
                paymentType = type
                requestPayOrder(objectId)
            }
        }
        payListVideoFragment.show(supportFragmentManager, PayFkVipDialogFragment::class.java.name)
    }

    override fun initView() {
        layout_header.setTitle(title)
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, noRefresh = false, noLoadmore = false)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====$verticalOffset=======", "offset")
            // The header counts as collapsed once the offset's size reaches the scroll range; for
            // example, a range of 300 with an offset of -300 gives 0.
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                if (isExpand) {
                    isExpand = !isExpand
                    LogUtil.show("完全折叠", "expand")
                }
            } else {
                if (!isExpand) {
                    isExpand = !isExpand
                    LogUtil.show("展开", "expand")
                }
            }
        }

        xufei_text.setOnClickListener {
            // Ignores rapid repeat taps so the search screen is not opened twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchVipInfoActivity.newInstance(mContext)
        }

        initViewpager()
        initData()

    }

    private fun initData() {
        requestData()

    }

    override fun retry() {
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
        setUserInfo(mContext, info)
        header_icon_layout.setHeadIcon(info.headIcon)
        // Falls back to the app name when the nickname is null or empty.
        name_text.text = info.nickname.run {
            if (isNullOrEmpty()) {
                mContext.resources.getString(R.string.app_name)
            } else {
                this
            }
        }
        id_text.text = "可婚号：${info.username}"
        time_text.text = "VIP到期时间:${info.searchVipTime}"

    }

    private fun requestData() {
        // Both requests are sent together and handled independently; only the profile request
        // drives the empty-layout loader.
        presenter?.userInfo(requestTypeQianbaoInfo, getUserId(mContext))
        presenter?.vipList(requestTypeVipList, 0)
    }

    private val mListViewPager = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        mListViewPager.clear()
        val mTitle = ArrayList<String>()

        mTitle.add("谁喜欢我")
        mTitle.add("今日访客")
        mTitle.add("全部访客")

        // The fragment order must match the mTitle order, because the adapter pairs them by index;
        // the numbers are passed to MineFansCareFragment unchanged.
        var fragment1 = MineFansCareFragment.newInstance(7, getUserId(mContext))
        var fragment2 = MineFansCareFragment.newInstance(3, getUserId(mContext))
        var fragment3 = MineFansCareFragment.newInstance(4, getUserId(mContext))

        mListViewPager.add(fragment1)
        mListViewPager.add(fragment2)
        mListViewPager.add(fragment3)

        // A limit equal to the page count keeps all three tabs alive instead of rebuilding them
        // when the user swipes.
        viewpager.offscreenPageLimit = mListViewPager.size
        mAdapter = FragmentAdapter(supportFragmentManager, mListViewPager, mTitle)
        viewpager.adapter = mAdapter
        viewpager.setCurrentItem(position, false)
        tab_layout.setupWithViewPager(viewpager)
    }

    /**
     * In dealPay, 0 selects Alipay and 1 selects WeChat; any other value makes dealPay do nothing.
     */
    private var paymentType: Int = 0
    private fun requestPayOrder(vipId: Int) {
        presenter?.chongzhiVip(requestTypeChongzhi, vipId, paymentType)
    }

    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when (paymentType) {
            0 -> {
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    showToast(mContext, "需要安装支付宝应用")
                    return
                }
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and switches
                // back to the UI thread for the toast and the reload.
                Thread(Runnable {
                    val alipay = PayTask(mContext as Activity)
                    val result = alipay.payV2(data, true)

                    // Only the status "9000" counts as success; every other status, including the
                    // user cancelling, shows the failure toast.
                    val isSuccess = result["resultStatus"] == "9000"
                    mContext.runOnUiThread(Runnable {
                        if (isSuccess) {
                            paySuccess()
                        } else {
                            showToast(mContext, "支付失败")
                        }
                    })
                }).start()
            }
            1 -> {
                // The WeChat result does not come back here; it arrives asynchronously through
                // eventPay.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
                if (api.isWXAppInstalled) {
                    Thread(Runnable {
                        api.registerApp(WX_APP_ID)
                        val req = PayReq()
                        // The order string must be JSON that holds every key read below; a missing
                        // key throws JSONException inside the thread, and then no request is sent.
                        val obj = JSONObject(data)
                        req.appId = WX_APP_ID
                        req.partnerId = obj.getString("partnerid")
                        req.prepayId = obj.getString("prepayid")
                        req.nonceStr = obj.getString("noncestr")
                        req.timeStamp = obj.getString("timestamp")
                        req.packageValue = obj.getString("package")
                        req.sign = obj.getString("sign")
                        // Lets eventPay recognise the callback for this screen
                        req.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        api.sendReq(req)
                    }).start()

                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
        }
    }

    /**
     * The PaySuccessEvent is posted to other subscribers, and requestData refreshes the profile,
     * including the VIP expiry, and the tier list.
     */
    private fun paySuccess() {
        showToast(mContext, "支付成功")
        EventBusUtil.post(PaySuccessEvent())
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // The WxPayEvent is dropped unless its extData matches this activity's hash, which dealPay
        // stored in the request, so only the screen that started the payment reacts.
        if (eventBus.extData != mContext.hashCode().toString() ) {
            return
        }
        // Only events with type 1 are handled here.
        if( eventBus.type != 1) {
            return
        }
        // An errCode of 0 counts as success and -2 shows the cancel toast; every other code shows
        // the failure toast.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            showToast(mContext, "取消支付")
        } else {
            showToast(mContext, "支付失败")
        }

    }

}
