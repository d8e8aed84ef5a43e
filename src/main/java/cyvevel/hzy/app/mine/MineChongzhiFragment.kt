/*
 * Lists top-up packages loaded through MinePresenter and lets the user pick one package and a
 * payment channel. It then places an order and hands the returned payload to the Alipay or WeChat
 * SDK. Every request carries a request type that comes back in BaseParams, so showSuccessList,
 * showSuccessString and showFail all pass through hideLoading before they fill mList or start
 * payment. The chosen package is the isSelectBase flag inside mList, and the channel is
 * paymentType; both are read when the confirm button places the order. Alipay results are read on
 * a worker thread and posted to the UI thread, while WeChat results arrive later as a WxPayEvent
 * matched through extData.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineChongzhiRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MineChongzhiFragment: BaseFragment()
{
    /**
     * Read back from the arguments in onCreate. When isSearch is true, initData skips the first
     * load and leaves loading to requestSearchData.
     */
    private var entryType      : Int     = 0
    private var categoryId     : Int     = 0
    private var objectId       : Int     = 0
    private var isSearch       : Boolean = false

    /**
     * Created in initView and bound to mList, so notifyDataSetChanged redraws the list after
     * initViewData replaces its contents.
     */
    private var recyclerData: MineChongzhiRecyclerData?
        = null

    /**
     * 0 selects Alipay and 1 selects WeChat in dealPay. It starts at 0 to match the Alipay button
     * that initView preselects, and it is sent with the order request.
     */
    private var paymentType    : Int = 0

    /**
     * Tags passed to the presenter and echoed back in BaseParams, so the loading and failure
     * handlers can tell the package list load from the order request.
     */
    private val requestTypeMainList = 1
    private val requestTypeChongzhi = 2

    override fun showLoading(requestType: Int)
    {
        showLoading(requestType, true, false)
    }

    /**
     * A list load uses the full-page empty-state views but shows the loading page only while
     * nothing is listed, so a refresh keeps the current content. The order request uses a blocking
     * dialog instead, and any other or null type does nothing.
     */
    private fun showLoading(requestType: Int?, isShow:Boolean,  isSuccess:Boolean)
    {
        when (requestType)
        {
            requestTypeMainList -> {
                if (isShow && mList.isEmpty())
                {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess)
                {
                    showEmptyContentView()
                }
            }
            requestTypeChongzhi -> {
                mContext.showDialogLoading(isShow)
            }
            else -> {}
        }
    }

    /**
     * Both the refresh and load-more animations end whatever the request was. On failure, a toast
     * appears unless the empty loading view is showing, and the failure page appears only for a
     * list load with an empty list.
     */
    override fun hideLoading(isSuccess:Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?)
    {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess)
        {
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty())
            {
                showToast(mContext, error)
            }

            when (params?.requestType)
            {
                requestTypeMainList -> {
                    if (mList.isEmpty()) showEmptyFailView(error)
                }
                else -> {}
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?)
    {
        hideLoading(false, params, mView?.findViewById(R.id.srl), error)
    }

    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>)
    {
        hideLoading(true, params, mView?.findViewById(R.id.srl), null)
        t.data?.let {
            // The list response is read as KindInfoBean items, which the adapter and the confirm
            // handler use.
            initViewData(it as List<KindInfoBean>)
        }
    }

    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>)
    {
        hideLoading(true, params, mView?.findViewById(R.id.srl), null)
        // A null or empty payload goes straight to paySuccess without opening any payment app. Any
        // other text is handed to dealPay as the order data for the chosen channel.
        val data = t.data
        if (data.isNullOrEmpty())
        {
            paySuccess()
        }
        else
        {
            dealPay(data)
        }
    }

    override fun getEmptyLayout(): View
    {
        // The base class swaps the refresh layout for its empty, loading and failure views. The !!
        // throws if the layout has no srl view.
        return mView?.findViewById<SmartRefreshLayout>(R.id.srl)!!
    }

    companion object
    {
        // Stores the options in the arguments bundle under the same keys that onCreate reads, so
        // they survive when the fragment is recreated.
        fun newInstance(entryType : Int = 0
                        , categoryId : Int = 0
                        , objectId : Int = 0
                        , isSearch : Boolean = false): MineChongzhiFragment
        {
            val fragment = MineChongzhiFragment()
            val bundle   = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType  = it.getInt("entryType", 0)
            categoryId = it.getInt("categoryId", 0)
            objectId   = it.getInt("objectId", 0)
            isSearch   = it.getBoolean("isSearch", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built only when the fragment is visible. setUserVisibleHint and
        // onHiddenChanged build it later, once the view exists and the layout has not been built
        // yet.
        if (isUserVisible())
        {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean)
    {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
        {
            return
        }
        if (isUserVisible() && !isInitRoot())
        {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean)
    {
        super.onHiddenChanged(hidden)
        if (!isInitView())
        {
            return
        }
        if (isUserVisible() && !isInitRoot())
        {
            initRootLayout()
        }
    }

    override fun initPresenter()
    {
        basePresenter = MinePresenter(mContext, this)
    }

    override fun getLayoutId(): Int
    {
        return R.layout.mine_fragment_chongzhi
    }

    private fun getPresenter(): MinePresenter?
    {
        return basePresenter as? MinePresenter
    }

    override fun initView(mView: View)
    {
        // Refresh and load-more both reload the whole list, because initViewData replaces mList on
        // each response.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData()
        }
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), true, false)

        recyclerData = MineChongzhiRecyclerData()
        mView.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        recyclerData?.initData(mContext, mView.findViewById(R.id.recycler_view), mList, this)

        // Alipay starts selected. Each button sets both selected states, so exactly one stays
        // highlighted, and sets paymentType to match.
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected   = false
            paymentType = 0
        }
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected   = true
            paymentType = 1
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps that come too quickly are dropped, so one tap places at most one order.
            if (AppUtil.isFastClick())
            {
                return@setOnClickListener
            }
            // Takes the first flagged item. If the list is empty or nothing is flagged, id 0 is
            // sent.
            var chongzhiId = 0
            for (i in 0 until mList.size)
            {
                val chongzhiBean: KindInfoBean = mList[i]
                if (chongzhiBean.isSelectBase)
                {
                    chongzhiId = chongzhiBean.id
                    break
                }
            }
            requestPayOrder(chongzhiId)
        }
    }

    override fun initData()
    {
        if (!isSearch)
        {
            requestData()
        }
    }

    override fun retry()
    {
        requestData()
    }

    /**
     * Does nothing before the view exists. Otherwise it builds the root layout if that is still
     * pending, then loads the list.
     */
    override fun requestSearchData(isFirst: Boolean)
    {
        if (!isInitView())
        {
            return
        }
        if (!isInitRoot())
        {
            initRootLayout()
        }
        requestData()
    }

    private fun requestData()
    {
        getPresenter()?.hunbiList(
            requestTypeMainList, 0)
    }

    private val mList = arrayListOf<KindInfoBean>()

    private fun initViewData(list: List<KindInfoBean>)
    {
        mList.clear()
        if (list.isNotEmpty())
        {
            // The first package is preselected after every load, so the confirm button finds an id
            // even before the user picks one.
            list[0].isSelectBase = true
        }
        mList.addAll(list)
        recyclerData?.notifyDataSetChanged()
    }


    private fun requestPayOrder(chongzhiId: Int)
    {
        getPresenter()?.chongzhiHunbi(
            requestTypeChongzhi, chongzhiId, paymentType)
    }

    private fun dealPay(data: String?)
    {
        if (data.isNullOrEmpty())
        {
            showToast(mContext, "支付失败")
            return
        }

        // For Alipay, payV2 runs on a new thread and returns a result map. Only a resultStatus of
        // "9000" counts as success, and the outcome is shown back on the UI thread.
        if (paymentType == 0)
        {
            if (AppUtilJava.checkAliPayInstalled(mContext))
            {
                Thread(
                    Runnable {
                        // PayTask is given the hosting Activity, so mContext must be one here.
                        val alipay = PayTask(mContext as Activity)
                        val result = alipay.payV2(data, true)
                        val resultStatus = result["resultStatus"]

                        val isSucc = ("9000" == resultStatus)
                        mContext.runOnUiThread {
                            if (isSucc)
                            {
                                paySuccess()
                            }
                            else
                            {
                                showToast(mContext, "支付失败")
                            }
                        }
                    }
                ).start()
            }
            else
            {
                showToast(mContext, "需要安装支付宝应用")
            }
        }
        else if (paymentType == 1)
        {
            // The WeChat payload is parsed as a JSON object whose fields fill the PayReq. sendReq
            // only opens WeChat; the outcome comes back later through eventPay.
            val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
            if (api.isWXAppInstalled)
            {
                Thread(
                    Runnable {
                        api.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val obj = JSONObject(data)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = obj.getString("partnerid")
                        req.prepayId = obj.getString("prepayid")
                        req.nonceStr = obj.getString("noncestr")
                        req.timeStamp = obj.getString("timestamp")
                        req.packageValue = obj.getString("package")
                        req.sign = obj.getString("sign")
                        // The context hash travels with the request and returns in the WxPayEvent,
                        // so eventPay can ignore events raised for other screens.
                        req.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        api.sendReq(req)
                    }
                ).start()
            }
            else
            {
                showToast(mContext, "需要安装微信应用")
            }
        }
    }

    /**
     * Posts PaySuccessEvent to other subscribers. It is reached from an empty order payload, an
     * Alipay "9000" result, or a WeChat errCode of 0.
     */
    private fun paySuccess()
    {
        showToast(mContext, "支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * EventBus delivers this on the main thread. It acts only when type is 1 and extData equals
     * the hash that dealPay set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent /* type==1 */)
    {
        /**
         * errCode == 0表示成功（在任何情况都需要判断），
         * errCode == -2表示用户取消支付，
         * errCode == 其他，真正支付出现失败
         * */
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1)
        {
            if (eventBus.errCode == 0)
            {
                paySuccess()
            }
            else if (eventBus.errCode == -2)
            {
                showToast(mContext, "取消支付")
            }
            else
            {
                showToast(mContext, "支付失败")
            }
        }
    }
}
