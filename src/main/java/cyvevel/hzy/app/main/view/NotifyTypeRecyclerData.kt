/*
 * Fills a RecyclerView with a five-column vertical grid of notification categories and sends each
 * tap to the matching screen. initData builds the adapter once and keeps it in mAdapterKind. Later
 * calls to initData or notifyDataSetChanged only refresh that adapter, which keeps reading the
 * list passed the first time. Each item's type picks both its icon in initView and its destination
 * in the click listener, so both when blocks must be kept in step when a type is added. The unread
 * badge is driven by notReadNum.
 */
package cyvevel.hzy.app.main.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.notify.FangkeNormalActivity
import cyvevel.hzy.app.notify.FangkeVipActivity
import cyvevel.hzy.app.notify.LikeCommentListActivity
import cyvevel.hzy.app.notify.NotifySysActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.util.getVipStatusSearch

class NotifyTypeRecyclerData {

    /**
     * Null until the first initData call; after that it holds the single adapter bound to the
     * RecyclerView.
     */
    private var mAdapterKind: BaseRecyclerAdapter<SimpleNotifyInfoBean>? = null

    /**
     * Does nothing if initData has not run yet.
     */
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }


    fun initData(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<SimpleNotifyInfoBean>, mFragment: BaseFragment? = null
    ) {

        // Only the first call wires up the RecyclerView. On later calls recyclerView, list and
        // mFragment are ignored, so callers should change the original list in place and then call
        // again.
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }

    }

    /**
     *  分类选择
     */

    private fun initMainKindRecyclerAdapter(
        mContext: BaseActivity, recyclerView: RecyclerView,
        list: ArrayList<SimpleNotifyInfoBean>, mFragment: BaseFragment?
    ): BaseRecyclerAdapter<SimpleNotifyInfoBean> {

        val mAdapter =
            object : BaseRecyclerAdapter<SimpleNotifyInfoBean>(R.layout.main_item_kind_type_notify, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val item = list[position]

                        // Types 0 to 4 each get their own icon, and any other value falls back to
                        // the type 0 icon.
                        when (item.type) {
                            0 -> {
                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_xtxx)
                            }
                            1 -> {
                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_fk)
                            }
                            2 -> {
                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_hy)
                            }
                            3 -> {
                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_hz)
                            }
                            4 -> {
                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_pl)
                            }
                            else -> {


                                itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(R.drawable.xx_xtxx)

                            }
                        }


                        itemView.findViewById<TextViewApp>(R.id.kind_text).text = item.title
                        val notMessage = itemView.findViewById<TextViewApp>(R.id.not_read_text_message)
                        // Type 2 never shows the badge. Other types show it only when notReadNum
                        // is above zero: type 3 with 0 unread is hidden, and type 3 with 4 unread
                        // shows "4". INVISIBLE keeps the badge's space, so the item layout does
                        // not shift.
                        notMessage.visibility = if (item.type == 2) View.INVISIBLE else {
                            if (item.notReadNum > 0) View.VISIBLE else View.INVISIBLE
                        }
                        itemView.findViewById<TextViewApp>(R.id.not_read_text_message).text = item.notReadNum.toString()

                    }

                }

            }


        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that AppUtil.isFastClick flags are ignored.
                if (AppUtil.isFastClick()) {
                    return
                }

                val item = list[position]

                when (item.type) {
                    0 -> {
                        NotifySysActivity.newInstance(mContext)
                    }
                    1 -> {

                        // Any nonzero value from getVipStatusSearch opens the vip page, and only 0
                        // opens the normal one.
                        if (getVipStatusSearch(mContext) != 0) {
                            FangkeVipActivity.newInstance(mContext)  //vip
                        } else
                            FangkeNormalActivity.newInstance(mContext) //非vip

                    }
                    2 -> {
                        // Types 2 to 4 need the current user id, so they go on only when
                        // isNoLoginToLogin returns true.
                        if (isNoLoginToLogin(mContext)) {
                            val userId = getUserId(mContext)
                            FansCareListActivity.newInstance(mContext, userId, 5, item.title ?: "")
                        }

                    } 3 -> {
                        if (isNoLoginToLogin(mContext)) {
                            val userId = getUserId(mContext)
                            // Types 3 and 4 open the same list screen and differ only in the third
                            // argument: 0 here and 1 below.
                            LikeCommentListActivity.newInstance(mContext, userId, 0, item.title ?: "")
                        }
                    }

                    4 -> {
                        if (isNoLoginToLogin(mContext)) {
                            val userId = getUserId(mContext)
                            LikeCommentListActivity.newInstance(mContext, userId, 1, item.title ?: "")
                        }
                    }

                    else -> {}
                }

            }
        })


        // With five columns, five categories fill one row.
        val mManager = GridLayoutManager(mContext, 5)
        //设置布局管理器
        mManager.orientation = RecyclerView.VERTICAL
        // A zero change duration means rebound rows, such as badge updates, take effect without a
        // change animation.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = mManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


}
