/*
 * Toggles the chat input between voice recording and text typing. A click exits early if
 * isNeedRenzheng returns true; otherwise it requests RECORD_AUDIO through
 * StringUtil.requestPermissions. The input changes only when the permission is granted, and the
 * selected state of yuyin_img decides which way it switches. Both denial callbacks show the same
 * luyin_quanxian_tip dialog instead. On grant, the add and emoji buttons are always deselected, so
 * their highlighted state never stays on alongside a mode switch.
 */
package cyvevel.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

internal class ChatActivityCustomVoiceClick(private val activity: ChatActivityCustom):
    View.OnClickListener{
    override fun onClick(v: View?) {
        // This check runs before the permission request, so no permission prompt appears when it
        // returns true.
        if (activity.isNeedRenzheng()) {
            return
        }
        StringUtil.requestPermissions(
                activity.mContext as Activity,
            object : BasePermission {
                override fun grantPermission(permission: String) {
                    val sendImgs =
                        activity.findViewById<ImageButton>(R.id.add_img)
                    sendImgs.isSelected = false
                    val emojiImg = activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
                    emojiImg.isSelected = false
                    val yuyinImg = activity.findViewById<ImageButton>(R.id.yuyin_img)
                    // Selected means voice mode is on, so this branch switches back to text. The
                    // recorder is hidden, the edit field is shown and the keyboard is raised.
                    if (yuyinImg.isSelected) {
                        yuyinImg.isSelected = false
                        activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
                            View.GONE
                        activity.findViewById<MsgEditText>(R.id.chat_edit).visibility =
                            View.VISIBLE
                        activity.setHeightEmoji()
                        // The panel becomes INVISIBLE 300 ms later and keeps its layout space. The
                        // voice branch below sets it GONE instead.
                        activity.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                            activity.findViewById<FrameLayout>(R.id.flAction).visibility =
                                View.INVISIBLE
                        }, 300L)
                        EditTextUtil.showSoft(activity.mContext as Context,
                            activity.findViewById<MsgEditText>(R.id.chat_edit) as EditText
                        )
                        activity.isShowFasongText()
                    } else {
                        // Entering voice mode: the recorder replaces the edit field and the
                        // keyboard is hidden. flAction is set GONE after 300 ms.
                        yuyinImg.isSelected = true
                        activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
                            View.VISIBLE
                        activity.findViewById<MsgEditText>(R.id.chat_edit).visibility =
                            View.GONE
                       AppUtil.hideInput(activity)
                        activity.findViewById<FrameLayout>(R.id.flAction).postDelayed({
                            activity.findViewById<FrameLayout>(R.id.flAction).visibility =
                                View.GONE
                        }, 300L)
                        // The send view is animated only if it is currently visible. Its width
                        // shrinks linearly from activity.widthText to 0 over 200 ms. Only when the
                        // animation stops is the view set GONE and add_img returned to alpha 1.
                        if (activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility==View.VISIBLE){
                            ViewAnimator.animate( activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                                .width(activity.widthText.toFloat(),0f)
                                .interpolator(LinearInterpolator())
                                .onStop(object : AnimationListener.Stop {
                                    override fun onStop() {
                                        activity. findViewById<TextViewApp>(R.id.fasong_sixin).visibility=View.GONE
                                        activity. findViewById<ImageButton>(R.id.add_img).alpha=1f
                                    }
                                })
                                .duration(200)
                                .start()
                        }
                    }
                }

                // Both denial callbacks show the same dialog, whether or not the system would let
                // the app ask again.
                override fun deniedAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(
                        activity.mContext as Activity,
                        activity.mContext
                            .getString(R.string.luyin_quanxian_tip)
                    )
                }

                override fun deniedNoAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(
                        activity.mContext as Activity,
                        activity.mContext
                            .getString(R.string.luyin_quanxian_tip)
                    )
                }
            },
            Manifest.permission.RECORD_AUDIO
        )
    }

}
