/*
 * A frame that inflates its footer content into itself in the constructor and sets match-parent
 * width and wrap-content height params on itself.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hzy.app.networklibrary.R;

/**
 * 列表底部 "没有更多了" 的提示
 */
public class FootNoDataLayout extends FrameLayout {

    public FootNoDataLayout(Context context) {
        this(context, null);
    }

    public FootNoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_foot_no_data, this);
        // Because the params are set on the view itself, a container that adds it without params
        // uses these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
