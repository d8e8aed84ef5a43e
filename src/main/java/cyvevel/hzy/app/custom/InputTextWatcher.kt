/*
 * Watches chat input text and swaps the add button for the fasong_sixin send label with a 200 ms
 * linear animation. The label's full width is measured once and cached in chatActivity.widthText
 * so both directions animate between 0 and that width. A toast warns when the text reaches 500
 * characters.
 */
package cyvevel.hzy.app.custom

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

class InputTextWatcher(private val chatActivity: ChatActivityCustom) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable skips all handling.
        s?.run {
            // A widthText of 0 means the width is not cached yet. If the label is not laid out
            // (width 0), measure(0, 0) uses UNSPECIFIED specs to get its natural width.
            if (chatActivity.widthText == 0) {
                chatActivity.widthText = if (chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).width != 0) chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).width
                else {
                    chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).measure(0, 0)
                    chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).measuredWidth
                }
            }
            // Shrinking only starts while the label is VISIBLE, so later empty edits do not
            // restart it; when the animation stops, the label becomes GONE and add_img is fully
            // opaque again.
            if (length == 0) { //没有输入
                if (chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility == View.VISIBLE) {
                    ViewAnimator.animate(chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin))
                            .width(chatActivity.widthText.toFloat(), 0f)
                            .interpolator(LinearInterpolator())
                            .onStop {
                                chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE
                                chatActivity.findViewById<ImageButton>(R.id.add_img).alpha = 1f
                            }
                            .duration(200)
                            .start()
                }
            } else {
                // The label is made VISIBLE before animating so its width growth from 0 to
                // widthText shows, while add_img fades from 1 to 0 at the same time; later
                // non-empty edits skip this.
                if (chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility != View.VISIBLE) {
                    chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.VISIBLE
                    ViewAnimator.animate(chatActivity.findViewById<ImageButton>(R.id.add_img))
                            .alpha(1f, 0f)
                            .andAnimate(chatActivity.findViewById<TextViewApp>(R.id.fasong_sixin))
                            .width(0f, chatActivity.widthText.toFloat())
                            .interpolator(LinearInterpolator())
                            .duration(200)
                            .start()
                }
            }
            // The text is not truncated; the toast repeats on every change while the length stays
            // at 500 or more, e.g. typing a 501st character shows it again.
            if (length >= 500) {
                chatActivity.showToast("最多输入500字")
            }
        }
    }

}
