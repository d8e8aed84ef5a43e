/*
 * A header view for list items that shows an avatar, VIP badge, name, signature, follow button,
 * praise count, view count and time. Two styleable booleans, read once at construction, fix which
 * child views start visible: a comment layout, a signature layout or a time layout. setData then
 * fills those views from a DataInfoBean, either for an advertisement (popularizeId non-zero) or
 * for a user, and only partly overrides the visibility set at construction. Praise taps are not
 * handled here; they are posted as an AdapterRefreshEvent for whoever subscribes.
 */
package cyvevel.hzy.app.video.comment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.WebViewActivity
import cyvevel.hzy.app.mine.UserInfoActivity

/**
 * Works both from XML and from code; with a null attributeSet the styled attributes fall back to
 * the defaults, so both flags stay false.
 */
class LayoutPerson constructor(
        mContext: Context //上下文
        , attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    /**
     * Fixed at construction. Besides picking the layout, it also keeps the follow button hidden
     * and enables praise binding in setData.
     */
    private var isComment = false//是不是评论列表
    /**
     * Only affects construction when isComment is false; in setData it makes the signature's
     * visibility depend on whether the text is empty.
     */
    private var isShowSign = false//是不是显示签名 如果是签名显示则时间不显示
    /**
     * inflate with a non-null root attaches the layout and returns that root, so this is this
     * FrameLayout itself and every lookup searches its children.
     */
    private lateinit var view: View

    init {
        // Runs once per instance, so view is always initialised before setData can be called.
        init(mContext, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        // Reads the view's attributes against the LayoutPerson styleable declared in resources.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LayoutPerson)
        // Indexes 0 and 1 follow the attribute order in the LayoutPerson styleable; reordering
        // that declaration would swap the two flags.
        isComment = typedArray.getBoolean(0, isComment)
        isShowSign = typedArray.getBoolean(1, isShowSign)

        // Must come after both reads, because a recycled TypedArray can no longer be read.
        typedArray.recycle()

        view = LayoutInflater.from(context).inflate(R.layout.comment_item_person_top, this)
        // Sets these params on this FrameLayout itself; a parent that adds the view may replace
        // them with its own.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Comment layout: a small avatar and badge, a grey name, the praise count shown and
        // everything else hidden.
        if (isComment) {//如果是评论
            // dp2px turns dp into pixels, so the 38x38 avatar and 12x12 badge keep their physical
            // size on screens of any density.
            val dp38 = StringUtil.dp2px(38f)
            val dp12 = StringUtil.dp2px(12f)
            viewSetLayoutParamsWh(view.findViewById(R.id.header_icon_person_layout), dp38, dp38)
            viewSetLayoutParamsWh(view.findViewById(R.id.vip_tip_person), dp12, dp12)

            view.findViewById<TextViewApp>(R.id.name_person).setTextColor(resources.getColor(R.color.gray_9))
            view.findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE //签名 隐藏
            view.findViewById<TextViewApp>(R.id.time_person).visibility = View.GONE //时间 隐藏
            view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE //性别标记 隐藏

            view.findViewById<TextViewApp>(R.id.dianzan_text_person).visibility = View.VISIBLE //点赞 显示
            view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE //关注 隐藏
            view.findViewById<TextViewApp>(R.id.view_person).visibility = View.GONE //浏览 隐藏
            view.findViewById<LinearLayout>(R.id.view_person_right_layout).visibility = View.GONE //浏览 右侧 隐藏
            view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE //右侧时间 隐藏

        } else {//如果不是评论

            // Non-comment layout: a 52dp avatar, a 16dp badge and a black name; praise is hidden
            // and the rest depends on isShowSign.
            val dp52 = StringUtil.dp2px(52f)
            val dp16 = StringUtil.dp2px(16f)
            viewSetLayoutParamsWh(view.findViewById(R.id.header_icon_person_layout), dp52, dp52)
            viewSetLayoutParamsWh(view.findViewById(R.id.vip_tip_person), dp16, dp16)

            view.findViewById<TextViewApp>(R.id.name_person).setTextColor(resources.getColor(R.color.black))
            view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE //关注 隐藏
            view.findViewById<TextViewApp>(R.id.view_person).visibility = View.GONE //浏览 隐藏
            view.findViewById<LinearLayout>(R.id.view_person_right_layout).visibility = View.GONE //浏览 右侧 隐藏
            view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.GONE //浏览和时间布局 隐藏
            view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE //性别标记 隐藏
            view.findViewById<TextViewApp>(R.id.dianzan_text_person).visibility = View.GONE //点赞 隐藏
            // With a signature, time stays hidden. Without one, the follow button, the time row
            // and the time are shown instead.
            if (isShowSign) {
                view.findViewById<TextViewApp>(R.id.sign_person).visibility = View.VISIBLE //签名 显示
                view.findViewById<TextViewApp>(R.id.time_person).visibility = View.GONE //时间 隐藏
            } else {//签名不显示 显示时间
                view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.VISIBLE //关注 显示
                view.findViewById<LinearLayout>(R.id.view_time_layout).visibility = View.VISIBLE //浏览和时间布局 显示
                view.findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE //签名 隐藏
                view.findViewById<TextViewApp>(R.id.time_person).visibility = View.VISIBLE //时间 显示
            }

        }
    }

    /**
     * Called on each bind. Data that is not a DataInfoBean is ignored, so the view keeps its
     * previous content. eventType is copied into the praise event, and isFromMine always hides the
     * follow button.
     */
    fun setData(data: BaseDataBean, mContext: BaseActivity, eventType: String, isFromMine: Boolean = false) {
        if (data is DataInfoBean) {
            val dataInfoBean = data
            val userinfoBean = dataInfoBean.userInfo
            // The avatar's click listener is set again on every call, so a reused view never opens
            // the previous item's target.
            if (dataInfoBean.popularizeId == 0) {
                view.findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // If UserInfoActivity is already in the foreground, tapping an avatar from
                    // within it opens nothing.
                    if (AppManager.isForeground(mContext, UserInfoActivity::class.java.name)) return@setOnClickListener
                    //个人用户id
                    UserInfoActivity.newInstance(mContext, userinfoBean.userId)
                }
            } else {
                view.findViewById<FrameLayout>(R.id.header_icon_person_layout).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // An advertisement with no URL or name leaves the tap without effect.
                    if (TextUtils.isEmpty(dataInfoBean.popularizeUrl) || TextUtils.isEmpty(dataInfoBean.popularizeName)) return@setOnClickListener
                    WebViewActivity.newInstance(mContext, dataInfoBean.popularizeUrl, dataInfoBean.popularizeName)
                }
            }

            // The advertisement branch does not touch the praise views or vip_tip_person, so those
            // keep whatever construction or an earlier call left.
            if (dataInfoBean.popularizeId != 0) {
                //如果是广告
                view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(dataInfoBean.popularizeLogo)
                view.findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = View.GONE //vip logo 隐藏
                view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE //关注 隐藏
                // An empty advertisement name falls back to the app name followed by "用户".
                view.findViewById<TextViewApp>(R.id.name_person).text = if (TextUtils.isEmpty(dataInfoBean.popularizeName)) "${mContext.getString(R.string.app_name)}用户" else dataInfoBean.popularizeName //姓名 用户
                view.findViewById<TextViewApp>(R.id.sign_person).visibility = View.GONE //签名 隐藏
                view.findViewById<ImageView>(R.id.sex_person).visibility = View.GONE //性别 隐藏
            } else {

                //用户头像
                if (TextUtils.isEmpty(userinfoBean.headIcon)) {
                    view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(R.drawable.morentouxiang2)
                } else {
                    view.findViewById<CircleImageView>(R.id.header_icon_person).setCircleImageUrl(userinfoBean.headIcon)
                }
                // The small badge is always hidden for users; only the round
                // header_icon_person_vip image can show VIP status.
                view.findViewById<ImageView>(R.id.vip_tip_person).visibility = View.GONE
                //vip logo 非vip或没有图标时隐藏
                view.findViewById<CircleImageView>(R.id.header_icon_person_vip).visibility = if (userinfoBean.vipStatus == 0 || TextUtils.isEmpty(userinfoBean.vipUrl)) View.GONE else View.VISIBLE
                // The image is loaded even when the badge is hidden.
                view.findViewById<CircleImageView>(R.id.header_icon_person_vip).setCircleImageUrl(userinfoBean.vipUrl, 0)

                //关注
                if (isFromMine) {
                    view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE
                } else {
                    if (isComment) {
                        view.findViewById<TextViewApp>(R.id.care_text_person).visibility = View.GONE //评论关注不显示
                    } else {
                        // The follow button is hidden on the user's own item, found by comparing
                        // userId with the logged-in id from getUserId.
                        view.findViewById<TextViewApp>(R.id.care_text_person).visibility = if (userinfoBean.userId == getUserId(mContext)) View.GONE else View.VISIBLE
                    }
                }
                // isCare 0 gives "+关注" and an unselected button; any other value gives "已关注" and a
                // selected one.
                view.findViewById<TextViewApp>(R.id.care_text_person).text = if (userinfoBean.isCare == 0) "+关注" else "已关注"
                view.findViewById<TextViewApp>(R.id.care_text_person).isSelected = userinfoBean.isCare != 0
                view.findViewById<TextViewApp>(R.id.care_text_person).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                }


                //姓名
                view.findViewById<TextViewApp>(R.id.name_person).text = if (TextUtils.isEmpty(userinfoBean.nickname)) mContext.resources.getString(R.string.app_name) else userinfoBean.nickname

                //签名
                view.findViewById<TextViewApp>(R.id.sign_person).text = userinfoBean.sign
                // Without isShowSign, the signature's visibility stays as construction set it,
                // even though its text is still updated.
                if (isShowSign)
                    view.findViewById<TextViewApp>(R.id.sign_person).visibility = if (TextUtils.isEmpty(userinfoBean.sign)) View.GONE else View.VISIBLE

                //性别
                view.findViewById<ImageView>(R.id.sex_person).isSelected = userinfoBean.sex != 0

                // Praise is bound only in comment mode, the only layout that shows it.
                if (isComment) {
                    //点赞
                    view.findViewById<TextViewApp>(R.id.dianzan_text_person).isSelected = dataInfoBean.isPraise != 0
                    // praiseNum is compared as a string: "0" shows empty text, while "12" shows
                    // 12.
                    view.findViewById<TextViewApp>(R.id.dianzan_text_person).text = if (dataInfoBean.praiseNum == "0") "" else dataInfoBean.praiseNum
                    view.findViewById<TextViewApp>(R.id.dianzan_text_person).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // The event carries the list's eventType, the item id, the bean and the
                        // TextView, so a subscriber can find the item and update the count in
                        // place.
                        val event = AdapterRefreshEvent()
                        event.eventType = eventType
                        event.operateId = dataInfoBean.id
                        event.operateType = 1
                        event.dataInfoBean = dataInfoBean
                        event.textView = view.findViewById<TextViewApp>(R.id.dianzan_text_person)
                        EventBusUtil.post(event)
                    }

                }
            }
            //浏览次数
            view.findViewById<TextViewApp>(R.id.view_person).text = "浏览${dataInfoBean.viewNum}次"
            // The right-side count shows the bare viewNum, while view_person wraps it, for example
            // "浏览12次" for 12.
            view.findViewById<TextViewApp>(R.id.view_person_right).text = dataInfoBean.viewNum //浏览 右侧

            //时间
            view.findViewById<TextViewApp>(R.id.time_person).text = dataInfoBean.createTime.toSumTime() //时间
        }

    }
}
