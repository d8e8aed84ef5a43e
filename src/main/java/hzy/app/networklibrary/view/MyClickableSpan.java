/*
 * Clickable span base that only turns off the underline; because it skips the superclass drawing,
 * the link color is never applied to the text.
 */
package hzy.app.networklibrary.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击文字：不显示下划线，颜色由调用方另外的ForegroundColorSpan决定
 */
public abstract class MyClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
