package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新 / 上拉加载与列表的组合设置
 */
object ViewUtil {

    /**
     * 刷新布局 + 列表：isRefresh 是否可下拉刷新，isLoadmore 是否可上拉加载
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isRefresh: Boolean = true, isLoadmore: Boolean = true) {
        srl.setEnableRefresh(isRefresh)
        srl.setEnableLoadmore(isLoadmore)
        recyclerView.isNestedScrollingEnabled = true
    }

    /**
     * 刷新布局 + NestedScrollView
     */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nestedScrollView: NestedScrollView, isRefresh: Boolean = true, isLoadmore: Boolean = true) {
        srl.setEnableRefresh(isRefresh)
        srl.setEnableLoadmore(isLoadmore)
        nestedScrollView.isNestedScrollingEnabled = true
    }

    /**
     * 刷新布局 + 可折叠的 AppBarLayout：只有 AppBarLayout 完全展开时才允许下拉刷新，
     * 避免折叠过程中误触发刷新。noRefresh / noLoadmore 为 true 时关闭对应功能
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, noRefresh: Boolean = false, noLoadmore: Boolean = false) {
        srl.setEnableRefresh(!noRefresh)
        srl.setEnableLoadmore(!noLoadmore)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (!noRefresh) {
                srl.setEnableRefresh(verticalOffset >= 0)
            }
        })
    }
}
