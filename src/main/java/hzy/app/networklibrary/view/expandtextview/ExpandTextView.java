package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.content.res.TypedArray;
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

    private int collapseLines = 5;
    private boolean isExpand = false;
    private OnButtonClickListener listener;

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
                        || getLineCount() > collapseLines) {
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

    public void setExpand(boolean expand) {
        isExpand = expand;
        setMaxLines(expand ? Integer.MAX_VALUE : collapseLines);
    }
}
