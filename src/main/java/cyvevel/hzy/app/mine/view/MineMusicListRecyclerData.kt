/*
 * Binds a vertical RecyclerView to a list of MusicListInfoBean rows, each showing a rounded cover,
 * name, author, a usage count and a collect icon. initData builds the adapter once, and the caller
 * then edits that same list and calls a notify method. Row taps and collect-icon taps both pass
 * the same event tag, derived from the host fragment or activity.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.requestCollect
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.MusicInfoActivity

class MineMusicListRecyclerData {
    /**
     * Null until the first initData call, and while it is null the notify methods do nothing.
     */
    private var mAdapterKind: BaseRecyclerAdapter<MusicListInfoBean>? = null
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    /**
     * Call this after appending to the list given to initData. For example, 20 rows plus 10 loaded
     * rows gives positionStart 20 and itemCount 10.
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Only the first call uses recyclerView and list. Later calls ignore both and redraw the
     * existing adapter, so the first list must remain the one being changed.
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<MusicListInfoBean>, mFragment: BaseFragment? = null) {
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }


    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<MusicListInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<MusicListInfoBean> {
        val radius = AppUtil.dp2px(6f)
        // This tag is shared by the collect request and the detail screen. It is the fragment's
        // hashCode as a string when a fragment is given, and the activity's otherwise.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<MusicListInfoBean>(R.layout.mine_item_music_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<ImageView>(R.id.img).setImageURLRound(info.seal, radius)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name
                    itemView.findViewById<TextViewApp>(R.id.author_text).text = info.author
                    itemView.findViewById<TextViewApp>(R.id.number_tip_text).text = "${info.popularity}个视频已使用"
                    // Any nonzero isCollect marks the icon selected: 1 or 2 selects it, and 0 does
                    // not.
                    itemView.findViewById<ImageView>(R.id.collect_img).isSelected = info.isCollect != 0
                    //点击收藏
                    itemView.findViewById<ImageView>(R.id.collect_img).setOnClickListener {
                        requestCollect(mContext, 2, info.id, itemView, eventType)
                    }

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A tap that AppUtil.isFastClick reports is dropped before the detail screen
                // opens.
                if (AppUtil.isFastClick()) return
                list[position].run {
                    MusicInfoActivity.newInstance(mContext, id, name, eventType)
                }


            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Runs only when the adapter is first built, so repeated initData calls do not stack
        // dividers. The last row gets no line.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A zero change duration redraws rows after notifyDataSetChanged without the default
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


}
