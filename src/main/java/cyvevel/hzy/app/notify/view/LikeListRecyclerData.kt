/*
 * Builds and drives a vertical RecyclerView of like or comment notifications, sharing one adapter
 * across the whole lifetime of this object. The first initData call creates the adapter over the
 * caller's list and wires it into the RecyclerView. Later calls, and the notify helpers, only
 * signal changes to that same adapter. Each row shows the sender, a thumbnail chosen by the
 * target's kind (viewpoint, plain post or video) and the notification text. Taps open the matching
 * detail screen, and long presses post a delete request on the event bus, tagged with an
 * identifier derived from the owning fragment or activity.
 */
package cyvevel.hzy.app.notify.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.main.GuandianInfoActivity
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.video.VideoPlayFragmentActivity
import java.util.ArrayList

/**
 * <pre>
 * @des:点赞和评论列表的视图管理类
</pre> *
 */
class LikeListRecyclerData {
    /**
     * Values for entryType, which selects what the content text shows.
     */
    companion object {
        const val ENTRY_TYPE_LIKE = 0       //点赞
        const val ENTRY_TYPE_COMMENT = 1    //评论
    }

    /**
     * Read inside initView at bind time, so a later initData with another type changes rows as
     * they are next bound. It defaults to ENTRY_TYPE_LIKE.
     */
    private var entryType = 0//查看的类型
    /**
     * Stays null until the first initData, so the notify methods below do nothing before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    fun notifyDataSetChanged() {
        if (mAdapterKind != null) {
            mAdapterKind!!.notifyDataSetChanged()
        }
    }

    //局部删除适配器条目
    fun notifyItemRemoved(position: Int) {
        if (mAdapterKind != null) {
            mAdapterKind!!.notifyItemRemoved(position)
        }
    }

    //局部增加适配器条目
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Only the first call uses recyclerView, list and mFragment. Later calls just refresh, and the
     * adapter keeps reading the first list instance, so callers must change that same list rather
     * than pass a new one.
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>, entryType: Int, mFragment: BaseFragment? = null) {
        this.entryType = entryType
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind!!.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<NotifyListInfoBean> {
        val dp_6 = AppUtil.dp2px(6f)
        // Hash of the fragment if one is given, otherwise of the activity, as a string. It goes to
        // the detail screens and into the delete event, so whoever handles those can tell this
        // list's requests from another's.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.notify_item_dianzan_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val view = viewHolder.itemView
                    // Rows read from the captured list by position, so its order must match what
                    // the adapter has been told.
                    val bean = list[position]
                    view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(bean.userInfo.headIcon)
                    view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        UserInfoActivity.newInstance(mContext, bean.userInfo.userId)
                    }
                    // A null or empty nickname falls back to the app name.
                    view.findViewById<TextViewApp>(R.id.name_text).text = if (bean.userInfo.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else bean.userInfo.nickname
                    //观点或动态
                    if (bean.isViewpoint != 0) {
                        // Viewpoint entries show no image block at all.
                        view.findViewById<FrameLayout>(R.id.img_layout).visibility = View.GONE
                    } else {
                        // Type 0 is a plain post, and every other type is treated as a video.
                        if (bean.entityInfo.type == 0) {
                            view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                            // Only the first photo of the post is shown.
                            val photoList = AppUtil.getPhotoRealList(bean.entityInfo.photo)
                            if (photoList.isNotEmpty()) {
                                view.findViewById<FrameLayout>(R.id.img_layout).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.img).setImageURLRound(photoList[0], dp_6)
                            } else {
                                view.findViewById<FrameLayout>(R.id.img_layout).visibility = View.GONE
                                // The placeholder is set even though the block is hidden, so a
                                // recycled row does not keep the previous row's image.
                                view.findViewById<ImageView>(R.id.img).setImageURLRound(R.drawable.default_placeholder, dp_6)
                            }
                        } else {
                            view.findViewById<FrameLayout>(R.id.img_layout).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                            // Without a cover photo, the thumbnail URL is the video URL with the
                            // getOssVodThumb() suffix appended.
                            val imgUrlReal = if (bean.entityInfo.photo.isNullOrEmpty()) {
                                bean.entityInfo.url + getOssVodThumb()
                            } else {
                                bean.entityInfo.photo
                            }
                            view.findViewById<ImageView>(R.id.img).setImageURLRound(imgUrlReal, dp_6)
                        }
                    }
                    //评论或点赞
                    if (entryType == ENTRY_TYPE_COMMENT) {
                        // In comment mode the comment text is preferred, falling back to content
                        // when commentContent is null or empty.
                        view.findViewById<TextViewApp>(R.id.content_text).text = if (bean.commentContent.isNullOrEmpty()) bean.content else bean.commentContent
                    } else {
                        view.findViewById<TextViewApp>(R.id.content_text).text = bean.content
                    }
                    view.findViewById<TextViewApp>(R.id.number_tip_text).text = bean.createTime.toSumTime2()

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                // Ignores rapid repeat taps so the detail screen is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // The same three-way split as the thumbnail: viewpoint, plain post, or video.
                if (bean.isViewpoint != 0) {        //观点
                    GuandianInfoActivity.newInstance(mContext, bean.entityInfo.id, eventType, bean.entityInfo)
                } else {
                    if (bean.entityInfo.type == 0) {     //普通动态
                        PyqInfoActivity.newInstance(mContext, bean.entityInfo.id, eventType)
                    } else {                             //视频动态
                        // The video player takes a list, so the single entity is wrapped in a
                        // one-item list.
                        val videoList = ArrayList<DataInfoBean>()
                        videoList.add(bean.entityInfo)
                        VideoPlayFragmentActivity.newInstance(mContext, 0, videoList, 0, 1, true, eventType, 0, 0, false)
                    }
                }
            }

            // Only fires because setIsLongClick(true) is set below.
            override fun onItemLongClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                val info = list[position]
                val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        val mAdapterRefreshEvent = AdapterRefreshEvent()
                        // Requests deletion with operate type 4 and the notification id. The row
                        // is not removed here; it only changes where this event is handled, for
                        // example through notifyItemRemoved.
                        mAdapterRefreshEvent.operateType = 4
                        mAdapterRefreshEvent.operateId = info.id
                        mAdapterRefreshEvent.eventType = eventType
                        EventBusUtil.post(mAdapterRefreshEvent)
                    }
                }
                // The dialog class name serves as the fragment tag.
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }

        })
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val decoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        // Added only once per instance, since this builder runs only while mAdapterKind is null.
        recyclerView.addItemDecoration(decoration)
        // A zero change duration makes refreshed rows update without the change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLinearLayoutManager
        // Long-click handling is switched on so the delete dialog above can appear.
        mAdapter.setIsLongClick(true)
        // The adapter is attached last, after the layout manager and decoration are in place.
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
