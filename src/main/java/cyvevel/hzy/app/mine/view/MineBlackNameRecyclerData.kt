/*
 * Builds and wires a vertical RecyclerView list of PersonInfoBean rows, keeping the adapter so
 * callers can later signal changes to the shared list through the notify methods. initData creates
 * the adapter on its first call and only refreshes it after that. Each row shows avatar, nickname,
 * username and fan count. Tapping the row opens UserInfoActivity. Tapping the row's icon asks for
 * confirmation and then posts a BlackListEvent through EventBusUtil. Nothing here removes the
 * item: the list and the matching notify call are left to whoever changes the data.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.UserInfoActivity

class MineBlackNameRecyclerData {
    /**
     * Null until initData first runs, so the notify methods do nothing before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<PersonInfoBean>? = null

    fun notifyItemRemoved(pos: Int) {
        mAdapterKind?.notifyItemRemoved(pos)
    }

    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, mFragment: BaseFragment? = null) {
        // Later calls ignore the recyclerView and list they are given and only refresh the first
        // adapter, so the list passed first is the one that must be mutated.
        if (null == mAdapterKind) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<PersonInfoBean> {
        // The fragment's hash is used if there is one, otherwise the activity's hash. The same
        // string tags the posted events and goes to UserInfoActivity, so a receiver can tell which
        // screen sent them.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        // bean is captured at bind time, so the dialog's confirm callback posts
                        // the person this row showed when it was bound.
                        val bean = list[position]
                        findViewById<ImageView>(R.id.care_img).setImageResource(R.drawable.hmd_yc)
                        findViewById<ImageView>(R.id.care_img).setOnClickListener {
                            // Taps that AppUtil.isFastClick flags are ignored, so the same tap
                            // cannot open a second dialog.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                // Only confirming posts the event; closing the dialog any other
                                // way does nothing here.
                                override fun onConfirmClick() {
                                    val event = BlackListEvent()
                                    event.info = bean
                                    event.eventType = eventType
                                    EventBusUtil.post(event)
                                }
                            })
                            fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                        findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(bean.headIcon)
                        // A null or empty nickname shows the app name instead.
                        findViewById<TextViewApp>(R.id.name_text).text = (if (bean.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else bean.nickname)
                        findViewById<TextViewApp>(R.id.id_text).text = ("可婚号: ${bean.username}")
                        findViewById<TextViewApp>(R.id.fans_text).text = ("粉丝：${bean.fansNum}")
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // position comes from the adapter and indexes the same list the rows were bound
                // from.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId, eventType)
            }

        })
        val context = mContext
        recyclerView.run {
            // This runs once per adapter creation, so each instance adds one divider, and none
            // after the last row.
            this.addItemDecoration(LinearItemDecoration.Builder(context)
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12)
                    .setRightPadding(R.dimen.dp_12)
                    .setShowLastLine(false)
                    .setColorResource(R.color.gray_e1)
                    .build())
            val animator = this.itemAnimator
            // A zero change duration makes notifyItemChanged updates instant instead of
            // cross-fading.
            animator?.changeDuration = 0
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        return adapter
    }

    /**
     * The payload posted on confirmation: info holds the chosen person and eventType holds the
     * screen tag from initMainKindRecyclerAdapter.
     */
    class BlackListEvent {
        var info: PersonInfoBean? = null
        var eventType: String = ""
    }
}
