package hzy.app.networklibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * 页面的 加载中 / 失败 / 无数据 / 内容 四种状态
 * 把内容view（getEmptyLayout）放进一个FrameLayout，状态view盖在内容上面；
 * relativeWho 为 1 时状态view盖住内容且内容隐藏，其他值时只盖在上面、内容保持可见
 */
public class EmptyLayout {
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    public interface onRetryListener {
        void retry();
    }

    private final Context mContext;
    private final View mContentView;
    private final int mRelativeWho;
    private View mStateView;
    private View mLoadingLayout;
    private View mInfoLayout;
    private ImageView mInfoImg;
    private TextView mInfoText;
    private TextView mRetryText;
    private onRetryListener mRetryListener;
    private int mState = STATE_CONTENT;
    /** The content view when it was wrapped, so it can be hidden under a state; null otherwise. */
    private View mHideView;

    public EmptyLayout(Context context, View contentView, int relativeWho) {
        mContext = context;
        mContentView = contentView;
        mRelativeWho = relativeWho;
        init();
    }

    private void init() {
        if (mContentView == null) {
            return;
        }
        mStateView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_layout, null);
        mLoadingLayout = mStateView.findViewById(R.id.empty_loading_layout);
        mInfoLayout = mStateView.findViewById(R.id.empty_info_layout);
        mInfoImg = mStateView.findViewById(R.id.empty_info_img);
        mInfoText = mStateView.findViewById(R.id.empty_info_text);
        mRetryText = mStateView.findViewById(R.id.empty_retry_text);
        // Eats touches so the content below can't be used while a state is shown.
        mStateView.setClickable(true);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fail state retries; the no-data state just shows its message.
                if (mState == STATE_ERROR && mRetryListener != null) {
                    mRetryListener.retry();
                }
            }
        };
        mRetryText.setOnClickListener(retry);
        mInfoImg.setOnClickListener(retry);

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        FrameLayout.LayoutParams stateParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent == null) {
            // A content view that is itself a FrameLayout without a parent takes the state view
            // as its last child.
            if (mContentView instanceof FrameLayout) {
                ((FrameLayout) mContentView).addView(mStateView, stateParams);
            } else {
                mStateView = null;
                return;
            }
        } else {
            // The content view is swapped for a FrameLayout holding it and the state view, at the
            // same index and with the same layout params.
            int index = parent.indexOfChild(mContentView);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(mContext);
            wrapper.addView(mContentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.addView(mStateView, stateParams);
            mHideView = mContentView;
            if (params != null) {
                parent.addView(wrapper, index, params);
            } else {
                parent.addView(wrapper, index);
            }
        }
        mStateView.setVisibility(View.GONE);
    }

    public void setmRetryListener(onRetryListener retryListener) {
        mRetryListener = retryListener;
    }

    /**
     * isWhite false drops the state view's white background, so the page below shows through
     * until setDefaultColor gives it another one.
     */
    public void setWhiteBg(boolean isWhite) {
        if (mStateView == null) {
            return;
        }
        if (isWhite) {
            mStateView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            mStateView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Background colour (a colour resource) of the loading / fail / no-data states, e.g. black
     * on the video pages.
     */
    public void setDefaultColor(int colorRes) {
        if (mStateView == null) {
            return;
        }
        mStateView.setBackgroundColor(mContext.getResources().getColor(colorRes));
    }

    public void showLoading() {
        if (mStateView == null) {
            return;
        }
        mState = STATE_LOADING;
        mLoadingLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        showStateView();
    }

    public void showContent() {
        mState = STATE_CONTENT;
        if (mStateView == null) {
            return;
        }
        mStateView.setVisibility(View.GONE);
        if (mHideView != null) {
            mHideView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty(int noDataResource, String noDataText) {
        if (mStateView == null) {
            return;
        }
        mState = STATE_EMPTY;
        showInfo(noDataResource, noDataText, false);
    }

    public void showError(int failResource, String errorText) {
        if (mStateView == null) {
            return;
        }
        mState = STATE_ERROR;
        showInfo(failResource, errorText, true);
    }

    private void showInfo(int resource, String text, boolean isRetry) {
        mLoadingLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
        if (resource != 0) {
            mInfoImg.setImageResource(resource);
            mInfoImg.setVisibility(View.VISIBLE);
        } else {
            mInfoImg.setVisibility(View.GONE);
        }
        mInfoText.setText(text == null ? "" : text);
        mRetryText.setVisibility(isRetry ? View.VISIBLE : View.GONE);
        showStateView();
    }

    private void showStateView() {
        mStateView.setVisibility(View.VISIBLE);
        if (mRelativeWho == 1 && mHideView != null) {
            mHideView.setVisibility(View.INVISIBLE);
        }
    }

    /** Whether a state (loading, no data or failure) shows in place of the content. */
    public boolean isShowLoading() {
        return mState != STATE_CONTENT;
    }

    public boolean isShowContent() {
        return mState == STATE_CONTENT;
    }

    public boolean isShowEmpty() {
        return mState == STATE_EMPTY;
    }
}
