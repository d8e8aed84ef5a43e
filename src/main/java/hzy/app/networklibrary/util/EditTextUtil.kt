/*
 * Shows or hides the soft keyboard for one EditText through InputMethodManager. Each method does
 * nothing when the context or field is null.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 输入框软键盘
 */
object EditTextUtil {

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    fun showSoft(context: Context?, editText: EditText?) {
        if (context == null || editText == null) return
        // The field is made focusable and given focus first because showSoftInput targets the
        // focused view.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 收起该输入框的软键盘
     */
    fun hideSoft(context: Context?, editText: EditText?) {
        if (context == null || editText == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
