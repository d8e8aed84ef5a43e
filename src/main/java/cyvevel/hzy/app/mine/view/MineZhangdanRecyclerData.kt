/*
 * Renders ZhangdanListInfoBean entries as a vertical list, separated by thin gray dividers. Each
 * row shows a title line, an optional description, a signed amount and a formatted time. initData
 * builds and attaches the adapter once. Afterwards the caller edits that same list and calls
 * notifyDataSetChanged or notifyItemRangeInserted.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.ZhangdanListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import cyvevel.hzy.app.R

class MineZhangdanRecyclerData {
    /**
     * Null until the first initData call, so both notify methods do nothing before it.
     */
    private var mAdapterKind: BaseRecyclerAdapter<ZhangdanListInfoBean>? = null
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    /**
     * Used after appending rows to the list that was given to initData.
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

     /**
      * Later calls ignore recyclerView and list and only refresh the adapter built from the first
      * list.
      */
     fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<ZhangdanListInfoBean>, mFragment: BaseFragment? = null) {
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<ZhangdanListInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<ZhangdanListInfoBean> {
         val adapter = object : BaseRecyclerAdapter<ZhangdanListInfoBean>(R.layout.mine_item_zhangdan_list, list) {
             override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                 return MainViewHolder(view)
             }

             override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                 if (holder is MainViewHolder) {
                     val itemView = holder.itemView
                     val bean = list[position]

                     // When the title is null or empty, the description is shown instead. For
                     // example, a title of "A" shows "A", while an empty title with description
                     // "x" shows "x".
                     itemView.findViewById<TextViewApp>(R.id.name_text).text = if(bean.title.isNullOrEmpty()) bean.description else bean.title
                     // The line is hidden only when both title and description are null or empty,
                     // because otherwise the fallback gives it text.
                     itemView.findViewById<TextViewApp>(R.id.name_text).visibility = if(bean.title.isNullOrEmpty() && bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE
                     itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.description
                     itemView.findViewById<TextViewApp>(R.id.content_text).visibility = if(bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE
                     // Zero and positive amounts get a leading plus, so money 0 shows "+" followed
                     // by formatPrice(0). Negative amounts show formatPrice's output unchanged.
                     itemView.findViewById<TextViewApp>(R.id.money_text).text = if(bean.money >= 0) "+${AppUtil.formatPrice(bean.money)}" else AppUtil.formatPrice(bean.money)
                     // The selected state uses the same money >= 0 test, so the styling always
                     // agrees with the sign prefix.
                     itemView.findViewById<TextViewApp>(R.id.money_text).isSelected = bean.money >= 0
                     itemView.findViewById<TextViewApp>(R.id.time_text).text = bean.createTime.toYearMonthDayQianbao()

                 }
             }
         }
         val manager = LinearLayoutManager(mContext)
         manager.orientation = LinearLayoutManager.VERTICAL
         // Added only when the adapter is first built, so repeated initData calls never stack
         // dividers. The last row has no divider.
         recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                 .setSpan(R.dimen.dp_05)
                 .setLeftPadding(R.dimen.dp_12)
                 .setRightPadding(R.dimen.dp_12)
                 .setShowLastLine(false)
                 .setColorResource(R.color.gray_e1)
                 .build())
         // A zero change duration redraws rows after a refresh without the default cross-fade.
         recyclerView.itemAnimator?.changeDuration = 0
         recyclerView.layoutManager = manager
         recyclerView.adapter = adapter
        return adapter
    }



}
