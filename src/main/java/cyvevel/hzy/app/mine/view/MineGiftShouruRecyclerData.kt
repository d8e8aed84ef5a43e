/*
 * Builds a vertical RecyclerView list of gift income records and keeps the single adapter it
 * creates, so callers can refresh the rows later. The first initData call sets up the layout
 * manager, dividers and adapter. Each row shows an amount with a sign, a rounded icon, the gift
 * name, the count and unit price, and the creation time. The adapter keeps the list passed on that
 * first call, so later changes must be made to that same list and then reported through initData
 * or the notify methods.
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
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import cyvevel.hzy.app.R

class MineGiftShouruRecyclerData {
    /**
     * Set by the first initData call; until then it is null and both notify methods do nothing.
     */
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    /**
     * Tells the adapter that itemCount rows starting at positionStart were added to the shared
     * list, so only those rows are bound instead of the whole list.
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView,
                 list: ArrayList<GiftListInfoBean.GiftListBean>, mFragment: BaseFragment? = null) {
        // Only the first call builds the adapter; later calls ignore the recyclerView and list
        // given and just rebind rows from the list passed the first time.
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
                                            list: ArrayList<GiftListInfoBean.GiftListBean>, mFragment: BaseFragment?)
            : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        // The 40dp icon size is converted to pixels once and reused for every row's image load.
        val mImgWidth =  AppUtil.dp2px(40f)
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_gift_shouru_list, list) {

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

                    // An amount of 0 or more gets a leading "+", while a negative amount is shown
                    // exactly as formatPrice returns it.
                    itemView.findViewById<TextViewApp>(R.id.money_text).text =
                            if(bean.incomeMoney>=0)
                                "+"+AppUtil.formatPrice(bean.incomeMoney)
                            else
                                AppUtil.formatPrice(bean.incomeMoney)

                    // The selected state marks income of 0 or more apart from negative amounts, so
                    // any state-based styling on this view can tell the two apart.
                    itemView.findViewById<TextViewApp>(R.id.money_text).isSelected =
                            bean.incomeMoney>=0


                    // Loads the icon from bean.url as a rounded image at the precomputed 40dp
                    // square size.
                    itemView.findViewById<ImageView>(R.id.img).setImageURLRound(bean.url, 0, false, mImgWidth, mImgWidth)

                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name

                    // The count and the unit price are joined with four spaces, and the price is
                    // labelled per item.
                    itemView.findViewById<TextViewApp>(R.id.content_text).text =
                            "数量："+bean.giftNum + "    "+AppUtil.formatPrice(bean.price) + "婚币/个"

                    itemView.findViewById<TextViewApp>(R.id.time_text).text = toYearMonthDayVip(bean.createTime)
                }
            }
        }

        //列表
        val manager = LinearLayoutManager(mContext)
        // Rows are stacked top to bottom.
        manager.orientation = LinearLayoutManager.VERTICAL
        // Adds dividers inset 12dp from each side, with no line after the last row; this runs only
        // once per instance because the method is only called while no adapter exists.
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_e1).build())

        //关闭item变化动画
        (recyclerView.itemAnimator!!).changeDuration = 0
        //设置layoutManager
        recyclerView.layoutManager = manager
        //设置adapter
        recyclerView.adapter = mAdapter

        // The caller stores this in mAdapterKind so that later refreshes reach the same adapter.
        return mAdapter
    }

}
