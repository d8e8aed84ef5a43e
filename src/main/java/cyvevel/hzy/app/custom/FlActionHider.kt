/*
 * Runnable that, when run, makes the activity's flAction panel INVISIBLE, keeping its layout
 * space.
 */
package cyvevel.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import cyvevel.hzy.app.R

internal class FlActionHider(private val initView3: ChatActivityCustomEmojiClick) : Runnable {
    override fun run() {
        initView3.activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }
}
