/*
 * Shows a list of title and content pairs in a vertical RecyclerView and keeps the single adapter
 * it creates. The first initData call pads the list, sets the layout manager and binds each row's
 * two text views. Later calls only rebind rows from the list passed on that first call.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class MineInfoRecyclerData {
    /**
     * Null until the first initData call, so notifyDataSetChanged does nothing before setup.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView,
                 list: ArrayList<KindInfoBean>, mFragment: BaseFragment? = null) {
        // Only the first call sets up the view; later calls ignore the new recyclerView and list
        // and refresh from the original list.
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化
     */
    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView,
                                            list: ArrayList<KindInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<KindInfoBean> {
        // With clipping off, the 8dp top and bottom padding only offsets the first and last rows,
        // and rows still draw into the padding while scrolling.
        recyclerView.setClipToPadding(false);
        val mYPadding = AppUtil.dp2px( 8f);
        recyclerView.setPadding(0, mYPadding, 0, mYPadding);

        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.mine_item_info_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            //初始化JavaBean与View
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                //若holder是我们定义的ViewHolder，才进行下面的操作
                if (holder is MainViewHolder) {
                    //找到子控件中的View
                    val itemView = holder.itemView
                    //给View赋值
                    val bean = list[position]

                    // Each row puts nameTitle in the title view and name in the content view.
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.nameTitle;

                    itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.name;


                }
            }
        }

        //列表
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        //关闭item变化动画
        (recyclerView.itemAnimator!!).changeDuration = 0
        //设置layoutManager
        recyclerView.layoutManager = manager
        //设置adapter
        recyclerView.adapter = mAdapter

        // Returned so initData can keep it for later refreshes.
        return mAdapter
    }

}
