/*
 * Replaces the lianxi_kefu_tip_text view with the pinglun_text_layout input row and puts that row
 * into text mode. Voice recording is hidden, the edit field is shown, the action panel is hidden
 * after a delay and the soft keyboard is raised.
 */
package cyvevel.hzy.app.custom

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

internal class ChatActivityCustomKefuClick(private val activity: ChatActivityCustom):
    View.OnClickListener{
    override fun onClick(v: View?) {
        // A repeat tap that AppUtil.isFastClick reports as too quick returns here and changes
        // nothing.
        if (AppUtil.isFastClick()){
            return
        }

        activity.findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility= View.GONE
        activity.findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility= View.VISIBLE
        val yuyinImg = activity. findViewById<ImageButton>(R.id.yuyin_img)
        yuyinImg.isSelected = false
        activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
            View.GONE
        activity.findViewById<MsgEditText>(R.id.chat_edit).visibility =
            View.VISIBLE
        activity.setHeightEmoji()
        // INVISIBLE keeps the panel's space in the layout, unlike GONE. The hide runs 300 ms after
        // the click, so showSoft below has already been called by then.
        activity.findViewById<FrameLayout>(R.id.flAction).postDelayed({
            activity.findViewById<FrameLayout>(R.id.flAction).visibility =
                View.INVISIBLE
        }, 300L)
        EditTextUtil.showSoft(activity.mContext as Context,
            activity.findViewById<MsgEditText>(R.id.chat_edit) as EditText
        )
        // This is called last, once the edit field is visible again.
        activity.isShowFasongText()
    }

}
