/*
 * First-launch agreement dialog whose message embeds two tappable links. initView formats the
 * message from string resources with the app name and the two link titles. setXieyiSpan then finds
 * each title inside the formatted text and marks it with a ClickableSpan that opens XieyiActivity
 * with the matching type. The dialog can be left only through its two buttons, each of which
 * dismisses and then reports to mOnDismissListener.
 */
package cyvevel.hzy.app.common

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
 * describe: 第一次打开应用的用户协议、隐私政策弹框。
 * 同意 → onConfirmClick（初始化 SDK、申请权限）；不同意 → onDismissClick（退出）。返回键、点背景不能关闭
 */
class FirstAppTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): FirstAppTipDialogFragment {
            return FirstAppTipDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_first_app_tip
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning cancelable off blocks the back key, and initView also blocks background taps.
        // The two buttons are therefore the only way to close the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView!!
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(false)
        val yonghuXieyi = getString(R.string.appbase_yonghu_xieyi)
        val yinsiZhengce = getString(R.string.appbase_yinsi_zhengce)
        // The format arguments are passed in this order: app name, agreement title, privacy title.
        // Each title is later searched for in the result, so the resource text must contain both
        // unchanged.
        val content = getString(R.string.appbase_first_tip_content, getString(R.string.app_name), yonghuXieyi, yinsiZhengce)
        val spannable = SpannableString(content)
        //用户协议
        setXieyiSpan(spannable, content, yonghuXieyi, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
        //隐私政策
        setXieyiSpan(spannable, content, yinsiZhengce, XieyiActivity.TYPE_XIEYI_YINSI, "隐私政策")
        val contentText = mView.findViewById<TextViewApp>(R.id.content_text)
        contentText.text = spannable
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick. The
        // transparent highlight color stops the tapped link from being painted with a selection
        // background.
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.highlightColor = Color.TRANSPARENT

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
    }

    private fun setXieyiSpan(spannable: SpannableString, content: String, link: String, type: Int, title: String) {
        // Only the first occurrence of the title is linked. A title that is absent from the text
        // is left unlinked instead of producing a negative span range.
        val start = content.indexOf(link)
        if (start < 0) return
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Guards against repeat taps opening the agreement page twice.
                if (AppUtil.isFastClick()) return
                XieyiActivity.newInstance(mContext, type, title)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overrides the default ClickableSpan styling, which draws links underlined in the
                // link color.
                ds.color = resources.getColor(R.color.main_color)
                ds.isUnderlineText = false
            }
        }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }
}
