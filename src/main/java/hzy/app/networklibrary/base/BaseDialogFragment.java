/*
 * Base for dialog fragments, tracking two stages with flags: isInitView turns true when
 * onCreateView returns the empty root, and isInitRoot turns true once initRootLayout has filled
 * that root. The host activity is cached in mContext, either in onAttach or lazily on first use.
 * Each instance is registered on EventBus from onCreate until onDestroy. Window size, position,
 * dim and animation are applied only by setDialogHeight, which does nothing until the dialog
 * window exists. The BaseView callbacks and the hooks have empty bodies, so a subclass overrides
 * only what it uses.
 */
package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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

import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.BasePageInfoBean;
import hzy.app.networklibrary.basbean.BaseParams;
import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.view.EmptyLayout;

/**
 * 所有弹窗 Fragment 的基类，用法与 BaseFragment 相同：
 * 子类在 onCreateView 里先调 super.onCreateView（创建根布局 mView），再调 initRootLayout()
 * （加载 getLayoutId()、创建 EmptyLayout、initPresenter、initView），最后在 onStart 里用
 * setDialogHeight 设置窗口的高、宽、位置和动画。按钮的结果通过 mOnDismissListener 回传。
 */
public abstract class BaseDialogFragment extends DialogFragment implements BaseView {

    /**
     * 弹窗的回调，全部有空的默认实现，调用方只重写需要的那个。
     */
    public interface OnDismissListener {
        /**
         * The overloads differ only in parameter lists, so each dialog calls the one that fits its
         * result and the caller overrides just that one.
         */
        default void onConfirmClick() {
        }

        default void onConfirmClick(int type) {
        }

        default void onConfirmClick(String content) {
        }

        default void onConfirmClick(String content, String contentNumber) {
        }

        default void onConfirmClick(String msg, int isSecond) {
        }

        default void onConfirmClick(BaseDataBean data) {
        }

        default void onConfirmClick(int type, BaseDataBean data) {
        }

        default void onConfirmClick(ArrayList<KindInfoBean> list) {
        }

        default void onConfirmClick(int type, int objectId, int userId) {
        }

        default void onConfirmClick(int objectId, int replyId, String content, String ateId, int objectType) {
        }

        default void onDismissClick() {
        }

        default void onQueDingClick() {
        }

        default void onQuXiaoClick() {
        }

        /**
         * 弹窗关闭（任何方式）时回调。
         */
        default void onDismiss() {
        }

        default void onDismiss(boolean isOk) {
        }

        /**
         * 弹窗销毁时回调，调用方可在此释放对弹窗的引用。
         */
        default void onDestroy() {
        }
    }

    /**
     * Strength of the dim behind the window, from 0 (none) to 1 (fully dark).
     */
    private static final float DIM_AMOUNT = 0.5f;

    private BaseActivity mContext;
    private FrameLayout mView;
    private boolean isInitView = false;
    private boolean isInitRoot = false;
    private EmptyLayout mEmptyLayout;
    private BasePresenter basePresenter;
    private OnDismissListener mOnDismissListener;
    /**
     * 是否显示弹窗背后的半透明遮罩
     */
    private boolean isShowAlpha = true;

    /**
     * Casts getActivity(), so it throws ClassCastException when the host is not a BaseActivity.
     * Before attach it can return null.
     */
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

    public BasePresenter getBasePresenter() {
        return basePresenter;
    }

    public void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    public OnDismissListener getMOnDismissListener() {
        return mOnDismissListener;
    }

    public void setMOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public EmptyLayout emptyLayout() {
        return mEmptyLayout;
    }

    /**
     * @param isShowAlpha true 显示背后的半透明遮罩，false 背后不变暗
     */
    public void setClearAlpha(boolean isShowAlpha) {
        this.isShowAlpha = isShowAlpha;
    }

    public boolean isClearAlpha() {
        return isShowAlpha;
    }

    /**
     * Same as isClearAlpha; lets Kotlin callers write {@code fragment.clearAlpha}.
     */
    public boolean getClearAlpha() {
        return isShowAlpha;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity is left uncached here, and getMContext then tries the
        // cast itself.
        if (context instanceof BaseActivity) {
            mContext = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题、透明窗口背景，弹窗的外观完全由布局决定
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialogStyle);
        // EventBus throws when the same subscriber registers twice, so the check guards repeated
        // onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh empty root is built on every call; the subclass layout is added later by
        // initRootLayout.
        mView = new BaseFragmentLayout(getMContext());
        isInitView = true;
        return mView;
    }

    /**
     * 加载布局并初始化，只执行一次。
     */
    public void initRootLayout() {
        if (!isInitRoot) {
            // Clears the root so the inflated layout is its only child.
            mView.removeAllViews();
            // Inflating against mView with attachToRoot false keeps the XML root's layout params
            // without attaching it yet.
            View inflate = LayoutInflater.from(getMContext()).inflate(getLayoutId(), mView, false);
            mView.addView(inflate);
            mEmptyLayout = new EmptyLayout(getMContext(), getEmptyLayout(), getRelativeWho());
            mEmptyLayout.setmRetryListener(new EmptyLayout.onRetryListener() {
                @Override
                public void retry() {
                    BaseDialogFragment.this.retry();
                }
            });
            // initPresenter runs before initView, so a presenter created there is already set when
            // initView issues requests.
            initPresenter();
            initView(mView);
            // Set last, so a call that throws partway through leaves the flag false and a later
            // call retries.
            isInitRoot = true;
        }
    }

    /**
     * 弹窗在底部，铺满宽度，从下往上弹出。
     */
    public void setDialogHeight(int mHeight) {
        // Defaults: pinned to the bottom, full width, the AnimToUp animation, no offset, dim
        // allowed.
        setDialogHeight(mHeight, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true);
    }

    public void setDialogHeight(int mHeight, int mGravity, int mButtonHeight, int mAnim) {
        setDialogHeight(mHeight, mGravity, mButtonHeight, mAnim, 0, 0, true);
    }

    public void setDialogHeight(int mHeight, int mGravity, int mButtonHeight, int mAnim, int mX, int mY) {
        setDialogHeight(mHeight, mGravity, mButtonHeight, mAnim, mX, mY, true);
    }

    /**
     * 设置弹窗窗口，在 onStart（窗口已创建）之后调用。
     *
     * @param mHeight       窗口高度（像素，或 MATCH_PARENT / WRAP_CONTENT）
     * @param mGravity      窗口位置
     * @param mButtonHeight 窗口宽度（像素，或 MATCH_PARENT / WRAP_CONTENT，-1 为铺满）
     * @param mAnim         窗口进出动画的 style，0 不设置
     * @param mX            相对 gravity 的横向偏移
     * @param mY            相对 gravity 的纵向偏移
     * @param isShowDim     是否显示背后遮罩（同时受 setClearAlpha 控制）
     */
    public void setDialogHeight(int mHeight, int mGravity, int mButtonHeight, int mAnim, int mX, int mY, boolean isShowDim) {
        Dialog dialog = getDialog();
        // Before the dialog exists (e.g. before onStart), every setDialogHeight overload silently
        // does nothing.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding remove the default dialog frame, so the
        // layout's own size and shape fill the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Despite its name, mButtonHeight sets the window width.
        params.width = mButtonHeight;
        params.height = mHeight;
        params.gravity = mGravity;
        params.x = mX;
        params.y = mY;
        // Dims only when both switches agree. For example, after setClearAlpha(false), passing
        // isShowDim true still clears the flag and sets dimAmount to 0.
        if (isShowAlpha && isShowDim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = DIM_AMOUNT;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0f;
        }
        // The edited attributes take effect only once written back to the window.
        window.setAttributes(params);
        // 0 keeps whatever animation the style already gives the window.
        if (mAnim != 0) {
            window.setWindowAnimations(mAnim);
        }
    }

    /**
     * 只有当前弹窗及其父 Fragment 都可见时为 true
     */
    public boolean isUserVisible() {
        // Without a parent fragment, only this fragment's own hidden state and user-visible hint
        // decide.
        boolean isParentFragmentVisible = true;
        Fragment parent = getParentFragment();
        if (parent != null) {
            isParentFragmentVisible = !parent.isHidden() && parent.getUserVisibleHint();
        }
        boolean isVisible = !isHidden() && getUserVisibleHint();
        return isVisible && isParentFragmentVisible;
    }

    public void showEmptyLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoading();
        }
    }

    public boolean emptyLoadingIsVisible() {
        return mEmptyLayout != null && mEmptyLayout.isShowLoading();
    }

    /**
     * 只在加载中时切换到内容
     */
    public void showEmptyContentView() {
        // If the fail view is already showing, a later success leaves it in place.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout.showContent();
        }
    }

    /**
     * 只在加载中时切换到失败布局
     */
    public void showEmptyFailView(String error, int failResource) {
        if (emptyLoadingIsVisible()) {
            // A null error is replaced by the weizhi_cuowu_text string resource.
            mEmptyLayout.showError(failResource, error == null ? getString(R.string.weizhi_cuowu_text) : error);
        }
    }

    /**
     * 软键盘显示/隐藏（KeyBoardUtil 回调）
     *
     * @param isShow true 显示  false 隐藏
     * @param height 软键盘高度
     */
    public void showKeyBoard(boolean isShow, int height) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every kind of close, before onDestroy reaches the listener's onDestroy.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so no events reach a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDestroy();
        }
    }

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    /**
     * Passed unchanged to the EmptyLayout constructor; subclasses override it to change that
     * argument.
     */
    public int getRelativeWho() {
        return 1;
    }

    /**
     * Called once from initRootLayout, before initView.
     */
    public void initPresenter() {
    }

    /**
     * emptyLayout 重试
     */
    public void retry() {
    }

    /**
     * The BaseView callbacks below do nothing by default; a dialog that sends requests overrides
     * the ones it needs.
     */
    public void showLoading(int requestType) {
    }

    public void hideLoading(boolean isSuccess, BaseParams params, SmartRefreshLayout srl, String error) {
    }

    public void showFail(BaseParams params, String error) {
    }

    public void showSuccessEntity(BaseParams params, BaseResponse<? extends BaseDataBean> t) {
    }

    public void showSuccessString(BaseParams params, BaseResponse<String> t) {
    }

    public void showSuccessPageList(BaseParams params, BaseResponse<? extends BasePageInfoBean<BaseDataBean>> t) {
    }

    public void showSuccessList(BaseParams params, BaseResponse<? extends List<? extends BaseDataBean>> t) {
    }

    /**
     * Delivered on the main thread, so an override may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventInfo(BaseEvent event) {
    }
}
