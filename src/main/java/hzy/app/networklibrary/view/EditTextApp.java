/*
 * A plain AppCompatEditText subclass whose three constructors only pass their arguments to the
 * parent, adding no behaviour of its own.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 全局使用的EditText，与TextViewApp配套
 */
public class EditTextApp extends AppCompatEditText {

    public EditTextApp(Context context) {
        super(context);
    }

    public EditTextApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
