/*
 * Lets a logged-in user pay to open chat by picking one of three payment options, asking the
 * server for an order, and completing it directly or through the Alipay or WeChat SDK. The chosen
 * option lives in paymentType. The selector clicks in initView set it, requestPayOrder sends it to
 * payChat, and dealPay switches on it when the reply arrives. Alipay reports its result on a
 * worker thread that posts back to the UI thread. WeChat results arrive later as a WxPayEvent,
 * matched to this activity by its hash code. Every success path ends in paySuccess.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setIsCanChat
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ZhifuActivity : AppBaseActivity() {

    /**
     * These are launch extras, copied from the intent in onCreate; the values here are the
     * fallbacks when an extra is absent.
     */
    private var entryType = 0
    private var money = 0.00
    /**
     * The value is 0 for the zhifubao_zhifu selector, 1 for weixin_zhifu and 3 for jifen_zhifu,
     * and it is sent to payChat unchanged.
     */
    private var paymentType = 0

    companion object {
        /**
         * The screen is launched only when isNoLoginToLogin returns true, with the amount and
         * entry type passed as extras.
         */
        fun newInstance(
            mContext: BaseActivity,
            money: Double,
            entryType: Int = 0
        ) {
            //验证是否登录
            if (!mContext.isNoLoginToLogin())
                return
            mContext.startActivity(
                Intent(mContext, ZhifuActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("money", money)
            )
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    override fun getEmptyLayout(): View? = findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate, so any setup that call triggers already
        // sees the launch values.
        entryType = intent.getIntExtra("entryType", entryType)
        money = intent.getDoubleExtra("money", money)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_pay_chat

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("支付开通聊天")
        findViewById<TextViewApp>(R.id.money_text).text =
            AppUtil.formatPriceWithRmb(money)
        //默认选中支付宝
        findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
        // The three listeners below keep exactly one selector selected and keep paymentType in
        // step with it; this default matches the first selector.
        paymentType = 0
        findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 0
        }
        findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
            findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 1
        }
        findViewById<TextViewApp>(R.id.jifen_zhifu).setOnClickListener {
            findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = true
            paymentType = 3
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeat taps, so a double tap does not send two order
            // requests.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            requestPayOrder()
        }
        initData()
    }

    //请求支付
    private fun requestPayOrder() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().payChat(paymentType),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhifuActivity, null, 1)
                    val data = t.data
                    // A null or empty data string is treated as already paid, so paySuccess runs
                    // with no SDK step; any other string goes to dealPay.
                    if (data.isNullOrEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhifuActivity, errorInfo, null, 1)
                }
            })
    }

    //处理支付
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()){
            mContext.showToast("支付失败")
            return
        }
        // No branch matches paymentType 3, so a non-empty reply for that option ends here with no
        // toast.
        when (paymentType) {
            // payV2 blocks until the Alipay flow finishes, so it runs on a new thread, and the
            // result is handed back through runOnUiThread because paySuccess and toasts touch the
            // UI.
            0 -> if (AppUtilJava.checkAliPayInstalled(mContext)) {
                //新建线程
                Thread(Runnable {
                    //构造PayTask 对象
                    val alipay = PayTask(mContext)
                    //调用支付接口，获取支付结果
                    val result = alipay.payV2(data, true)
                    // Only a resultStatus of exactly "9000" counts as success; any other value, or
                    // a missing key, shows the failure toast.
                    val isSuccess = "9000" == result["resultStatus"]
                    mContext.runOnUiThread(Runnable {
                        if (isSuccess) {
                            paySuccess()
                        } else
                            mContext.showToast("支付失败")
                    })
                }).start()
            } else {
                mContext.showToast("需要安装支付宝应用")
            }
            1 -> {
                val api = WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    "YOUR_WECHAT_APP_ID", true
                )
                //判断是否安装微信
                if (api.isWXAppInstalled){
                    Thread(Runnable {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val payReq = PayReq()
                        // data must be a JSON object with partnerid, prepayid, noncestr,
                        // timestamp, package and sign; getString throws JSONException on this
                        // background thread if any key is missing.
                        val object1 = JSONObject(data)
                        payReq.appId = "YOUR_WECHAT_APP_ID"
                        payReq.partnerId = object1.getString("partnerid")
                        payReq.prepayId = object1.getString("prepayid")
                        payReq.nonceStr = object1.getString("noncestr")
                        payReq.timeStamp = object1.getString("timestamp")
                        payReq.packageValue = object1.getString("package")
                        payReq.sign = object1.getString("sign")
                        // extData carries this activity's hash code so that eventPay can pick out
                        // the result meant for this instance.
                        payReq.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:${payReq.extData}","WxPayEvent")
                        api.sendReq(payReq)
                    }).start()
                }else{
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * All three success paths share this method: it posts an UpdateUserInfoEvent tagged with
     * UpdateUserInfoActivity's class name, calls setIsCanChat with 1 and finishes, so it must run
     * on the main thread.
     */
    internal fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
        setIsCanChat(mContext,1)
        finish()
    }

    //微信支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}","WxPayEvent")
        // An event is ignored unless its extData equals this activity's hash code and its type is
        // 1, so results for other screens or other event types do nothing here.
        if(eventBus.extData==mContext.hashCode().toString()&&
            eventBus.type==1){
            if (eventBus.errCode==0){
                paySuccess()
            }else if(eventBus.errCode == -2){
                //点击取消会返回这个状态
                mContext.showToast("取消支付")
            }else{
                mContext.showToast("支付失败")
            }
        }
    }

    /**
     * initView calls this last; it has no body.
     */
    private fun initData() {
    }
}
