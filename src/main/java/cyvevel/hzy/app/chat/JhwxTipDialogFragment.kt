/*
 * Shows a confirmation dialog whose settings all arrive through the arguments Bundle: newInstance
 * packs them, onCreate unpacks them into fields, and initView applies them to the inflated layout.
 * The layout is built in onCreateView, or later from setUserVisibleHint when the view is ready but
 * the root is not yet set up. onStart sizes the window to the content's natural height, capped at
 * four fifths of the screen. Each of the three buttons ignores fast repeat taps, reports to
 * mOnDismissListener if one is set, and then dismisses the dialog.
 */
package cyvevel.hzy.app.chat

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.common_fragment_dialog_tip_jhwx.view.*

import cyvevel.hzy.app.R

/**
 * 公共提示框
 */
@SuppressLint("ValidFragment")
class JhwxTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_jhwx;
    }

    override fun getEmptyLayout(): View {
        return getMView().root_layout
    }

    /**
     * Button labels, which fall back to an empty string when the Bundle holds no value for the
     * key.
     */
    private var confirmStr = "";
    private var cancelString = "";
    /**
     * These are color resource ids, not color values; initView resolves them through
     * resources.getColor.
     */
    private var confirmColor: Int = R.color.main_color
    private var cancelColor: Int = R.color.black
    /**
     * When false, neither a touch outside the dialog nor the back key closes it.
     */
    private var isCancel = true
    /**
     * When true, the cancel button and its divider line are both hidden.
     */
    private var isHideCancel = false
    /**
     * When true, the extra paishe_text button and its line are shown; that button reports
     * onConfirmClick(1).
     */
    private var isPaishe = false
    /**
     * initView loads this as the URL of the circular header image; it is not shown as text.
     */
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its default above. newInstance writes every key
        // that is read here.
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")

            // isShowAlpha is not stored in a field; it goes straight to the base class through
            // setClearAlpha.
            setClearAlpha(it.getBoolean("isShowAlpha"))

        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so visibility changes are ignored.
        if (!isInitView()) {
            return;
        }
        if (isVisibleToUser) {
            // The root is built only on the first visible pass, so later visibility changes do not
            // rebuild it.
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {

    }


    override fun initPresenter() {

    }


    override fun retry() {
        super.retry()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built at creation, so the dialog can show without waiting for a visibility
        // hint.
        initRootLayout()
        initData()
        return getMView()
    }


    override fun showFail(params: BaseParams?, error: String?) {

    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // isCancel controls outside touches here, and the key listener below applies the same flag
        // to the back key.
        dialog.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        if (isHideCancel) {
            mView.cancel_text.visibility = View.GONE
            mView.cancel_text_line.visibility = View.GONE
        }
        if (isPaishe) {
            mView.paishe_text_line.visibility = View.VISIBLE
            mView.paishe_text.visibility = View.VISIBLE
        }
        mView.header_icon_img.setCircleImageUrl(content)
        // For example, with a display width of 1080 px and 3 px per dp, the maximum width is 1080
        // - 192 - 72 - 36 = 780 px.
        mView.content_text.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2 - AppUtil.dp2px(12f) * 2 - AppUtil.dp2px(6f) * 2
        mView.confirm_text.text = confirmStr
        mView.confirm_text.setTextColor(mView.resources.getColor(confirmColor))
        mView.confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                // The listener is optional; the dialog is dismissed whether or not one is set.
                mOnDismissListener?.let { mOnDismissListener?.onConfirmClick() }
                this@JhwxTipDialogFragment.dismiss()
            }
        })
        mView.cancel_text.text = cancelString
        mView.cancel_text.setTextColor(mView.resources.getColor(cancelColor))
        mView.cancel_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                mOnDismissListener?.let { mOnDismissListener?.onDismissClick() }
                this@JhwxTipDialogFragment.dismiss()
            }
        })


        mView.paishe_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                // This button shares the confirm callback but passes 1, so the listener can tell
                // it apart from the plain confirm button.
                mOnDismissListener?.let { mOnDismissListener?.onConfirmClick(1) }
                this@JhwxTipDialogFragment.dismiss()
            }
        })
    }


    companion object {
        /**
         * Every setting goes into the Bundle, so it survives when the system re-creates the
         * fragment, which constructor arguments would not.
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
        ): JhwxTipDialogFragment {
            val fragment = JhwxTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content);
            bundle.putString("confirmStr", confirmStr);
            bundle.putString("cancelString", cancelString);
            bundle.putInt("confirmColor", confirmColor);
            bundle.putInt("cancelColor", cancelColor);
            bundle.putBoolean("isCancel", isCancel);
            bundle.putBoolean("isShowAlpha", isShowAlpha);
            bundle.putBoolean("isHideCancel", isHideCancel);
            bundle.putBoolean("isPaishe", isPaishe);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    override fun onStart() {
        super.onStart()
        // Passing 0 to both axes means UNSPECIFIED, so measuredHeight is the content's natural
        // height.
        getMView().root_layout.measure(0, 0)
        // Dialog height is capped at four fifths of the screen
        val mMaxViewH = AppUtil.getDisplayH() * 4 / 5
        // For example, on a screen 2000 px tall the cap is 1600 px. Content measuring 900 px gets
        // 900 px, and content measuring 1800 px is held to 1600 px. The width matches the parent.
        setDialogHeight(Math.min(mMaxViewH, getMView().root_layout.measuredHeight), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,  android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    private fun initData() {

    }
}
