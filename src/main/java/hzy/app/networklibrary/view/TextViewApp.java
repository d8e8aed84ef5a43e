/*
 * Text view that restyles itself from its selected state: a bold typeface and an optional
 * background image while selected, a normal typeface and no background otherwise. The flags come
 * from XML attributes or from setters. Every setter and setSelected rerun the same
 * updateSelectedStyle, so the look keeps matching the current flags and selection.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import hzy.app.networklibrary.R;

/**
 * 全局使用的TextView
 * 可以设置选中时字体加粗（bold_by_selected），选中时背景切换为 img_resource（set_bg_by_selected）
 */
public class TextViewApp extends AppCompatTextView {
    /** 选中时字体加粗，未选中时恢复常规 */
    private boolean boldBySelected = false;
    /** 选中时使用imgResource作为背景，未选中时去掉背景 */
    private boolean setBgBySelected = false;
    /**
     * Background resource used while selected; 0 means none, and then even a selected view gets no
     * background.
     */
    private int imgResource = 0;

    public TextViewApp(Context context) {
        this(context, null);
    }

    public TextViewApp(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewApp);
            boldBySelected = a.getBoolean(R.styleable.TextViewApp_bold_by_selected, false);
            setBgBySelected = a.getBoolean(R.styleable.TextViewApp_set_bg_by_selected, false);
            imgResource = a.getResourceId(R.styleable.TextViewApp_img_resource, 0);
            a.recycle();
        }
        // Applies the flags read from XML right away instead of waiting for the first selection
        // change.
        updateSelectedStyle();
    }

    public void setBoldBySelected(boolean boldBySelected) {
        this.boldBySelected = boldBySelected;
        updateSelectedStyle();
    }

    public void setSetBgBySelected(boolean setBgBySelected) {
        this.setBgBySelected = setBgBySelected;
        updateSelectedStyle();
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
        updateSelectedStyle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSelectedStyle();
    }

    /**
     * A TextViewApp inside a selected parent (a tab's custom view) follows the parent's selected
     * state through setSelected, so the same rules apply there.
     */
    private void updateSelectedStyle() {
        boolean selected = isSelected();
        if (boldBySelected) {
            // Fake bold is cleared first so boldness comes only from the typeface style chosen
            // next, and deselecting really returns the text to normal weight.
            getPaint().setFakeBoldText(false);
            setTypeface(Typeface.create(getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL), selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (setBgBySelected) {
            // With setBgBySelected on, deselecting removes any background, including one set in
            // XML.
            if (selected && imgResource != 0) {
                setBackgroundResource(imgResource);
            } else {
                setBackground(null);
            }
        }
    }
}
