package cyvevel.hzy.app.custom

import android.view.ViewTreeObserver
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import cyvevel.hzy.app.R

/**
 * After an @ span is inserted, waits for the next layout pass of chat_edit, removes itself so it
 * runs once, and shows the soft keyboard 100 ms later.
 */
class ChatEditLayoutListener(private val chatActivity: ChatActivityCustom) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val chatEdit = chatActivity.findViewById<MsgEditText>(R.id.chat_edit)
        chatEdit.viewTreeObserver.removeOnGlobalLayoutListener(this)//避免多次重复执行
        chatEdit.postDelayed({
            //显示键盘
            EditTextUtil.showSoft(chatActivity.mContext, chatEdit)
        }, 100)
    }
}
