/*
 * Toolbar whose touch handling can be switched off at runtime through setTouchEnable; while it is
 * off, touches are reported as unhandled so they pass on to other views.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 折叠布局里的Toolbar：setTouchEnable(false) 后自身不消费触摸，触摸交给下面的内容
 */
public class MyToolbar extends Toolbar {
    private boolean touchEnable = true;

    public MyToolbar(Context context) {
        super(context);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, super is never called, so the toolbar reacts to no touch and returns
        // false.
        return touchEnable && super.onTouchEvent(ev);
    }
}
