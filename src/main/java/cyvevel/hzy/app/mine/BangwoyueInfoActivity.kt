/*
 * The screen spends one of the user's match counts on the target passed as objectId, and lets the
 * user buy more counts from a package list. initView wires the header, the payment rows and the
 * horizontal package adapter, then starts two independent loads: the package list from
 * kindList(23) and the user info that fills the match-count label. Tapping a payment row stores
 * paymentType and at once creates an order for the selected package. An empty order string counts
 * as already paid; a non-empty one goes to Alipay or WeChat. A success posts PaySuccessEvent,
 * which this activity also handles by reloading user info, and the confirm button calls fabuBwy
 * and closes the screen on success.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BangwoyueInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            // The intent is started only when isNoLoginToLogin() returns true; when it returns
            // false, nothing is started from here.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, BangwoyueInfoActivity::class.java).putExtra("objectId", objectId)
                )
            }
        }
    }

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.mine_activity_bangwoyue_info
    private var objectId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // objectId is read before super.onCreate, so any work that super.onCreate starts already
        // sees it; a missing extra leaves the field's default of 0.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initPresenter() {
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var paymentType: Int = 1//0支付宝1微信3余额
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        immersionBar().apply {
            AppUtil.setFullScreenAndMarginImmersion(this, mContext, findViewById(R.id.layout_header), true, true)
            viewSetLayoutParamsMarginLinear(
                findViewById<LayoutHeader>(R.id.layout_header_bot),
                left = 0,
                top = AppUtil.getStatusHeight(mContext),
                right = 0,
                bot = 0
            )
        }
        // The adapter keeps a reference to mList itself, so initVipListData only has to refill
        // mList and notify for the items to update.
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)
        // WeChat is the preselected method and the balance row is hidden, so paymentType 3 can
        // only be set if that row is made visible again.
        paymentType = 1
        findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = true
        findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = false
        findViewById<LinearLayout>(R.id.yue_zhifu).isSelected = false
        findViewById<LinearLayout>(R.id.yue_zhifu).visibility = View.GONE
        findViewById<LinearLayout>(R.id.weixin_zhifu).setOnClickListener {
            paymentType = 1
            findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = true
            findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = false
            findViewById<LinearLayout>(R.id.yue_zhifu).isSelected = false
            // No separate pay button exists: each payment-row tap sends an order request with the
            // package selected at that moment.
            requestPayOrder()
        }

        findViewById<LinearLayout>(R.id.zhifubao_zhifu).setOnClickListener {
            paymentType = 0
            findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = false
            findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = true
            findViewById<LinearLayout>(R.id.yue_zhifu).isSelected = false
            requestPayOrder()
        }
        findViewById<LinearLayout>(R.id.yue_zhifu).setOnClickListener {
            paymentType = 3
            findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = false
            findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = false
            findViewById<LinearLayout>(R.id.yue_zhifu).isSelected = true
            requestPayOrder()
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeat taps, so one quick double tap cannot send fabuBwy
            // twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestBangwoyue()
        }
        findViewById<TextViewApp>(R.id.fuwu_shuoming_tip_text).text = AppUtil.putStrMultiAte(
            null,
            mContext,
            arrayOf(
                "1个工作日",
                "3个工作日", "对方反馈前", "无故取消", "不予退还",
                "成功建群", "对方拒绝", "退还本次牵线所消耗的牵线次数",
                "注销、无回应、无法取得联系", "退还本次牵线所消耗的牵线次数"
            ),
            null,
            findViewById<TextViewApp>(R.id.fuwu_shuoming_tip_text).text,
            "", R.color.gray_3, true
        )
        findViewById<TextViewApp>(R.id.guize_tip_text).text = AppUtil.putStrMultiAte(
            null,
            mContext,
            arrayOf(
                "实名人脸认证",
                "不接受取消",
                "后续",
                "自行沟通"
            ),
            null,
            findViewById<TextViewApp>(R.id.guize_tip_text).text,
            "", R.color.gray_3, true
        )
        initData()
    }

    /**
     * paySuccess posts this same event type, so once it is delivered here, a purchase made on this
     * screen reloads the user info and the match-count label shows the new total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        requestUserInfo()
    }

    /**
     * 获取初始数据
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The two requests do not depend on each other, so either may finish first; a failure in
     * either goes to errorInfoCommon with 0.
     */
    private fun requestData() {
        requestVipList()
        requestUserInfo()
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(getUserId(mContext)),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Loading and error handling are passed 0 or left at the default for the two
                    // background loads, while the calls that first open showDialogLoading pass 1.
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangwoyueInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangwoyueInfoActivity, errorInfo, null, 0)
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        // The label is rebuilt from matchNum on every user-info reply, including the reload that
        // follows a payment.
        findViewById<TextViewApp>(R.id.qianxian_cishu_text).text = "我的牵线次数：${info.matchNum}次"
    }


    /**
     * The request sends the current user id with targetId = objectId. On success it shows the
     * server's msg in a centered toast and closes the screen, and on error the screen stays open.
     */
    private fun requestBangwoyue() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.fabuBwy(getUserId(mContext), targetId = objectId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangwoyueInfoActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangwoyueInfoActivity, errorInfo, null, 1)
                }
            })
    }

    private fun requestVipList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(23), mContext, this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // A reply whose data is null leaves mList and the adapter unchanged.
                    t.data?.let { initVipListData(it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangwoyueInfoActivity, errorInfo, null, 0)
                }
            })
    }

    private fun initVipListData(data: List<KindInfoBean>) {
        // The list is replaced, not appended to, so a retry() does not duplicate packages.
        mList.clear()
        mList.addAll(data)
        if (mList.isNotEmpty()) {
            // The first package is preselected so that requestPayOrder has a non-zero id even
            // before any tap; an empty list leaves nothing selected.
            mList[0].isSelectBase = true
        }
        mAdapter?.notifyDataSetChanged()
    }

    private val mList = ArrayList<KindInfoBean>()
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val tag = mContext.hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_bwy_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // One isSelectBase flag drives the selected state of the frame and all three texts, so
            // each row's style follows the bean and not the recycled view.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.danwei_tip_text).text = AppUtil.getRMBTip()
                    itemView.findViewById<TextViewApp>(R.id.money_text).text = bean.description
                    itemView.findViewById<TextViewApp>(R.id.rijun_text).text = bean.name
                    itemView.findViewById<FrameLayout>(R.id.vip_select_root_layout).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.danwei_tip_text).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.money_text).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.rijun_text).isSelected = bean.isSelectBase
                }
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    val bean = list[position]
                    // Tapping the row that is already selected does nothing. Any other tap clears
                    // every flag and then sets one, which keeps exactly one package selected, for
                    // example going from row 0 to row 2 of three.
                    if (bean.isSelectBase) return
                    for (i in list) {
                        i.isSelectBase = false
                    }
                    bean.isSelectBase = true
                    notifyDataSetChanged()
                }
            })
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Setting the change animation duration to 0 makes selection swaps after
        // notifyDataSetChanged appear at once.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 创建订单
     */
    private fun requestPayOrder() {
        mContext.showDialogLoading(true)
        // The id stays 0 when no package is selected, for example when the list came back empty.
        // Under the single-selection rule the loop finds the only selected item; if several were
        // flagged, the last one would win.
        var id = 0
        for (item in mList) {
            if (item.isSelectBase) {
                id = item.id
            }
        }
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.chongzhiBwy(id, payType = paymentType),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangwoyueInfoActivity, null, 1)
                    val data = t.data
                    // A null or empty order string is taken as payment already complete, with no
                    // third-party app involved, and goes straight to paySuccess.
                    if (data == null || data.isEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangwoyueInfoActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * The method returns early on empty data and acts only for paymentType 0 or 1; any other
     * value, such as 3, reaches no branch and shows nothing.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        when (paymentType) {
            0//支付宝
            -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until Alipay returns, so it runs on a new thread. Only the
                    // result, a resultStatus of "9000" counting as success, is handed back to the
                    // UI thread for the toast or paySuccess.
                    Thread {
                        val alipay = PayTask(mContext)
                        val result: Map<String, String> = alipay.payV2(data, true)
                        val success = result["resultStatus"] == "9000"
                        mContext.runOnUiThread {
                            if (success) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }

            1//微信
            -> {
                // The API object is built from the application context rather than the activity,
                // and it is checked for an installed client before any request is made.
                val api: IWXAPI = WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    "YOUR_WX_APP_ID", true
                )
                if (api.isWXAppInstalled) {
                    Thread {
                        api.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        // The order string is parsed as JSON, and each PayReq field is copied from
                        // the key of the same lowercase name.
                        val json = JSONObject(data)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        // The context's hashCode is sent as extData so that eventPay(WxPayEvent)
                        // can tell replies to this screen apart from replies to other screens.
                        req.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        api.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }

    }

    /**
     * The toast and PaySuccessEvent are the only success effects, and the screen stays open so the
     * user can still confirm.
     */
    internal fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Events are handled only when extData equals this context's hashCode and type is 1; a
        // reply tagged with another screen's hash is ignored. errCode 0 means success, -2 a user
        // cancel, and any other value a failure.
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> {
                    paySuccess()
                }

                -2 -> {
                    mContext.showToast("取消支付")
                }

                else -> {
                    mContext.showToast("支付失败")
                }
            }
        }
    }
}
