/*
 * Builds the chat message list: sets up a RecyclerView with a bottom-anchored layout and an
 * adapter, then gives the adapter helpers it calls per row. initData derives image and voice size
 * limits from the screen and stores the adapter in mAdapter, which dealMessageStatus later uses to
 * refresh a row. dealMessageStatus switches a row's status icon between a static, an animated and
 * a hidden state, and retries through the listener on click. dealLongClickListener decides per
 * message whether a long press is allowed. stopPlay resets the last voice animation views on both
 * sides.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import java.util.ArrayList

class ChatRecyclerDataCustom {
    companion object {
        /**官方客服ID*/
        const val FROM_KEFU_ID = "4773"
        /**提示类型聊天的ID*/
        const val FROM_TIP_ID = "-999"
        const val TYPE_USER = 1
        const val TYPE_ADDRESS = 2
        const val TYPE_ZIXUN = 3
        const val TYPE_VOD = 4
        const val TYPE_WX_JIAOH = 5
        const val TYPE_KAITONG_VIP = 6
        const val TYPE_CHAT_FAIL = 7
    }

    /**
     * Set by initData; the click handler in dealMessageStatus refreshes rows through it and skips
     * the refresh while it is null.
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null
    /**
     * stopPlay resets whichever of these two views is non-null.
     */
    var mLastAnimViewLeft: View? = null
    var mLastAnimViewRight: View? = null

    interface ChatDataListener {
        fun clickItem(params: BaseParams)
    }

    /**
     * 重置初始化
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>,
                 conversationId: String, listener: ChatDataListener, mediaManager: MediaManager?):
            ChatRecyclerAdapterCustom? {

        // Identifier string built from the activity instance's hash code and passed to the
        // adapter.
        val from = mContext.hashCode().toString() + ""
        val voiceMinImageWidth = StringUtil.dp2px(120f)

        // Images may use the screen width minus 120dp, at 70% of that height: with displayW 1080
        // and 120dp = 360px, the limits are 720 by 504.
        val imageMaxWidth = (AppUtil.displayW - StringUtil.dp2px(120f))

        val imageMaxHeight = (imageMaxWidth * 0.7f).toInt()

        val padding_small = StringUtil.dp2px(6f)

        // After the tip layout, layouts come in left/right pairs; the wxjh and vip tip layouts are
        // each passed twice, so both sides use the same layout. The list is passed twice, once
        // early and once last.
        mAdapter = InitDataAdapter(this, list, mContext, listener, from, conversationId,
                imageMaxWidth, imageMaxHeight, voiceMinImageWidth,
                mediaManager, padding_small,
                R.layout.chat_item_chat_tip_final,
                R.layout.chat_item_chat_text_left_final,
                R.layout.chat_item_chat_text_right_final,

                R.layout.chat_item_chat_photo_left_final,
                R.layout.chat_item_chat_photo_right_final,
                R.layout.chat_item_chat_voice_left_final,
                R.layout.chat_item_chat_voice_right_final,
                R.layout.chat_item_chat_vod_left_final,
                R.layout.chat_item_chat_vod_right_final,
                R.layout.chat_item_chat_location_left_final,
                R.layout.chat_item_chat_location_right_final,
                R.layout.chat_item_chat_text_mingpian_left_final,
                R.layout.chat_item_chat_text_mingpian_right_final,
                R.layout.chat_item_chat_text_zixun_left_final,
                R.layout.chat_item_chat_text_zixun_right_final,
                R.layout.chat_item_chat_gift_left_final,
                R.layout.chat_item_chat_gift_right_final,
                R.layout.chat_item_chat_tip_wxjh_final,
                R.layout.chat_item_chat_tip_wxjh_final,
                R.layout.chat_item_chat_tip_vip_final,
                R.layout.chat_item_chat_tip_vip_final,

                list)

        // The listener holds this object and the RecyclerView; it is added on every call to
        // initData.
        recyclerView.addOnLayoutChangeListener(ScrollToBottomLayoutListener(this, recyclerView))

        val linearLayoutManager = LinearLayoutManager(mContext)
        // Items fill from the bottom, so a short conversation sits at the bottom of the screen.
        linearLayoutManager.stackFromEnd = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = linearLayoutManager
        // A zero change duration stops notifyItemChanged from cross-fading, so status icon updates
        // swap at once; the !! throws if the item animator was set to null.
        recyclerView.itemAnimator!!.changeDuration = 0

        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 撤回消息事件
     */
    class RecallMessageEvent {
        var info: MessageBean? = null //撤回的消息
    }

    /**
     * 处理进度条闪 和 图片显示
     */
    internal fun dealMessageStatus(mContext: BaseActivity, iv_img: ImageView?, info: ChatInfoBean, position:
    Int, listener: ChatDataListener) {
        LogUtil.show("==dealMessageStatus====info.messageStatus:" +
                info.messageStatus + "===position:"
                + position + "===view:" + iv_img + "=", "status")

        // With no status view, nothing is changed and no click listener is set.
        if (iv_img != null) {

            // Status 1: any running animation is stopped before the image is replaced, and the
            // icon stays visible and unselected, so a click can trigger a retry.
            if (info.messageStatus == 1) {
                val imgView = iv_img.drawable
                if (imgView != null && imgView is AnimationDrawable) {
                    if (imgView.isRunning) imgView.stop()
                }
                iv_img.setImageResource(info.imgResources)
                iv_img.visibility = View.VISIBLE
                iv_img.isSelected = false
            } else if (info.messageStatus == 2) {
                // Status 2: the drawable is read after setImageResource, so the animation started
                // is the new image's; selected marks the row as busy.
                iv_img.setImageResource(info.imgResources)
                iv_img.isSelected = true
                iv_img.visibility = View.VISIBLE
                val animDrawable = iv_img.drawable
                if (animDrawable != null && animDrawable is AnimationDrawable) {
                    animDrawable.start()
                }
            } else {
                // Any other status hides the icon and clears selection.
                val imgView = iv_img.drawable
                if (imgView != null && imgView is AnimationDrawable) {
                    if (imgView.isRunning) imgView.stop()
                }
                iv_img.setImageResource(info.imgResources)
                iv_img.visibility = View.GONE
                iv_img.isSelected = false
            }

            // A new listener is set on every bind, so it captures this bind's info and position.
            iv_img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The selected flag is the guard: while a row shows status 2, clicks are
                    // ignored, so one retry cannot be started twice.
                    if (iv_img.isSelected) return
                    // The status is set before notifyItemChanged so the rebind draws the animated
                    // state.
                    info.messageStatus = 2
                    if (mAdapter != null) mAdapter!!.notifyItemChanged(position)

                    // The listener receives BaseParams built with 7, carrying this message as its
                    // only data item.
                    val params = BaseParams(7)
                    params.valueDataList.add(info)
                    listener.clickItem(params)
                }
            })
        }
    }
    /**
     * Each saved view's animation is stopped before its background is replaced, then set to a
     * fixed drawable: v_anim3_left on the left and v_anim3 on the right.
     */
    fun stopPlay() {
        if (mLastAnimViewLeft != null) {
            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                val ad = mLastAnimViewLeft!!.background as AnimationDrawable
                if (ad.isRunning) ad.stop()
            }
            mLastAnimViewLeft!!.setBackgroundResource(R.drawable.v_anim3_left)
        }
        if (mLastAnimViewRight != null) {
            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                val ad = mLastAnimViewRight!!.background as AnimationDrawable
                if (ad.isRunning) ad.stop()
            }
            mLastAnimViewRight!!.setBackgroundResource(R.drawable.v_anim3)
        }
    }

    /**
     * 仅文本消息及 http 开头的图片/视频消息可长按
     */
    internal fun dealLongClickListener(mContext: BaseActivity,
                                      conversationId: String,
                                      view: View?,
                                      info: ChatInfoBean,
                                      list: ArrayList<ChatInfoBean>,
                                      holder: RecyclerView.ViewHolder,
                                      left: Boolean) {
        // A null view returns early.
        if (view == null) return

        var showLong = false
        // Messages with null or empty content are never long-clickable.
        if (!info.content.isNullOrEmpty()) {
            if (info.msgType == 2) {
                showLong = info.content.startsWith("http", true)
            } else if (info.msgType == 3) {
                // The parsed ext bean is written back onto info; if parsing yields null, a new
                // bean wraps the raw content, so a plain URL still gets checked.
                info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                if (info.chatInfoExtBean == null) {
                    info.chatInfoExtBean = ChatInfoExtBean()
                    info.chatInfoExtBean?.content = info.content
                }
                if (info.chatInfoExtBean?.content.isNullOrEmpty()) {
                    showLong = false
                } else {
                    showLong = info.chatInfoExtBean?.content!!.startsWith("http", true)
                }
            } else if (info.msgType == 1) {
                showLong = true
            }

        }

        // The listener is cleared because row views are recycled; otherwise a view could keep a
        // long-press handler from a message shown in it earlier.
        if (!showLong) {
            view.setOnLongClickListener(null)
            view.isLongClickable = false
            return
        }

        // 100dp and 8dp in pixels are passed to LongClickListener in the order height then width.
        val width = StringUtil.dp2px(100f)
        val height = StringUtil.dp2px(8f)

        view.setOnLongClickListener(LongClickListener(view, left, height, width, mContext, info))
    }

}
