/*
 * Shows KindInfoBean entries as a horizontal strip of icon-and-label items. It reuses the
 * main_item_kind_type layout but adjusts its size, padding and text size on every bind. initData
 * creates and attaches the adapter on its first call and afterwards only refreshes it. Callers
 * change the original list's contents, such as each bean's isSelectBase, and then call
 * notifyDataSetChanged.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

class MineRenzhengRecyclerData {
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    /**
     * Later calls ignore recyclerView, list and mFragment, because the adapter keeps the list
     * passed first.
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, mFragment: BaseFragment? = null) {
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }


    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<KindInfoBean> {
        val dp14 = AppUtil.dp2px(14f)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_kind_type, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Forcing wrap_content on the root, plus a 14dp right padding, makes each item
                    // only as wide as its icon and text, with a 14dp gap after it in the
                    // horizontal row.
                    viewSetLayoutParamsWh(itemView.findViewById(R.id.kind_root_layout), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    itemView.findViewById<LinearLayout>(R.id.kind_root_layout).setPadding(0, 0, dp14, 0)

                    itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(bean.imgResources)
                    // Selection is shown only through the icon's selected state, which is read
                    // from isSelectBase on each bind.
                    itemView.findViewById<ImageView>(R.id.kind_img).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.kind_text).text = bean.name
                    // The text size is fixed at 12sp on every bind, replacing the size set by the
                    // shared layout.
                    itemView.findViewById<TextViewApp>(R.id.kind_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration redraws items after a refresh without the default cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


}
