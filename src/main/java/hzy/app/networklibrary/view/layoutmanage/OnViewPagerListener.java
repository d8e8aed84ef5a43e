package hzy.app.networklibrary.view.layoutmanage;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface OnViewPagerListener {
    /** 第一页布局完成 */
    void onInitComplete();

    /** 某一页滑出屏幕 */
    void onPageRelease(boolean isNext, int position);

    /** 选中某一页，isBottom 是否是最后一页 */
    void onPageSelected(int position, boolean isBottom);
}
