/*
 * Builds and drives a chat message list. initData creates an anonymous ChatRecyclerAdapter that
 * binds each MessageBean by its msgType, scrolls to the bottom when the list's bottom edge moves,
 * and stacks rows from the end; it then attaches the adapter and returns it. Binding hands the
 * send-status icon and resend to dealMessageStatus, and the long-press menu to
 * dealLongClickListener. Voice playback state lives in mLastAnimViewLeft and mLastAnimViewRight,
 * which keep the last played bubble on each side, and stopPlay resets both. The retry, delete and
 * scroll callbacks read mAdapter, so initData must run before any of them fire.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

/**
 * 聊天列表消息的常规逻辑处理类
 *
 */
class ChatRecyclerData {

    /**
     * 聊天消息adapter
     */
    var mAdapter: ChatRecyclerAdapter? = null
    /**
     * 音频控件，左边播放动画
     */
    var mLastAnimViewLeft: View? = null
    /**
     * 音频控件，右边播放动画
     */
    var  mLastAnimViewRight: View? = null

    companion object {
        const val FROM_TIP_ID = "-999"

        const val TYPE_USER = 1
        const val TYPE_ADDRESS = 2
        const val TYPE_ZIXUN = 3
        const val TYPE_VOD = 4
    }

    /**
     * This is the only outward callback. initData calls clickItem only for user, address and zixun
     * rows, passing a BaseParams that holds the position, the activity hash and the row's text.
     */
    interface ChatDataListener{

        /**
         * 聊天体内部需要对外的点击事件
         * @param params 参数
         */
        fun clickItem(params: BaseParams)
    }

    /**
     * 初始化聊天列表
     *
     * @param mContext 界面
     * @param recyclerView 聊天列表
     * @param list 消息列表
     * @param conversationId 会话id
     * @param listener 点击监听器
     * @param mediaManager 语音播放管理
     */
    public fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<MessageBean>,
                        conversationId: String, listener: ChatDataListener, mediaManager: MediaManager?): ChatRecyclerAdapter? {
        //界面活动唯一标识
        val eventType = mContext.hashCode().toString()
        // Seventeen layout ids are passed: one tip layout, then left and right pairs for text,
        // photo, voice, vod, location, text mingpian, text zixun and gift, and then the backing
        // list. The anonymous subclass supplies only convert.
        mAdapter = object : ChatRecyclerAdapter(R.layout.chat_item_chat_tip_final, R.layout.chat_item_chat_text_left_final,
                R.layout.chat_item_chat_text_right_final, R.layout.chat_item_chat_photo_left_final,
                R.layout.chat_item_chat_photo_right_final, R.layout.chat_item_chat_voice_left_final,
                R.layout.chat_item_chat_voice_right_final, R.layout.chat_item_chat_vod_left_final,
                R.layout.chat_item_chat_vod_right_final, R.layout.chat_item_chat_location_left_final,
                R.layout.chat_item_chat_location_right_final, R.layout.chat_item_chat_text_mingpian_left_final,
                R.layout.chat_item_chat_text_mingpian_right_final, R.layout.chat_item_chat_text_zixun_left_final,
                R.layout.chat_item_chat_text_zixun_right_final, R.layout.chat_item_chat_gift_left_final,
                R.layout.chat_item_chat_gift_right_final, list) {
            // Listeners are created inside convert, so each captures this bind's info, position
            // and isLeft. A recycled row gets new handlers every time it is bound.
            override fun convert(holder: RecyclerView.ViewHolder?, position: Int, info: MessageBean) {
                // With a null holder, binding returns before any view is touched.
                val itemView = holder?.itemView ?: return

                //初始化view
                val ivStates2: ImageView? = itemView.findViewById(R.id.iv_states2)

                //获取消息对象
                val emMessage = info.emMessage
                //对方发来的消息显示在左侧
                val isLeft = emMessage?.direct() == EMMessage.Direct.RECEIVE

                //根据消息类型，控制是显示图片还是显示文字
                when (info.msgType) {
                    //内容：提示
                    MessageBean.TYPE_CHAT_TIP -> {
                        // Tip rows show extendInfo, not lastMessage.
                        val tvMessage: TextView? = itemView.findViewById(R.id.tv_message)
                        tvMessage?.text = info.extendInfo
                    }
                    //内容：用户信息名片、定位信息、咨询信息
                    MessageBean.TYPE_USER, MessageBean.TYPE_ADDRESS, MessageBean.TYPE_ZIXUN -> {
                        // Card-style rows show lastMessage, and the same text is sent to the
                        // listener as PARAM1_STRING when the row is clicked.
                        val tvPhotoText: TextView? = itemView.findViewById(R.id.tv_photoText)
                        tvPhotoText?.text = info.lastMessage
                        // If mAdapter is null, the click falls back to the position captured at
                        // bind time.
                        itemView.setOnClickListener {
                            // The position passed out is the holder's current position.
                            // ACTION_SELF carries the activity's hash so listeners can tell which
                            // screen sent the event.
                            listener.clickItem(BaseParams().put(BaseParams.POSITION, mAdapter?.getRealPosition(holder) ?: position)
                                    .put(BaseParams.ACTION_SELF, eventType)
                                    .put(BaseParams.PARAM1_STRING, tvPhotoText?.text?.toString() ?: ""))
                        }
                    }
                    //内容：文字
                    MessageBean.TYPE_TEXT -> {
                        // The long-press copy action also uses StringUtil.decode, so the copied
                        // text matches what this row displays.
                        val tvText: TextView? = itemView.findViewById(R.id.tv_text)
                        //显示消息
                        tvText?.text = StringUtil.decode(info.lastMessage)

                        //deal:状态
                        dealMessageStatus(mContext, ivStates2, info, position)
                    }
                    /**内容：图片*/
                    MessageBean.TYPE_IMAGE -> {
                        val imageHead: ImageView? = itemView.findViewById(R.id.iv_img)
                        imageHead?.let {
                            // The image loads from imagePath through setRoundImage, with
                            // R.drawable.lsp and 5 passed as its last arguments.
                            ImageDownloadUtil.setRoundImage(mContext, it, info.imagePath, R.drawable.lsp, 5)
                        }

                        //deal:状态
                        dealMessageStatus(mContext, ivStates2, info, position)
                    }
                    /**内容：语音*/
                    MessageBean.TYPE_VOICE -> {
                        val voiceImage: ImageView? = itemView.findViewById(R.id.iv_voice)
                        val voiceTime: TextView? = itemView.findViewById(R.id.tv_Time)
                        val vUnread: View? = itemView.findViewById(R.id.v_unread)

                        // The duration is shown with a trailing double quote, so voiceSeconds 12
                        // displays as 12".
                        voiceTime?.text = "${info.voiceSeconds}\""

                        //未听过的语音显示小圆点
                        vUnread?.visibility = if (info.isVoiceUnread) View.VISIBLE else View.GONE

                        // A tap first clears the unread state and saves it to the message, then
                        // starts playback unless this bean is already playing.
                        voiceImage?.setOnClickListener { clickView ->
                            //点击完后，自动取消小圆点的显示
                            if (info.isVoiceUnread) {
                                // The unread flag is cleared only when an EMMessage exists.
                                // Without one, both the dot and isVoiceUnread stay as they are.
                                emMessage?.let { msg ->
                                    info.isVoiceUnread = false

                                    vUnread?.visibility = View.GONE

                                    // localUrl is set to localVoicePath before updateChatMessage,
                                    // so the updated message points at the local file. The
                                    // playback code below reads this same localUrl.
                                    val mediaPlay = msg.body as EMVoiceMessageBody
                                    /**更新成本地路径*/
                                    mediaPlay.localUrl = info.localVoicePath

                                    //update the msg
                                    updateChatMessage(msg)
                                }
                            }

                            //防止播放录音的时候重复点击
                            if (!info.isAlreadyVoice) {
                                // isAlreadyVoice blocks repeat taps while a clip plays. It is
                                // cleared only in onCompletion or when no voice body is found.
                                info.isAlreadyVoice = true

                                //同一时间只播放一条语音
                                if (isLeft) {
                                    // Left and right bubbles are tracked separately. When a
                                    // different left bubble was stored, the media is stopped, its
                                    // animation is halted and its static v_anim3_left frame is
                                    // restored before the new view is stored. Tapping the stored
                                    // view again skips this reset.
                                    if (mLastAnimViewLeft != clickView) {
                                        mLastAnimViewLeft?.let { lastView ->
                                            mediaManager?.stop()

                                            val bg = lastView.background
                                            // The background may already be a plain drawable after
                                            // a completed playback, so the stop happens only for a
                                            // running AnimationDrawable.
                                            if (bg is AnimationDrawable && bg.isRunning) {
                                                bg.stop()
                                            }

                                            lastView.setBackgroundResource(R.drawable.v_anim3_left)
                                        }

                                        mLastAnimViewLeft = clickView
                                    }
                                } else {
                                    // This mirrors the left branch for sent bubbles, using v_anim3
                                    // as the static frame.
                                    if (mLastAnimViewRight != clickView) {
                                        mLastAnimViewRight?.let { lastView ->
                                            mediaManager?.stop()

                                            val bg = lastView.background
                                            if (bg is AnimationDrawable && bg.isRunning) {
                                                bg.stop()
                                            }

                                            lastView.setBackgroundResource(R.drawable.v_anim3)
                                        }

                                        mLastAnimViewRight = clickView
                                    }
                                }

                                // A safe cast is used here. If there is no voice body, the flag is
                                // released so a later tap can try again, and nothing plays.
                                val voiceMessageBody = emMessage?.body as? EMVoiceMessageBody
                                if (voiceMessageBody == null) {
                                    info.isAlreadyVoice = false
                                } else {
                                    //init the anim
                                    if (isLeft) {
                                        // The animated drawable is set as the background first,
                                        // then the as? cast starts it only if that drawable really
                                        // is an AnimationDrawable.
                                        clickView.setBackgroundResource(R.drawable.v_anime_left)
                                    } else {
                                        clickView.setBackgroundResource(R.drawable.v_anime)
                                    }
                                    (clickView.background as? AnimationDrawable)?.start()

                                    // Playback uses the body's localUrl. The completion listener
                                    // is the only place that ends the playing state for a
                                    // successful play.
                                    mediaManager?.playSound(context = mContext, resId = 0, resUrl = voiceMessageBody.localUrl
                                            ?: "",
                                            mediaPlayer = object : MediaPlayer.OnCompletionListener {
                                                // On completion, the flag is released and whichever
                                                // view is stored for this side at that moment goes
                                                // back to its static frame.
                                                override fun onCompletion(p0: MediaPlayer?) {
                                                    info.isAlreadyVoice = false

                                                    if (isLeft) {
                                                        val left = mLastAnimViewLeft?.background
                                                        if (left is AnimationDrawable) {
                                                            left.stop()
                                                        }
                                                        mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
                                                    } else {
                                                        val right = mLastAnimViewRight?.background
                                                        if (right is AnimationDrawable) {
                                                            right.stop()
                                                        }
                                                        mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
                                                    }
                                                }
                                            })
                                }
                            }
                        }

                        //deal:状态
                        dealMessageStatus(mContext, ivStates2, info, position)
                    }
                }

                //deal:长按显示
                dealLongClickListener(mContext, conversationId, itemView, info, list, holder, isLeft)
            }
        }

        //布局高度变化（如弹出键盘）时滚动到底部
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The list scrolls only when the bottom edge changes, for example when the
                // keyboard resizes the list. Width-only changes are ignored.
                if (oldBottom != bottom) {
                    // With 10 items the target is position 9. With an empty list the value is -1,
                    // so no scroll happens.
                    val itemCount = (mAdapter?.itemCount ?: 0) - 1
                    if (itemCount >= 0) {
                        recyclerView.smoothScrollToPosition(itemCount)
                    }
                }
            }
        })

        //initList
        val layoutManager = LinearLayoutManager(mContext)
        //sort
        layoutManager.stackFromEnd = true
        // Together with stackFromEnd above, a short conversation sits at the bottom and grows
        // upward.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        //禁止闪烁
        val itemAnimator = recyclerView.itemAnimator
        // With change animations at zero duration, the notifyItemChanged calls from status updates
        // redraw the row without a crossfade.
        itemAnimator.changeDuration = 0

        // The layout manager is set before the adapter is attached. The same instance stored in
        // mAdapter is returned.
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 更新聊天消息。
     */
    private fun updateChatMessage(message: EMMessage) {
        // This is called after localUrl and the unread state change, so the chat manager's copy of
        // the message reflects them.
        val instance = EMClient.getInstance()
        val managers = instance.chatManager()
        managers.updateMessage(message)
    }

    /**
     * 处理聊天消息状态，单独设计是由于 多种类型有相同属性，避免代码重复。
     *
     * @param mContext 环境
     * @param view 控制器
     * @param info EMMessage信息
     * @param position item 的位置
     */
    private fun dealMessageStatus(mContext: BaseActivity, view: ImageView?, info: MessageBean, position: Int) {
        // This is a logging call only and has no effect on the UI.
        LogUtil.show("==dealMessageStatus====info.emMessage.status():${info.emMessage?.status()}===position:$position===view:$view=", "status")

        // Layouts without iv_states2 pass null, and then nothing is done.
        if (view != null) {
            if (info.emMessage != null) {
                // A failed message stops any running animation and shows imgResources as a
                // visible, unselected icon.
                if (info.emMessage?.status() == EMMessage.Status.FAIL) {
                    val background = view.drawable
                    if (background is AnimationDrawable) {
                        if (background.isRunning) {
                            background.stop()
                        }
                    }

                    view.setImageResource(info.imgResources)
                    view.visibility = View.VISIBLE
                    view.isSelected = false
                } else if (info.emMessage?.status() == EMMessage.Status.SUCCESS) {
                    val background = view.drawable
                    if (background is AnimationDrawable) {
                        if (background.isRunning) {
                            background.stop()
                        }
                    }
                    view.setImageResource(info.imgResources)
                    view.visibility = View.GONE
                    view.isSelected = false
                } else {
                    // Any other status counts as pending: the view is selected and its animation
                    // starts. The icon is visible only if isClickRetry was set, so only pending
                    // messages that were retried show it.
                    view.setImageResource(info.imgResources)
                    view.isSelected = true

                    if (info.isClickRetry) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }

                    val background1 = view.drawable
                    if (background1 is AnimationDrawable) {
                        background1.start()
                    }
                }

                //点击重发消息
                view.setOnClickListener(object : View.OnClickListener {
                    // A retry sets isClickRetry and INPROGRESS, and rebinds the row so the pending
                    // branch shows the animated icon. It then registers the status callback and
                    // resends.
                    override fun onClick(v: View?) {
                        LogUtil.show("====1111111111111===position:$position", "环信")

                        info.isClickRetry = true
                        info.emMessage?.setStatus(EMMessage.Status.INPROGRESS)
                        mAdapter?.notifyItemChanged(position)

                        // The callback is attached before resendMessage, so it is already in place
                        // when the result is reported.
                        info.emMessage?.setMessageStatusCallback(object : EMCallBack {
                            override fun onSuccess() {
                                LogUtil.show("====onSuccess=====setMessageStatusCallback===position:$position", "环信")
                                // Status changes and adapter notifications run through
                                // runOnUiThread, so they execute on the main thread whichever
                                // thread delivers the callback.
                                mContext.runOnUiThread {
                                    info.emMessage.setStatus(EMMessage.Status.SUCCESS)
                                    mAdapter?.notifyItemChanged(position)

                                    // After a resend succeeds, a new MessageEvent is posted on the
                                    // default EventBus.
                                    EventBus.getDefault().post(MessageEvent())
                                }
                            }

                            override fun onProgress(progress: Int, status: String?) {
                                LogUtil.show("====onProgress=====setMessageStatusCallback==$progress=========position:$position", "环信")
                            }

                            override fun onError(code: Int, error: String?) {
                                LogUtil.show("====onError======setMessageStatusCallback====$error=======position:$position", "环信")
                                mContext.runOnUiThread {
                                    // On failure the status goes back to FAIL, so the rebind shows
                                    // the retry icon again.
                                    info.emMessage.setStatus(EMMessage.Status.FAIL)
                                    mAdapter?.notifyItemChanged(position)
                                }
                            }
                        })
                        EMClient.getInstance().chatManager().resendMessage(info.emMessage)
                    }
                })
            } else {
                // With no EMMessage the icon is hidden and its animation stopped. No click
                // listener is set in this case.
                view.visibility = View.GONE
                view.isSelected = false

                val background1 = view.drawable
                if (background1 is AnimationDrawable) {
                    if (background1.isRunning) {
                        background1.stop()
                    }
                }
            }
        }
    }

    /**
     * 处理长按事件
     *
     * @param mContext 环境
     * @param conversationId 会话id
     * @param view 控件
     * @param info 信息
     * @param list 消息列表
     * @param holder item 的holder
     * @param isLeft 聊天气泡在左侧
     */
    private fun dealLongClickListener(mContext: BaseActivity, conversationId: String, view: View?, info: MessageBean, list: ArrayList<MessageBean>, holder: RecyclerView.ViewHolder, isLeft: Boolean) {
        // A null view gets no long-press handling.
        if (view != null) {

            // These pixel offsets place the popup horizontally: 100dp for the popup side and 8dp
            // of spacing.
            val dp100 = StringUtil.dp2px(100f)
            val dpSpace = StringUtil.dp2px(8f)

            view.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    val pos = IntArray(2)
                    //获取长按的view的位置，计算dialog显示的位置
                    view.getLocationOnScreen(pos)

                    val positionX = pos[0]
                    val positionY = pos[1]

                    //显示的地方在内容是左侧还是右侧
                    val width = if (isLeft) {
                        // Example: if dp2px gives 24 and 300, a left bubble at x 40 with width 600
                        // puts the popup at 964. A right bubble at x 400 puts it at 76.
                        positionX + view.width + dpSpace + dp100
                    } else {
                        positionX - dpSpace - dp100
                    }

                    // The screen y is shifted by the status bar height, so y 900 with a 72px bar
                    // gives 828.
                    var height = positionY
                    //获取顶部通知栏的高度，并计算 Dialog的显示高度
                    val statusHeight = AppUtil.getStatusBarReal(mContext)
                    height -= statusHeight

                    val picture = info.imagePath

                    // The third argument is always false. The others are true when imagePath is
                    // non-empty, when vodSeconds is above 0 and when voiceSeconds is above 0.
                    val fragment = MessageMoreDialogFragment.newInstance(width, height,
                            false, picture.isNullOrEmpty().not(),
                            (info.vodSeconds > 0), (info.voiceSeconds > 0)
                    )
                    fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            //参数选择
                            when (type) {
                                1 -> {
                                    //复制
                                    val strcatHtmlId = StringUtil.decode(info.lastMessage)
                                    // The decoded text is copied, and R.string.yifuzhi_tip is
                                    // passed to AppUtil.copy.
                                    AppUtil.copy(mContext, strcatHtmlId, mContext.getString(R.string.yifuzhi_tip))
                                }
                                3 -> {
                                    //删除
                                    val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)

                                    if (conversation != null) {
                                        if (info.emMessage != null) {

                                            val emMessage = info.emMessage
                                            conversation.removeMessage(emMessage.msgId)
                                            // The holder's position is read at click time because
                                            // earlier removals shift rows. The position captured
                                            // at bind time can be out of date.
                                            val posit = mAdapter?.getRealPosition(holder)
                                            posit?.let {
                                                list.removeAt(posit)
                                                mAdapter?.notifyItemRemoved(posit)
                                            }
                                        }
                                    }
                                }
                                4 -> {
                                    //图片
                                    if(info.imagePath.isNullOrEmpty().not()){
                                        // An image path takes priority. The video branch is tried
                                        // only when there is no image path.
                                        ImageDownloadUtil.saveImageToGallery(mContext, info.imagePath)
                                    } else if(info.vodSeconds>0){
                                        //视频
                                        val remoteVodPath = info.remoteVodPath
                                        if(remoteVodPath.isNullOrEmpty().not()){
                                            // A video download starts only when remoteVodPath is
                                            // non-empty.
                                            DownloadUtil.downloadVod(mContext,remoteVodPath)
                                        }
                                    }
                                }
                            }
                        }
                    })
                    // The dialog is tagged with its class name in the activity's support fragment
                    // manager.
                    fragment.show(mContext.supportFragmentManager, MessageMoreDialogFragment::class.java.name)

                    // Returning true consumes the long press, so a click is not also delivered.
                    return true
                }
            })
        }
    }

    /**
     * 退出
     */
    fun stopPlay() {
        //anime_left
        mLastAnimViewLeft?.let {
            // Only the left animation view is reset here. The stored reference is kept, so a later
            // tap on the same view skips the reset branch in convert.
            val background = it.background

            if (background is AnimationDrawable) {
                if (background.isRunning) {
                    background.stop()
                }
            }

            it.setBackgroundResource(R.drawable.v_anim3_left)
        }

        //anime_right
        mLastAnimViewRight?.let {
            // The right view is reset the same way, back to its static v_anim3 frame.
            val background = it.background

            if (background is AnimationDrawable) {
                if (background.isRunning) {
                    background.stop()
                }
            }
            it.setBackgroundResource(R.drawable.v_anim3)
        }
    }
}
