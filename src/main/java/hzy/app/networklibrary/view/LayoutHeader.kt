/*
 * Builds a screen title bar from common_header_activity at a fixed height of dp_48. The font
 * colour is chosen through the selected state of the inflated root. That state starts from the
 * is_white_font_header XML attribute and can later be switched by setWhiteFont, setBlackFont or
 * setSelect. The getters and their property forms look up child views by id, such as the title,
 * back button, edit and more buttons and divider lines, for callers to style or wire up.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import hzy.app.networklibrary.R

class LayoutHeader @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View
    /**
     * Defaults to false when the attribute is absent.
     */
    private var isWhite = false

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        // The typed array is recycled right after the one boolean is read.
        val attributes = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader)
        isWhite = attributes.getBoolean(R.styleable.LayoutHeader_is_white_font_header, false)
        attributes.recycle()

        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        // view is this header itself, because inflate with a root returns that root. The line
        // therefore sets the header's own params.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_48))
        // isSelected true stands for white font, false for black.
        view.isSelected = isWhite
    }


    /**
     * Changes only the selected state; isWhite stays as it was.
     */
    fun setSelect(isSelected: Boolean) {
        view.isSelected = isSelected
    }

    fun setWhiteFont() {
        isWhite = true
        view.isSelected = isWhite
    }

    fun setBlackFont() {
        isWhite = false
        view.isSelected = isWhite
    }

    fun getTitle(): TextView {
        // The id is looked up as TextViewApp and returned as a TextView.
        val viewApp = findViewById<TextViewApp>(R.id.biaoti_text)
        return viewApp
    }

    fun getBackImg(): ImageButton {
        val viewApp = findViewById<ImageButton>(R.id.back_img_layout)
        return viewApp
    }

    fun getBackText(): TextView {
        val viewApp = findViewById<TextViewApp>(R.id.back_text_layout)
        return viewApp
    }

    fun getHeadLayout(): RelativeLayout {
        return findViewById(R.id.header_layout)
    }

    fun getBianjiImg(): ImageButton {
        return findViewById(R.id.bianji_img)
    }

    fun getBianjiFrontImg(): ImageButton {
        return findViewById(R.id.bianji_img_front)
    }

    fun getMoreImg(): ImageButton {
        return findViewById(R.id.more_img)
    }

    fun getFabiaoText(): TextView {
        val viewApp = findViewById<TextViewApp>(R.id.fabiao_text)
        return viewApp
    }

    fun getFabiaoText2(): TextView {
        val viewApp = findViewById<TextViewApp>(R.id.fabiao_text2)
        return viewApp
    }

    fun getViewLineShade(): View {
        return findViewById(R.id.view_line_title)
    }

    fun getViewLine(): View {
        return findViewById(R.id.view_line_title_line)
    }

    // Property forms of the getters above, as the screens call them (layout_header.fabiaoText).
    val backImg: ImageButton @JvmName("backImgProperty") get() = getBackImg()
    val backText: TextView @JvmName("backTextProperty") get() = getBackText()
    val bianjiImg: ImageButton @JvmName("bianjiImgProperty") get() = getBianjiImg()
    val bianjiFrontImg: ImageButton @JvmName("bianjiFrontImgProperty") get() = getBianjiFrontImg()
    val moreImg: ImageButton @JvmName("moreImgProperty") get() = getMoreImg()
    val fabiaoText: TextView @JvmName("fabiaoTextProperty") get() = getFabiaoText()

    fun setTitle(title: String?) {
        // A null title clears the text to an empty string.
        val viewApp = findViewById<TextViewApp>(R.id.biaoti_text)
        viewApp.text = title ?: ""
    }

}
