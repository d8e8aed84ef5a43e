/*
 * Appends a time string in smaller grey text after a body of text, choosing between a two-space
 * gap on the same line and a line break. It measures the body's last line with a StaticLayout
 * built like the view's own layout and compares that with the width of the time at the smaller
 * size. The width comes from initWidth when set, otherwise from the view's current size.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import hzy.app.networklibrary.view.TextViewApp;

/**
 * 评论内容后面跟着时间（小号灰色字）：最后一行放得下时接在同一行末尾，放不下时换行
 * initWidth 传入文字可用的最大宽度（px）
 */
public class TextViewWithTime extends TextViewApp {
    private int maxWidth = 0;

    public TextViewWithTime(Context context) {
        super(context);
    }

    public TextViewWithTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTextWithTime(CharSequence text, String time) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(time)) {
            setText(builder);
            return;
        }
        // The time text is 85% of the body size, so 40px gives 34px.
        int timeSize = Math.round(getTextSize() * 0.85f);
        String gap = "  ";
        // Before the view is measured getWidth is 0, so without initWidth the check is skipped and
        // the time always follows on the same line after two spaces.
        int width = maxWidth > 0 ? maxWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && builder.length() > 0) {
            StaticLayout layout = makeLayout(builder, width);
            float lastLineWidth = layout.getLineWidth(layout.getLineCount() - 1);
            android.text.TextPaint timePaint = new android.text.TextPaint(getPaint());
            timePaint.setTextSize(timeSize);
            float timeWidth = timePaint.measureText(gap + time);
            if (lastLineWidth + timeWidth > width) {
                gap = "\n";
            }
        }
        int start = builder.length();
        builder.append(gap).append(time);
        builder.setSpan(new AbsoluteSizeSpan(timeSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    private StaticLayout makeLayout(CharSequence text, int width) {
        // API 23 and later use the builder; older versions use the constructor, which takes the
        // multiplier before the extra spacing. Both copy the view's line spacing and font padding.
        if (Build.VERSION.SDK_INT >= 23) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        }
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
