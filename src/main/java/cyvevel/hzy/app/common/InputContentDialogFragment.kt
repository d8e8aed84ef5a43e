/*
 * A dialog fragment that shows one text field, set up from a Bundle of options, and hands the
 * typed text to the dismiss listener's onConfirmClick. newInstance packs the options into
 * arguments, and onCreate copies them into fields. initView then applies them to comment_edit as
 * numeric, decimal, password or plain length filtering, and wires the confirm, outside-touch and
 * back-key handling. On resume the soft keyboard opens after a short delay and a timer starts
 * repeatedly re-laying out root_layout; onPause stops the timer. A keyboard-hidden callback
 * dismisses the dialog, except for the first callback after a pause.
 */
package cyvevel.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.MsgEditText

import cyvevel.hzy.app.R

/**
 * describe: 输入内容弹框
 */
class InputContentDialogFragment : BaseDialogFragment() {

    /**
     * 0 keeps the layout's own minimum height; any other value is applied to comment_edit in
     * initView.
     */
    private var minHeight = 0    //输入框最小高度
    private var isInputNumber = false    //是否输入数字
    private var isInputFloat = false    //是否输入浮点数字
    private var isPwd = false    //是否密码输入
    private var isCancel = true    //点击背景、返回键是否可以关闭
    /**
     * 输入框 hint
     */
    private var contentHint = ""
    /**
     * 编辑内容
     */
    private var contentComment = ""
    /**
     * 编辑最大长度
     */
    private var maxLength = 60

    /**
     * Created on first use in addOnSoftKeyBoardVisibleListener; its listener is removed in
     * onDestroy.
     */
    private var keyBoardUtil : KeyBoardUtil ?= null
    private var timerUtilTime : TimerUtil?= null    //计时器
    private val requestTimeDelayDuration = 500L    //延迟时间
    private val requestTimePeriodDuration= 500L    //定时

    /**
     * Set in onPause so that the next showKeyBoard callback is skipped once instead of dismissing;
     * showKeyBoard clears it again.
     */
    private var isPause = false

    companion object {
        /**
         * @param isCancel 点击背景、返回键是否可以取消弹框
         */
        fun newInstance(contentHint:String
                        , content:String
                        , maxLength:Int = 500
                        , isInputNumber:Boolean = false
                        , isInputFloat:Boolean = false
                        , isPwd:Boolean = false
                        , isCancel: Boolean = true, minHeight: Int = 0): InputContentDialogFragment {
            // The maxLength default here is 500, while the field default is 60; onCreate
            // overwrites the field whenever arguments exist.
            val fragment = InputContentDialogFragment()
            val args = Bundle()
            args.putString("contentHint", contentHint)
            args.putString("content", content)
            args.putInt("maxLength", maxLength)
            args.putInt("minHeight", minHeight)
            args.putBoolean("isPwd", isPwd)
            args.putBoolean("isInputNumber", isInputNumber)
            args.putBoolean("isInputFloat", isInputFloat)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // Without arguments every field keeps its initial value, for example maxLength 60 and
        // isCancel true.
        if (null != arguments) {
            isCancel = arguments.getBoolean("isCancel")
            isInputNumber = arguments.getBoolean("isInputNumber")
            isInputFloat = arguments.getBoolean("isInputFloat")
            isPwd = arguments.getBoolean("isPwd")
            contentComment = arguments.getString("content") ?: ""
            contentHint = arguments.getString("contentHint") ?: ""
            maxLength = arguments.getInt("maxLength")
            minHeight = arguments.getInt("minHeight")
        }
    }

    /**
     * When the views exist and the fragment becomes visible, the root is built and initData runs
     * only if isInitRoot reports it is not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) return
        if(isVisibleToUser){
            if(!isInitRoot()){
                initRootLayout()
                initData()
            }
        }
    }


    /**
     * mView!! throws a NullPointerException if the base call left mView null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater,container,savedInstanceState)
        initRootLayout()
        initData()
        return mView!!
    }

    override fun initView(mView: View) {
        this.initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))
        dialog?.setCanceledOnTouchOutside(isCancel)    //点击背景是否可以关闭
        // Returning true consumes the key, so back is swallowed only when isCancel is false;
        // returning false lets the dialog handle back normally.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //设置返回键是否可以弹框消失
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // A touch down on view_temp_comment dismisses the dialog when cancellable; returning false
        // leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        //设置输入框最小高度
        if (minHeight != 0) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).minHeight = minHeight
        }

        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = contentHint
        // Number mode caps the length at 11 regardless of maxLength: 500 gives 11, while 6 stays
        // 6. isInputFloat is only checked inside number mode, so on its own it falls through to
        // the password or plain branch.
        if (isInputNumber) {
            //输入数字
            if (isInputFloat) {
                //浮点数
                AppUtil.setFloatEdittext(mView.findViewById<MsgEditText>(R.id.comment_edit), maxLength.coerceAtMost(11))
            } else {
                //整数
                AppUtil.setNumberEdittext(mView.findViewById<MsgEditText>(R.id.comment_edit), maxLength.coerceAtMost(11))
            }
        } else if (isPwd) {
            // Password mode ignores maxLength and allows at most 20 characters, together with the
            // password filter.
            mView.findViewById<MsgEditText>(R.id.comment_edit).filters = arrayOf(AppUtil.getInputFilterPwd(),InputFilter.LengthFilter(20))
        } else {
            AppUtil.setLengthInputFilter(mView.findViewById<MsgEditText>(R.id.comment_edit), maxLength)
        }
        // Preset text is inserted with the cursor at its end, for example "abc" puts the selection
        // at 3.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }
        mView.findViewById<FrameLayout>(R.id.confirm_text).setOnClickListener {
            // Repeated taps are ignored. Text containing a sensitive word shows a toast and keeps
            // the dialog open; any other text goes to the listener, then the dialog closes.
            if (AppUtil.isFastClick()) return@setOnClickListener  //是否是快速点击
            val comment = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (MinganciUtil.isContainMinganci(this.mContext, comment)
            ) {
                //屏蔽敏感词
                showToast(this.mContext, "\u542b\u8fdd\u7981\u5185\u5bb9\u8bf7\u91cd\u65b0\u8f93\u5165")
                return@setOnClickListener
            }
            // The listener gets the text before dismiss() is called; with no listener the text is
            // simply discarded.
            if (mOnDismissListener != null) {
                (mOnDismissListener as OnDismissListener).onConfirmClick(comment)
            }
            dismiss()
        }
    }

    private fun initData() {
    }

    /**
     * 弹框高度
     */
    override fun onStart() {
        super.onStart()
        // The height is one third of the display height and is reapplied on every start, for
        // example 1920 gives 640.
        this.setDialogHeight(AppUtil.getDisplayH() / 3)
    }


    override fun onPause() {
        super.onPause()
        // Pausing before the root is built leaves isPause false, so a later keyboard-hidden
        // callback still dismisses the dialog.
        if(!isInitRoot()) return
        cancelTimeUtil()
        LogUtil.show("onPause====","location")
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return
        LogUtil.show("onResume====","location")
        // The keyboard is requested 100 ms after resume via a post on comment_layout_real, and the
        // relayout timer starts in the same runnable.
        mView!!.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed(Runnable {
            EditTextUtil.showSoft(mContext, mView!!.findViewById<MsgEditText>(R.id.comment_edit))
            startTimeUtil()
        }, 100)
    }

    override fun onDestroy() {
        // The current text is copied into contentComment; mView!! throws if the view was never
        // created.
        cancelTimeUtil()
        val editText = mView!!.findViewById<MsgEditText>(R.id.comment_edit)
        contentComment = editText.text.toString()
        keyBoardUtil?.removeListener()
        super.onDestroy()
    }

    /**
     * 初始化计时器，定时刷新布局
     */
    private fun initTimeUtil() {
        // Each period tick requests a layout of root_layout, but only while isInitRoot holds.
        this.timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if(isInitRoot()){
                    LogUtil.show("mView.root_layout.requestLayout","keyboardHeight")
                    mView!!.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }
    private fun startTimeUtil() {
        // Any running timer is cancelled first, so repeated resumes restart it after a 500 ms
        // delay with a 500 ms period.
        this.cancelTimeUtil()
        if(null != this.timerUtilTime){
            this.timerUtilTime?.startTimer(this.mContext,requestTimeDelayDuration,requestTimePeriodDuration)
        }
    }

    private fun cancelTimeUtil() {
        if(null != this.timerUtilTime){
            this.timerUtilTime?.cancelTime()
        }
    }

    override fun showFail(
        params: BaseParams?,
        error: String?
    ) {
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

    override fun retry() {
        super.retry()
    }

    /**
     * 添加软键盘监听
     */
    private fun addOnSoftKeyBoardVisibleListener(view: View?) {
        // One KeyBoardUtil is reused; the fragment itself is passed as the receiver, so visibility
        // changes arrive in showKeyBoard.
        if (null == this.keyBoardUtil) this.keyBoardUtil =  KeyBoardUtil()
        this.keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this as BaseDialogFragment)
    }

    /**
     * Hiding the keyboard closes the dialog even when isCancel is false. After a pause, the first
     * callback is skipped whether the keyboard is shown or hidden, and the flag is reset.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height","location")
        if(isPause){
            isPause = false
            return
        }
        if(!isShow){
           this.dismiss()
        }
    }
}
