/*
 * Drives a two-column grid of hot-search keywords backed by a list the caller owns. The first
 * initData call builds a BaseRecyclerAdapter on that same list object and configures the
 * RecyclerView. Later calls, and notifyDataSetChanged, only refresh. The caller therefore changes
 * the list contents in place, and both binding and clicks read list[position] from the list as it
 * is at that moment.
 */
package cyvevel.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * 搜索页的热门搜索列表（服务器 hotSearchList 返回的关键字 name），点击一项交给 HistoryClickListener 搜索
 */
class HistoryHotSearchRecyclerData(private val listener: HistoryClickListener) {

    interface HistoryClickListener {
        fun clickItem(info: KindInfoBean)
    }

    /**
     * Null until the first initData call, so notifyDataSetChanged before then does nothing.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 只在第一次调用时建立适配器，之后只刷新；list 由调用方持有并原地修改
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>) {
        // Later calls ignore their recyclerView and list arguments. Only in-place changes to the
        // first list are ever displayed.
        if (mAdapter == null) {
            mAdapter = initRecyclerAdapter(mContext, recyclerView, list)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_search_hot, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the captured list, the same object handed to the adapter, so
                    // changes appear after a refresh.
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item).text = list[position].name
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The position indexes the list as it currently is, so the adapter must be
                // refreshed after every edit to keep taps on the right keyword.
                listener.clickItem(list[position])
            }
        })
        // Nested scrolling is turned off so the grid moves with an enclosing scroll view rather
        // than scrolling on its own.
        recyclerView.isNestedScrollingEnabled = false
        // A span count of 2 fills rows left to right. For example, 5 keywords take 3 rows, and the
        // last row is half full.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.adapter = adapter
        return adapter
    }
}
