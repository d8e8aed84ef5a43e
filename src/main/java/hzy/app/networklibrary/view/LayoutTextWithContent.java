/*
 * Builds a settings-style row by inflating a fixed layout into this FrameLayout and keeping
 * references to its title, content, arrow and divider views. The constructor reads the ltwc_*
 * attributes once, so XML values apply only at creation; afterwards content is read and written
 * through the accessors. Reading and writing both go through the same content view, so a hint
 * never shows up in the returned string.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 设置项/资料项的一行：左边标题，右边内容（可带提示文字），最右边箭头，底部分割线
 * 属性：ltwc_title 标题，ltwc_content 内容，ltwc_hint 内容提示，ltwc_show_arrow 是否显示箭头，ltwc_show_line 是否显示分割线
 */
public class LayoutTextWithContent extends FrameLayout {
    private TextViewApp titleText;
    private TextViewApp contentText;
    private ImageView arrowImg;
    private View lineView;

    public LayoutTextWithContent(Context context) {
        this(context, null);
    }

    public LayoutTextWithContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the findViewById calls below, because the child views only
        // exist once the layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.view_layout_text_with_content, this);
        titleText = findViewById(R.id.ltwc_title_text);
        contentText = findViewById(R.id.ltwc_content_text);
        arrowImg = findViewById(R.id.ltwc_arrow_img);
        lineView = findViewById(R.id.ltwc_line_view);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent);
            titleText.setText(a.getString(R.styleable.LayoutTextWithContent_ltwc_title));
            contentText.setText(a.getString(R.styleable.LayoutTextWithContent_ltwc_content));
            contentText.setHint(a.getString(R.styleable.LayoutTextWithContent_ltwc_hint));
            // Arrow and divider both default to visible when the attribute is absent; false hides
            // them with GONE so they take no space.
            arrowImg.setVisibility(a.getBoolean(R.styleable.LayoutTextWithContent_ltwc_show_arrow, true) ? View.VISIBLE : View.GONE);
            lineView.setVisibility(a.getBoolean(R.styleable.LayoutTextWithContent_ltwc_show_line, true) ? View.VISIBLE : View.GONE);
            a.recycle();
        }
    }

    public TextView getContentText() {
        return contentText;
    }

    /**
     * 内容文字，未填写时为空字符串（提示文字不算内容）
     */
    public String getContentTextStr() {
        return contentText.getText().toString();
    }

    /**
     * Returns exactly what getContentTextStr returns, untrimmed.
     */
    public String getContentStr() {
        return getContentTextStr();
    }

    public void setContentStr(String content) {
        // Null becomes an empty string, so the row falls back to showing its hint.
        contentText.setText(content == null ? "" : content);
    }
}
