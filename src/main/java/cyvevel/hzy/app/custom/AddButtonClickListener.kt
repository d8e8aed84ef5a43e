/*
 * Toggles the "more" panel (flAction) of ChatActivityCustom when the add button is clicked, with
 * add_img's selected flag recording whether the panel is open. Each click first deselects
 * yuyin_img and jianpan_emoji_img and refreshes the send text. Then either the panel closes and
 * the soft keyboard opens, or the panel opens and the keyboard is hidden.
 */
package cyvevel.hzy.app.custom

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import cyvevel.hzy.app.R

class AddButtonClickListener(private val chatActivity: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(v: View?) {
        chatActivity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        chatActivity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        chatActivity.isShowFasongText()
        // Opening and closing mirror each other, and setHeightEmoji runs after the selected flag
        // changes on both sides.
        if (chatActivity.findViewById<ImageButton>(R.id.add_img).isSelected) { //收起更多面板，弹出软键盘
            chatActivity.findViewById<ImageButton>(R.id.add_img).isSelected = false
            chatActivity.setHeightEmoji()
            // Hiding waits 300 ms on the view's message queue, whereas the opening branch shows
            // flAction at once; INVISIBLE keeps its layout space.
            chatActivity.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                chatActivity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            }, 300L)

            EditTextUtil.showSoft(this@AddButtonClickListener.chatActivity.mContext, chatActivity.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            chatActivity.findViewById<ImageButton>(R.id.add_img).isSelected = true
            chatActivity.setHeightEmoji()
            chatActivity.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE

            AppUtil.hideInput(chatActivity as Activity)

            // If mFragment is null, null != 0 is true, but the safe call then does nothing.
            if (chatActivity.mFragment?.shipinVisibility != 0) {
                chatActivity.mFragment?.setShiPinLayoutVisible()
            }
        }
    }

}
