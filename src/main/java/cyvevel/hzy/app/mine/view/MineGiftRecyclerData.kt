/*
 * Shows gift entries in a horizontal RecyclerView, each row with a rounded image, its receive
 * count and its name. As in the user list, initData builds the adapter only once and later calls
 * just refresh, so the list passed first must be changed in place.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

class MineGiftRecyclerData {

    /**
     * Null until the first initData; notifyDataSetChanged does nothing before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>,
                 mFragment: BaseFragment? = null) {
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    /**
     * 内容
     */
    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView,
                                            list: ArrayList<GiftListInfoBean.GiftListBean>, mFragment: BaseFragment?)
            : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // 56dp converted to pixels, used as both width and height when loading each image.
        val w = AppUtil.dp2px(56f)

        val layoutVertical = AppUtil.dp2px(8f)
        // Side padding of 8dp on the RecyclerView itself, set once when the adapter is built.
        recyclerView.setPadding(layoutVertical, 0, layoutVertical, 0)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_gift_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Loads bean.url into a w by w image, the same size for every row.
                    itemView.findViewById<ImageView>(R.id.kind_img).setImageURLRound(bean.url, 0, false, w, w)
                    // The count is shown as plain digits, for example 3 becomes "3".
                    itemView.findViewById<TextViewApp>(R.id.num_text).text = bean.receiveNum.toString()
                    itemView.findViewById<TextViewApp>(R.id.kind_text).text = bean.name
                }
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Zero change duration avoids a cross-fade on every refresh.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
