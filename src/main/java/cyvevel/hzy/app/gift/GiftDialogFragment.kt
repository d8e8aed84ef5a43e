/*
 * Shows a gift-picking dialog: it loads the gift list and the user's balance from the server, lets
 * the user pick one gift and a count, and then either sends the gift through the API or hands the
 * choice back to the caller. onCreateView builds the layout, and initView wires the controls and
 * the grid adapter. initData then starts the list request, and MyHttpObserverGiftList fills mList,
 * preselects the first gift and shows the bottom bar. The click handlers and both observers share
 * state through price, giftId, giftInfo, goldNum and mList. requestSendGift ends in
 * MyHttpObserverSendGift, which reports the result and dismisses the dialog.
 */
package cyvevel.hzy.app.gift

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.lang.ref.WeakReference
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.gift_fragment_dialog_gift.view.*
import kotlinx.android.synthetic.main.gift_item_gift_dialog.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.QianbaoActivity
import cyvevel.hzy.app.mine.TiaozhandouyinActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import rx.android.schedulers.AndroidSchedulers

class GiftDialogFragment : BaseDialogFragment() {
    private lateinit var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>
    private var headIcon = ""
    private var name = ""
    private var isCancel = true
    private var hisId = 0
    /**
     * Id of the selected gift; 0 means nothing is selected, and the send button refuses to proceed
     * while it is 0.
     */
    var giftId = 0
    private var objectId = 0
    private var objectType = 0

    /**
     * The loading and empty states are shown in place of the gift grid.
     */
    override fun getEmptyLayout(): View = (mView as View).recycler_view_gift

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; missing strings fall back to "", and the defaults above
        // stay only when there are no arguments at all.
        val arg = arguments
        if (arg != null) {
            headIcon = arg.getString("headIcon") ?: ""
            name = arg.getString("name") ?: ""
            isCancel = arg.getBoolean("isCancel")
            isClearAlpha = arg.getBoolean("isClearAlpha")
            isOutSendGift = arg.getBoolean("isOutSendGift")
            hisId = arg.getInt("hisId")
            objectId = arg.getInt("objectId")
            objectType = arg.getInt("objectType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only clears isFirstVisible the first time the dialog becomes visible after its views are
        // initialised.
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // The gift list request starts as soon as the root layout exists, so the list observer can
        // rely on mView being set.
        initData()
        return mView as View
    }

    private var totalHeight = 0
    override fun initView(mView: View) = with(mView, {
        // measure(0, 0) measures with an unspecified size, so each view reports its natural
        // height.
        root_layout.measure(0, 0)
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.gift_item_gift_dialog, null)
        itemView.measure(0, 0)
        // The dialog is sized to the root layout plus two gift rows, e.g. a 600px root and 150px
        // items give 900; onStart applies this height.
        totalHeight = root_layout.measuredHeight + itemView.measuredHeight * 2

        dialog.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false, outside touches are ignored and the back key is consumed, so
        // only the close button or an action closes the dialog.
        dialog.setOnKeyListener { d, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) true else false }

        //关闭当前
        close_img.setOnClickListener { dismiss() }
        img_icon_person.setHeadIcon(headIcon)
        name_text.text = name

        // Stays hidden until the gift list loads with at least one entry.
        bottom_layout_gift.visibility = View.GONE
        // Starts from the locally stored balance; the list observer replaces it with the server
        // balance.
        shengyu_bi.text = "我的婚币：${AppUtil.formatPrice(mContext.getBanlance())}"
        shengyu_bi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoActivity.newInstance(mContext)
            dismiss()
        }

        fenxiang_linghunbi_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            TiaozhandouyinActivity.newInstance(mContext)
            dismiss()
        }

        fasong.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (giftId == 0) {
                mContext.showToast("请选择礼物")
                return@setOnClickListener
            }

            val num = num_text.text.toString().toInt()

            // For example, price 10 and count 3 against a balance of 25 gives 30 > 25, so the user
            // is sent to the wallet instead of sending.
            if (price * num > goldNum) { //跳转去充值
                mContext.showToast("婚币不足，请先充值")
                QianbaoActivity.newInstance(mContext)
                dismiss()
            } else {
                requestSendGift(giftId, num)
            }
        }

        chongzhi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoActivity.newInstance(mContext)
            dismiss()
        }

        jian_img.setOnClickListener {
            var num = num_text.text.toString().toInt()
            // The count never drops below 1; the total is recalculated even when the count does
            // not change.
            if (num > 1) {
                num -= 1
                num_text.text = num.toString()
            }
            calcPrice(num)
        }

        jia_img.setOnClickListener {
            var num = num_text.text.toString().toInt()
            // There is no upper bound here; the balance check happens only on send.
            num += 1
            num_text.text = num.toString()
            calcPrice(num)
        }
        mAdapter = initGiftRecyclerAdapter(mContext, recycler_view_gift, mList)
    })


    /**
     * Whole-number price of the selected gift, set by the item click and by the list observer.
     */
    var price = 0
    /**
     * Shows price times count; it does not store the total anywhere.
     */
    fun calcPrice(num: Int) = with(mView as View, {
        select_total_text.text = "总计：${AppUtil.formatPrice(price * num)}"
    })

    override fun onStart() {
        super.onStart()
        // Applied here rather than in initView so that it acts on the dialog window once it is
        // started.
        setDialogHeight(totalHeight)
        LogUtil.show("===============" + (mView as View).root_layout.measuredHeight, "height")
    }


    // 婚币余额
    var goldNum = 0

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs the same sequence as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    /**
     * The adapter holds this same list instance, so clear/addAll plus notifyDataSetChanged
     * refreshes the grid.
     */
    private val mList = arrayListOf<GiftListInfoBean.GiftListBean>()

    private fun initGiftRecyclerAdapter(mContext: BaseActivity, mRecycler: HeaderRecyclerView, mList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val padding = AppUtil.dp2px(4f)
        mRecycler.clipToPadding = false
        mRecycler.setPadding(padding, 0, padding, 0)
        // Each cell gets a fifth of the screen width, e.g. a 1080px screen gives 216px cells.
        val itemW = AppUtil.getDisplayW() / 5
        // Any fraction in the price is rounded half-even when formatted, so 2.5 gives "2" and 3.5
        // gives "4".
        val format = DecimalFormat("0")
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.gift_item_gift_dialog, mList) {

            override fun getViewHolder(viewItem: View): RecyclerView.ViewHolder = MainViewHolder(viewItem)

            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val bean = mList[position]
                    mHolder.itemView.gift_layout.viewSetLayoutParamsWh(itemW, ViewGroup.LayoutParams.WRAP_CONTENT)
                    mHolder.itemView.img_gift.setImageURL(bean.url)
                    // The selected look follows isSelectBase, which the click handler and the list
                    // observer keep to a single item.
                    mHolder.itemView.gift_layout.isSelected = bean.isSelectBase
                    mHolder.itemView.gift_name.text = bean.name
                    mHolder.itemView.gift_num.text = "${format.format(bean.price)}婚币"
                }
            }
        }

        // Handles single selection: it clears every flag, marks the tapped gift, copies its price,
        // id and bean into the fragment, then redraws and recomputes the total with the current
        // count.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val bean = mList[position]
                    with(holder.itemView) {
                        for (item in mList) item.isSelectBase = false
                        bean.isSelectBase = true
                        price = format.format(bean.price).toInt()
                        giftId = bean.id
                        giftInfo = bean

                        adapter.notifyDataSetChanged()
                        mView!!.num_text.let {
                            calcPrice(it.text.toString().toInt())
                        }
                    }
                }
            }
        })

        // More than 8 gifts scroll sideways in two rows; otherwise they sit in a five-column
        // vertical grid. The list observer reapplies the two-row case after loading, because the
        // list size can change after this runs.
        if (mList.size > 8) {
            val layoutManager = GridLayoutManager(mContext, 2)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mRecycler.layoutManager = layoutManager
        } else {
            val layoutManager = GridLayoutManager(mContext, 5)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            mRecycler.layoutManager = layoutManager
        }

        // Turns off change animations so that selection redraws do not fade.
        mRecycler.itemAnimator?.changeDuration = 0
        mRecycler.adapter = adapter
        return adapter
    }

    private var isFirstVisible = true
    /**
     * When true, sending returns the chosen gift and count to the listener instead of calling the
     * API.
     */
    private var isOutSendGift = false
    private var giftInfo: GiftListInfoBean.GiftListBean? = null
    private fun requestData() {
        // The request is tied to the activity's subscriptions, and results are delivered on the
        // main thread.
        mContext.getSubscription().add(BaseRequestUtil.getHttpApi().giftList().observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverGiftList(mContext, this)))
    }

    /**
     * Holds the activity and dialog weakly, so a pending request does not keep them alive; if
     * either is gone, the result is dropped.
     */
    private class MyHttpObserverGiftList(mContext: BaseActivity, mFragment: GiftDialogFragment) : HttpObserver<GiftListInfoBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        val format = DecimalFormat("0")
        override fun next(t: BaseResponse<GiftListInfoBean>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext == null || mFragment == null) return

            mFragment.showEmptyContentView()
            val dataBean = t.data
            if (dataBean != null) {
                //剩余婚币

                mFragment.goldNum = format.format(dataBean.currencyBalance).toInt()
                mFragment.mView!!.shengyu_bi.text = "我的婚币：${format.format(dataBean.currencyBalance)}"

                mFragment.mList.clear()
                mFragment.mList.addAll(dataBean.giftList)
                // Only the two-row case is reapplied; a short list keeps the layout chosen in
                // initView.
                if (mFragment.mList.size > 8) {
                    val layoutManager = GridLayoutManager(mContext, 2)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    mFragment.mView!!.recycler_view_gift.layoutManager = layoutManager
                }
                // The first gift is preselected with a total for a count of 1; an empty list shows
                // a toast and closes the dialog.
                if (!mFragment.mList.isEmpty()) {
                    val giftInfo = mFragment.mList[0]
                    giftInfo.isSelectBase = true
                    mFragment.price = format.format(giftInfo.price).toInt()
                    mFragment.giftId = giftInfo.id
                    mFragment.giftInfo = giftInfo
                    mFragment.mView!!.bottom_layout_gift.visibility = View.VISIBLE
                    mFragment.calcPrice(1)
                } else {
                    mContext.showToastCenterText("礼物列表空空如也~")
                    mFragment.dismiss()
                }
                mFragment.mAdapter.notifyDataSetChanged()
            }
        }

        override fun error(errorInfo: String?) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext == null || mFragment == null) return
            mContext.showToast(errorInfo)
            mFragment.dismiss()
        }
    }

    /**
     * On success, this observer hides the loading dialog, confirms the gift with a toast, passes
     * the sent gift (with its count) to the dismiss listener and closes the dialog.
     */
    private class MyHttpObserverSendGift(mContext: BaseActivity, mFragment: GiftDialogFragment) : HttpObserver<String>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext == null || mFragment == null) return

            mContext.showDialogLoading(false)
            mContext.showToastCenterText("礼物已赠送")
            if (mFragment.giftInfo != null) {
                mFragment.mOnDismissListener?.onConfirmClick(mFragment.giftInfo as BaseDataBean)
            }
            mFragment.dismiss()

        }

        override fun error(errorInfo: String?) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext == null || mFragment == null) return
            mContext.showDialogLoading(false)
            mContext.showToast(errorInfo)

            // An error message containing "不足" (insufficient) also opens the wallet before the
            // dialog closes.
            if (errorInfo != null && errorInfo.contains("不足")) {
                QianbaoActivity.newInstance(mContext)
            }

            mFragment.dismiss()
        }
    }

    /**
     * Has three outcomes: hand the choice back when isOutSendGift is set, close the dialog when
     * isNoLoginToLogin returns false, or call the send API.
     */
    fun requestSendGift(giftId: Int, num: Int) {
        if (isOutSendGift) {
            // The count travels inside giftInfo, because the listener receives only the bean.
            giftInfo?.num = num
            mOnDismissListener?.onConfirmClick(0, giftInfo)
            dismiss()
            return
        }

        if (!isNoLoginToLogin(mContext)) {
            dismiss()
            return
        }

        mContext.showDialogLoading(true)
        mContext.setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(72f))
        // Set before the request so that the success observer passes the bean to the listener with
        // the sent count.
        giftInfo?.num = num
        // Gifts are sent to objectId; hisId and objectType are not part of this request.
        mContext.getSubscription().add(BaseRequestUtil.getHttpApi().sendGift(objectId, giftId, num).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverSendGift(mContext, this)))
    }

    override fun getLayoutId(): Int = R.layout.gift_fragment_dialog_gift

    companion object {
        /**
         * Only objectId and hisId are required; by default, outside taps and the back key close
         * the dialog and gifts are sent through the API.
         */
        fun newInstance(objectId: Int, hisId: Int, headIcon: String = "", name: String = "", isOutSendGift: Boolean = false, isClearAlpha: Boolean = true, objectType: Int = 0, isCancel: Boolean = true): GiftDialogFragment {
            val fragment = GiftDialogFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("headIcon", headIcon)
            bundle.putInt("hisId", hisId)
            bundle.putInt("objectId", objectId)
            bundle.putInt("objectType", objectType)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isOutSendGift", isOutSendGift)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            fragment.arguments = bundle
            return fragment
        }

        const val ACTION_TYPE_SEND_GIFT = 0
    }

    /**
     * Left empty, because loading and failure are handled by showEmptyLoading and the two
     * observers.
     */
    override fun showLoading(requestType: Int) {}

    override fun showFail(params: BaseParams?, error: String?) {}

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {}

    override fun initPresenter() {}


}
