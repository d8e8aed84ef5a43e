/*
 * Shows a centred dialog with a message, a confirm button, an optional cancel button and an
 * optional extra button. newInstance packs the settings into the arguments Bundle, and onCreate
 * reads them back into fields. initView then applies those fields to the layout and wires each
 * button to mOnDismissListener, dismissing afterwards. onStart sizes the window to the content,
 * capped at four fifths of the screen height.
 */
package cyvevel.hzy.app.publish

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class AppVideoTipDialogFragment : BaseDialogFragment() {

    private var isHideCancel = false
    private var isPaishe = false
    private var content = ""
    private var isCancel = true
    private var confirmStr = ""
    private var cancelString = ""
    /**
     * The colour fields hold resource ids, not ARGB values; initView resolves them with
     * resources.getColor, so a raw colour int passed here would fail that lookup.
     */
    private var confirmColor = R.color.main_color
    private var cancelColor = R.color.black

    /**
     * mView must already be inflated here, or the !! throws.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the field defaults above stay; otherwise every field is overwritten,
        // and a missing int or boolean key becomes 0 or false rather than the default.
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")
            // isShowAlpha is not stored, only forwarded to setClearAlpha.
            setClearAlpha(it.getBoolean("isShowAlpha"))
        }
    }

    /**
     * setUserVisibleHint() ：判断Fragment可见或不可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignores visibility changes that arrive before the view exists; only becoming visible
        // while the root is not yet set up runs initRootLayout and initData.
        if (!isInitView()) return

        if (isVisibleToUser) {
            if (!isInitRoot()) {
                //获取数据、绑定数据
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // dialog is dereferenced with !!, so this must run once the dialog exists; isCancel
        // governs outside taps, and because a key listener returning true consumes the event, back
        // closes the dialog only when isCancel is true.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        })
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        // Only switches the extra button and its divider to visible; when isPaishe is false, their
        // visibility is whatever the layout sets.
        if (isPaishe) {
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
        }
        // Caps the message width at the screen width minus 100dp (two 32dp, two 12dp and two 6dp
        // margins); at 3 px per dp on a 1080 px screen, that is 1080 - 192 - 72 - 36 = 780 px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2 - AppUtil.dp2px(12f) * 2 - AppUtil.dp2px(
                6f
            ) * 2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        // Each button drops fast repeat taps via isFastClick and notifies mOnDismissListener, if
        // one is set, before calling dismiss().
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        // Cancel reports onDismissClick rather than onConfirmClick, so the two outcomes reach the
        // listener separately.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
        // The extra button reuses onConfirmClick with argument 1, which sets it apart from the
        // plain confirm call.
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(1)
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // 高度取内容高度，最多为屏幕高度的4/5
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height; on a 2000 px screen the cap is 1600, so content of 900 px gives 900 and content
        // of 1800 px gives 1600.
        setDialogHeight(
            Math.min(
                AppUtil.getDisplayH() * 4 / 5,
                mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
            ), Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }


    override fun retry() {
        super.retry()
    }

    /**
     * 获取数据逻辑初始化
     */
    private fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_app
    }

    /**
     * Left empty: nothing in this dialog starts a request that would report back through these
     * callbacks.
     */
    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        mSmartRefreshLayout: SmartRefreshLayout?,
        errer: String?
    ) {}

    override fun initPresenter() {}

    override fun showFail(params: BaseParams?, error: String?) {}

    override fun showLoading(requestType: Int) {}

    companion object {

        /**
         * 创建提示dialog
         */
        fun newInstance(
            content: String,
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            confirmColor: Int = R.color.main_color,
            cancelColor: Int = R.color.black,
            isHideCancel: Boolean = false,
            isPaishe: Boolean = false
        ): AppVideoTipDialogFragment {
            // Every setting goes into the arguments Bundle under the keys that onCreate reads, so
            // the values survive the system recreating the fragment.
            val fragment =
                AppVideoTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            fragment.arguments = bundle
            return fragment
        }
    }
}
