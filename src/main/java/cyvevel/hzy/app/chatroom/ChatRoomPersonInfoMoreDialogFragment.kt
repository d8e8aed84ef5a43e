/*
 * Builds a dialog of per-person chat-room actions whose visible items depend on how it was opened.
 * newInstance stores entryType, isHasSeat, isMuteFromZhubo, objectId and isCancel in the
 * arguments, and onCreate reads them back into fields. initView hides all seven action views, then
 * shows a subset chosen by entryType and the two flags. Each tap reports one ACTION_TYPE code to
 * mOnDismissListener and closes the dialog. onStart then sizes the dialog to the measured height
 * of root_layout, and isCancel decides whether touching outside or pressing back can close it.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus

class ChatRoomPersonInfoMoreDialogFragment : BaseDialogFragment() {
    companion object {

        /**
         * ENTRY_TYPE values only choose which action views initView shows. The ACTION_TYPE values
         * below are a separate code space that reaches the listener, and the two sets overlap
         * numerically (both start at 0).
         */
        const val ENTRY_TYPE_PERSON_GUANLI = 0
        const val ENTRY_TYPE_JIESUO_MAIWEI = 1
        const val ENTRY_TYPE_SHENQING_SHANGMAI = 2
        const val ENTRY_TYPE_TIMAI_JINYIN = 3
        const val ENTRY_TYPE_TIMAI_JINYIN_JIECHU = 4
        const val ENTRY_TYPE_XIAMAI = 5
        const val ACTION_TYPE_JUBAO = 0                 // 举报
        const val ACTION_TYPE_TICHU_LTS = 1             // 踢出聊天室
        const val ACTION_TYPE_JIESUO = 2                // 解锁麦位
        const val ACTION_TYPE_SHENQING_SHANGMAI = 3     // 申请上麦
        const val ACTION_TYPE_TI_TA_XIAMAI = 4          // 踢他下麦
        const val ACTION_TYPE_JINYAN = 5                // 禁言
        const val ACTION_TYPE_XIAMAI = 6                // 下麦


        /**
         * For example, newInstance(ENTRY_TYPE_PERSON_GUANLI, true, false) shows tichu_lts_text,
         * jubao_text, tita_xiamai and jinyan_text, with jinyan_text reading "禁言". objectId
         * defaults to 0 and isCancel defaults to true.
         */
        fun newInstance(entryType: Int, isHasSeat: Boolean, isMuteFromZhubo: Boolean, objectId: Int = 0, isCancel: Boolean = true): ChatRoomPersonInfoMoreDialogFragment {
            val frag = ChatRoomPersonInfoMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isHasSeat", isHasSeat)
            bundle.putBoolean("isMuteFromZhubo", isMuteFromZhubo)
            bundle.putInt("objectId", objectId)

            frag.arguments = bundle
            return frag
        }
    }

    /**
     * These defaults stay in force when the fragment has no arguments bundle.
     */
    private var entryType = 0
    private var isHasSeat = false
    private var isMuteFromZhubo = false
    private var objectId = 0
    private var isCancel = true

    private fun isFromGuanli() = entryType == ENTRY_TYPE_PERSON_GUANLI
    private fun isFromJiejinMaiwei() = entryType == ENTRY_TYPE_JIESUO_MAIWEI
    private fun isFromShenqingShangmai() = entryType == ENTRY_TYPE_SHENQING_SHANGMAI
    private fun isFromTimaijinyan() = entryType == ENTRY_TYPE_TIMAI_JINYIN
    private fun isFromTimaijinyanJiechu() = entryType == ENTRY_TYPE_TIMAI_JINYIN_JIECHU
    private fun isFromXiamai() = entryType == ENTRY_TYPE_XIAMAI

    /**
     * Throws if called before mView has been set.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            // The keys must match newInstance. If the bundle exists but a key is absent, the value
            // falls to 0 or false, so isCancel would become false rather than keeping its field
            // default of true.
            entryType = arg.getInt("entryType")
            objectId = arg.getInt("objectId")
            isCancel = arg.getBoolean("isCancel")
            isHasSeat = arg.getBoolean("isHasSeat")
            isMuteFromZhubo = arg.getBoolean("isMuteFromZhubo")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class reports the view initialised; it rebuilds the root and
        // data only if isInitRoot is still false.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs initRootLayout and initData after the base inflation, then returns the mView held
        // by the base class.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // Needs the dialog to exist already, since dialog!! throws on null.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when isCancel is false. Every other key, or
        // back on a cancelable dialog, passes through.
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.cancel_text_share).setOnClickListener { dismiss() }
        // Every action view starts hidden so that only the branch below decides visibility,
        // whatever the layout's defaults are.
        mView.findViewById<TextViewApp>(R.id.xiamai).visibility = View.GONE             // 下麦
        mView.findViewById<TextViewApp>(R.id.tita_xiamai).visibility = View.GONE        // 踢他下麦
        mView.findViewById<TextViewApp>(R.id.jinyan_text).visibility = View.GONE        // 禁言
        mView.findViewById<TextViewApp>(R.id.tichu_lts_text).visibility = View.GONE    // 踢出聊天室
        mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.GONE         // 举报
        mView.findViewById<TextViewApp>(R.id.shenqing_shangmai_text).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.jiesuo_text).visibility = View.GONE

        // 显示踢出聊天室|举报
        if (isFromGuanli()) {
            mView.findViewById<TextViewApp>(R.id.tichu_lts_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.VISIBLE
            // 是否显示踢他下麦|禁言
            if (isHasSeat) {
                // The seat-only actions are added alongside the two base items. With
                // isMuteFromZhubo true, the label becomes "解除禁言".
                mView.findViewById<TextViewApp>(R.id.tita_xiamai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.jinyan_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.jinyan_text).text = if (isMuteFromZhubo) "解除禁言" else "禁言"
            }
        } else if (isFromJiejinMaiwei()) {
            mView.findViewById<TextViewApp>(R.id.jiesuo_text).visibility = View.VISIBLE

        } else if (isFromShenqingShangmai()) {
            mView.findViewById<TextViewApp>(R.id.shenqing_shangmai_text).visibility = View.VISIBLE

        } else if (isFromTimaijinyan() || isFromTimaijinyanJiechu()) {
            // Entry types 3 and 4 show the same two views and differ only in the jinyan_text
            // label. Here isMuteFromZhubo is not consulted.
            mView.findViewById<TextViewApp>(R.id.tita_xiamai).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jinyan_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jinyan_text).text = if (isFromTimaijinyan()) "禁言" else "解除禁言"
        } else if (isFromXiamai()) {
            mView.findViewById<TextViewApp>(R.id.xiamai).visibility = View.VISIBLE
        } else {
            // Any entryType not matched above, for example 6, falls back to the same two items the
            // management entry shows without a seat.
            mView.findViewById<TextViewApp>(R.id.tichu_lts_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.VISIBLE
        }

        // 下麦
        mView.findViewById<TextViewApp>(R.id.xiamai).setOnClickListener {
            // isFastClick drops rapid repeat taps. The listener is told before dismiss, and with
            // no listener the tap only closes the dialog.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_XIAMAI)
            dismiss()
        }
        // 踢他下麦
        mView.findViewById<TextViewApp>(R.id.tita_xiamai).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_TI_TA_XIAMAI)
            dismiss()
        }
        // 禁言
        mView.findViewById<TextViewApp>(R.id.jinyan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Sends ACTION_TYPE_JINYAN whichever label is shown, so the receiver must work out
            // from its own state whether to mute or unmute.
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_JINYAN)
            dismiss()
        }
        // 踢出聊天室
        mView.findViewById<TextViewApp>(R.id.tichu_lts_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_TICHU_LTS)
            dismiss()
        }
        // 举报
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_JUBAO)
            dismiss()
        }
        // 申请上麦
        mView.findViewById<TextViewApp>(R.id.shenqing_shangmai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_SHENQING_SHANGMAI)
            dismiss()
        }
        // 解锁
        mView.findViewById<TextViewApp>(R.id.jiesuo_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_JIESUO)
            dismiss()
        }
    }

    override fun onStart() {
        // Clears every sticky event on the default EventBus, not just this dialog's, each time the
        // dialog starts.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // Measuring with UNSPECIFIED after initView has set visibility gives the content's natural
        // height. Views marked GONE add nothing to it.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Makes the dialog as tall as its visible actions, so the height changes with the entry
        // type.
        setDialogHeight(height)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        // The layout must contain root_layout, cancel_text_share and all seven action view ids,
        // because each findViewById result is used without a null check.
        return R.layout.chat_room_fragment_dialog_person_more_guanli
    }

    override fun initPresenter() {

    }

}
