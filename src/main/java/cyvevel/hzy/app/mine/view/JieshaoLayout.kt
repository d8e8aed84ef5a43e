/*
 * A horizontal layout that inflates its item layout into itself and, through setData, shows a
 * KindInfoBean's name and image resource in one text view at a chosen text size.
 */
package cyvevel.hzy.app.mine.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class JieshaoLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.mine_layout_item_jieshao, this)
        // With a non-null root, inflate attaches the layout and returns that root, so view is this
        // layout itself and these wrap-content params apply to the whole component.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setData(info: KindInfoBean, textSize: Float = 14f) {
        findViewById<TextViewApp>(R.id.text_item)
                .apply {
                    this.text = info.name
                }
        findViewById<TextViewApp>(R.id.text_item).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // Passing 0 for the other sides leaves only a start-side drawable; an imgResources of 0
        // shows no drawable.
        findViewById<TextViewApp>(R.id.text_item).setCompoundDrawablesWithIntrinsicBounds(info.imgResources, 0, 0, 0)
    }

}
