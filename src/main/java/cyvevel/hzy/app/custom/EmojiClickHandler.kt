/*
 * Receives callbacks from EmojiFragment for the chat input. An emoji's text is inserted at the
 * cursor of chat_edit, and delete is sent as synthetic DEL key events. Panel item clicks dispatch
 * by type to the image picker, camera, WeChat exchange, the Bangwoyue screen, a gift dialog or
 * address search. Each of these uses state held by ChatActivityCustom, such as conversationId,
 * city and the target user's name and icon.
 */
package cyvevel.hzy.app.custom

import android.view.KeyEvent
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.view.MsgEditText
import cyvevel.hzy.app.R
import cyvevel.hzy.app.gift.GiftDialogFragment
import cyvevel.hzy.app.mine.BangwoyueInfoActivity
import cyvevel.hzy.app.video.VodCameraActivity

class EmojiClickHandler(private val chatActivity: ChatActivityCustom) : EmojiFragment.OnEmojiClick {
    override fun emojiClick(emoji: String) {
        val editable = chatActivity.findViewById<MsgEditText>(R.id.chat_edit).editableText
        editable.insert(chatActivity.findViewById<MsgEditText>(R.id.chat_edit).selectionStart, emoji) //光标所在位置插入文字
        // The cursor is placed again from selectionStart read after the insert.
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).setSelection(chatActivity.findViewById<MsgEditText>(R.id.chat_edit).selectionStart)
    }

    /** 点击了删除按钮  */
    override fun emojiDelete() {
        // Delete is done by calling chat_edit's key handlers directly rather than editing the
        // Editable, so MsgEditText's own DEL handling decides what is removed.
        val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
    }

    /**
     * Only the image, camera and location items check isNeedRenzheng and stop early; unknown types
     * fall through the when and do nothing.
     */
    override fun clickItem(type: Int) {
        when (type) {
            EmojiFragment.TYPE_TUPIAN -> {//图片
                if (chatActivity.isNeedRenzheng()) return
                chatActivity.initBothSelector()
            }
            EmojiFragment.TYPE_PAIZHAO -> {//拍照
                if (chatActivity.isNeedRenzheng()) return
                VodCameraActivity.newInstance(chatActivity.mContext)
            }
            EmojiFragment.TYPE_JIAOHUANWX -> { //交换微信
                chatActivity.clickJiaohuanwx()
            }
            EmojiFragment.TYPE_BANGWO_YUETA -> { //帮我约她
                // toInt() throws NumberFormatException if conversationId is not a decimal integer,
                // here and in the gift branch.
                BangwoyueInfoActivity.newInstance(chatActivity.mContext, chatActivity.conversationId.toInt())
            }
            EmojiFragment.TYPE_BIAODA_HAOGAN -> { //表达好感
                // The same conversation id is passed as the first two arguments; a null head icon
                // or name becomes an empty string.
                GiftDialogFragment.newInstance(chatActivity.conversationId.toInt(),

                        chatActivity.conversationId.toInt(),
                        chatActivity.toUserHeadIcon ?: "",
                        chatActivity.toUserName ?: "")
                        .apply {
                            // Only a confirmed GiftListBean is forwarded to requestSendGiftInfo;
                            // any other BaseDataBean is ignored.
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(data: BaseDataBean) {
                                    if (data is GiftListInfoBean.GiftListBean) {
                                        chatActivity.requestSendGiftInfo(data)
                                    }
                                }
                            }
                        }
                        .show(chatActivity.supportFragmentManager, GiftDialogFragment::class.java.name)
            }
            EmojiFragment.TYPE_WEIZHI -> { //位置
                if (chatActivity.isNeedRenzheng()) return
                // A non-empty city wins. If city is empty and getCity returns "全国", "北京市" is
                // passed; otherwise getCity's result is passed, and getCity is called twice.
                SearchAddressActivity.newInstance(chatActivity.mContext,
                        if (chatActivity.city.isEmpty()) if (getCity(chatActivity.mContext) == "全国") "北京市" else getCity(chatActivity.mContext) else chatActivity.city)
            }
        }
    }
}
