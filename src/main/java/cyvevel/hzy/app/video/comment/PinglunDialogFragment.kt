/*
 * Runs a comment or reply input dialog. newInstance packs the target ids, prefill text and cancel
 * flags into arguments, and onCreate unpacks them. initView then wires the edit box, an embedded
 * EmojiFragment in flAction, the @ button and the send button. Keyboard visibility reaches
 * showKeyBoard through KeyBoardUtil, which stretches the dialog to full display height and sizes
 * the emoji panel to the recorded keyboard height, so the panel and keyboard can swap in the same
 * space. A TimerUtil started in onResume and cancelled in onPause and onDestroy keeps requesting
 * layout. Sending passes text, ids and mentioned user ids to mOnDismissListener, then dismisses.
 */
package cyvevel.hzy.app.video.comment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PinglunDialogFragment : BaseDialogFragment() {
    override fun initPresenter() {
    }

    /**
     * When false, outside taps, the back key and taps on view_temp_comment all leave the dialog
     * open. Overwritten from arguments in onCreate.
     */
    private var isCancel = true
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {

        /**
         * Values travel through the arguments bundle so a recreated fragment reads the same ones
         * back in onCreate; isClearAlpha ends up in clearAlpha.
         */
        fun newInstance(objectType: Int, objectId: Int, replyId: Int, content: String, contentHint: String, isClearAlpha: Boolean = false, isCancel: Boolean = true)
                : PinglunDialogFragment {
            val fragment = PinglunDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("contentHint", contentHint)
            bundle.putString("content", content)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Absent keys read back as false or 0, and null strings become "".
            isCancel = bundle.getBoolean("isCancel")
            clearAlpha = bundle.getBoolean("isClearAlpha")
            contentComment = bundle.getString("content") ?: ""
            contentHint = bundle.getString("contentHint") ?: ""
            objectType = bundle.getInt("objectType")
            objectId = bundle.getInt("objectId")
            replyId = bundle.getInt("replyId")

        }
    }

    /**
     * Only acts once the view exists; it builds the root the first time the page becomes visible
     * without one.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    /**
     * isPause swallows exactly one callback after onPause, so the keyboard change caused by
     * pausing doesn't touch state. On show, the dialog goes full height, the keyboard height is
     * stored and the emoji panel resized to it, and the emoji toggle is deselected because the
     * keyboard now owns the space. A hide changes nothing, leaving the panel where the keyboard
     * was.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")

        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow
        if (isShow) {
            setHeightFull()
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        }
    }

    /**
     * Stops the periodic relayout and detaches the keyboard listener before base teardown.
     */
    override fun onDestroy() {
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
        super.onDestroy()

    }

    /**
     * Set in onPause and cleared by the next showKeyBoard call.
     */
    private var isPause: Boolean = false

    /**
     * The base call's return value is ignored; mView is returned after the root is initialised.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Type 6 matches the type passed to FansCareListActivity by the @ button. The name is inserted
     * as a span, and after the next layout pass, plus 100 ms, the keyboard is reopened. The
     * listener removes itself, so it fires once per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        if (event.type == 6) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            mView.findViewById<MsgEditText>(R.id.comment_edit).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mView.findViewById<MsgEditText>(R.id.comment_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mView.findViewById<MsgEditText>(R.id.comment_edit).postDelayed({
                        EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
                    }, 100)
                }
            })
        }
    }

    /**
     * Height 0 means no keyboard height has been recorded, so flAction keeps its layout height and
     * visibility. With a recorded 830 px, flAction becomes 830 px tall, and switching between
     * keyboard and emojis leaves the input row in place.
     */
    internal fun setHeightEmoji() {
        val h = StringUtil.getKeyBoardHeight()
        if (h != 0) {
            mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            val p = mView.findViewById<FrameLayout>(R.id.flAction).layoutParams
            p.height = h
            mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = p
        }
    }

    /**
     * Same sizing as setHeightEmoji, run in initView before the emoji fragment is added, using a
     * height recorded by an earlier showKeyBoard call.
     */
    private fun setHeightEmojiInit(): Unit {
        val h = StringUtil.getKeyBoardHeight()
        if (h != 0) {
            mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            val p = mView.findViewById<FrameLayout>(R.id.flAction).layoutParams
            p.height = h
            mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = p
        }
    }

    override fun initView(mView: View) {
        addOnSoftKeyBoardVisibleListener(mView.findViewById(R.id.root_layout))
        initTimeUtil()
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when the dialog is not
        // cancelable.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
                //点击返回按钮时, 不可取消则拦截back键
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Dismisses on touch down only; returning false lets the event continue to other
                // handlers.
                if (event!!.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }
                return false
            }
        })
        setHeightEmojiInit()
        mFragment = EmojiFragment.newInstance(false, true).apply {
            setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                override fun emojiClick(emoji: String) {
                    // Inserts at the cursor, then sets the selection again to keep the cursor
                    // after the emoji.
                    mView.findViewById<MsgEditText>(R.id.comment_edit).text!!.insert(mView.findViewById<MsgEditText>(R.id.comment_edit).selectionStart, emoji)
                    mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(mView.findViewById<MsgEditText>(R.id.comment_edit).selectionStart)
                }

                override fun emojiDelete() {
                    val actionUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                    val actionDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    // 67 is the value of KEYCODE_DEL, so this drives the edit box's own delete-key
                    // handling instead of editing the text directly.
                    mView.findViewById<MsgEditText>(R.id.comment_edit).onKeyUp(67, actionUp)
                    mView.findViewById<MsgEditText>(R.id.comment_edit).onKeyDown(67, actionDown)
                }

                override fun clickItem(type: Int) {
                }

            })

        }
        // Committed synchronously so mFragment is attached before the toggle can call into it;
        // state loss is tolerated if state was already saved.
        childFragmentManager.beginTransaction()
                .add(R.id.flAction, mFragment!!, EmojiFragment::class.java.name).commitNowAllowingStateLoss()
        mView.findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener {
            // Selected means the emoji panel is showing. Pressing again returns to the keyboard;
            // otherwise the button is selected and the keyboard hidden, exposing the panel sized
            // to the keyboard height.
            if (mView.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected) {
                mView.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                setHeightEmoji()
                EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))

            } else {
                mView.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = true
                setHeightEmoji()
                EditTextUtil.hideSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
                mFragment?.setShipinLayoutGone()
            }
        }
        // Prefilled text puts the cursor at its end.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = contentHint
        mView.findViewById<ImageButton>(R.id.ate_comment).setOnClickListener {
            if (AppUtil.isFastClick) {
                return@setOnClickListener
            }
            FansCareListActivity.newInstance(mContext, getUserId(mContext), 6, "好友", "@")
        }
        mView.findViewById<TextViewApp>(R.id.send_comment).setOnClickListener {
            if (AppUtil.isFastClick) {
                return@setOnClickListener
            }
            val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            // The sensitive-word check runs before the empty check, so both reject with their own
            // toast.
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                showToast(mContext, "含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                showToast(mContext, "内容不能为空")
                return@setOnClickListener
            }
            requestSendCommentReply(content)

        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only warns; every further edit at 500 or more characters shows the toast again.
                if ((s?.length ?: 0) >= 500) {
                    showToast(mContext, "最多输入500字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // Starts at content height; showKeyBoard later expands it to the full display height.
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * ADJUST_NOTHING on both the activity and dialog windows makes the keyboard overlay instead of
     * resizing or panning. The full-height dialog with flAction_parent visible then holds the
     * panel below the input.
     */
    private fun setHeightFull() {
        setDialogHeight(AppUtil.getDisplayH())
        mView.findViewById<FrameLayout>(R.id.flAction_parent).visibility = View.VISIBLE
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private var mFragment: EmojiFragment? = null
    /**
     * These three ids are passed through to the listener unchanged.
     */
    private var objectType = 0
    private var objectId = 0
    private var replyId = 0
    private var contentComment = ""
    private var contentHint = ""
    private var ateId = ""

    /**
     * Skipped until the root is built. Stops the timer and marks the pause for showKeyBoard.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        LogUtil.show("onResume====", "location")
        // Waits 100 ms, then reopens the keyboard and restarts the periodic relayout.
        mView!!.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({

            EditTextUtil.showSoft(mContext, mView!!.findViewById<MsgEditText>(R.id.comment_edit))
            startTimeUtil()
        }, 100)
    }

    private var timerUtilTime: TimerUtil? = null
    private fun initTimeUtil(): Unit {
        // Each tick requests layout on root_layout once the root is initialised.
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (isInitRoot) {
                    mView!!.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    /**
     * With both at 500, the first relayout comes 500 ms after start and then every 500 ms.
     */
    private val requestTimeDelayDuration: Long = 500
    private val requestTimePeriodDuration: Long = 500

    private fun startTimeUtil(): Unit {
        // Cancels first so a repeated onResume never leaves two schedules running.
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil(): Unit {
        timerUtilTime?.cancelTime()
    }

    override fun retry() {
        super.retry()
    }

    // 发送评论
    internal fun requestSendCommentReply(content: String) {
        // Stops here, with the dialog still open, when isNoLoginToLogin returns false.
        if (!isNoLoginToLogin(mContext)) {
            return
        }
        ateId = mView.findViewById<MsgEditText>(R.id.comment_edit).userIdString
        // TextUtils.isEmpty also covers null, so ateId is always "" or the mention id string.
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============" + ateId)
        }
        // Both listener overloads are called in this order, then the dialog closes.
        mOnDismissListener?.onConfirmClick(content)
        mOnDismissListener?.onConfirmClick(objectId, replyId, content, ateId, objectType)
        dismiss()

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_item_comment_bot
    }

    private fun initData() {
    }

    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        // Created once per fragment and registers this fragment, so keyboard changes arrive in
        // showKeyBoard.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    private var keyBoardUtil: KeyBoardUtil? = null
    private var isShowKeyBoard = false

    /**
     * The base class's request callbacks are left empty; this dialog shows no loading or failure
     * state.
     */
    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, baseBean: BaseParams?, srl: SmartRefreshLayout?, errorMsg: String?) {
    }

    override fun showFail(baseBean: BaseParams?, errorMsg: String?) {
    }


}
