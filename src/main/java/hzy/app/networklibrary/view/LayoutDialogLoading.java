/*
 * Shows a full-screen transparent popup with an optional progress percentage and tip text, placed
 * over an anchor view or the activity's decor view. Each show request updates the texts but opens
 * the window only once. If the anchor has no window token yet, the show is posted to the anchor
 * and kept in mPendingShow, so hideDialogLoading can cancel it before it runs. hideDialogLoading
 * also dismisses a visible window.
 */
package hzy.app.networklibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 全屏的加载框（PopupWindow）
 * 可显示进度（isShowProgress）和提示文字；setLayoutDialogMargin 设置加载框距屏幕四边的距离，边距以外的区域不被遮挡
 */
public class LayoutDialogLoading {
    private final Context mContext;
    private final View mView;
    private final PopupWindow mPopupWindow;
    private final View mContentLayout;
    private final TextView mProgressText;
    private final TextView mTipText;
    /** A show asked for before the window could be attached; cleared by hideDialogLoading. */
    private Runnable mPendingShow;
    private View mPendingParent;

    public LayoutDialogLoading(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        mContentLayout = mView.findViewById(R.id.dialog_loading_content_layout);
        mProgressText = mView.findViewById(R.id.dialog_loading_progress_text);
        mTipText = mView.findViewById(R.id.dialog_loading_tip_text);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off, the popup window may extend beyond the screen edges.
        mPopupWindow.setClippingEnabled(false);
    }

    /**
     * 加载框距屏幕四边的距离（px）
     */
    public void setLayoutDialogMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mView.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public PopupWindow popWindow() {
        return mPopupWindow;
    }

    public void showDialogLoading(Context context, boolean isOutsideTouchable, boolean isShowProgress, int progress, String tipText) {
        showDialogLoading(context, isOutsideTouchable, isShowProgress, progress, tipText, null);
    }

    /**
     * @param isOutsideTouchable true：加载框不拦截触摸，页面仍可点击；false：拦截触摸，只能用返回键取消加载框
     * @param parent             依附的view，为空时使用Activity的根view
     */
    public void showDialogLoading(Context context, boolean isOutsideTouchable, boolean isShowProgress, int progress, String tipText, View parent) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mProgressText.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
        mProgressText.setText(progress + "%");
        mTipText.setVisibility(TextUtils.isEmpty(tipText) ? View.GONE : View.VISIBLE);
        mTipText.setText(tipText == null ? "" : tipText);
        mContentLayout.setVisibility(View.VISIBLE);
        // A popup that is already visible keeps its touch settings and only the texts above
        // change, so repeated calls can drive a progress display.
        if (mPopupWindow.isShowing()) {
            return;
        }
        // With isOutsideTouchable true, the popup is neither touchable nor focusable, so touches
        // pass through to the page. With false, it takes touches and focus, so key events such as
        // back go to the popup.
        mPopupWindow.setTouchable(!isOutsideTouchable);
        mPopupWindow.setFocusable(!isOutsideTouchable);
        mPopupWindow.setOutsideTouchable(false);
        View anchor = parent;
        if (anchor == null && context instanceof Activity) {
            anchor = ((Activity) context).getWindow().getDecorView();
        }
        // There is no anchor when a context that is not an Activity comes with no parent view, and
        // in that case the call does nothing.
        if (anchor == null) {
            return;
        }
        // With a token, the popup opens at once. Without one, only the first pending request is
        // posted, and later calls while it is queued only update the texts.
        if (anchor.getWindowToken() != null) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else if (mPendingShow == null) {
            // Not attached yet (for example during onCreate): show once the view is attached.
            final View target = anchor;
            // Keeps the view the runnable was posted to, so hideDialogLoading can remove it from
            // that view's queue.
            mPendingParent = target;
            mPendingShow = new Runnable() {
                @Override
                public void run() {
                    mPendingShow = null;
                    mPendingParent = null;
                    // Checked again when the runnable runs, because the view may still be
                    // detached, another call may already have shown the popup, or the activity may
                    // be finishing.
                    if (target.getWindowToken() != null && !mPopupWindow.isShowing()
                            && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                        mPopupWindow.showAtLocation(target, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            };
            target.post(mPendingShow);
        }
    }

    public void hideDialogLoading() {
        // Cancels a queued show, so a hide that comes before attachment keeps the popup from
        // appearing later.
        if (mPendingShow != null && mPendingParent != null) {
            mPendingParent.removeCallbacks(mPendingShow);
        }
        mPendingShow = null;
        mPendingParent = null;
        if (mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window is already gone with its activity.
            }
        }
    }
}
