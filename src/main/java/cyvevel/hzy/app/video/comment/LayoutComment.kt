/*
 * Renders one comment row: its time, its text, its reply count and an inline preview of its
 * replies, in which each reply is drawn by a nested LayoutComment in reply mode. The constructor
 * inflates the layout, and setData then fills it and wires its listeners, so setData must come
 * after construction. User actions never change the data here; instead, taps, long-press deletes
 * and the "more replies" link post ReplyEvent, DeleteCommentEvent and ReplyListEvent through
 * EventBus for CommentListFragment's subscribers to handle. The two flags read from XML attributes
 * are only carried along inside the delete event.
 */
package cyvevel.hzy.app.video.comment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.setting.YijianfankuiActivity
import org.greenrobot.eventbus.EventBus

class LayoutComment constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    /**
     * Read from the styled attributes in init and copied into every DeleteCommentEvent, so the
     * subscriber can tell which kind of list the comment was shown in.
     */
    private var isCommentDetail = false
    private var isFirstComment = false
    /**
     * inflate with a non-null root attaches the layout to this view and returns that root, so this
     * field is the LayoutComment itself.
     */
    private lateinit var view: View

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutComment)
        // Indexes 0 and 1 are positions in the R.styleable.LayoutComment array, so they depend on
        // the attribute order in its declare-styleable; a missing attribute leaves the flag false.
        isCommentDetail = array.getBoolean(0, isCommentDetail)
        isFirstComment = array.getBoolean(1, isFirstComment)
        // The TypedArray must be recycled once both values are read, and before anything else can
        // reuse it.
        array.recycle()
        view = LayoutInflater.from(mContext).inflate(R.layout.comment_layout_pinglun_bot, this)
        // Because the inflated view is this view, these params replace this view's own params:
        // full width, height wrapping its content.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun reply(mContext: BaseActivity, data: DataInfoBean) {
        // Carries the comment id as the reply target plus a hint built from the author's nickname;
        // the subscriber decides how the reply input uses them.
        val event = CommentListFragment.ReplyEvent()
        event.replyId = data.id
        event.contentHint = "回复:${data.userInfo.nickname}"
        EventBus.getDefault().post(event)
    }

    private fun onLongClickOperate(
        mContext: BaseActivity,
        data: DataInfoBean,
        isCommentDetail: Boolean,
        isFirstComment: Boolean,
        isReply: Boolean
    ) {
        // Passes true when the signed-in user wrote the comment or owns the information item it
        // belongs to; the dialog decides what that flag enables.
        val fragment = OperateDialogFragment.newInstance(
            data.userInfo.userId == getUserId(mContext) ||
                    data.informationInfo.userId == getUserId(mContext)
        )
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // 1: delete the comment, 2: open the feedback page for it
            override fun onConfirmClick(type: Int) {
                when (type) {
                    1 -> {
                        // Deleting takes a second confirmation, and the delete event is posted
                        // only from its confirm callback, so dismissing either dialog deletes
                        // nothing.
                        val fragment = AppTipDialogFragment.newInstance("确定删除该评论吗？")
                        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                val event = CommentListFragment.DeleteCommentEvent()
                                event.commentId = data.id
                                event.isCommentDetail = isCommentDetail
                                event.isFirstComment = isFirstComment
                                event.isReply = isReply
                                EventBus.getDefault().post(event)
                            }
                        }
                        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                    2 -> {
                        // Sends the comment id to the feedback screen; the other two arguments are
                        // passed unchanged.
                        YijianfankuiActivity.newInstance(mContext, true, data.id, 3)
                    }
                }
            }
        }
        fragment.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)
    }

    /**
     * Does nothing at all unless data is a DataInfoBean. When isReply is true the row is laid out
     * as a nested reply, and no reply preview of its own is built.
     */
    fun setData(
        data: BaseDataBean,
        mContext: BaseActivity,
        eventType: String,
        personRootLayout: View,
        isReply: Boolean = false,
        isZixun: Boolean = false
    ) {
        if (data is DataInfoBean) {
            view.findViewById<TextViewApp>(R.id.time_text_comment).text = data.createTime.toSumTime()
            if (isReply) {
                // Text width is the screen width minus the fixed insets: 38+4+12 dp for the parent
                // row, 28+4 dp for the reply avatar and 12 dp on the right, 98 dp in all. On a
                // 1080 px screen at density 3 that is about 1080 - 294 = 786 px.
                val maxWidth1 = AppUtil.displayW - (StringUtil.dp2px(38f) +
                        StringUtil.dp2px(4f) + StringUtil.dp2px(12f)) -
                        (StringUtil.dp2px(28f) + StringUtil.dp2px(4f) + 0) - 0 - StringUtil.dp2px(12f)
                // The width is handed over here, before the text is assigned further down in this
                // method.
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(maxWidth1)
            } else {
                // A top-level row loses only 54 + 12 = 66 dp, so on the same 1080 px, density 3
                // screen it gets about 1080 - 198 = 882 px.
                val maxWidth2 = AppUtil.displayW - (StringUtil.dp2px(38f) + StringUtil.dp2px(4f) +
                        StringUtil.dp2px(12f)) - StringUtil.dp2px(12f)
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).initWidth(maxWidth2)
            }

            // Tapping the row, the author area or the text all post the same ReplyEvent for this
            // comment.
            view.findViewById<LinearLayout>(R.id.comment_layout_root).setOnClickListener { reply(mContext, data) }
            personRootLayout.setOnClickListener { reply(mContext, data) }
            view.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener { reply(mContext, data) }

            // Each long-press handler returns true to consume the gesture, so the click listener
            // set above does not also fire and start a reply.
            personRootLayout.setOnLongClickListener {
                onLongClickOperate(mContext, data, isCommentDetail, isFirstComment, isReply); return@setOnLongClickListener true
            }
            view.findViewById<LinearLayout>(R.id.comment_layout_root).setOnLongClickListener {
                onLongClickOperate(mContext, data, isCommentDetail, isFirstComment, isReply); return@setOnLongClickListener true
            }
            view.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener {
                onLongClickOperate(mContext, data, isCommentDetail, isFirstComment, isReply); return@setOnLongClickListener true
            }

            // Only type 2 items with a non-zero reply target get a prefix naming that user, and
            // the name is made clickable through to the user info page. A userId of 0 counts as no
            // target, and the plain content is shown.
            if (data.type == 2) {
                if (data.replyUserInfo.userId != 0) {
                    view.findViewById<TextViewWithTime>(R.id.content_text_comment).text =
                            AppUtil.SingleKeyWordClickToUserInfo(
                                view.findViewById<TextViewWithTime>(R.id.content_text_comment),
                                mContext,
                                data.replyUserInfo.nickname,
                                "回复 ${data.replyUserInfo.nickname}：${data.content}",
                                R.color.gray_c1,
                                data.replyUserInfo.nickname,
                                data.replyUserInfo.userId,
                                eventType)
                } else {
                    view.findViewById<TextViewWithTime>(R.id.content_text_comment).text = data.content

                }
            } else {
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).text = data.content

            }

            // Builds two parallel arrays, the "@nickname" strings and their user ids, kept in the
            // same order. Mentions are then styled on top of the current text, which may already
            // hold the reply prefix set above.
            if (data.atInfo.isNotEmpty()) {
                val atUserNameList = ArrayList<String>()
                val userIdList = ArrayList<Int>()
                data.atInfo.forEach {
                    atUserNameList.add("@${it.userInfo.nickname}")
                    userIdList.add(it.userInfo.userId)
                }
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).text =
                        AppUtil.putStrMultiAte(view.findViewById<TextViewWithTime>(R.id.content_text_comment),
                            mContext,
                            atUserNameList.toTypedArray(),
                            userIdList.toTypedArray(),
                            view.findViewById<TextViewWithTime>(R.id.content_text_comment).text,
                            eventType,
                            R.color.main_color
                        )
                // Both branches finish the same way: whatever text was built is set again with the
                // formatted creation time attached.
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(
                    view.findViewById<TextViewWithTime>(R.id.content_text_comment).text,
                    data.createTime.toSumTime())
            } else {
                view.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(
                    view.findViewById<TextViewWithTime>(R.id.content_text_comment).text,
                    data.createTime.toSumTime())
            }

            // The count label, the reply preview and the more-replies link exist only on top-level
            // rows.
            if (!isReply) {
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).setBackgroundResource(R.drawable.corner_big_bg_grayeb)
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).setPadding(
                    StringUtil.dp2px(6f), StringUtil.dp2px(1f), StringUtil.dp2px(6f),
                    StringUtil.dp2px(1f)
                )
                // A count of "0" shows just the label with no number in front, while "5" shows 5
                // followed by the label.
                view.findViewById<TextViewApp>(R.id.huifu_text_comment).text =
                        (if (data.commentNum == "0") "" else data.commentNum) + "回复"
                // The inline preview is built only when the bean already holds some replies. A
                // fresh adapter is attached on every setData call, which keeps a recycled row from
                // showing another comment's replies.
                if (data.commentList.isNotEmpty()) {
                    view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text =
                            "查看更多回复"
                    initMainRecyclerAdapter(
                        mContext,
                        view.findViewById(R.id.recycler_view_comment), data, eventType, isZixun
                    )
                } else {
                    view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
                }
                // An isHasMore value of 0 hides the link row; any other value shows it.
                view.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility =
                        if (data.isHasMore == 0) View.GONE else View.VISIBLE
                // While isLoading is set, the link and the loading indicator swap places.
                // INVISIBLE keeps the hidden one's space, so the row height does not jump.
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility =
                        if (data.isLoading) View.INVISIBLE else View.VISIBLE
                view.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility =
                        if (data.isLoading) View.VISIBLE else View.INVISIBLE
                // isFastClick drops rapid repeat taps so that duplicate ReplyListEvents are not
                // posted. The event carries the bean itself, so the subscriber can update it in
                // place.
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    val event = CommentListFragment.ReplyListEvent()
                    event.commentId = data.id
                    event.datainfo = data
                    EventBusUtil.post(event)
                }
            } else {
                // Reply rows never get a nested list, so the nesting stops one level deep.
                view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            }

        }
    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        data: DataInfoBean,
        eventType: String,
        isZixun: Boolean
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The inner list sits inside a scrolling parent list, so it must not take nested scroll
        // gestures itself.
        recyclerView.isNestedScrollingEnabled = false
        val dp8 = StringUtil.dp2px(8f)
        val replyHeadWh = StringUtil.dp2px(28f)
        val personLeftRightPadding = 0
        // Replies are indented by the reply avatar width plus its margin
        val dpLeft = StringUtil.dp2px(4f) + replyHeadWh + 0
        val dpRight = 0
        // The adapter is backed by the bean's own commentList, not by a copy.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_comment, data.commentList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is MainViewHolder -> {
                        // This is the item view, not a Context; all of the lookups below search
                        // within it.
                        val mContext = holder.itemView
                        // The reply is looked up by position in the same list that backs the
                        // adapter.
                        val bean = data.commentList[position]
                        mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<LinearLayout>(R.id.person_root_layout)
                            .setPadding(personLeftRightPadding, 0, personLeftRightPadding, 0)
                        mContext.findViewById<LinearLayout>(R.id.layout_comment_parent)
                            .setPadding(dpLeft, 0, dpRight, 0)
                        // LayoutPerson fills the author area first, and the visibility and size
                        // changes below then override its defaults for reply rows.
                        mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).setData(bean, baseActivity, eventType)
                        mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<TextViewApp>(R.id.dianzan_text_person)
                            .visibility = if (isZixun) View.GONE else View.VISIBLE
                        // Reply avatars shrink to 28 dp, the same width used in the reply
                        // text-width calculation in setData, and the VIP badge shrinks to 8 dp.
                        mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<FrameLayout>(R.id.header_icon_person_layout)
                            .viewSetLayoutParamsWh(replyHeadWh, replyHeadWh)
                        mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<ImageView>(R.id.vip_tip_person)
                            .viewSetLayoutParamsWh(dp8, dp8)
                        // Each reply is drawn by a nested LayoutComment with isReply true, so it
                        // takes the narrower width branch and builds no list of its own. Its
                        // author area gets the same tap and long-press handlers as the text.
                        mContext.findViewById<LayoutComment>(R.id.layout_comment).setData(bean, baseActivity, eventType,
                            mContext.findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<LinearLayout>(R.id.person_root_layout),
                            true, isZixun)
                    }
                }

            }

        }
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // A change duration of 0 makes item updates redraw at once, without the default
        // cross-fade.
        animator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun setFirstCommentContent(textView: TextView, name: String, content: String) {
        textView.text = Html.fromHtml("<strong>" +
                "<font color=" + resources.getColor(R.color.white) + ">" +
                name + "：" +
                "</font>" +
                "</strong>" +
                "<font color=" + resources.getColor(R.color.white) + ">" +
                content +
                "</font>")
    }

    private fun setSecondCommentContent(textView: TextView, firstContent: String, name: String, secondContent: String) {
        textView.text = Html.fromHtml("<font color=" + resources.getColor(R.color.white) + ">" +
                firstContent + " " +
                "</font>" +
                "<font color=" + resources.getColor(R.color.gray_9) + ">" +
                "//@" + name + "：" +
                "</font>" +
                "<font color=" + resources.getColor(R.color.white) + ">" +
                secondContent + " " +
                "</font>")
    }


}
