/*
 * A reusable two-button confirmation dialog configured entirely through fragment arguments.
 * newInstance writes each option into a Bundle, and onCreate reads them back into fields with the
 * same defaults and applies isCancelable. initView then sets text, colors, visibility and click
 * handlers, and onStart sizes and centers the window. Both buttons dismiss first and then make two
 * listener calls each. Closing by back key or background tap reaches the listener only through
 * onCancel.
 */
package cyvevel.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * describe: 应用的确认提示弹框。左边按钮确认（onConfirmClick / onQueDingClick），
 * 右边按钮取消（onDismissClick / onQuXiaoClick）；点背景、返回键关掉弹框也算取消（onDismissClick）
 */
class AppTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param content 提示内容
         * @param isShowMsg 是否显示提示内容
         * @param isShowRightTv 是否显示右边（取消）按钮
         * @param leftBtnText 左边（确认）按钮文字
         * @param rightBtnText 右边（取消）按钮文字
         * @param leftBtnTextResId 左边按钮文字颜色
         * @param rightBtnTextResId 右边按钮文字颜色
         * @param isAdjustWidthHeight 弹框高度随内容（长文本），false 时内容区有固定的最小高度
         * @param isCancel 返回键、点背景是否可以关闭
         * @param cancelOnTouchOutside 点背景是否可以关闭（isCancel 为 true 时）
         */
        fun newInstance(content: String,
                        isShowMsg: Boolean = true,
                        isShowRightTv: Boolean = true,
                        leftBtnText: String = "确定",
                        rightBtnText: String = "取消",
                        leftBtnTextResId: Int = R.color.main_color,
                        rightBtnTextResId: Int = R.color.black,
                        isAdjustWidthHeight: Boolean = false,
                        isCancel: Boolean = true,
                        cancelOnTouchOutside: Boolean = true): AppTipDialogFragment {
            // The options travel as arguments rather than constructor fields, so they survive the
            // system re-creating the fragment.
            val fragment = AppTipDialogFragment()
            val args = Bundle()
            args.putString("content", content)
            args.putBoolean("isShowMsg", isShowMsg)
            args.putBoolean("isShowRightTv", isShowRightTv)
            args.putString("leftBtnText", leftBtnText)
            args.putString("rightBtnText", rightBtnText)
            args.putInt("leftBtnTextResId", leftBtnTextResId)
            args.putInt("rightBtnTextResId", rightBtnTextResId)
            args.putBoolean("isAdjustWidthHeight", isAdjustWidthHeight)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The field defaults mirror newInstance's defaults. A fragment created without arguments shows
     * empty content with every other option at its default.
     */
    private var content = ""
    private var isShowMsg = true
    private var isShowRightTv = true
    private var leftBtnText = "确定"
    private var rightBtnText = "取消"
    private var leftBtnTextResId = R.color.main_color
    private var rightBtnTextResId = R.color.black
    private var isAdjustWidthHeight = false
    private var isCancel = true
    private var cancelOnTouchOutside = true

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_app_tip
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (null != arguments) {
            // getString can return null for a missing key, hence the elvis fallbacks. getInt and
            // getBoolean take their defaults directly.
            content = arguments.getString("content") ?: ""
            isShowMsg = arguments.getBoolean("isShowMsg", true)
            isShowRightTv = arguments.getBoolean("isShowRightTv", true)
            leftBtnText = arguments.getString("leftBtnText") ?: "确定"
            rightBtnText = arguments.getString("rightBtnText") ?: "取消"
            leftBtnTextResId = arguments.getInt("leftBtnTextResId", R.color.main_color)
            rightBtnTextResId = arguments.getInt("rightBtnTextResId", R.color.black)
            isAdjustWidthHeight = arguments.getBoolean("isAdjustWidthHeight", false)
            isCancel = arguments.getBoolean("isCancel", true)
            cancelOnTouchOutside = arguments.getBoolean("cancelOnTouchOutside", true)
        }
        //返回键、点背景是否可以关闭
        isCancelable = isCancel
    }

    /**
     * initRootLayout must set mView here; otherwise the non-null assertion throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView!!
    }

    override fun initView(mView: View) {
        // Background taps close the dialog only when both flags are true. For example, isCancel
        // true with cancelOnTouchOutside false lets the back key cancel but not a background tap.
        dialog?.setCanceledOnTouchOutside(isCancel && cancelOnTouchOutside)
        val contentText = mView.findViewById<TextViewApp>(R.id.content_text)
        contentText.text = content
        contentText.visibility = if (isShowMsg) View.VISIBLE else View.GONE
        // 固定最小高度时短提示居中显示；随内容时只留内边距
        contentText.minHeight = if (isAdjustWidthHeight) 0 else AppUtil.dp2px(100f)

        val confirmText = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirmText.text = leftBtnText
        // getColor expects a color resource id here. So leftBtnTextResId and rightBtnTextResId
        // must be R.color values, not raw color ints.
        confirmText.setTextColor(mView.resources.getColor(leftBtnTextResId))
        confirmText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // An explicit dismiss does not go through onCancel, so a confirm tap never also
            // reports onDismissClick.
            dismiss()
            // Both confirm callbacks are invoked in turn. A listener that overrides both receives
            // two calls for one tap.
            mOnDismissListener?.onConfirmClick()
            mOnDismissListener?.onQueDingClick()
        }

        val cancelText = mView.findViewById<TextViewApp>(R.id.cancel_text)
        cancelText.text = rightBtnText
        cancelText.setTextColor(mView.resources.getColor(rightBtnTextResId))
        cancelText.visibility = if (isShowRightTv) View.VISIBLE else View.GONE
        // The divider hides together with the cancel button, leaving the confirm button alone in
        // the row.
        mView.findViewById<View>(R.id.cancel_text_line).visibility = if (isShowRightTv) View.VISIBLE else View.GONE
        cancelText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Because dismiss does not trigger onCancel, the cancel button reports onDismissClick
            // exactly once, followed by onQuXiaoClick.
            dismiss()
            mOnDismissListener?.onDismissClick()
            mOnDismissListener?.onQuXiaoClick()
        }
    }

    /**
     * 点背景、返回键关闭
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // Only onDismissClick fires here, not onQuXiaoClick. A listener that overrides only
        // onQuXiaoClick is not told about back-key or background closes.
        mOnDismissListener?.onDismissClick()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog window exists and its layout can be changed.
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }
}
