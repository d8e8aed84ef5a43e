/*
 * For del, s and strike, the opening tag leaves a zero-length StrikeStart mark at the current end
 * of output. The closing tag turns the text between that mark and the end into a
 * StrikethroughSpan. Any other tag returns at once.
 */
package cyvevel.hzy.app.html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.widget.TextView

import org.xml.sax.XMLReader

import hzy.app.networklibrary.base.BaseActivity

/**
 * Html.fromHtml 不认识的标签：删除线（<del>、<s>、<strike>）显示为删除线，其余标签只保留文字
 */
class MyTagHandler(private val context: BaseActivity, private val textView: TextView) : Html.TagHandler {

    /**
     * 标记删除线的开始位置，结束标签时换成 StrikethroughSpan
     */
    private class StrikeStart

    override fun handleTag(opening: Boolean, tag: String?, output: Editable, xmlReader: XMLReader?) {
        // A null tag is ignored, and the comparison does not depend on case.
        val name = tag?.toLowerCase() ?: return
        if (name != "del" && name != "s" && name != "strike") return
        if (opening) {
            output.setSpan(StrikeStart(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        } else {
            val marks = output.getSpans(0, output.length, StrikeStart::class.java)
            // A closing tag with no open mark is ignored.
            val mark = marks.lastOrNull() ?: return
            val start = output.getSpanStart(mark)
            output.removeSpan(mark)
            // An empty range, such as <s></s>, gets its mark removed but no span added.
            if (start in 0 until output.length) {
                output.setSpan(StrikethroughSpan(), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
