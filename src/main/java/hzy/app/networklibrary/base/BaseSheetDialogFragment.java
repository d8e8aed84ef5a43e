package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 底部弹出（BottomSheet）弹窗的基类，用法与 BaseDialogFragment 相同：
 * onCreateView 里 super.onCreateView 之后调 initRootLayout()，onStart 里调 setDialogHeight()。
 * 内容放在 BottomSheet 容器（mView 的父布局）里，高度由子类通过父布局和 BottomSheetBehavior 设置。
 */
public abstract class BaseSheetDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    /**
     * 窗口铺满，窗口和 BottomSheet 容器的背景透明，弹窗外观由布局决定。
     * 在 onStart（窗口已创建）之后调用。
     */
    public void setDialogHeight() {
        setDialogHeight(WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, 0);
        if (getMView() != null && getMView().getParent() instanceof View) {
            ((View) getMView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
