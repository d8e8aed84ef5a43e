/*
 * Edit box for chat messages that tracks mentions as colored spans carrying a user id. addAtSpan
 * inserts the mention plus a trailing space at the caret and marks the name part with an AtSpan.
 * The delete-key handler removes a whole mention when the caret sits right after it or after its
 * trailing space. getUserIdString reads back, in text order, the ids of spans whose text still
 * begins with "@".
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.R;

/**
 * 支持@好友的输入框
 * addAtSpan 在光标处插入 "@昵称 "，整段作为一个整体：删除键会一次删掉整个@，
 * getUserIdString 返回仍留在文本中的@用户id，以逗号分隔
 */
public class MsgEditText extends AppCompatEditText {

    /** 标记一个@，记录对应的用户id */
    private static class AtSpan extends ForegroundColorSpan {
        /**
         * Empty string when no id was given; such spans are skipped when ids are collected.
         */
        final String userId;

        AtSpan(int color, String userId) {
            super(color);
            this.userId = userId;
        }
    }

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param maskText 前缀，一般为"@"；若光标前已经输入了这个前缀，则用它和昵称组成@
     * @param showText 显示的昵称
     * @param userId   被@的用户id
     */
    public void addAtSpan(String maskText, String showText, String userId) {
        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(showText)) {
            return;
        }
        String prefix = maskText == null ? "" : maskText;
        // A negative selection start is treated as position 0, and an end before the start is
        // lifted to the start, so the replace range is never inverted.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        // The "@" typed just before the caret becomes part of the mention instead of doubling it.
        if (prefix.length() > 0 && start >= prefix.length()
                && editable.subSequence(start - prefix.length(), start).toString().equals(prefix)) {
            start -= prefix.length();
        }
        String atText = prefix + showText;
        // Example: text "hi @" with the caret at 4, prefix "@" and name "Tom": start moves back to
        // 3, the text becomes "hi @Tom " and the span covers 3 to 7.
        editable.replace(start, end, atText + " ");
        AtSpan span = new AtSpan(getResources().getColor(R.color.msg_edit_at_color), userId == null ? "" : userId);
        // Exclusive-exclusive keeps text typed right next to the mention out of the span; the
        // trailing space also stays outside it.
        editable.setSpan(span, start, start + atText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caret lands after the space, at 8 in the example above; the min keeps it from
        // running past the end.
        setSelection(Math.min(start + atText.length() + 1, editable.length()));
    }

    /**
     * 文本中仍然存在的@用户id，按出现顺序以逗号分隔；没有时返回空字符串
     */
    public String getUserIdString() {
        Editable editable = getText();
        if (editable == null) {
            return "";
        }
        AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
        List<AtSpan> list = new ArrayList<>();
        for (AtSpan span : spans) {
            if (isSpanIntact(editable, span)) {
                list.add(span);
            }
        }
        // Spans are sorted by their start so the ids come out in the order the mentions appear in
        // the text.
        java.util.Collections.sort(list, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
        StringBuilder builder = new StringBuilder();
        for (AtSpan span : list) {
            if (TextUtils.isEmpty(span.userId)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(span.userId);
        }
        return builder.toString();
    }

    /** An edited mention no longer counts: its text must still start with "@". */
    private boolean isSpanIntact(Spannable text, AtSpan span) {
        int s = text.getSpanStart(span);
        int e = text.getSpanEnd(span);
        // A span whose first character was deleted or replaced, or that shrank to nothing, counts
        // as removed even though the span object is still in the text.
        return s >= 0 && e > s && text.charAt(s) == '@';
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the delete key is intercepted, and only when deleteAtSpan actually removed a
        // mention; otherwise normal key handling runs.
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteAtSpan()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 光标紧跟在一个@后面（或@之后的空格后面）时，整段删除
     */
    private boolean deleteAtSpan() {
        Editable editable = getText();
        if (editable == null) {
            return false;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A selected range, or a caret at the very start, is left to normal deletion.
        if (start != end || start <= 0) {
            return false;
        }
        AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
        for (AtSpan span : spans) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            // True when the caret is one past the span end and that position holds the space added
            // by addAtSpan.
            boolean trailingSpace = e < editable.length() && e + 1 == start && editable.charAt(e) == ' ';
            if (s >= 0 && (start == e || trailingSpace) && s < start) {
                editable.removeSpan(span);
                // Deletes from the mention start to the caret, so the trailing space goes too when
                // the caret was after it: in "hi @Tom " with the caret at 8, 3 to 8 is removed,
                // leaving "hi " with the caret at 3; with the caret at 7 the space stays.
                editable.delete(s, start);
                setSelection(s);
                return true;
            }
        }
        return false;
    }
}
