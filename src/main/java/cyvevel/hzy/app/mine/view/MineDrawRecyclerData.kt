/*
 * Shows a vertical drawer menu of icon-and-label rows and sends each tap to a screen chosen by the
 * item's type. initData creates the adapter, divider and layout manager once per instance, bound
 * to the caller's list, and later calls only refresh. Clicks are throttled first; types 1 to 4
 * then open their screens only when isNoLoginToLogin returns true, while type 5 opens settings
 * without that check.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.CollectListActivity
import cyvevel.hzy.app.mine.MineRenzhengActivity
import cyvevel.hzy.app.mine.QianbaoActivity
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class MineDrawRecyclerData {

    /**
     * Null until the first initData; after that initData only refreshes, which also keeps the
     * divider decoration from being added a second time.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    fun notifyDataSetChanged(){
        mAdapterKind?.notifyDataSetChanged()
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list : ArrayList<KindInfoBean>,
                 mFragment: BaseFragment? = null){
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView,list,mFragment)
        } else {
            // A new list passed here is ignored; the adapter keeps the list from the first call.
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list : ArrayList<KindInfoBean>,
                                            mFragment: BaseFragment?):BaseRecyclerAdapter<KindInfoBean>{
        val adapter = object :BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_mine_drawer_list
                , list){

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Positions index the list captured when the adapter was built.
                    val bean = list[position]

                    val imgView = itemView.findViewById<ImageView>(R.id.list_img)
                    // The icon is set as the view's background rather than its image source, so it
                    // is drawn stretched to the view's bounds.
                    imgView.setBackgroundResource(bean.imgResources)
                    val textView = itemView.findViewById<TextViewApp>(R.id.list_text)
                    textView.text = bean.name

                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Drops a tap that isFastClick reports as too soon after the last one, so a quick
                // double tap cannot open a screen twice.
                if (AppUtil.isFastClick()) return
                // A type outside 1 to 5 matches no branch, so that tap does nothing.
                when(list[position].type){
                    1->{//修改个人信息
                        // Each guarded branch starts its activity only when the check returns
                        // true; otherwise no screen is opened from here.
                        if (isNoLoginToLogin(mContext)) {
                            UpdateUserInfoActivity.newInstance(mContext)
                        }
                    }
                    2->{//钱包
                        if (isNoLoginToLogin(mContext)) {
                            QianbaoActivity.newInstance(mContext)
                        }
                    }
                    3->{//收藏
                        if (isNoLoginToLogin(mContext)) {
                            CollectListActivity.newInstance(mContext)
                        }
                    }
                    4->{//认证
                        if (isNoLoginToLogin(mContext)) {
                            MineRenzhengActivity.newInstance(mContext)
                        }
                    }
                    5->{//设置
                        SettingActivity.newInstance(mContext)
                    }
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws dividers between rows, inset by the dp_12 dimension on both sides and left out
        // after the last row; adding it again to the same RecyclerView would stack a second set of
        // dividers.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // Zero change duration lets refreshed rows redraw at once without the default cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        // The adapter is attached only after its click listener and the layout manager are set, so
        // the first layout already has both.
        recyclerView.adapter = adapter
        return adapter
    }
}
