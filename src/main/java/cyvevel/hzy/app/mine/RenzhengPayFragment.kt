/*
 * The fragment drives a certification payment screen and hands the user on to UploadInfoActivity.
 * Loading goes through the base-class lazy-init hooks, and the confirm button opens the upload
 * screen and finishes the host. On the payment path, ZhifuDialogFragment returns a payment type
 * and requestUpdateData asks the server for an order. An empty order string counts as paid;
 * otherwise dealPay starts Alipay or WeChat. Alipay reports back on its own thread, while WeChat
 * reports back through a WxPayEvent that is matched to this instance by hashCode.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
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
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.ZhifuDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RenzhengPayFragment: BaseFragment(){

    companion object {

        /**
         * Stores title and entryType under bundle keys that onCreate reads back, so the key
         * strings in both places must stay identical.
         */
        fun newInstance(
            title: String,
            entryType: Int
        ): RenzhengPayFragment {
            val personInfoFra = RenzhengPayFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("entryType", entryType)
            personInfoFra.arguments = bundle
            return personInfoFra
        }

    }

    /**
     * Passed to renzhengPayInfo and UploadInfoActivity to select which certification this screen
     * is paying for.
     */
    private var entryType: Int = 0
    /**
     * Set from the dialog choice: in dealPay, 0 starts Alipay and 1 starts WeChat, and any other
     * value does nothing.
     */
    private var paymentType: Int = 0
    private var price: Double = 0.0
    private var title: String = ""
    /**
     * Overwritten by the server reply in requestRenzhengPayInfo, where 0 skips payment entirely.
     */
    private var isPay: Int = 1 //1:需要支付，0:不需要支付

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType stays 0 and title stays "".
        arguments?.apply {
            entryType = getInt("entryType")
            title = getString("title") ?: ""
        }
    }

    override fun getEmptyLayout(): View {
        return  mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){
        }
    }

    /**
     * The hint can arrive before the view exists, so the root is built only once the view is
     * ready, the page is visible and the root is not yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (!(isVisibleToUser && !isInitRoot())){
            return
        }
        initRootLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call is expected to fill mView; if the page is already visible here, no later
        // hint may come, so the root is built now.
        super.onCreateView(inflater,container,savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_renzheng_pay
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageView>(R.id.fenxiang_linghunbi_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            TiaozhandouyinActivity.newInstance(mContext)
        }

        // The payment label starts selected, and the two listeners below flip both flags so that
        // exactly one label is selected at a time.
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = true
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = false
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = false
        }
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = true
        }
        // isFastClick drops rapid repeat taps so the upload screen is not opened twice; hideInput
        // requires mContext to be an Activity.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            UploadInfoActivity.newInstance(mContext,entryType,title,false)
            mContext.finish()
        }
    }

    /**
     * paymentType is stored before requestPayOrder because requestUpdateData sends it to the
     * server and dealPay branches on it.
     */
    private fun payDialog() {
        val dialogFragment = ZhifuDialogFragment.newInstance(price)
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                paymentType = type
                requestPayOrder()
            }
        }
        dialogFragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Both the first load and a retry show the loading state before requestData runs.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * No request is sent; the base helper is told straight away that loading succeeded.
     */
    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext,this@RenzhengPayFragment,null)
    }

    /**
     * Asks the server whether this entryType still needs payment. An isPay of 0 jumps to the
     * upload screen and finishes; any other value ends the loading state; a null body is reported
     * as an error.
     */
    private fun requestRenzhengPayInfo(){
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().renzhengPayInfo(entryType), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext){
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    val data = t.data
                    if (data != null){
                        this@RenzhengPayFragment.isPay = data.isPay
                        if (isPay == 0){
                            UploadInfoActivity.newInstance(mContext,entryType,title,false)
                            mContext.finish()
                        }else{
                            BaseRequestUtil.nextInfoCommon(mContext,this@RenzhengPayFragment,null)
                        }
                    }else{
                        BaseRequestUtil.errorInfoCommon(mContext,this@RenzhengPayFragment,"服务器异常",null)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@RenzhengPayFragment,errorInfo,null)
                }

            })
    }

    /**
     * A blocking loading dialog stays up while the order is created. The reply decides the route:
     * an empty or null string is treated as already paid, and a non-empty one is the order payload
     * passed to dealPay.
     */
    private fun requestUpdateData(){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi()
                .addRenzhengPaymentOther(getUserId(mContext), paymentType), mContext, this,
            object : HttpObserver<String>(mContext){
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@RenzhengPayFragment,null,1)
                    val data = t.data
                    if (data.isNullOrEmpty()){
                        paySuccess()
                    }else{
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@RenzhengPayFragment,errorInfo,null,1)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestPayOrder(){
        requestUpdateData()
    }

    private fun dealPay(data: String?){
        // Repeats the empty check because dealPay can be reached with a null payload.
        if (data.isNullOrEmpty()){
            showToast(mContext,"支付失败")
            return
        }
        when(paymentType){
            0 -> {
                // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread and the
                // runnable is invoked directly inside it. Only resultStatus "9000" counts as
                // success, and the outcome is shown back on the UI thread.
                if (AppUtilJava.checkAliPayInstalled(mContext)){
                    Thread { val runnable = Runnable {
                        val pay = PayTask(mContext as Activity)
                        val result = pay.payV2(data, true)
                        val success = result["resultStatus"] == "9000"
                        mContext.runOnUiThread{
                            if (success){
                                paySuccess()
                            }else{
                                showToast(mContext,"支付失败")
                            }
                        }
                    }
                        runnable.run()
                    }.start()
                }else{
                    showToast(mContext,"需要安装支付宝应用")
                }
            }
            // Unlike Alipay, the WeChat result does not come back from sendReq; it arrives later
            // as a WxPayEvent handled by eventPay.
            1 -> {
                val appId = "YOUR_WECHAT_APP_ID"
                val wxapi = WXAPIFactory.createWXAPI(mContext.applicationContext, appId, true)
                if (wxapi.isWXAppInstalled){
                    Thread { val runnable = Runnable {
                        wxapi.registerApp(appId)
                        val req = PayReq()
                        // The payload must be a JSON object with partnerid, prepayid, noncestr,
                        // timestamp, package and sign; getString throws if any key is missing.
                        val jsonObject = JSONObject(data)
                        req.appId = appId
                        req.partnerId = jsonObject.getString("partnerid")
                        req.prepayId = jsonObject.getString("prepayid")
                        req.nonceStr = jsonObject.getString("noncestr")
                        req.timeStamp = jsonObject.getString("timestamp")
                        req.packageValue = jsonObject.getString("package")
                        req.sign = jsonObject.getString("sign")
                        // Tags the request with this fragment's hashCode so eventPay accepts only
                        // responses to requests it sent itself.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}","WxPayEvent")
                        wxapi.sendReq(req)
                    }
                        runnable.run()
                    }.start()
                }else{
                    showToast(mContext,"需要安装微信应用")
                }
            }
        }
    }

    /**
     * Opens the upload screen, broadcasts PaySuccessEvent to other subscribers and then closes the
     * host activity, so nothing in this fragment should run afterwards.
     */
    private fun paySuccess() {
        showToastCenterText(mContext,"支付成功\n请提交认证信息")
        UploadInfoActivity.newInstance(mContext,entryType,title,false)
        EventBusUtil.post(PaySuccessEvent())
        mContext.finish()
    }

    /**
     * Events from other instances or with a type other than 1 are ignored. For matching events,
     * errCode 0 is success, -2 is a user cancel, and any other code is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent){
        LogUtil.show("==eventBus.extData:${eventBus.extData}","WxPayEvent")
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1){
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2){
                showToast(mContext,"取消支付")
            }else {
                showToast(mContext,"支付失败")
            }
        }
    }

}
