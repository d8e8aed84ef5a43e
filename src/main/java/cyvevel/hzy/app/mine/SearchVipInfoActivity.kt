/*
 * Shows a VIP membership screen with the user's avatar, name and VIP state, a horizontal list of
 * VIP kinds to buy and a three-column grid of fixed perks, and places an order through the chosen
 * payment channel. initView builds both adapters and the payment toggles, fills the perk list
 * locally, then starts loading the user profile and the VIP kind list at the same time. A tap on
 * the tip area or the confirm button sends the selected kind id and paymentType to the server. An
 * empty reply counts as success; otherwise the reply goes to Alipay on a worker thread or is
 * parsed into a WeChat PayReq. WeChat results come back later through eventPay, matched by the
 * activity hash code carried in extData, and each success path ends in paySuccess.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setVipStatusSearch
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SearchVipInfoActivity : AppBaseActivity() {
    /**
     * Channel flag: 1 picks the WeChat branch of dealPay and 0 the Alipay branch; the value is
     * also sent to the server in chongzhiVip, so server and client must agree on it.
     */
    private var paymentType = 1
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterTequan: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backs the kind list; the chosen kind is marked by the bean's isSelectBase flag rather than
     * by a stored index, and requestPayOrder reads it from there.
     */
    private val mList = ArrayList<KindInfoBean>()
    private val mListTequan = ArrayList<KindInfoBean>()

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"

        // Starts the screen only when isNoLoginToLogin returns true; when it returns false,
        // nothing is launched here.
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, SearchVipInfoActivity::class.java))
            }
        }
    }

    /**
     * The root layout is returned as the area where the base class shows its loading, empty and
     * retry states.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_vip_info_search
    }

    override fun initPresenter() {
    }


    /**
     * Both adapters are created before initTequanData and initData run, so the
     * notifyDataSetChanged calls in those methods reach a non-null adapter.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("VIP会员")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, false)

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            mAdapter = initMainRecyclerAdapter(this, mList)
        }

        findViewById<RecyclerView>(R.id.recycler_view_tequan).apply {
            mAdapterTequan = initMainTequanRecyclerAdapter(this, mListTequan)
        }

        // WeChat is the default in both state and view. The two listeners below keep the two
        // layouts' selected states exclusive and in step with paymentType.
        paymentType = 1
        findViewById<LinearLayout>(R.id.weixin_zhifu).apply {
            isSelected = true
        }
        findViewById<LinearLayout>(R.id.weixin_zhifu).apply {
            setOnClickListener {
                paymentType = 1
                this@SearchVipInfoActivity.findViewById<LinearLayout>(R.id.weixin_zhifu).apply {
                    isSelected = true
                }
                this@SearchVipInfoActivity.findViewById<LinearLayout>(R.id.zhifubao_zhifu).apply {
                    isSelected = false
                }
            }
        }

        findViewById<LinearLayout>(R.id.zhifubao_zhifu).apply {
            setOnClickListener {
                paymentType = 0
                this@SearchVipInfoActivity.findViewById<LinearLayout>(R.id.weixin_zhifu).apply {
                    isSelected = false
                }
                this@SearchVipInfoActivity.findViewById<LinearLayout>(R.id.zhifubao_zhifu).apply {
                    isSelected = true
                }
            }
        }
        initTequanData()
        initData()
    }

    /**
     * Tip i is paired with image i, so both arrays must keep the same length; a shorter images
     * array would make images[ii] throw.
     */
    private fun initTequanData() {
        mListTequan.clear()
        val tips = arrayOf("发送超级喜欢", "消息已读回执", "更多条件搜索", "查看谁喜欢我", "查看谁看过我", "会员标识")
        val images = arrayOf(R.drawable.hy_1, R.drawable.hy_4, R.drawable.hy_5, R.drawable.hy_8, R.drawable.hy_10, R.drawable.hy_12)
        for (ii in tips.indices) {
            val bean = KindInfoBean().apply {
                name = tips[ii]
                imgResources = images[ii]
            }
            mListTequan.add(bean)
        }

        // Safe-call because the adapter is null if this runs before initMainTequanRecyclerAdapter.
        mAdapterTequan?.notifyDataSetChanged()
    }

    private fun initData() {
        showEmptyLoading()
        requestUserInfo()
    }


    /**
     * Retry goes through the same path as the first load: loading state, then both requests again.
     */
    override fun retry() {
        showEmptyLoading()
        requestUserInfo()
    }

    /**
     * The kind list request is sent first but not awaited. Both callbacks report to nextInfoCommon
     * on their own, so either reply may arrive first. A null data field skips the view update
     * without any message.
     */
    private fun requestUserInfo() {
        requestVipList()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SearchVipInfoActivity, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SearchVipInfoActivity, errorInfo, null)
            }
        })
    }

    /**
     * A searchVipStatus of 0 gives the not-opened layout, and any other value is treated as
     * opened. For example, with status 0 the time text reads not opened, yikaitong_info_layout is
     * GONE, weikaitong_tip_text is VISIBLE and the button reads open now. Status 1 or 2 gives the
     * expiry time, the opened layout and the renew label.
     */
    private fun initViewData(info: PersonInfoBean) {
        findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(info.headIcon)
        findViewById<TextViewApp>(R.id.name_text).apply {
            // An empty or null nickname falls back to the app name string.
            text = if (info.nickname.isNullOrEmpty()) {
                mContext.resources.getString(R.string.app_name)
            } else {
                info.nickname
            }
        }

        findViewById<TextViewApp>(R.id.time_text).apply {
            text = if (info.searchVipStatus == 0) {
                "暂未开通VIP"
            } else {
                "VIP到期时间:" + info.searchVipTime
            }
        }

        findViewById<ImageView>(R.id.kaitong_tip_img).apply {
            isSelected = info.searchVipStatus != 0
        }

        findViewById<TextViewApp>(R.id.kaitong_tip_text).apply {
            isSelected = info.searchVipStatus != 0
        }

        findViewById<TextViewApp>(R.id.kaitong_tip_text).apply {
            text = if (info.searchVipStatus == 0) {
                "未开通"
            } else {
                "可婚会员"
            }
        }


        findViewById<ImageView>(R.id.kaitong_tip_btn_img).apply {
            isSelected = info.searchVipStatus != 0
        }

        findViewById<LinearLayout>(R.id.yikaitong_info_layout).apply {
            visibility = if (info.searchVipStatus == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Filled for every status, even when its container is hidden above.
        findViewById<TextViewApp>(R.id.daoqishijian_text).apply {
            text = "VIP到期时间:" + info.searchVipTime
        }

        findViewById<TextViewApp>(R.id.weikaitong_tip_text).apply {
            visibility = if (info.searchVipStatus == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        findViewById<TextViewApp>(R.id.confirm_text).apply {
            text = if (info.searchVipStatus == 0) {
                "立即开通"
            } else {
                "立即续费"
            }
        }

        // Click handlers are attached only once the profile has loaded, so no order can be placed
        // before then. Each reload sets them again, replacing the previous ones. isFastClick drops
        // rapid repeat taps that would otherwise send duplicate orders.
        findViewById<LinearLayout>(R.id.vip_tip_root_layout).apply {
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                requestPayOrder()
            }
        }

        findViewById<TextViewApp>(R.id.confirm_text).apply {
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                requestPayOrder()
            }
        }

    }

    /**
     * Requests the kind list with the fixed argument 2. A null data field leaves the current list
     * and selection unchanged.
     */
    private fun requestVipList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.vipKindList(2), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SearchVipInfoActivity, null)
                t.data?.let {
                    initVipListData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SearchVipInfoActivity, errorInfo, null)
            }
        })
    }

    /**
     * The list is replaced, not merged. The first kind is preselected so that requestPayOrder has
     * an id to send. An empty reply leaves nothing selected.
     */
    private fun initVipListData(data: List<KindInfoBean>) {
        mList.clear()
        mList.addAll(data)

        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the horizontal kind list. Each row shows name, formatted price and description, and
     * the selection flag drives the selected state of the row and its three texts.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        // viewTag is computed here and not read afterwards in this method.
        val viewTag: String = mContext.hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_vip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.apply {
                        findViewById<TextViewApp>(R.id.time_text).apply {
                            text = bean.name
                        }
                        findViewById<TextViewApp>(R.id.money_text).apply {
                            text = AppUtil.formatPriceWithRmb(bean.price)
                        }
                        findViewById<TextViewApp>(R.id.rijun_text).apply {
                            text = bean.description
                        }

                        findViewById<LinearLayout>(R.id.vip_select_root_layout).apply {
                            isSelected = bean.isSelectBase
                        }

                        findViewById<TextViewApp>(R.id.time_text).apply {
                            isSelected = bean.isSelectBase
                        }

                        findViewById<TextViewApp>(R.id.money_text).apply {
                            isSelected = bean.isSelectBase
                        }

                        findViewById<TextViewApp>(R.id.rijun_text).apply {
                            isSelected = bean.isSelectBase
                        }
                    }
                }
            }

        }
        // A tap on the kind already selected returns early with no redraw. Otherwise all flags are
        // cleared and only the tapped one is set, so at most one kind stays selected. Example:
        // with three kinds and index 0 selected, tapping index 2 leaves the flags false, false,
        // true, then the whole list redraws.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                list[position].apply {
                    if (isSelectBase) {
                        return
                    }
                }
                for (ii in list.indices) {
                    list[ii].isSelectBase = false
                }
                list[position].apply {
                    isSelectBase = true
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // The non-null assertion throws if the RecyclerView has no item animator. A change
        // duration of 0 makes the full-list refresh redraw at once, without a change animation.
        val defaultItemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator!!
        defaultItemAnimator.changeDuration = 0

        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }
        return mAdapter
    }

    /**
     * Builds the perk grid from drawable resources and names. Nested scrolling is off, and 8dp of
     * vertical padding is added to the RecyclerView.
     */
    private fun initMainTequanRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f))

        val viewTag: String = mContext.hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_vip_tequan_list2, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.apply {
                        findViewById<CircleImageView>(R.id.tip_img_tequan).apply {
                            setCircleImageUrl(bean.imgResources)
                        }
                        findViewById<TextViewApp>(R.id.title_text_tequan).apply {
                            text = bean.name
                        }
                        // The description is mapped to an empty string when absent, but the view
                        // is then set to GONE below for every item.
                        findViewById<TextViewApp>(R.id.tip_text_tequan).apply {
                            text = if (bean.description.isNullOrEmpty()) {
                                ""
                            } else {
                                bean.description
                            }
                        }

                        findViewById<TextViewApp>(R.id.tip_text_tequan).apply {
                            visibility = View.GONE
                        }
                    }
                }
            }

        }

        // Three columns, so the six perks from initTequanData form two rows.
        val linearLayoutManager = GridLayoutManager(mContext, 3)
        linearLayoutManager.orientation = GridLayoutManager.VERTICAL

        val defaultItemAnimator: RecyclerView.ItemAnimator = recyclerView.itemAnimator!!
        defaultItemAnimator.changeDuration = 0

        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }
        return mAdapter
    }

    /**
     * The id stays 0 when no kind is selected, for example when the list is empty or failed to
     * load, and 0 is then sent as is. When one kind is selected, the loop picks its id. The
     * loading dialog is shown before the request, and nextInfoCommon/errorInfoCommon receive the
     * extra argument 1.
     */
    private fun requestPayOrder() {
        mContext.showDialogLoading(true)
        var id = 0
        for (ii in mList) {
            if (ii.isSelectBase) {
                id = ii.id
            }
        }
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.chongzhiVip(id, paymentType), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SearchVipInfoActivity, null, 1)
                val data = t.data
                // An empty or null reply is treated as a finished payment, with no SDK step.
                if (data.isNullOrEmpty()) {
                    paySuccess()
                } else {
                    dealPay(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SearchVipInfoActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Dispatches the server reply on paymentType. The Alipay branch passes the string unchanged as
     * the order info; the WeChat branch expects a JSON object with the signing fields. A null or
     * empty string shows the failure toast.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (paymentType) {
            0 -> {//支付宝支付
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the payment flow returns, so it runs on a new thread. The
                    // result is posted back with runOnUiThread because paySuccess shows a toast
                    // and finishes the activity.
                    Thread(Runnable {
                        val alipay = PayTask(mContext as Activity?)
                        val result = alipay.payV2(data, true)
                        val resultStatus = result["resultStatus"]

                        mContext.runOnUiThread(Runnable {
                            // Only the exact status string 9000 leads to paySuccess; any other
                            // value, including a missing key (null), shows the failure toast.
                            if (resultStatus == "9000") {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        })
                    }).start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {//微信支付
                // The API object is created with the app id. The installed check decides between
                // sending the request and asking the user to install the app.
                val api: IWXAPI = WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
                val isPaySupported: Boolean = api.isWXAppInstalled
                if (isPaySupported) {
                    Thread(Runnable {
                        api.registerApp(WX_APP_ID)
                        val request = PayReq()
                        // The reply must be a JSON object with the keys partnerid, prepayid,
                        // noncestr, timestamp, package and sign. JSONObject throws on text that is
                        // not valid JSON, and getString throws when a key is missing.
                        val jsonObject = JSONObject(data)
                        request.appId = WX_APP_ID
                        request.partnerId = jsonObject.getString("partnerid")
                        request.prepayId = jsonObject.getString("prepayid")
                        request.nonceStr = jsonObject.getString("noncestr")
                        request.timeStamp = jsonObject.getString("timestamp")
                        request.packageValue = jsonObject.getString("package")
                        request.sign = jsonObject.getString("sign")
                        // The activity hash code is carried through the WeChat round trip so that
                        // eventPay can tell the result of this screen's request apart from others.
                        request.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:" + request.extData, "WxPayEvent")
                        // sendReq does not report the payment outcome here; the outcome arrives
                        // later as a WxPayEvent handled by eventPay.
                        api.sendReq(request)
                    }).start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * Shared end of every success path: it stores search-VIP status 1 through setVipStatusSearch,
     * posts PaySuccessEvent for other listeners, then closes the screen.
     */
    fun paySuccess() {
        mContext.showToast("支付成功")
        setVipStatusSearch(mContext, 1)
        EventBusUtil.post(PaySuccessEvent())
        finish()
    }

    /**
     * Runs on the main thread. Events whose extData differs from this activity's hash code are
     * ignored, and only type 1 is acted on. errCode 0 calls paySuccess, -2 shows the cancel toast,
     * and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == mContext.hashCode().toString()) {
            when (eventBus.type) {
                1 -> {//微信回调
                    if (eventBus.errCode == 0) {
                        paySuccess()
                    } else if (eventBus.errCode == -2) {
                        mContext.showToast("取消支付")
                    } else {
                        mContext.showToast("支付失败")
                    }
                }
            }
        }
    }

}
