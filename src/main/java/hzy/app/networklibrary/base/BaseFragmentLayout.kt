/*
 * Root FrameLayout shared by fragments and dialogs, with helpers for a top inset and a background
 * colour.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Fragment / DialogFragment 的根布局：页面布局在 initRootLayout 时添加进来。
 */
class BaseFragmentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 内容距顶部的距离（像素），例如给透明状态栏留出空间。
     */
    fun setMarginTop(marginTop: Int) {
        // Replaces only the top padding, keeping the other three sides, so calling it twice does
        // not add up.
        setPadding(paddingLeft, marginTop, paddingRight, paddingBottom)
    }

    /**
     * 根布局背景色（颜色值，不是资源 id）。
     */
    fun setRootLayoutColor(color: Int) {
        setBackgroundColor(color)
    }
}
