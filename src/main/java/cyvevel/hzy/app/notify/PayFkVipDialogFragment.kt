/*
 * Shows a dialog where the user picks a VIP kind and a payment method, then hands the choice to
 * mOnDismissListener.onConfirmClick and dismisses itself. Scalar options (price, entry type,
 * balance option, cancelability) travel in the arguments Bundle read in onCreate. The kind list
 * travels separately as a sticky EventBus event posted by newInstance and copied into mList by
 * eventInfo. initView wires mList to the recycler and the click handlers to paymentType. onDestroy
 * drops the sticky event once the dialog is finally gone.
 */
package cyvevel.hzy.app.notify

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getAppNo
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineChongzhiRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayFkVipDialogFragment : BaseDialogFragment() {
    private var recyclerData: MineChongzhiRecyclerData? = null
    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Yields null whenever basePresenter is not a MinePresenter, so callers must handle the null
     * case.
     */
    private val presenter: MinePresenter?
        get() {
            if (basePresenter is MinePresenter) {
                return basePresenter as MinePresenter?
            }
            return null
        }
    override fun getEmptyLayout(): View? =
        (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    override fun getLayoutId(): Int =
        R.layout.notify_fragment_dialog_zhifu_fk
    /**
     * Set by the three payment handlers: 0 for Alipay, 1 for WeChat, 3 for balance. Its default of
     * 0 matches the Alipay row being preselected in initView.
     */
    var paymentType = 0
    private fun initData() {}

    private var type = 0
    /**
     * When false, both outside touches and the back key are ignored, so only the back button or
     * confirm can close the dialog.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        // With no arguments every field keeps its default, so the title and confirm texts fall to
        // the renewal wording because entryType stays 0.
        if (b != null) {
            money = b.getDouble("money")
            type = b.getInt("type")
            entryType = b.getInt("entryType")
            isCancel = b.getBoolean("isCancel")
        }
    }

    override fun initView(view: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) return@OnKeyListener true
            false
        })
        view.findViewById<ImageButton>(R.id.back_img)
                .setOnClickListener(View.OnClickListener {
                    if (AppUtil.isFastClick()) return@OnClickListener
                    dismiss()
                })
        val idText = view.findViewById<TextViewApp>(R.id.id_text)
        idText.setText("可婚号：" + getAppNo(mContext))
        val header_icon_layout = view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
        header_icon_layout.setHeadIcon(getUrl(mContext))
        // Only ENTRY_TYPE_NORMAL gets the "open" wording; ENTRY_TYPE_VIP, 0 or any other value
        // takes the else branch with the renewal wording.
        if (entryType == ENTRY_TYPE_NORMAL) {
            val confirmText = view.findViewById<TextViewApp>(R.id.confirm_text)
            confirmText.setText("立即开通")
            val titleText = view.findViewById<TextViewApp>(R.id.title_text)
            titleText.setText("开通访客VIP")
        } else {
            val confirmText = view.findViewById<TextViewApp>(R.id.confirm_text)
            confirmText.setText("立即续费")
            val titleText = view.findViewById<TextViewApp>(R.id.title_text)
            titleText.setText("续费访客VIP")
        }
        view.findViewById<TextViewApp>(R.id.confirm_text)
                .setOnClickListener(View.OnClickListener {
                    if (AppUtil.isFastClick()) return@OnClickListener
                    // The id of the last selected item in mList wins, and 0 is sent when nothing
                    // is selected. For example, if items with ids 5 and 7 are both selected, 7 is
                    // reported.
                    var kinds = 0
                    for (b in mList) {
                        if (b.isSelectBase) kinds = b.id
                    }
                    // The third argument is always 0 here, and nothing is reported if no listener
                    // was set.
                    if (mOnDismissListener != null) mOnDismissListener!!.onConfirmClick(paymentType, kinds, 0)
                    dismiss()
                })
        // The balance row and its tip are made visible only for TYPE_YUE_ZHIFU, and its label
        // shows the stored balance formatted as a price.
        if (type == TYPE_YUE_ZHIFU) {
            val yueZhifu = view.findViewById<TextViewApp>(R.id.jifen_zhifu)
            yueZhifu.visibility = View.VISIBLE
            val yueZhifuView = view.findViewById<View>(R.id.jifen_zhifu_view_tip)
            yueZhifuView.visibility = View.VISIBLE
            val jifen_zhifu = view.findViewById<TextViewApp>(R.id.jifen_zhifu)
            jifen_zhifu.text = "余额(" + AppUtil.formatPriceWithRmb(getBanlance(mContext)) + ")"
        }
        val mPrice = view.findViewById<TextViewApp>(R.id.money_text)
        mPrice.text = AppUtil.formatPriceWithRmb(money)
        val zhifubao_zhifu = view.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
        zhifubao_zhifu.isSelected = true
        //支付宝
        view.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
                .setOnClickListener(View.OnClickListener {
                    // Each payment handler selects exactly one of the three rows and clears the
                    // other two, so paymentType always matches the highlighted row.
                    view.findViewById<TextViewApp>(R.id.weixin_zhifu)
                            .isSelected = false
                    view.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
                            .isSelected = true
                    view.findViewById<TextViewApp>(R.id.jifen_zhifu)
                            .isSelected = false
                    paymentType = 0
                })
        //微信
        view.findViewById<TextViewApp>(R.id.weixin_zhifu)
                .setOnClickListener(View.OnClickListener {
                    view.findViewById<TextViewApp>(R.id.weixin_zhifu)
                            .isSelected = true
                    view.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
                            .isSelected = false
                    view.findViewById<TextViewApp>(R.id.jifen_zhifu)
                            .isSelected = false
                    paymentType = 1
                })
        //余额支付
        view.findViewById<TextViewApp>(R.id.jifen_zhifu)
                .setOnClickListener(View.OnClickListener {
                    view.findViewById<TextViewApp>(R.id.weixin_zhifu)
                            .isSelected = false
                    view.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
                            .isSelected = false
                    view.findViewById<TextViewApp>(R.id.jifen_zhifu)
                            .isSelected = true
                    paymentType = 3
                })
        // The recycler receives the mList instance itself, so the contents eventInfo places there
        // are what it shows.
        recyclerData = MineChongzhiRecyclerData()
        // Nested scrolling is turned off so the list does not scroll separately inside the dialog
        // layout.
        view.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        recyclerData?.initData(mContext, view.findViewById<RecyclerView>(R.id.recycler_view), mList, null, 2)
    }

    private val mList: ArrayList<KindInfoBean> = ArrayList()

    class VipListEvent {
        val list: ArrayList<KindInfoBean> = ArrayList()
    }

    /**
     * A sticky subscription still receives the event posted before this fragment existed. Clearing
     * mList first means a repeated delivery replaces the list instead of duplicating its entries.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VipListEvent) {
        mList.clear()
        mList.addAll(event.list)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing runs before the view is initialised. After that, the root is built only on the
        // first visible call while isInitRoot is still false.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending sticky event, so the list posted by newInstance is not handed to a
        // later subscriber. It is kept while the dialog is recreated for a configuration change.
        if (activity?.isChangingConfigurations != true) EventBusUtil.removeAllSticky()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root layout is built here, and the returned view is the mView it prepares rather
        // than anything the super call returned.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Failure and loading callbacks are deliberately no-ops in this dialog.
     */
    override fun showFail(params: BaseParams?, error: String?) {}
    override fun showLoading(requestType: Int) {}
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?,
                            smartrefreshlayout: SmartRefreshLayout?, error: String?) {
    }

    override fun onStart() {
        super.onStart()
        (mView as View).findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight((mView as View).findViewById<View>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private var entryType = 0
    private var money = 0.0

    companion object {
        /**
         * The list is copied into a fresh event before posting, so later changes to the caller's
         * list do not alter what the dialog shows. The remaining options go into the arguments
         * Bundle under the keys that onCreate reads back.
         */
        fun newInstance(entryType: Int, list: ArrayList<KindInfoBean>, money: Double = 0.0, type: Int = 0, isCancel: Boolean = true): PayFkVipDialogFragment {
            val event = VipListEvent()
            event.list.addAll(list)
            EventBusUtil.postSticky(event)
            return PayFkVipDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble("money", money)
                    putInt("entryType", entryType)
                    putInt("type", type)
                    putBoolean("isCancel", isCancel)
                }
            }
        }

        /**
         * 显示余额支付
         */
        const val TYPE_YUE_ZHIFU = 1

        /**
         * Chooses between the "open" wording (ENTRY_TYPE_NORMAL) and the renewal wording in
         * initView.
         */
        const val ENTRY_TYPE_NORMAL = 1
        const val ENTRY_TYPE_VIP = 2
    }
}
