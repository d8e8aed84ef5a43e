/*
 * Toggles the emoji panel of the chat input. The selected state of jianpan_emoji_img records which
 * mode is active. If it was selected, the click goes back to the keyboard. Otherwise it opens the
 * flAction panel and hides the keyboard.
 */
package cyvevel.hzy.app.custom

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import cyvevel.hzy.app.R

internal class ChatActivityCustomEmojiClick(val activity:ChatActivityCustom):
    View.OnClickListener{
    override fun onClick(v: View?) {
        // The voice and add buttons are deselected first, so only the emoji button can stay
        // highlighted.
        val yuyinImg = activity.findViewById<ImageButton>(R.id.yuyin_img)
        yuyinImg.isSelected = false
        activity.isShowFasongText()
        val addImg = activity.findViewById<ImageButton>(R.id.add_img)
        addImg.isSelected = false
        val jianpanEmojiImg = activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
        if (jianpanEmojiImg.isSelected) {
            val emojiImgbiaoqing = activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
            emojiImgbiaoqing.isSelected = false
            activity.setHeightEmoji()
            // FlActionHider is posted to run 300 ms after the click. The showSoft call just below
            // runs immediately, before that.
            activity.findViewById<FrameLayout>(R.id.flAction).postDelayed(FlActionHider(this), 300L)
            EditTextUtil.showSoft(activity.mContext as Context,
                activity.findViewById<MsgEditText>(R.id.chat_edit) as EditText
            )
        } else {
            val emojiImg = activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
            emojiImg.isSelected = true
            activity.setHeightEmoji()
            // In this branch the panel is shown at once, with no delay. mFragment may be null, and
            // then setShipinLayoutGone is skipped.
            activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
           AppUtil.hideInput(activity)
            activity.mFragment?.setShipinLayoutGone()
        }
    }

}
