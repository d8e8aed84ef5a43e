/*
 * Runs a one-to-one chat screen: it loads paged history into mList, shows it through the adapter
 * built by ChatRecyclerDataCustom, and appends rows that arrive as WebSocketEvent posts or that
 * the user sends. Each send path checks isAllowSendMessage, and isAllowSendImgVod for images and
 * videos, then appends an optimistic ChatInfoBean at index mList.size. Media with a local path is
 * uploaded through OSSUploadUtil, and the message is then posted to sendChatContent with an
 * observer that gets that index. The isFriend, isSendCjxh and isShield flags gate sending, and a
 * keyboard-sized flAction panel lets the emoji fragment take the keyboard's place.
 */
package cyvevel.hzy.app.custom

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageButton

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.*
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.custom_chat_activity_chat.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.chat.JhwxTipDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.CardRenzTipDialogFragment
import cyvevel.hzy.app.mine.FasongCjxhTipDialogFragment
import cyvevel.hzy.app.mine.InputWxNoTipDialogFragment
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.util.*
import cyvevel.hzy.app.websocket.WebSocketEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * Registers itself with KeyboardHeightProvider as the observer, so every keyboard show or hide
 * reaches onKeyboardHeightChanged, which resizes and collapses the flAction panel under the input
 * bar.
 */
class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    companion object {

        /**
         * Returns at once when isNoLoginToLogin reports false. Otherwise it asks for
         * WRITE_EXTERNAL_STORAGE and passes the conversation id, name and both flags to
         * NewInstancePermission, which StringUtil.requestPermissions calls back.
         */
        fun newInstance(mContext: BaseActivity, toUserName: String?, conversationId: String?, isFromJhwx: Boolean = false, isFromCjxh: Boolean = false) {
            if (!isNoLoginToLogin(mContext)) return
            StringUtil.requestPermissions(mContext, NewInstancePermission(conversationId, mContext, toUserName, isFromJhwx, isFromCjxh), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        /**
         * Companion state shared by every instance; getConversationId reads it, and nothing in
         * this class writes it after its initializer.
         */
        var conversationId_obj = ""

        fun getConversationId(): String = conversationId_obj
    }

    /**
     * Emoji panel fragment; initView creates it and adds it into fl_action, the container that
     * flAction sizes to the keyboard height.
     */
    var mFragment: EmojiFragment? = null
    /**
     * Owns the list setup and the last-animated voice views; mylistener reads their tags, and
     * stopPlay delegates to it.
     */
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    var mAdapter: ChatRecyclerAdapterCustom? = null
    /**
     * Created in initView with a CompletionListener and passed to the adapter, so the adapter and
     * the speaker listener share one player.
     */
    private var manager: MediaManager? = null

    var toUserHeadIcon: String? = ""

    var toUserName: String? = ""
    var conversationId = ""
    private var isAnimatorRunning = false
    private var isShowKeyBoard = false

    private var isFromCjxh = false
    private var isFromJhwx = false

    val mList = ArrayList<ChatInfoBean>()

    /**
     * Remote path of the latest image upload; uploadPhotoChat clears it first, and
     * requestSendPhoto sends nothing while it is empty. The video and voice fields work the same
     * way.
     */
    private var uploadImgUrl = ""
    private var uploadVodUrl = ""
    private var uploadVoiceUrl = ""

    var city = ""

    var widthText = 0

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * When the keyboard shows, the height is stored, and the panel is made INVISIBLE at that
     * height, so it keeps the keyboard's space under the input bar while the window uses
     * ADJUST_NOTHING. When the keyboard hides, a panel the user did not open (INVISIBLE or GONE)
     * collapses; a VISIBLE emoji or add panel stays open.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mContext.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            mContext.findViewById<ImageButton>(R.id.add_img).isSelected = false
            mContext.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            isShowFasongText()
        } else {
            if (flAction.visibility != VISIBLE) {
                flAction.visibility = GONE
                mContext.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                mContext.findViewById<ImageButton>(R.id.add_img).isSelected = false
            }
        }
    }

    /**
     * Swaps the voice button for the text field. If the field already has text and the send button
     * is hidden, it shows the button and, over 200 ms, fades add_img from alpha 1 to 0 while
     * widening the send button from 0 to widthText.
     */
    fun isShowFasongText() {
        mContext.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = GONE
        mContext.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        if (!mContext.findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) {
            if (mContext.findViewById<TextViewApp>(R.id.fasong_sixin).visibility != View.VISIBLE) {
                mContext.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.VISIBLE
                ViewAnimator.animate(mContext.findViewById<ImageButton>(R.id.add_img))
                        .alpha(1f, 0f).andAnimate(mContext.findViewById<TextViewApp>(R.id.fasong_sixin)).width(0f, widthText.toFloat()
                        ).interpolator(LinearInterpolator()).duration(200)
                        .start()
            }
        }
    }

    /**
     * Makes the panel INVISIBLE at the stored keyboard height, so the space stays reserved but
     * nothing is drawn. A stored height of 0 means none is known yet, and the panel is left as it
     * is.
     */
    fun setHeightEmoji() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.INVISIBLE
            val layoutParams = flAction.layoutParams
            layoutParams.height = keyBoardHeight
            flAction.layoutParams = layoutParams
        }
    }

    /**
     * Same sizing as setHeightEmoji but GONE, so at start-up the panel takes no space until the
     * keyboard or a button opens it.
     */
    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = GONE
            val layoutParams = flAction.layoutParams
            layoutParams.height = keyBoardHeight
            flAction.layoutParams = layoutParams
        }
    }

    /**
     * Hides the keyboard and collapses a panel the user did not open, pauses playback, clears this
     * chat's notification and switches the speakerphone off; onResume turns it back on.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (flAction.visibility != VISIBLE) {
            flAction.visibility = GONE
            mContext.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            mContext.findViewById<ImageButton>(R.id.add_img).isSelected = false
        }
        manager?.pause()
        if (flAction.visibility == INVISIBLE) {
            flAction.visibility = GONE
        }
        cancelNotify()
        audioModeManager.setSpeakerPhoneOn(false)
    }

    /**
     * The current values serve as defaults, so an intent without these extras keeps the existing
     * flags. conversationId is not re-read here, so this instance stays on its chat.
     */
    override fun onNewIntent(intent: Intent?) {
        LogUtil.show("onNewIntent：isFromJhwx:" + isFromJhwx, "请求生命周期")
        LogUtil.show("onNewIntent：isFromCjxh:" + isFromCjxh, "请求生命周期")
        super.onNewIntent(intent)
        intent?.apply {
            isFromJhwx = getBooleanExtra("isFromJhwx", isFromJhwx)
            isFromCjxh = getBooleanExtra("isFromCjxh", isFromCjxh)
        }
    }

    /**
     * On the first resume the info requests are skipped, because initData, called from initView,
     * has just sent the same requests.
     */
    private var isFirstResume = true

    /**
     * Each later resume refreshes the conversation info, so relation and cjxh state changed
     * elsewhere are picked up before the next send.
     */
    override fun onResume() {
        LogUtil.show("onResume：isFromJhwx:" + isFromJhwx, "请求生命周期")
        LogUtil.show("onResume：isFromCjxh:" + isFromCjxh, "请求生命周期")
        super.onResume()
        audioModeManager.setSpeakerPhoneOn(true)
        cancelNotify()
        if (!isFirstResume) {
            requestIsMoshengren()
            requestConversationInfo()
        }
        isFirstResume = false
        startWebSocketService()
    }

    /**
     * Clears the main-activity close flag before asking App to start the service; if the
     * application is not an App, only the flag is set.
     */
    fun startWebSocketService() {
        setCloseWebSocketFromMainAct(this, false)
        (application as? App)?.startWebSocketService()
    }

    private fun requestIsMoshengren(mInfo: PersonInfoBean? = null) {
    }

    /**
     * Called with the conversation info result. relation 2 gives isFriend 1; any other value gives
     * 0. When it is reached from the send gate (isFromSendCjxh true) with isFriend 0 and
     * isSuperLikeHisUser 0, the cjxh dialog opens. For example, relation 1 and super-like 0 open
     * the dialog, and relation 2 never does.
     */
    fun requestIsFriend(mInfo: PersonInfoBean, isFromSendCjxh: Boolean) {
        if (mInfo.relation == 2) {
            isFriend = 1
        } else {
            isFriend = 0
        }
        this.isSendCjxh = mInfo.isSuperLikeHisUser
        if (isFromSendCjxh && isFriend == 0 && this.isSendCjxh == 0) {
            //不是好友，也没发送过超级喜欢，则发送超级喜欢
            clickChaojixihuan(mInfo)
        }
    }

    /**
     * conversationId must parse as an Int; toInt throws for any other text. The subscription is
     * added to mContext.subscription, and ConversationInfoObserver receives the result on the main
     * thread.
     */
    private fun requestConversationInfo(isFromSendCjxh: Boolean = false) {
        mContext.subscription.add(HttpClient.create().userInfo(conversationId.toInt()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationInfoObserver(this, isFromSendCjxh, mContext)))
    }

    private fun requestCareUser(mInfo: PersonInfoBean) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(mInfo.userId), mContext, this, CareUserObserver(this, mInfo, mContext))
    }

    private fun dealCare(mInfo: PersonInfoBean, view: ImageButton) {
        if (mInfo.isCare != 0) {
            mInfo.isCare = 0
        } else {
            mInfo.isCare = 1
        }
    }

    /**
     * Toggles isCare only when both arguments are non-null. Any non-zero value becomes 0 and 0
     * becomes 1, so an isCare of 2 becomes 0.
     */
    fun resetCareImg(mInfo: PersonInfoBean?, view: ImageButton?) {
        if (mInfo != null && view != null) {
            dealCare(mInfo, view)
        }
    }

    /**
     * Cancels the notification whose id is conversationId.hashCode() and posts a MessageEvent on
     * the default bus. This activity's own MessageEvent handler finishes only when isDelete() is
     * true.
     */
    private fun cancelNotify() {
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(conversationId.hashCode())
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * Releases what initView set up: the shared executor, the media player, the keyboard provider,
     * and the audio mode registration after the speaker is turned off.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
        audioModeManager.setSpeakerPhoneOn(false)
        audioModeManager.unregister()
    }

    /**
     * The base class uses srl as the view for its empty and loading states, which showEmptyLoading
     * and showEmptyContentView switch.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    /**
     * Compares conversationId with a fixed id as text. isKefuSelf does the same for the signed-in
     * user, and each one bypasses the send gates and the verification check.
     */
    fun isKefu(): Boolean {
        return conversationId == "4773"
    }

    fun isKefuSelf(): Boolean {
        return getUserId(mContext).toString() == "4773"
    }

    /**
     * A nested class, not inner, holding the activity only weakly, so a MediaPlayer that outlives
     * the activity does not keep it alive; after collection, completion does nothing.
     */
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        private val mReference: WeakReference<ChatActivityCustom> = WeakReference(activity)
        override fun onCompletion(mp: MediaPlayer) {
            val customActivity: ChatActivityCustom? = mReference.get()
            customActivity?.stopPlay()
        }

    }

    /**
     * Set in initView; onPause and onDestroy call it without a check, so initView must have run
     * before either.
     */
    private lateinit var audioModeManager: AudioModeManager
    var isHideBwyInfo = false
    /**
     * When audio moves off the speaker while a clip is playing, playSound is called again with the
     * tag text of the last animated left and right voice views, so playback goes on through the
     * new route.
     */
    private var mylistener: AudioModeManager.onSpeakerListener = object : AudioModeManager.onSpeakerListener {
        override fun onSpeakerChanged(isSpeakerOn: Boolean) {
            if (!isSpeakerOn) {
                val media = manager
                val adapter = chatRecyclerData
                if (adapter != null && media != null && media.isPlaying) {
                    if (adapter.mLastAnimViewLeft != null && adapter.mLastAnimViewLeft!!.tag != null) {
                        media.playSound(adapter.mLastAnimViewLeft!!.tag.toString())
                    }
                    if (adapter.mLastAnimViewRight != null && adapter.mLastAnimViewRight!!.tag != null) {
                        media.playSound(adapter.mLastAnimViewRight!!.tag.toString())
                    }
                }
            }
        }
    }

    override fun initView() {
        // Keeps a city already set from a SearchAddressEvent, and falls back to getCity only when
        // the field is empty.
        if (city.length == 0) {
            city = getCity(mContext)
        }
        // The player must exist before initData and the adapter setup, which receive this
        // instance.
        manager = MediaManager(CompletionListener(this))
        audioModeManager = AudioModeManager(mContext)
        audioModeManager.register()
        audioModeManager.setOnSpeakerListener(mylistener)
        // Below API 19 the offset is 0. Otherwise view_temp gets a top margin equal to the real
        // status bar height, because the bar is made transparent and content would draw under it.
        val statusHeight: Int = if (Build.VERSION.SDK_INT >= 19) AppUtil.getStatusBarReal(mContext) else 0
        val tempView: View = findViewById(R.id.view_temp)
        viewSetLayoutParamsMarginLinear(tempView, 0, statusHeight, 0, 0)

        immersionBar()?.statusBarDarkFont(true, 0.2f)
                ?.keyboardEnable(false, 50)
                ?.fitsSystemWindows(false)
                ?.transparentStatusBar()
                ?.init()
        // ADJUST_NOTHING stops the window resizing for the keyboard; the keyboard-sized flAction
        // panel reserves that space instead, so this must stay in step with
        // onKeyboardHeightChanged.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setHeightEmojiInit()

        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        add_img.setOnClickListener(AddButtonClickListener(this))
        jianpan_emoji_img.setOnClickListener(ChatActivityCustomEmojiClick(this))
        yuyin_img.setOnClickListener(ChatActivityCustomVoiceClick(this))
        // The recorded length is truncated to whole seconds, so 3.7 s is sent as 3. A null file
        // path sends nothing.
        voice_text.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                val duration: Int = audioSeconds.toInt()
                LogUtil.show("===============录音完成====" + audioSeconds + "========" + duration + "=======" + audioFilePath, "record")
                audioFilePath?.apply { requestSendVoice(this, duration) }
            }
        })
        layout_header.setTitle(toUserName)

        // For the isKefu conversation, the tip text replaces the input bar and the more button is
        // hidden.
        if (isKefu()) {
            lianxi_kefu_tip_text.visibility = VISIBLE
            pinglun_text_layout.visibility = GONE
        } else {
            lianxi_kefu_tip_text.visibility = GONE
            pinglun_text_layout.visibility = VISIBLE
        }
        lianxi_kefu_tip_text.setOnClickListener(ChatActivityCustomKefuClick(this))
        layout_header.getMoreImg().visibility = if (isKefu()) GONE else VISIBLE
        layout_header.getMoreImg().setImageResource(R.drawable.ic_more_title)
        // The fast-click guard drops repeated taps. The keyboard is hidden and a panel the user
        // did not open is collapsed before the settings screen opens for this conversation.
        layout_header.getMoreImg().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(this@ChatActivityCustom)
                if (flAction.visibility != VISIBLE) {
                    flAction.visibility = GONE
                    mContext.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    mContext.findViewById<ImageButton>(R.id.add_img).isSelected = false
                }
                ChatSettingActivityCustom.newInstance(mContext, conversationId)
            }
        })
        chatRecyclerData = ChatRecyclerDataCustom()
        if (chatRecyclerData != null) {
            // The adapter wraps mList directly, so every add to mList followed by
            // notifyDataSetChanged shows up in the list.
            mAdapter = chatRecyclerData!!.initData(mContext, mContext.findViewById(R.id.recycler_view) as HeaderRecyclerView, mList, conversationId, ChatDataClickListener(this), manager)
        } else {
            mAdapter = null
        }
        ViewUtil.initSrlRecycler(srl, mContext.findViewById(R.id.recycler_view), true, false)
        // Refresh and load more both pass false, so pageNum is not reset and the next page is
        // requested.
        srl.setOnRefreshListener { requestChatList(false) }
        srl.setOnLoadmoreListener { requestChatList(false) }
        // In order: fast-click guard, the verification dialog check, then a toast for empty text.
        // Only then does requestSendText run its own send gate.
        fasong_sixin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (isNeedRenzheng()) return
                if (TextUtils.isEmpty(chat_edit.getText().toString())) {
                    showToast(this@ChatActivityCustom, getString(R.string.chat_fasong_tip_text))
                    return
                }
                requestSendText(chat_edit.getText().toString())
            }
        })
        // A tap clears any other focus and opens the keyboard. Returning false lets the EditText
        // still handle the touch for the cursor.
        chat_edit.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mContext.window.decorView.clearFocus()
                        EditTextUtil.showSoft(mContext, chat_edit as EditText)
                    }
                }
                return false
            }
        })
        chat_edit.addTextChangedListener(InputTextWatcher(this))

        // The flag passed in is true when either side of the chat is the isKefu account.
        mFragment = EmojiFragment.newInstance((isKefu() || isKefuSelf()))
        if (mFragment != null) {
            mFragment?.setOnEmojiClick(EmojiClickHandler(this))
        }
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it sits inside
        // fl_action before the panel is first shown, and it does not throw after state is saved.
        supportFragmentManager!!.beginTransaction().add(R.id.fl_action, mFragment as Fragment, EmojiFragment::class.java.getName()).commitNowAllowingStateLoss()

        // Dragging the list ends any refresh or load animation, hides the keyboard and collapses
        // the panel. Returning false lets the list scroll normally.
        recycler_view.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_MOVE -> {
                        srl.finishRefresh()
                        srl.finishLoadmore()
                        AppUtil.hideInput(this@ChatActivityCustom)
                        flAction.setVisibility(GONE)
                        jianpan_emoji_img.setSelected(false)
                        add_img.setSelected(false)
                    }
                }
                return false
            }
        })
        // Runs last, because the requests it starts fill mList and the adapter and layout set up
        // above must already exist.
        initData()
    }

    /**
     * Returns true when it has shown a blocking dialog, and the caller must then stop. Only the
     * first failing check shows a dialog: an unverified card first (the argument text appears only
     * there), then a default avatar, then an avatar equal to the real-person photo. The last
     * dialog opens the avatar picker with requestCodeHeader, and onActivityResult handles its
     * result.
     */
    fun isNeedRenzheng(renzhengTipStr: String = "完成认证开启聊天"): Boolean {
        if (isKefu() || isKefuSelf()) {
            return false
        }
        if (getIsCardRenzheng(mContext) == 0) {
            var fragment: CardRenzTipDialogFragment? = CardRenzTipDialogFragment.newInstance(renzhengTipStr)
            fragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String, contentNumber: String) {
                    shimingRz(mContext, content, contentNumber, false, true)
                }

                override fun onDismissClick() {
                }
            })
            fragment?.show(mContext.supportFragmentManager, CardRenzTipDialogFragment::class.java.name)
            return true
        }
        if (getIsDefaultHeader(mContext) != 0) {
            var haishiDialogFragment: AppTipDialogFragment? = AppTipDialogFragment.newInstance("请更换新的本人头像\n更换头像后即可开启聊天", true, true, "立即更换", "稍后更换", R.color.main_color, R.color.black)
            haishiDialogFragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    UpdateUserInfoActivity.newInstance(mContext)
                }
            })
            haishiDialogFragment?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return true
        }
        if (getRealPeopleUrl(mContext).isNotEmpty() && getUrl(mContext) == getRealPeopleUrl(mContext)) {
            var haishiDialogFragment: AppTipDialogFragment? = AppTipDialogFragment.newInstance("上传本人新头像", true, true, "从相册中选择", "稍后上传", R.color.main_color, R.color.black, true)
            haishiDialogFragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    //头像
                    initPictureSelectorHeader(requestCodeHeader)
                }
            })
            haishiDialogFragment?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return true
        }
        return false
    }

    /**
     * A vip status of 0 sends the user to the vip screen and stops. Otherwise the verification
     * check runs, and then the input dialog on confirm saves the entered number to the profile and
     * sends it as a type 2 exchange message with an empty hisWxNo.
     */
    fun clickJiaohuanwx() {
        if (getVipStatusSearch(mContext) == 0) {
            var jhwxFragment: JhwxTipDialogFragment? = JhwxTipDialogFragment.newInstance(toUserHeadIcon ?: "")
            jhwxFragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    SearchVipInfoActivity.newInstance(mContext)
                }
            })
            jhwxFragment?.show(supportFragmentManager, JhwxTipDialogFragment::class.java.name)
            return
        }
        if (isNeedRenzheng("完成实名认证即可交换微信")) return
        var fragment: InputWxNoTipDialogFragment? = InputWxNoTipDialogFragment.newInstance()
        fragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(msg: String) {
                requestUpdateWxNo(msg)
                requestSendJiaohuanwx(2, msg, "")
            }
        })
        fragment?.show(supportFragmentManager, InputWxNoTipDialogFragment::class.java.name)
    }

    /**
     * Does nothing if the dialog is already showing. Its onDestroy clears cjxhFragment, so a later
     * call can build a new one.
     */
    private fun clickChaojixihuan(mInfo: PersonInfoBean) {
        if (isNeedRenzheng("完成实名认证即可发送超级喜欢")) return
        if (cjxhFragment != null && cjxhFragment?.getDialog() != null && cjxhFragment?.getDialog()!!.isShowing) {
            return
        }
        cjxhFragment = FasongCjxhTipDialogFragment.newInstance(mInfo.headIcon ?: "", mInfo.sex, true)
        if (cjxhFragment != null) {
            cjxhFragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // The single-argument confirm sends through the plain endpoint, and the
                // two-argument overload sends through the paid one; both go through
                // requestSendCjxh with type 6.
                override fun onConfirmClick(msg: String) {
                    requestSendCjxh(6, msg, false)
                }

                override fun onConfirmClick(msg: String, isSecond: Int) {
                    //婚币支付
                    requestSendCjxh(6, msg, true)
                }

                override fun onConfirmClick() {
                    SearchVipInfoActivity.newInstance(mContext)
                }

                override fun onDismissClick() {
                }

                override fun onDestroy() {
                    cjxhFragment = null
                }
            })
        }
        cjxhFragment?.show(supportFragmentManager, InputWxNoTipDialogFragment::class.java.name)
    }


    /**
     * Shows the loading dialog, then picks the endpoint by payment mode. ChaojixhWalletObserver
     * and ChaojixhUserObserver receive the message type and text for what follows the response.
     */
    private fun requestChaojixhUser(msgType: Int, msg: String, isFromByHunbi: Boolean) {
        mContext.showDialogLoading(true)
        if (isFromByHunbi) {
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chaojiXihuanByHunbi(conversationId.toInt()), mContext, this, ChaojixhWalletObserver(this, msgType, msg, mContext))
        } else {
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chaojiXihuan(conversationId.toInt()), mContext, this, ChaojixhUserObserver(this, msgType, msg, mContext))
        }
    }

    private var cjxhFragment: FasongCjxhTipDialogFragment? = null
    /**
     * 1 when the last conversation info reported relation 2, else 0; requestIsFriend is the only
     * place in this class that sets it.
     */
    private var isFriend = 0
    private var isSendCjxh = 0
    /**
     * Makes sure the vip tip row is added at most once for each activity instance.
     */
    private var isSendedVipTipMsg = false
    /**
     * Any non-zero value makes isAllowSendMessage refuse every send with a toast.
     */
    var isShield = 0
    private var isLimitChat = 0

    /**
     * On success it posts UpdateUserInfoEvent so other screens reload the profile; errors are
     * ignored.
     */
    fun requestUpdateWxNo(wxNo: String) {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserWxNo(getUserId(mContext), wxNo), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 inserts an @ span built from the event into the input. The layout listener is
        // added after the insert, so it runs on the next layout pass.
        if (event.type == 6) {
            chat_edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            chat_edit.viewTreeObserver.addOnGlobalLayoutListener(ChatEditLayoutListener(this))
        }
    }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    /**
     * The first press closes an open or reserved panel (anything not GONE) and clears both button
     * states; only a press with the panel already GONE leaves the screen.
     */
    override fun onBackPressed() {
        if (flAction.visibility != GONE) {
            flAction.visibility = GONE
            mContext.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            mContext.findViewById<ImageButton>(R.id.add_img).isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so any setup the base class starts from there
        // already sees them. The conversationId extra must be present, because a null fails the
        // assignment to this non-null field.
        conversationId = intent.getStringExtra("conversationId")
        isFromCjxh = intent.getBooleanExtra("isFromCjxh", isFromCjxh)
        isFromJhwx = intent.getBooleanExtra("isFromJhwx", isFromJhwx)
        toUserName = intent.getStringExtra("nameTitle")
        // An isKefu chat opened without a name gets a fixed default title.
        if (isKefu()) {
            if (toUserName.isNullOrEmpty()) {
                toUserName = "可婚小助手"
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs the refresh through runOnUiThread, so callbacks on other threads can call it.
     */
    fun notifyDataSetChanged() {
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun buildTransaction(type: String?): String {
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Shows the loading state, then fetches the relation info and the first page of history. retry
     * repeats the same requests without showing the loading state.
     */
    private fun initData() {
        showEmptyLoading()
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }

    override fun retry() {
        super.retry()
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * 加载会话记录
     */
    private fun requestChatList(isFirst: Boolean) {
        // Only a first load resets pageNum to 1; each request asks for 10 rows, and
        // ChatListObserver is told whether it was the first load.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().chatJiluList(conversationId, pageNum, 10), mContext, this, ChatListObserver(this, isFirst, mContext))
    }

    private fun getMessageExt(msgExt: String?): MessageExtBean? {
        var mExtBean: MessageExtBean? = null
        if (!msgExt.isNullOrEmpty() && msgExt.contains("{")) {
            try {
                mExtBean = Gson().fromJson(msgExt, MessageExtBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mExtBean
    }

    private fun getMessagePersonExt(msgExt: String?): PersonInfoBean? {
        var mExtBean: PersonInfoBean? = null
        if (!msgExt.isNullOrEmpty() && msgExt.contains("{")) {
            try {
                mExtBean = Gson().fromJson(msgExt, PersonInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mExtBean
    }

    private fun getMessageDataInfoExt(msgExt: String?): DataInfoBean? {
        var mExtBean: DataInfoBean? = null
        if (!msgExt.isNullOrEmpty() && msgExt.contains("{")) {
            try {
                mExtBean = Gson().fromJson(msgExt, DataInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mExtBean
    }

    private fun getMessageGiftInfoExt(msgExt: String?): GiftListInfoBean.GiftListBean? {
        var mExtBean: GiftListInfoBean.GiftListBean? = null
        if (!msgExt.isNullOrEmpty() && msgExt.contains("{")) {
            try {
                mExtBean = Gson().fromJson(msgExt, GiftListInfoBean.GiftListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mExtBean
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show("===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=", "chat")
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // Closes this screen only for a MessageEvent whose isDelete() is true, and ignores the
        // events that cancelNotify posts otherwise.
        if (event.isDelete()) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Messages that fail to parse, or that have no data, are ignored.
        val webSocketBean: BaseResponse<JPushBean>? = AppUtil.getWebSocketBean(event.message)
        val data: JPushBean? = webSocketBean?.data
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}", "WebSocketUtil")
            if (data.pushType == 2) {
                // Waits 500 ms off the main thread, then marks the rows on the UI thread, where
                // the list is changed.
                ExecutorObj.newExecutorService().execute {
                    Thread.sleep(500)
                    mContext.runOnUiThread {
                    // Each row whose id appears in data.list is marked read; null entries are
                    // skipped, and ids that match no row change nothing.
                    for (m in mList) {
                        for (a in data.list) {
                            val id = m.id
                            if (a != null && id == a) {
                                m.isRead = 1
                            }
                        }
                    }
                    notifyDataSetChanged()
                    }
                }
            } else if (data.pushType == 1) {
                //聊天
                if ("${data.details.sendUserId}" != conversationId) return
                // The sender id is compared with conversationId as text, so only messages from
                // this chat's peer are added. The row is appended at the end, and the id is
                // reported read at once.
                val m = ChatInfoBean()
                m.id = data.details.id
                m.msgType = data.details.msgType
                m.sendUserId = data.details.sendUserId
                m.sendUserHeadIcon = data.details.sendUserHeadIcon
                m.sendUserNickname = data.details.sendUserNickname
                m.content = data.details.content
                m.sendTime = data.details.sendTime
                mList.add(m)
                notifyDataSetChanged()
                if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                requestSetChatYidu(data.details.id)
            }
        }
    }

    private fun requestSetChatYidu(id: Int) {
        // Ids of 0 or below are not sent, and the result is ignored either way.
        if (id <= 0) return
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().setChatYidu(id), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun requestSendCjxh(msgType: Int, content: String, isFromByHunbi: Boolean) {
        // Passes true, so the not-friend check that would call requestConversationInfo is skipped;
        // otherwise the send would loop back into the cjxh dialog.
        if (!isAllowSendMessage(true)) return
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            showToast(mContext, "含违禁内容请重新输入")
            return
        }
        requestChaojixhUser(msgType, content, isFromByHunbi)
    }

    fun requestSendCjxhMsg(msgType: Int, content: String) {
        // Sets isSendCjxh before the request returns, so the next isAllowSendMessage no longer
        // sends the user to the cjxh dialog.
        isSendCjxh = 1
        // The index is read before the add, so it is the new row's index; with 4 rows it is 4, and
        // the send observer updates that row.
        val adapterPosition = mList.size
        showEmptyContentView()
        val m = ChatInfoBean()
        // Type 5 rows carry a JSON ChatInfoExtBean as content, and the real kind is stored inside
        // it.
        m.msgType = 5
        m.sendUserId = getUserId(mContext)
        m.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        m.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.content = content
        extBean.msgType = msgType
        m.content = Gson().toJson(extBean)
        m.sendTime = System.currentTimeMillis()
        mList.add(m)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        chat_edit.setText("")

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, m.msgType, m.content), mContext, this, ChatActivityCustomSendCjxhMsgObserver(this@ChatActivityCustom, adapterPosition, mContext))
        // Called as soon as the request is sent, not when it succeeds.
        sendMsgSuccess()
    }

    fun requestRetrySendChat(data: ChatInfoBean) {
        // Sends the existing row's type and content unchanged;
        // ChatActivityCustomRetrySendChatObserver receives the same bean to update it.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, data.msgType, data.content), mContext, this, ChatActivityCustomRetrySendChatObserver(this@ChatActivityCustom, data, mContext))
    }

    fun requestSendJiaohuanwx(msgType: Int, wxNo: String, hisWxNo: String, content: String = "[交换微信]") {
        if (!isAllowSendMessage()) return
        // The message text and the number are checked separately, and each gets its own toast.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            showToast(mContext, "含违禁内容请重新输入")
            return
        }
        if (MinganciUtil.isContainMinganci(mContext, wxNo)) {
            showToast(mContext, "微信号含违禁内容请重新输入")
            return
        }
        val adapterPosition = mList.size
        showEmptyContentView()
        val m = ChatInfoBean()
        m.msgType = 5
        m.sendUserId = getUserId(mContext)
        m.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        m.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.wxNo = wxNo
        extBean.hisWxNo = hisWxNo
        extBean.content = content
        extBean.msgType = msgType
        m.content = Gson().toJson(extBean)
        m.sendTime = System.currentTimeMillis()
        mList.add(m)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        chat_edit.setText("")

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, m.msgType, m.content), mContext, this, ChatActivityCustomSendJiaohuanwxObserver(this@ChatActivityCustom, adapterPosition, mContext))
        sendMsgSuccess()
    }

    /**
     * No send gate or banned-word check is applied here, unlike the text and exchange paths.
     */
    fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, content: String = "[礼物消息]") {
        val adapterPosition = mList.size
        showEmptyContentView()

        val m = ChatInfoBean()
        m.msgType = 5
        m.sendUserId = getUserId(mContext)
        m.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        m.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.content = content
        extBean.giftInfo = giftInfo
        m.content = Gson().toJson(extBean)
        m.sendTime = System.currentTimeMillis()
        mList.add(m)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        chat_edit.setText("")

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, m.msgType, m.content), mContext, this, ChatActivityCustomSendGiftInfoObserver(this@ChatActivityCustom, adapterPosition, mContext))
        sendMsgSuccess()
    }

    private fun requestSendText(msg: String) {
        //文本
        if (!isAllowSendMessage()) return
        if (MinganciUtil.isContainMinganci(mContext, msg)) {
            showToast(mContext, "含违禁内容请重新输入")
            return
        }
        val adapterPosition = mList.size
        showEmptyContentView()
        val m = ChatInfoBean()
        // Type 1 rows keep the plain text as content, with no JSON wrapper.
        m.msgType = 1
        m.sendUserId = getUserId(mContext)
        m.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        m.sendUserNickname = getName(this@ChatActivityCustom)
        m.content = msg
        m.sendTime = System.currentTimeMillis()
        mList.add(m)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        chat_edit.setText("")

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, m.msgType, m.content), mContext, this, ChatActivityCustomSendTextObserver(this@ChatActivityCustom, adapterPosition, mContext))
        sendMsgSuccess()
    }

    /**
     * Type 5 with the address event inside the extension; unlike text, the input field is not
     * cleared.
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, addressInfo: SearchAddressEvent) {
        if (!isAllowSendMessage()) return
        val adapterPosition = mList.size
        showEmptyContentView()
        val m = ChatInfoBean()
        m.msgType = 5
        m.sendUserId = getUserId(mContext)
        m.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        m.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.addressInfo = addressInfo
        extBean.content = "[位置消息]"
        m.content = Gson().toJson(extBean)
        m.sendTime = System.currentTimeMillis()
        mList.add(m)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, m.msgType, m.content), mContext, this, ChatActivityCustomSendLocationObserver(this@ChatActivityCustom, adapterPosition, mContext))
        sendMsgSuccess()
    }

    /**
     * 我发送的图片
     */
    private fun requestSendImg(imgPath: String?, isYuantu: Boolean = true) {
        //图片
        if (!isAllowSendMessage()) return
        // Both gates must pass; a refusal from either one has already added its own tip row and
        // toast.
        if (!isAllowSendImgVod()) return
        // Here showEmptyContentView runs before the index is read. That is harmless, because the
        // index is taken from mList.size just before the add.
        showEmptyContentView()
        val adapterPosition = mList.size
        val data = ChatInfoBean()
        data.msgType = 2
        data.sendUserId = getUserId(mContext)
        data.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        data.sendUserNickname = getName(this@ChatActivityCustom)
        data.content = imgPath
        data.sendTime = System.currentTimeMillis()
        // Status 2 marks the row as in progress until the send observer updates it; an upload
        // failure sets it to 1.
        data.messageStatus = 2
        mList.add(data)

        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        // The row shows the local path at once, while the upload runs.
        uploadPhotoChat(imgPath, adapterPosition)
        sendMsgSuccess()
    }

    /**
     * 上传至OSS，图片
     */
    private fun uploadPhotoChat(imageUrl: String?, position: Int) {
        // Cleared first, so a stale path from an earlier upload is never sent. An empty path sends
        // nothing, because requestSendPhoto sees the cleared field and returns.
        uploadImgUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendPhoto(position)
            return
        }
        // A path starting with http (any case) is already remote and is sent as is, without an
        // upload.
        if (imageUrl.startsWith("http", true)) {
            uploadImgUrl = imageUrl
            requestSendPhoto(position)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                uploadImgUrl = fileName
                requestSendPhoto(position)
            }

            override fun onFail() {
                showToast(this@ChatActivityCustom, "上传图片失败")
                // The index is checked against mList first, so a row that is no longer there is
                // left alone instead of throwing.
                if (position >= 0 && position <= mList.size - 1) {
                    val model = mList.get(position)
                    model.messageStatus = 1
                    mAdapter?.notifyItemChanged(position)
                }
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
            }

        })
    }

    private fun requestSendPhoto(position: Int) {
        if (uploadImgUrl.isEmpty()) return
        // Sends the remote path as type 2 content; ChatActivityCustomSendPhotoObserver updates the
        // row at this position.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, 2, uploadImgUrl), mContext, this, ChatActivityCustomSendPhotoObserver(this@ChatActivityCustom, position, mContext))
    }

    private fun error(message: String): Throwable = throw Exception(message)

    /**
     * 我发送的视频
     */
    private fun requestSendVideo(videoPath: String?, imgPath: String?, videoLength: Int) {
        //视频
        if (!isAllowSendMessage()) return
        if (!isAllowSendImgVod()) return
        showEmptyContentView()
        val adapterPosition = mList.size
        val data = ChatInfoBean()
        data.msgType = 3
        data.sendUserId = getUserId(mContext)
        data.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        data.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.content = videoPath
        // The length is integer-divided by 1000, so 12500 becomes 12 seconds. The row shows the
        // local path until the upload replaces it in the sent content.
        extBean.seconds = videoLength / 1000
        data.content = Gson().toJson(extBean)
        data.sendTime = System.currentTimeMillis()
        data.messageStatus = 2
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)

        uploadVod(videoPath, adapterPosition, videoLength)
        sendMsgSuccess()
    }

    /**
     * 上传至OSS，视频
     */
    private fun uploadVod(imageUrl: String?, position: Int, videoLength: Int) {
        // Same three cases as uploadPhotoChat: an empty path sends nothing, a path starting with
        // http is sent directly, and a local file goes to the video folder first.
        uploadVodUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendVod(position, videoLength)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVodUrl = imageUrl
            requestSendVod(position, videoLength)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_VOD, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                uploadVodUrl = fileName
                requestSendVod(position, videoLength)
            }

            override fun onFail() {
                showToast(this@ChatActivityCustom, "上传视频失败")
                if (position >= 0 && position <= mList.size - 1) {
                    val model = mList.get(position)
                    model.messageStatus = 1
                    mAdapter?.notifyItemChanged(position)
                }
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
            }

        })
    }

    private fun requestSendVod(position: Int, videoLength: Int) {
        if (uploadVodUrl.isEmpty()) return
        // Rebuilds the extension with the remote url and the same 1000-based seconds, so the
        // server gets the uploaded path, not the local one in the row.
        val bean = ChatInfoExtBean()
        bean.content = uploadVodUrl
        bean.seconds = videoLength / 1000
        val content = Gson().toJson(bean)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, 3, content), mContext, this, ChatActivityCustomSendVodObserver(this@ChatActivityCustom, position, mContext))
    }

    /**
     * 我发送的语音
     */
    private fun requestSendVoice(voicePath: String?, voiceSeconds: Int) {
        //语音
        if (!isAllowSendMessage()) return
        // Voice passes only the general send gate and sets no messageStatus before the upload.
        showEmptyContentView()
        val adapterPosition = mList.size
        val data = ChatInfoBean()
        data.msgType = 4
        data.sendUserId = getUserId(mContext)
        data.sendUserHeadIcon = getUrl(this@ChatActivityCustom)
        data.sendUserNickname = getName(this@ChatActivityCustom)
        val extBean = ChatInfoExtBean()
        extBean.content = voicePath
        extBean.seconds = voiceSeconds
        data.content = Gson().toJson(extBean)
        data.sendTime = System.currentTimeMillis()
        mList.add(data)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)

        uploadVoice(voicePath, adapterPosition, voiceSeconds)
        sendMsgSuccess()
    }

    /**
     * 上传至OSS，语音
     */
    private fun uploadVoice(imageUrl: String?, position: Int, voiceSeconds: Int) {
        // Same three cases as the other uploads, into the audio folder; on success the two-Int
        // requestSendVoice overload sends the remote path.
        uploadVoiceUrl = ""
        if (imageUrl.isNullOrEmpty()) {
            requestSendVoice(position, voiceSeconds)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadVoiceUrl = imageUrl
            requestSendVoice(position, voiceSeconds)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_AUDIO, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath=====", this@ChatActivityCustom)
                uploadVoiceUrl = fileName
                requestSendVoice(position, voiceSeconds)
            }

            override fun onFail() {
                showToast(this@ChatActivityCustom, "上传语音失败")
                if (position >= 0 && position <= mList.size - 1) {
                    val model = mList.get(position)
                    model.messageStatus = 1
                    mAdapter?.notifyItemChanged(position)
                }
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize=====", this@ChatActivityCustom)
            }

        })
    }

    /**
     * This overload, selected by its Int arguments, sends the uploaded voice; the String overload
     * above builds the local row.
     */
    private fun requestSendVoice(position: Int, voiceSeconds: Int) {
        if (uploadVoiceUrl.isEmpty()) return
        val bean = ChatInfoExtBean()
        bean.content = uploadVoiceUrl
        bean.seconds = voiceSeconds
        val content = Gson().toJson(bean)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(conversationId, 4, content), mContext, this, ChatActivityCustomSendVoiceObserver(this@ChatActivityCustom, position, mContext))
    }

    /**
     * 不是好友时，需等待对方回复后才可发送图片和视频
     */
    private fun isAllowSendImgVod(): Boolean {
        // With isFriend 0, only rows from the peer count: not the user's own, not sendUserId -999
        // and not fromType 1, which is how this class marks its own tip rows. For example, one own
        // text plus one tip counts 0, so a -999 tip row is added and false is returned; the new
        // row does not count toward later checks.
        return if (isKefu() || isKefuSelf()) {
            true
        } else {
            if (isFriend == 0) {
                //自己的消息和系统的不算在内
                var otherUserCount = 0
                for (m in mList) {
                    if ("${m.sendUserId}" != "${getUserId(mContext)}" && "${m.sendUserId}" != "-999" && m.fromType != 1) {
                        otherUserCount++
                    }
                }
                if (otherUserCount >= 1) {
                    //限制聊天  回复了一条消息 可以继续聊天
                    true
                } else {
                    val m = ChatInfoBean()
                    m.sendTime = System.currentTimeMillis()
                    m.content = "为避免打扰，等待对方回复或互喜后可发送视频或图片"
                    m.sendUserId = -999
                    mList.add(m)
                    notifyDataSetChanged()
                    showToastCenterText(mContext, "为避免打扰，等待对方回复或互喜后可发送视频或图片")
                    if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                    false
                }
            } else {
                //关注了
                true
            }
        }
    }

    /**
     * 非会员发送聊天内容后，提示引导开通vip（只提示一次）
     */
    private fun sendMsgSuccess() {
        // Skipped for the isKefu cases and for a non-zero vip status. The fromType 1 marker keeps
        // this row out of the peer counts in both gates.
        if (isKefu() || isKefuSelf()) return
        if (getVipStatusSearch(mContext) != 0) return
        if (!isSendedVipTipMsg) {
            isSendedVipTipMsg = true
            var m = ChatInfoBean()
            m.sendTime = System.currentTimeMillis()
            m.content = "开通会员即可查看TA已读未读哦~"
            m.fromType = 1
            mList.add(m)
            notifyDataSetChanged()
            if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
        }
    }

    /**
     * true：允许发送消息   false:不允许发送消息
     * 非好友1条之后，或者限制聊天
     */
    private fun isAllowSendMessage(isFromSendCjxh: Boolean = false): Boolean {
        // In order: isKefu bypass; a not-friend user with no cjxh sent gets a loading dialog and a
        // conversation info request, and false is returned (requestIsFriend then opens the
        // dialog); the shield check; then the one-message limit for non-friends.
        if (isKefu() || isKefuSelf()) return true
        if (!isFromSendCjxh && isFriend == 0 && isSendCjxh == 0) {
            //不是好友，也没发送过超级喜欢
            mContext.showDialogLoading(true)
            requestConversationInfo(true)
            return false
        }
        if (isShield != 0) {
            showToast(mContext, "拉黑对方已限制发送消息")
            return false
        }
        var result = true
        // An empty list, or any friend, keeps result true.
        if (isFriend == 0 && mList.isNotEmpty()) {
            //自己的消息和系统的不算在内
            var systemCount = 0
            for (m in mList) {
                if ("${m.sendUserId}" == "-999" || m.fromType == 1) {
                    systemCount++
                }
            }
            var otherUserCount = 0
            for (m in mList) {
                if ("${m.sendUserId}" != "${getUserId(mContext)}" && "${m.sendUserId}" != "-999" && m.fromType != 1) {
                    otherUserCount++
                }
            }
            if (otherUserCount >= 1) {
                //限制聊天  回复了一条消息 可以继续聊天
                result = true
            } else {
                // Without a peer reply, a send is allowed only while the list holds nothing but
                // tip rows. One own message with 0 tips gives 1 < 1, which is false, so the send
                // is blocked; after the -999 tip is added, 2 < 2 is still false.
                result = mList.size < (1 + systemCount)
                if (!result) {
                    //已发过消息且对方没有回复  不能继续聊天
                    val m = ChatInfoBean()
                    m.sendTime = System.currentTimeMillis()
                    m.content = "为避免打扰，等待对方回复或互喜后可恢复正常聊天"
                    m.sendUserId = -999
                    mList.add(m)
                    notifyDataSetChanged()
                    showToastCenterText(mContext, "为避免打扰，等待对方回复或互喜后可恢复正常聊天")
                    if (mAdapter != null) mContext.findViewById<HeaderRecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                }
            }
        }
        return result
    }

    /**
     * Request code for the avatar picker, kept apart from PictureConfig.CHOOSE_REQUEST so
     * onActivityResult can tell the avatar choice from chat media.
     */
    private val requestCodeHeader = 48

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        val addressName = event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        val address = event.address
        val addressProvince = event.addressProvince
        // Only the city is stored on the activity; the whole event goes into the location message,
        // and the other locals are not used.
        city = event.addressCity ?: ""
        val addressArea = event.addressArea
        requestSendLocation(latitude, longitude, event)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored, even when it is RESULT_OK.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    // Each chosen item is sent as a separate message, using the compressed path
                    // when there is one. Items that are neither image nor video are skipped.
                    for (media in PictureSelector.obtainMultipleResult(data)) {
                        when {
                            media.pictureType.contains("image", true) -> {
                                requestSendImg(if (media.isCompressed) media.compressPath else media.path)
                            }
                            media.pictureType.contains("video", true) -> {
                                val path = if (media.isCompressed) media.compressPath else media.path
                                requestSendVideo(path, null, AppUtil.getLocalVideoDuration(path))
                            }
                        }
                    }
                }
                requestCodeHeader -> {
                    for (media in PictureSelector.obtainMultipleResult(data)) {
                        when {
                            media.pictureType.contains("image", true) -> {
                                // The avatar uses the cropped path when cropping ran, and the
                                // original path otherwise.
                                uploadPhoto(if (media.isCut) media.cutPath else media.path)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun uploadPhoto(imageUrl: String) {
        // A path starting with http skips the upload. On a failed upload the loading dialog is
        // closed and a toast is shown.
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name, this@ChatActivityCustom)
                requestUpdateHeadIcon(fileName)
            }

            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@ChatActivityCustom)
                showDialogLoading(false)
                showToast(this@ChatActivityCustom, "上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======$current===========currentSize======$currentSize" +
                        "==========totalSize=======$totalSize========" + Thread.currentThread().name, this@ChatActivityCustom)
            }
        })
    }

    private fun requestUpdateHeadIcon(headIcon: String) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserHeaderIcon(getUserId(mContext), headIcon), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // The shared handlers close the loading dialog and handle errors. Success also
                // posts UpdateUserInfoEvent, so the avatar checks in isNeedRenzheng see the new
                // avatar after other screens reload the profile.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                showToastCenterText(mContext, t.msg)
                EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
            }
        })
    }

    private fun initVodSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择图片数
                        .imageSpanCount(3)// 每行显示数
                        .selectionMode(PictureConfig.MULTIPLE)// PictureConfig.SINGLE(默认单选), PictureConfig.MULTIPLE(多选)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initPictureSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .maxSelectNum(9)// 最大图片选择数量
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择图片数
                        .imageSpanCount(3)// 每行显示数
                        .selectionMode(PictureConfig.MULTIPLE)// PictureConfig.SINGLE(默认单选), PictureConfig.MULTIPLE(多选)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Single selection with the camera and free cropping, sent back with the given request code;
     * it is opened from the avatar dialog in isNeedRenzheng with requestCodeHeader.
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .selectionMode(PictureConfig.SINGLE)// PictureConfig.SINGLE(默认单选), PictureConfig.MULTIPLE(多选)
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示数
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Images and videos together, up to 9 items, sent back as CHOOSE_REQUEST; onActivityResult
     * sends each item by its type. A denied storage permission shows the permission dialog.
     */
    fun initBothSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .maxSelectNum(9)// 最大图片选择数量
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择图片数
                        .imageSpanCount(3)// 每行显示数
                        .selectionMode(PictureConfig.MULTIPLE)// PictureConfig.SINGLE(默认单选), PictureConfig.MULTIPLE(多选)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Left empty, so no presenter is set up here and the base class's loading and failure
     * callbacks below do nothing on this screen.
     */
    override fun initPresenter() {
    }

    override fun getLayoutId(): Int {
        // This layout's view ids are the ones the synthetic import binds to fields such as srl,
        // flAction and chat_edit.
        return R.layout.custom_chat_activity_chat
    }

    override fun showLoading(requestCode: Int) {
    }

    override fun showFail(params: BaseParams?, errorInfo: String?) {
    }

    override fun hideLoading(isRefresh: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, errorInfo: String?) {
    }
}
