package cyvevel.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import cyvevel.hzy.app.R

class FlActionHider(private val initView3: ChatActivityCustomInitView3) : Runnable {
    override fun run() {
        // INVISIBLE, not GONE, keeps flAction's layout space.
        initView3.chatActivity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }
}
