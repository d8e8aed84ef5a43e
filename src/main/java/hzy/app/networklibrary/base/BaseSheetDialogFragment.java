package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import hzy.app.networklibrary.basbean.BaseParams;
import hzy.app.networklibrary.view.EmptyLayout;

/**
 * 底部弹出（BottomSheet）弹窗的基类，用法与 BaseDialogFragment 相同：
 * onCreateView 里 super.onCreateView 之后调 initRootLayout()，onStart 里调 setDialogHeight()。
 * 内容放在 BottomSheet 容器（mView 的父布局）里，高度由子类通过父布局和 BottomSheetBehavior 设置。
 */
public abstract class BaseSheetDialogFragment extends BottomSheetDialogFragment {

    private BaseActivity mContext;
    private FrameLayout mView;
    private boolean isInitView = false;
    private boolean isInitRoot = false;
    private EmptyLayout mEmptyLayout;

    public BaseActivity getMContext() {
        if (mContext == null) {
            mContext = (BaseActivity) getActivity();
        }
        return mContext;
    }

    public FrameLayout getMView() {
        return mView;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mContext = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new BaseFragmentLayout(getMContext());
        isInitView = true;
        return mView;
    }

    /**
     * 加载布局并初始化，只执行一次。
     */
    public void initRootLayout() {
        if (!isInitRoot) {
            mView.removeAllViews();
            View inflate = LayoutInflater.from(getMContext()).inflate(getLayoutId(), mView, false);
            mView.addView(inflate);
            mEmptyLayout = new EmptyLayout(getMContext(), getEmptyLayout(), getRelativeWho());
            mEmptyLayout.setmRetryListener(new EmptyLayout.onRetryListener() {
                @Override
                public void retry() {
                    BaseSheetDialogFragment.this.retry();
                }
            });
            initPresenter();
            initView(mView);
            isInitRoot = true;
        }
    }

    /**
     * 窗口铺满宽度，窗口和 BottomSheet 容器的背景透明，弹窗外观由布局决定。
     * 在 onStart（窗口已创建）之后调用。
     */
    public void setDialogHeight() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (mView != null && mView.getParent() instanceof View) {
            ((View) mView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    public int getRelativeWho() {
        return 1;
    }

    public void initPresenter() {
    }

    /**
     * emptyLayout 重试
     */
    public void retry() {
    }

    public void showLoading(int requestType) {
    }

    public void hideLoading(boolean isSuccess, BaseParams params, SmartRefreshLayout srl, String error) {
    }

    public void showFail(BaseParams params, String error) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventInfo(BaseEvent event) {
    }
}
