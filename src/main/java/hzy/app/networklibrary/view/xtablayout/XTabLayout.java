package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 选项卡，在TabLayout上加了 Tab.getmView()（整个选项卡的view，用来做选中动画）
 * 布局里使用TabLayout的属性（app:tabIndicatorColor、app:tabSelectedTextColor、app:tabMode 等）
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Tab extends TabLayout.Tab {
        /**
         * 整个选项卡的view（自定义view的父view）
         */
        public View getmView() {
            return view;
        }
    }

    public interface OnTabSelectedListener extends TabLayout.BaseOnTabSelectedListener<Tab> {
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        TabLayout.Tab tab = super.createTabFromPool();
        // Tabs released back into the pool are ours; a fresh one from the parent is replaced.
        return tab instanceof Tab ? tab : new Tab();
    }

    @NonNull
    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    /**
     * The tabs' one listener: it takes the place of the pager's (setupWithViewPager), so a listener
     * set here switches the pages itself.
     */
    @SuppressWarnings("deprecation")
    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        clearOnTabSelectedListeners();
        super.setOnTabSelectedListener(listener);
    }
}
