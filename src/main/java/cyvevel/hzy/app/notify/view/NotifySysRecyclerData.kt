/*
 * Builds and drives a vertical list of system notifications, each row showing a formatted creation
 * time, a title that falls back to a default label when empty, and the content. initData creates
 * the adapter once over the caller's list, so the caller must change that same list and then call
 * the notify methods, which do nothing before initData has run. A long press opens a confirm
 * dialog, and confirming posts an AdapterRefreshEvent with the row's id, operateType 4 and a tag
 * taken from the fragment's hash code, or the activity's when there is no fragment.
 */
package cyvevel.hzy.app.notify.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

class NotifySysRecyclerData {
    private var mAdapterKind: BaseRecyclerAdapter<NotifyListInfoBean>? = null

    // 更新数据
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun notifyItemRemoved(position: Int) {
        mAdapterKind?.notifyItemRemoved(position)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    // 初始化数据
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>, mFragment: BaseFragment? = null) {
        // Later calls ignore the recyclerView, list and fragment passed in and only redraw the
        // first list, so a new list instance is never shown.
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            // 更新数据
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    // 初始化系统通知列表，长按可删除
    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>, mFragment: BaseFragment?)
            : BaseRecyclerAdapter<NotifyListInfoBean> {
        val elevation = AppUtil.dp2px(8F)
        // The same 8dp value is applied as both top and bottom padding of the list.
        recyclerView.setPadding(0, elevation, 0, elevation)

        // The tag is computed once here, so every event this adapter posts carries the hash of the
        // fragment or activity that first created it, which lets a listener compare eventType with
        // its own instance.
        val s = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        val rowAdapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.notify_item_system_notify_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The row reads from the captured list rather than from adapter state, so that
                    // list must still hold this position when the row is bound.
                    val infoBean = list[position]

                    val time_text = itemView.findViewById(R.id.time_text) as TextViewApp
                    time_text.text = infoBean.createTime.toSumTime2()
                    val title_text = itemView.findViewById(R.id.title_text) as TextViewApp
                    title_text.text = if (infoBean.title.isNullOrEmpty()) "系统通知" else infoBean.title
                    val content_text = itemView.findViewById(R.id.content_text) as TextViewApp
                    content_text.text = infoBean.content
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        val linearlayoutmanager = LinearLayoutManager(mContext as Context)
        linearlayoutmanager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes notifyDataSetChanged redraw rows without the change
        // cross-fade.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearlayoutmanager
        rowAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The item is captured when the press happens, so the id sent on confirm stays
                // that of the pressed row even if the list shifts while the dialog is open.
                val info = list[position]
                val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
                appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        val refreshEvent = AdapterRefreshEvent()
                        refreshEvent.operateType = 4
                        refreshEvent.operateId = info.id
                        // The event only asks for the deletion, and this adapter is not refreshed
                        // here. Whoever handles the event must remove the item from the list and
                        // call notifyItemRemoved or notifyDataSetChanged.
                        refreshEvent.eventType = s
                        EventBusUtil.post(refreshEvent)
                    }
                })
                appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        rowAdapter.setIsLongClick(true)
        recyclerView.adapter = rowAdapter
        return rowAdapter
    }
}
