/*
 * Binds one feed post (a DataInfoBean) into a recycler row. initView reads the post at the row's
 * position from the adapter's list. It shapes the layout from the flags on listData: isDetail,
 * isFromUser and entryType. It then fills in author info, time, region, photos, topic, text,
 * @-mentions and counters. Every action view gets a listener object built from this adapter and
 * the bean, and the photo grid is handed back to listData to set up.
 */
package cyvevel.hzy.app.main.view

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import kotlinx.android.synthetic.main.main_item_pyq_list.view.*
import cyvevel.hzy.app.R

/**
 * dp8, dp12, dp16, dp100 and dpSpace are sizes supplied by the caller, used here as margins and
 * width offsets. listData carries the display flags and the photo-grid setup shared by all rows.
 */
class MainPyqKindAdapter(
    internal val listData: MainPyqListRecyclerData,
    list: ArrayList<*>,
    private val dp8: Int,
    internal val mContext: BaseActivity,
    internal val eventType: String,
    private val mFragment: BaseFragment?,
    private val dp16: Int,
    private val dp12: Int,
    internal val dp100: Int,
    internal val dpSpace: Int,
    layoutId: Int, data: MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    /**
     * Every inflated row is wrapped in a MainViewHolder, which is the only holder type initView
     * binds.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a MainViewHolder falls through the when and is left unbound.
        when (holder) {
            is MainViewHolder -> {
                with(holder) {
                    // Position indexes the adapter's own list (BaseRecyclerAdapter.list, the data it
                    // was given). Any element that is not a DataInfoBean throws
                    // ClassCastException here.
                    val bean = list[position] as DataInfoBean
                    // Detail mode hides the like/comment bar and the author header, and pulls the
                    // text and photo grid closer with fixed margins.
                    if (listData.isDetail) {
                        itemView.like_comment_root_layout.visibility = View.GONE
                        itemView.person_top_root_layout.visibility = View.GONE
                        itemView.content_text.viewSetLayoutParamsMarginLinear(0, 0, 0, 0)
                        itemView.recycler_view_photo.viewSetLayoutParamsMarginLinear(0, dp8, 0, 0)
                    }
                    // Rows shown on a user's own page drop the header padding, the row background
                    // and the outer margins.
                    if (listData.isFromUser) {
                        itemView.person_top_root_layout.setPadding(0, 0, 0, 0)
                        itemView.item_root_layout.setBackgroundResource(0)
                        itemView.item_root_layout.viewSetLayoutParamsMarginRecycler(0, 0, 0, 0)
                    }
                    // Both views start hidden, and only the entryType branches 0 and 1 turn the
                    // more button back on.
                    itemView.more_img_pyq.visibility = View.GONE
                    itemView.zuixindongtai_tip_layout.visibility = View.GONE
                    // entryType picks which action icons show. Branch 0 shows the follow icon,
                    // branch 1 attaches a delete listener while delete_img stays hidden, branch 2
                    // shows only the collect icon, and any other value hides them all.
                    when (listData.entryType) {
                        0 -> {
                            itemView.more_img_pyq.visibility = View.VISIBLE
                            itemView.chat_img.visibility = View.GONE
                            // The follow icon shows only when the logged-in user id differs from
                            // the author's id, so nobody is offered their own post.
                            itemView.care_img.visibility = if (getUserId(mContext) != bean.userInfo.userId)View.VISIBLE else View.GONE
                            itemView.care_img.setOnClickListener(CareClickListener(this@MainPyqKindAdapter, bean))
                            itemView.delete_img.visibility = View.GONE
                            itemView.collect_img.visibility = View.GONE
                        }
                        1 -> {
                            itemView.collect_img.visibility = View.GONE
                            itemView.care_img.visibility = View.GONE
                            itemView.more_img_pyq.visibility = View.VISIBLE
                            itemView.chat_img.visibility = View.GONE
                            itemView.delete_img.visibility = View.GONE
                            itemView.delete_img.setOnClickListener(PyqDeleteClickListener(this@MainPyqKindAdapter, bean))
                        }
                        2 -> {
                            itemView.care_img.visibility = View.GONE
                            itemView.more_img_pyq.visibility = View.GONE
                            itemView.chat_img.visibility = View.GONE
                            itemView.delete_img.visibility = View.GONE
                            itemView.collect_img.visibility = View.VISIBLE
                            // Any nonzero isCollect marks the collect icon as selected.
                            itemView.collect_img.isSelected = bean.isCollect != 0
                            itemView.collect_img.setOnClickListener(CollectClickListener(itemView, this@MainPyqKindAdapter, bean))
                        }
                        else -> {
                            itemView.care_img.visibility = View.GONE
                            itemView.more_img_pyq.visibility = View.GONE
                            itemView.chat_img.visibility = View.GONE
                            itemView.delete_img.visibility = View.GONE
                            itemView.collect_img.visibility = View.GONE
                        }
                    }
                    //头像
                    itemView.header_icon_layout.setHeadIcon(bean.userInfo.headIcon)
                    // Tapping the avatar hands this adapter and the bean to UserInfoClickListener.
                    itemView.header_icon_layout.setOnClickListener(UserInfoClickListener(this@MainPyqKindAdapter, bean))
                    //名字
                    itemView.name_text.text =
                            if (bean.userInfo.nickname.isNullOrEmpty())mContext.resources.getString(R.string.app_name)
                            else bean.userInfo.nickname
                    //vip会员
                    itemView.vip_tip_img_pyq.visibility = if (bean.userInfo.searchVipStatus != 0) View.VISIBLE else View.GONE
                    //实名
                    itemView.shiming_tip_img_pyq.visibility = if (bean.userInfo.authenticationIdentityInfo.id != 0 && bean.userInfo.authenticationIdentityInfo.status == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    //时间
                    itemView.time_text.visibility = View.GONE
                    itemView.time_text.text =bean.createTime.toSumTime()
                    itemView.time_text_bot.visibility = View.VISIBLE
                    itemView.time_text_bot.text = bean.createTime.toSumTime()
                    //年龄
                    itemView.sex_age_text_pyq.isSelected = bean.userInfo.sex != 0
                    itemView.sex_age_text_pyq.text = "${bean.userInfo.age}岁"
                    //地区
                    if (!bean.userInfo.localCity.isNullOrEmpty()) {
                        itemView.address_tip_text_pyq.visibility = View.VISIBLE
                        try {
                            var s = bean.userInfo.localCity
                            // Suffixes are stripped in a fixed order: 市, then 自治州, then 地区. For
                            // example, 杭州市 becomes 杭州.
                            if (s.endsWith("市")) {
                                s = s.substring(0, s.length - 1)
                            }
                            if (s.endsWith("自治州")) {
                                s = s.substring(0, s.length - 3)
                            }
                            if (s.endsWith("地区")) {
                                s = s.substring(0, s.length - 2)
                            }
                            itemView.address_tip_text_pyq.text = s
                        } catch (e: Exception) {
                            e.printStackTrace()
                            itemView.address_tip_text_pyq.text = bean.userInfo.localCity
                        }
                    } else if (!bean.userInfo.address.isNullOrEmpty()) {
                        itemView.address_tip_text_pyq.visibility = View.VISIBLE
                        try {
                            var s = bean.userInfo.address
                            // Everything up to the first 省 is cut first. For 浙江省杭州市西湖区 this gives
                            // 杭州市西湖区, the contains-市 cut then leaves 西湖区, and that is the result.
                            // The trailing-市 trim runs before that cut so that 广东省深圳市 gives 深圳 and
                            // not an empty string.
                            if (s.contains("省")) {
                                s = s.substring(s.indexOf("省") + 1)
                            }
                            if (s.endsWith("市")) {
                                s = s.substring(0, s.length - 1)
                            }
                            if (s.contains("市")) {
                                s = s.substring(s.indexOf("市") + 1)
                            }
                            if (s.contains("自治区")) {
                                // Everything up to and including 自治区 is dropped. The 3 is the
                                // length of that word.
                                s = s.substring(s.indexOf("自治区") + 3)
                            }
                            if (s.endsWith("市")) {
                                s = s.substring(0, s.length - 1)
                            }
                            if (s.endsWith("自治州")) {
                                s = s.substring(0, s.length - 3)
                            }
                            if (s.endsWith("地区")) {
                                s = s.substring(0, s.length - 2)
                            }
                            itemView.address_tip_text_pyq.text = s
                        } catch (e: Exception) {
                            e.printStackTrace()
                            itemView.address_tip_text_pyq.text = bean.userInfo.address
                        }
                    } else {
                        itemView.address_tip_text_pyq.visibility = View.GONE
                        itemView.address_tip_text_pyq.text = "未知"
                    }
                    //图片，无图片时取视频封面
                    val photoList = if (bean.photo.isNullOrEmpty()) {
                        if (bean.url.isNullOrEmpty()) "" else "${bean.url}${getOssVodThumb()}"
                    } else {
                        bean.photo
                    }
                    if (photoList.isNullOrEmpty()) {
                        itemView.recycler_view_photo.visibility = View.GONE
                    } else {
                        itemView.recycler_view_photo.visibility = View.VISIBLE
                        // The photo string is converted into a list of addresses by
                        // AppUtil.getPhotoRealList. Building the grid adapter is left to listData
                        // so it can reuse its own setup for this row.
                        val photoRealList: ArrayList<String> = AppUtil.getPhotoRealList(photoList)
                        listData.initMainPhotoRecyclerAdapter(mContext, itemView.recycler_view_photo, photoRealList, mFragment, bean)
                    }
                    //话题
                    if (bean.topicInfo.id != 0) {
                        itemView.topic_tip_text_item.visibility = View.VISIBLE
                        itemView.topic_tip_text_item.text = bean.topicInfo.title
                        itemView.topic_tip_text_item.setOnClickListener(TopicClickListener(this@MainPyqKindAdapter, bean))
                    } else {
                        itemView.topic_tip_text_item.visibility = View.GONE
                    }
                    //内容
                    val contentStr = if (bean.title.isNullOrEmpty()) {
                        if (bean.content.isNullOrEmpty()) "" else bean.content
                    } else {
                        bean.title
                    }
                    //content
                    itemView.content_text.visibility = if (contentStr.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // In detail mode the text spans the full display width with no line limit and
                    // can be selected. In list mode the width loses twice the side margin and is
                    // capped at 5 lines. For example, with a width of 1080 and dp12 of 36, the
                    // width is 1008.
                    if (listData.isDetail) {
                        itemView.content_text.initWidth(AppUtil.displayW)
                        itemView.content_text.maxLines = Int.MAX_VALUE
                        itemView.content_text.setTextIsSelectable(true)
                    } else {
                        itemView.content_text.initWidth(AppUtil.displayW - 2 * if (listData.isFromUser) dp16 else dp12)
                        itemView.content_text.maxLines = 5
                    }
                    // Detail mode always uses the closed form. In the list, bean.isExpand picks
                    // expanded or closed, and the button listener receives the itemView and the
                    // bean.
                    if (listData.isDetail) {
                        itemView.content_text.setCloseText(contentStr)
                    } else {
                        if (bean.isExpand) {
                            itemView.content_text.setExpandText(contentStr)
                        } else {
                            itemView.content_text.setCloseText(contentStr)
                        }
                        itemView.content_text.setmButtonClickListener(PyqExpandButtonListener(itemView, this@MainPyqKindAdapter, bean))
                    }
                    //@某人
                    if (bean.atInfo.isNotEmpty()) {
                        val atNickStrings: MutableList<String> = mutableListOf()
                        val atUserIds: MutableList<Int> = mutableListOf()
                        for (mBean in bean.atInfo) {
                            atNickStrings.add("@" + mBean.userInfo.nickname)
                            atUserIds.add(mBean.userInfo.userId)
                        }
                        val array_atNickStrings = atNickStrings.toTypedArray()
                        val array_atUserIds = atUserIds.toTypedArray()
                        itemView.content_text.text = AppUtil.putStrMultiAte(itemView.content_text, mContext, array_atNickStrings, array_atUserIds, itemView.content_text.text, eventType, R.color.main_color)
                    }
                    //点赞
                    itemView.dianzan_text.text = if (bean.praiseNum == "0")"赞" else bean.praiseNum
                    itemView.dianzan_text.isSelected = bean.isPraise != 0
                    itemView.dianzan_layout.setOnClickListener(PyqLikeClickListener(itemView, this@MainPyqKindAdapter, bean))
                    //转发
                    itemView.fenxiang_text_item.text = if (bean.forwardNum == "0") "分享" else bean.forwardNum
                    itemView.fenxiang_layout_item.setOnClickListener(PyqShareClickListener(this@MainPyqKindAdapter, bean))
                    //评论
                    itemView.pinglun_text.text = if (bean.commentNum == "0")"评论" else bean.commentNum
                    //聊天
                    itemView.chat_img.setOnClickListener(PyqChatClickListener(this@MainPyqKindAdapter, bean))

                    //更多
                    itemView.more_img_pyq.setOnClickListener(MainKindMoreClickListener(itemView, this@MainPyqKindAdapter, bean))
                    itemView.fenxiang_img.setOnClickListener(ShareClickListener(itemView, this@MainPyqKindAdapter, bean))
                    //内容点击
                    itemView.content_text.setOnClickListener(PyqItemClickListener(this@MainPyqKindAdapter, bean))
                }
            }
        }
    }
}
