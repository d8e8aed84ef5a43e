/*
 * Shows a grid of priced options where one can be chosen at a time. initData builds the adapter
 * once, bound to the caller's list, and later calls only refresh it, so callers change that same
 * list and then call initData or notifyDataSetChanged to redraw. Taps write isSelectBase on the
 * list items, and each bound row mirrors that flag through its root layout's selected state.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class MineChongzhiRecyclerData {

    /**
     * Null until the first initData; once set, initData only refreshes instead of building again.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    private var spanCount = 3

    fun notifyDataSetChanged(){
        mAdapterKind?.notifyDataSetChanged()
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list : ArrayList<KindInfoBean>,
                 mFragment: BaseFragment? = null,spanCount:Int = 3){
        // Stored before the adapter is built because the grid manager reads it there; on later
        // calls the value is stored but the existing manager keeps its first column count.
        this.spanCount = spanCount
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView,list,mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list : ArrayList<KindInfoBean>,
                                            mFragment: BaseFragment?):BaseRecyclerAdapter<KindInfoBean>{
        // With clipping off and 8dp padding on all four sides, items scroll through the padded
        // edges instead of being cut at them.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding,padding,padding,padding)

        val adapter = object :BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_chongzhi_list
                , list){

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Positions index the list captured when the adapter was built, not any list
                    // passed to later initData calls.
                    val bean = list[position]

                    val titleText = itemView.findViewById<TextViewApp>(R.id.title_text)
                    titleText.text = bean.name
                    val contentText = itemView.findViewById<TextViewApp>(R.id.content_text)
                    // Appends the yuan sign to the formatted price.
                    contentText.text = "${AppUtil.formatPrice(bean.price)}元"

                    val rootLayout = itemView.findViewById<LinearLayout>(R.id.item_root_layout)

                    // The selected flag lets the item layout's selector drawables show the chosen
                    // state.
                    rootLayout.isSelected = bean.isSelectBase
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the item that is already chosen returns before any rebind.
                if (bean.isSelectBase) return
                // Single selection: clear all, then select the clicked item
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                // For three items with the first chosen, tapping the third leaves only the third
                // true and rebinds every row.
                adapter.notifyDataSetChanged()
            }

        })
        // With spanCount 3, seven items fill rows of 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration makes rebound rows update without the default cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
