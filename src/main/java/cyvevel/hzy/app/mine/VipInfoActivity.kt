/*
 * Shows a VIP membership screen: it loads the user's profile and a list of VIP plans, lets the
 * user pick one plan and a payment channel, then requests a pay order and hands it to Alipay or
 * WeChat. requestUserInfo starts both network calls. The profile response fills the status views
 * and wires the buy buttons, and the plan response fills mList, which the horizontal adapter
 * shows. requestPayOrder sends the selected plan id and paymentType, and dealPay branches on
 * paymentType: the Alipay result is read on a worker thread and posted back to the UI thread,
 * while the WeChat result arrives later as a WxPayEvent through EventBus. Every successful path
 * ends in paySuccess, which posts PaySuccessEvent and closes the screen.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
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
import hzy.app.networklibrary.util.setVipStatusTequan
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VipInfoActivity : AppBaseActivity(){

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_vip_info
    }
    override fun initPresenter() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("会员中心")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<LayoutHeader>(R.id.layout_header), true, false)
        // Pushes layout_header_bot down by the status bar height so its content is not covered
        // once the screen is drawn full-screen under the status bar.
        viewSetLayoutParamsMarginLinear(findViewById<LayoutHeader>(R.id.layout_header_bot), 0, AppUtil.getStatusHeight(getMContext()), 0, 0)

        // The adapter keeps the same mList instance, so initVipListData can change mList in place
        // and only needs to notify the adapter.
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)

        // WeChat (1) is the default channel. dealPay looks only at paymentType, so each click
        // handler sets the value and toggles both rows together, keeping exactly one row selected
        // and matching the value.
        paymentType = 1
        findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = true
        findViewById<LinearLayout>(R.id.weixin_zhifu).setOnClickListener { paymentType = 1;findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = true;findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = false }
        findViewById<LinearLayout>(R.id.zhifubao_zhifu).setOnClickListener { paymentType = 0;findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = false;findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = true }

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestUserInfo()
    }

    override fun retry() {
        // Repeats initData's steps, so a retry reloads both the profile and the plan list.
        showEmptyLoading()
        requestUserInfo()
    }


    private fun requestUserInfo(){
        // The plan list request is fired before the profile request, but neither waits for the
        // other, so their responses can arrive in either order.
        requestVipList()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(getMContext()) ),getMContext(),this,object :
            HttpObserver<PersonInfoBean>(getMContext()){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@VipInfoActivity,null)
                // When data is null nothing is drawn and the buy buttons never get listeners, so
                // no order can be started from this screen.
                t.data?.let { initViewData(it) }
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@VipInfoActivity,errorInfo,null)
            }
        })

    }

    /**
     * Every view state here depends on ordinaryVipStatus, and any non-zero value counts as a
     * member. For example, 0 shows the not-activated tip and the "activate now" label, while 1
     * hides that tip and shows the expiry row and the "renew now" label.
     */
    private fun initViewData(info:PersonInfoBean){
        findViewById<ImageView>(R.id.kaitong_tip_img).isSelected = info.ordinaryVipStatus != 0
        findViewById<TextViewApp>(R.id.kaitong_tip_text).isSelected = info.ordinaryVipStatus != 0
        findViewById<TextViewApp>(R.id.kaitong_tip_text).text =  if(info.ordinaryVipStatus != 0) "可婚会员" else "未开通"
        findViewById<ImageView>(R.id.kaitong_tip_btn_img).isSelected = info.ordinaryVipStatus != 0
        findViewById<LinearLayout>(R.id.yikaitong_info_layout).visibility = if(info.ordinaryVipStatus != 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.daoqishijian_text).text ="VIP到期时间:${info.ordinaryVipTime}"
        findViewById<TextViewApp>(R.id.weikaitong_tip_text).visibility = if(info.ordinaryVipStatus != 0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.confirm_text).text =  if(info.ordinaryVipStatus != 0) "立即续费" else "立即开通"
        // The tip layout and the confirm button start the same order, and isFastClick drops rapid
        // repeat taps so duplicate orders are not requested.
        findViewById<LinearLayout>(R.id.vip_tip_root_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestPayOrder()
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestPayOrder()
        }
    }



    private fun requestVipList(){
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().vipKindList(1),getMContext(),this,object :
            HttpObserver<List<KindInfoBean>>(getMContext()){
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@VipInfoActivity,null)
                t.data?.let { initVipListData(it) }
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@VipInfoActivity,errorInfo,null)
            }
        })

    }

    private fun initVipListData(list:List<KindInfoBean>){
        // Clears and refills the list instead of replacing it, so the adapter built in initView
        // keeps pointing at the live data.
        mList.clear()
        mList.addAll(list)
        // Preselects the first plan so requestPayOrder has a plan id even if the user never taps
        // the list.
        if (mList.isNotEmpty())
            mList[0].isSelectBase = true
        mAdapter?.notifyDataSetChanged()
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>?=null
    private val mList = ArrayList<KindInfoBean>()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val tag = getMContext().hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_vip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder( view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]
                    view.findViewById<TextViewApp>(R.id.time_text).text = bean.name
                    view.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPriceWithRmb(bean.price)
                    view.findViewById<TextViewApp>(R.id.rijun_text).text = bean.description

                    // Selection is redrawn from each bean's isSelectBase on every bind, so a
                    // notifyDataSetChanged is enough to move the highlight.
                    view.findViewById<LinearLayout>(R.id.vip_select_root_layout).isSelected = bean.isSelectBase
                    view.findViewById<TextViewApp>(R.id.time_text).isSelected = bean.isSelectBase
                    view.findViewById<TextViewApp>(R.id.money_text).isSelected = bean.isSelectBase
                    view.findViewById<TextViewApp>(R.id.rijun_text).isSelected = bean.isSelectBase


                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Keeps a single selection: tapping the already-selected plan does nothing,
                // otherwise every flag is cleared before the tapped one is set.
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                for (info in list)
                    info.isSelectBase = false
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
            }
        })
        val layoutManager = LinearLayoutManager(getMContext())
        layoutManager.orientation = RecyclerView.HORIZONTAL
        (recyclerView.itemAnimator!!).changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:"+eventBus.extData,"WxPayEvent")
        // Handles an event only when its extData equals this context's hashCode string, the same
        // value dealPay puts into request.extData, and type is 1. Within that, errCode 0 means
        // success, -2 shows the cancelled toast, and anything else shows the failure toast.
        if (eventBus.extData == getMContext().hashCode().toString()&& eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                getMContext().showToast( "取消支付")
            } else {
                getMContext().showToast( "支付失败")
            }
        }
    }
    //微信还是支付宝支付
    private var paymentType = 1//0支付宝 1 微信
    private fun requestPayOrder(){
        // The loading dialog opens before the request, and the common next/error helpers are
        // called with the extra argument 1 on both outcomes.
        getMContext().showDialogLoading(true)
        var id = 0
        // If several beans were flagged, the last one wins. If none is flagged, id stays 0 and is
        // still sent.
        for (bean in mList){
            if (bean.isSelectBase){
                id = bean.id
            }
        }
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chongzhiVip(id,paymentType),getMContext(),this,object :
            HttpObserver<String>(getMContext()){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(),this@VipInfoActivity,null,1)
                val str = t.data
                // A null or empty order string is taken as already paid and goes straight to
                // paySuccess without either SDK. Any other string is the payment payload for the
                // chosen channel.
                if (str.isNullOrEmpty()){
                    paySuccess()
                }else{
                    dealPay(str)
                }

            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@VipInfoActivity,errorInfo,null,1)
            }
        })

    }

    private fun dealPay(str:String?){
        // Guards direct calls: a missing payload ends with the failure toast and no SDK call.
        if(str.isNullOrEmpty()){
            getMContext().showToast( "支付失败")
            return
        }

        when(paymentType){
            0 -> {//处理支付宝支付
                if (AppUtilJava.checkAliPayInstalled(getMContext())) {
                    // payV2 runs on a new thread because it waits for the Alipay flow to finish.
                    // The outcome is posted back with runOnUiThread, since paySuccess shows a
                    // toast and finishes the activity.
                    Thread(Runnable {
                        val result = PayTask(getMContext() as Activity).payV2(str,true)
                        // succ is true only when resultStatus is exactly the string "9000". Every
                        // other status, including a missing one, shows the failure toast.
                        val succ = result["resultStatus"] == "9000"
                        getMContext().runOnUiThread {
                            if (succ) {
                                paySuccess()
                            } else {
                                getMContext().showToast( "支付失败")
                            }
                        }
                    }).start()
                } else {
                    getMContext().showToast( "需要安装支付宝应用")
                }
            }
            1 -> {//处理微信支付
                // The API object is created on the application context and is only used after
                // isWXAppInstalled confirms the app is present.
                val msgApi = WXAPIFactory.createWXAPI(getMContext().applicationContext, "YOUR_WX_APP_ID",true)
                if(msgApi.isWXAppInstalled) {

                    Thread(Runnable {
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val request = PayReq()
                        // The order string must be a JSON object with the keys partnerid,
                        // prepayid, noncestr, timestamp, package and sign. getString throws
                        // JSONException on this worker thread if any key is absent.
                        val obj = JSONObject(str)
                        request.appId = "YOUR_WX_APP_ID"
                        request.partnerId = obj.getString("partnerid")
                        request.prepayId = obj.getString("prepayid")
                        request.nonceStr = obj.getString("noncestr")
                        request.timeStamp = obj.getString("timestamp")
                        request.packageValue = obj.getString("package")
                        request.sign = obj.getString("sign")
                        // Tags the request with the context hashCode so eventPay can ignore WeChat
                        // results meant for other screens.
                        request.extData = getMContext().hashCode().toString()
                        LogUtil.show("==req.extData:"+request.extData,"WxPayEvent")
                        // sendReq only launches WeChat. The payment result comes back later
                        // through WxPayEvent, not from this call.
                        msgApi.sendReq(request)

                    }).start()
                }else{
                    getMContext().showToast( "需要安装微信应用")
                }
            }
        }





    }

    /**
     * Records the local VIP status flag as 1 and broadcasts PaySuccessEvent so other subscribers
     * can refresh, then closes the screen. Both callers run it on the main thread.
     */
    fun paySuccess() {
        getMContext().showToast( "支付成功")
        setVipStatusTequan(getMContext(), 1)
        EventBusUtil.post(PaySuccessEvent())
        finish()
    }


    companion object{
        /**
         * Opens the screen only when isNoLoginToLogin returns false for the given activity.
         */
        fun newInstance(mContext: BaseActivity) {
            if(mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, VipInfoActivity::class.java))
        }
    }


}
