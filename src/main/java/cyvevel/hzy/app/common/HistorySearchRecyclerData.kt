/*
 * Drives a vertical list of locally saved search keywords backed by a list the caller owns. The
 * first initData call builds a BaseRecyclerAdapter on that list object and configures the
 * RecyclerView. Later calls, and notifyDataSetChanged, only refresh. So the caller changes the
 * list in place, for example after saving or clearing history, and then refreshes. Taps pass the
 * HistoryLitePal at the tapped position to the listener.
 */
package cyvevel.hzy.app.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * 搜索页的历史搜索列表（本地数据库里的关键字，最新的在前），点击一项交给 HistoryClickListener 搜索
 */
class HistorySearchRecyclerData(private val listener: HistoryClickListener) {

    interface HistoryClickListener {
        fun clickItem(info: HistoryLitePal)
    }

    /**
     * Null until the first initData call, so an earlier notifyDataSetChanged is a no-op.
     */
    private var mAdapter: BaseRecyclerAdapter<HistoryLitePal>? = null

    fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 只在第一次调用时建立适配器，之后只刷新；list 由调用方持有并原地修改
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>) {
        // After the first call, the recyclerView and list arguments are ignored. Replacing the
        // list object rather than editing it would not be shown.
        if (mAdapter == null) {
            mAdapter = initRecyclerAdapter(mContext, recyclerView, list)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>): BaseRecyclerAdapter<HistoryLitePal> {
        val adapter = object : BaseRecyclerAdapter<HistoryLitePal>(R.layout.common_item_search_history, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Binds the keyword field of the captured list, the same object the adapter
                    // was built with.
                    holder.itemView.findViewById<TextViewApp>(R.id.text_item).text = list[position].keyword
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The position is looked up in the current list, so any edit to the list must be
                // followed by a refresh before the next tap.
                listener.clickItem(list[position])
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // With nested scrolling off, the list scrolls together with the surrounding page instead
        // of separately.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
