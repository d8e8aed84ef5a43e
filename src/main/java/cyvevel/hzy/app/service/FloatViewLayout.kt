/*
 * A FrameLayout that inflates the floating-window layout into itself and exposes the round image
 * inside it, which FloatUtil fills with the room background.
 */
package cyvevel.hzy.app.service

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.view.CircleImageView

import cyvevel.hzy.app.R

/**
 * 悬浮窗布局
 */
class FloatViewLayout constructor(
    context: Context, attrs: AttributeSet? = null
    ) : FrameLayout(context,attrs){

    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.service_item_float_view,this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    /**
     * Looks the image up by id on every call instead of caching it.
     */
    fun getFloatImageView(): CircleImageView = view.findViewById<CircleImageView>(R.id.float_view)


}
