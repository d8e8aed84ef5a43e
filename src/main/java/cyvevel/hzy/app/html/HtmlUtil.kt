/*
 * Turns an HTML string into styled text in which every link opens inside the app's WebViewActivity
 * instead of the default link handler. The single method optionally installs a long-click-aware
 * movement method on the target TextView, parses the HTML with an image getter and, in link mode,
 * a custom tag handler. It then swaps each URLSpan for a ClickableSpan that logs the URL and
 * launches the WebView. The caller gets back a builder and must set it on the TextView itself;
 * nothing here calls setText.
 */
package cyvevel.hzy.app.html

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod

import cyvevel.hzy.app.common.WebViewActivity

object HtmlUtil {
    /**
     * With isSetLinkMovement false no movement method is set and no tag handler is passed, so the
     * new spans may not react to taps. Empty content skips parsing and touches no view, returning
     * a builder over the input unchanged.
     */
    fun setTextLinkOpenByWebView(
        context: BaseActivity, content: String,
        content_text: TextView, isSetLinkMovement: Boolean = true
    ): SpannableStringBuilder {
        val sequence: CharSequence = content
        if (!TextUtils.isEmpty(sequence)) {
            if (isSetLinkMovement) {
                content_text.setMovementMethod(LongClickAbleLinkMovementMethod.getInstance())
            }
            var spannable: Spanned? = null
            if (isSetLinkMovement) {
                spannable = Html.fromHtml(
                    content,
                    object : MyImageGetter(context, content_text) {},
                    MyTagHandler(context, content_text)
                )
            } else {
                spannable = Html.fromHtml(
                    content,
                    object : MyImageGetter(content_text, context) {},
                    null
                )
            }


            // If the parsed result is not a SpannableStringBuilder, no links are rewritten and the
            // fallback at the end returns the raw, unparsed string.
            if (spannable is SpannableStringBuilder) {
                val urls: Array<URLSpan> = spannable.getSpans(
                    0,
                    spannable.length,
                    URLSpan::class.java
                )
                if (urls.size == 0) {
                    return spannable
                }

                // Replace every link with a span that opens it in the in-app WebView
                for (span in urls) {
                    // Start and end must be read before removeSpan, because a removed span no
                    // longer reports its position.
                    val start = spannable.getSpanStart(span)
                    val end = spannable.getSpanEnd(span)
                    if (span is URLSpan) {
                        // The URL is captured into a local so the click handler still has it after
                        // the original span is removed.
                        val url = span.url
                        (spannable as SpannableStringBuilder).removeSpan(span)
                        (spannable as SpannableStringBuilder).setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                LogUtil.show(url, "url")
                                WebViewActivity.newInstance(context, url)
                            }
                        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                return spannable
            }
        }

        return SpannableStringBuilder(sequence)
    }
}
