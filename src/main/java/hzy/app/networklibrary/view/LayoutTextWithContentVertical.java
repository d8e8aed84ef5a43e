/*
 * Builds a titled input field by inflating a title above an edit box and configuring the box once
 * from the ltwcv_* attributes: input type, length limit and editability. Callers read the text
 * trimmed and write it with the caret placed at the end, or reach the edit box directly through
 * getContentEdit for anything else.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import hzy.app.networklibrary.R;

/**
 * 上面标题、下面输入框的一项（如 手机号、验证码）
 * 属性：ltwcv_title 标题，ltwcv_hint 输入提示，ltwcv_input_type 输入类型（text/number/phone），
 * ltwcv_max_length 最大长度，ltwcv_editable 是否可编辑（false 时只显示内容）
 */
public class LayoutTextWithContentVertical extends FrameLayout {
    private TextViewApp titleText;
    private EditTextApp contentEdit;

    public LayoutTextWithContentVertical(Context context) {
        this(context, null);
    }

    public LayoutTextWithContentVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_layout_text_with_content_vertical, this);
        titleText = findViewById(R.id.ltwcv_title_text);
        contentEdit = findViewById(R.id.ltwcv_content_edit);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContentVertical);
            titleText.setText(a.getString(R.styleable.LayoutTextWithContentVertical_ltwcv_title));
            contentEdit.setHint(a.getString(R.styleable.LayoutTextWithContentVertical_ltwcv_hint));
            // 0, the default, leaves the input type from the layout untouched; 1 switches to
            // numbers, 2 to phone input, and any other value is ignored.
            int inputType = a.getInt(R.styleable.LayoutTextWithContentVertical_ltwcv_input_type, 0);
            if (inputType == 1) {
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputType == 2) {
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            int maxLength = a.getInt(R.styleable.LayoutTextWithContentVertical_ltwcv_max_length, 0);
            // Zero or negative means no limit; a positive value replaces any filters already on
            // the box with a single length filter, so 11 stops typing after 11 characters.
            if (maxLength > 0) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            // Turning off focus in both modes and hiding the cursor leaves a box that shows text
            // but cannot be typed into; code can still set its text.
            if (!a.getBoolean(R.styleable.LayoutTextWithContentVertical_ltwcv_editable, true)) {
                contentEdit.setFocusable(false);
                contentEdit.setFocusableInTouchMode(false);
                contentEdit.setCursorVisible(false);
            }
            a.recycle();
        }
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    public String getContentTextStr() {
        // Leading and trailing spaces are dropped, so input made only of spaces reads as empty.
        return contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
    }

    public void setContentStr(String content) {
        contentEdit.setText(content == null ? "" : content);
        // The caret moves past the new text; for empty text this is position 0.
        contentEdit.setSelection(contentEdit.getText() == null ? 0 : contentEdit.getText().length());
    }
}
