/*
 * Text view that collapses to a line limit and switches between collapsed and expanded when
 * tapped. The constructor reads the limit and installs the click handler. setExpand is the one
 * place that changes both the flag and the max lines, and the click handler passes the new state
 * to the listener after toggling. initWidth feeds isOverflowAtWidth, so overflow can be judged
 * even before the view has its own layout.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.view.TextViewApp;

/**
 * 可展开/收起的文字：收起时最多显示 etv_collapse_lines 行，文字超过时点击切换展开/收起，并回调 onButtonClick
 */
public class ExpandTextView extends TextViewApp {
    public interface OnButtonClickListener {
        /** 点击文字里的标签 */
        void onClickTag(int tag, String name);

        /** 展开/收起切换后回调，isExpand 为切换后的状态 */
        void onButtonClick(boolean isExpand);
    }

    /**
     * Collapsed line limit: 5 unless etv_collapse_lines sets another value.
     */
    private int collapseLines = 5;
    private boolean isExpand = false;
    private OnButtonClickListener listener;
    /**
     * 0 means unset, which turns off the width-based overflow check.
     */
    private int maxWidth = 0;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
            collapseLines = a.getInt(R.styleable.ExpandTextView_etv_collapse_lines, collapseLines);
            a.recycle();
        }
        setMaxLines(collapseLines);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text longer than the collapsed height can be toggled.
                if (isExpand || (getLayout() != null && getLayout().getLineCount() > 0
                        && getLayout().getEllipsisCount(getLayout().getLineCount() - 1) > 0)
                        || getLineCount() > collapseLines || isOverflowAtWidth()) {
                    // Reached when the text is already expanded, or when collapsed text has an
                    // ellipsis on its last shown line, more lines than the limit, or overflow at
                    // the initWidth width; short collapsed text never toggles and never calls the
                    // listener.
                    setExpand(!isExpand);
                    if (listener != null) {
                        listener.onButtonClick(isExpand);
                    }
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /** 展开/收起按钮的回调（同 setOnButtonClickListener） */
    public void setmButtonClickListener(OnButtonClickListener listener) {
        setOnButtonClickListener(listener);
    }

    /** 文字可用的最大宽度（px），排版前用它量出文字是否超过收起的行数 */
    public void initWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** 收起状态显示文字，行数限制为收起的行数 */
    public void setCloseText(CharSequence text) {
        setExpand(false);
        setText(text);
    }

    /** 展开状态显示全部文字 */
    public void setExpandText(CharSequence text) {
        // Leaves the view in the same state as setExpand(true) before the text is set.
        isExpand = true;
        setMaxLines(Integer.MAX_VALUE);
        setText(text);
    }

    /** 按 initWidth 的宽度排版，行数是否超过收起的行数 */
    private boolean isOverflowAtWidth() {
        if (maxWidth <= 0 || getText() == null || getText().length() == 0) {
            return false;
        }
        // Lays out the current text with the view's paint, single spacing and no font padding;
        // with a limit of 5, text that needs 7 lines at this width gives true.
        StaticLayout layout = new StaticLayout(getText(), getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, false);
        return layout.getLineCount() > collapseLines;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        setMaxLines(expand ? Integer.MAX_VALUE : collapseLines);
    }
}
