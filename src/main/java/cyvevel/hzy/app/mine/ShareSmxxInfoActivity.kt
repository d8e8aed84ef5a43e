/*
 * Shows another user's shared private verification details and offers a button to chat with them.
 * newInstance checks login and starts the screen with the user id as the "objectId" extra.
 * initView sets the title and chat button, then shows a loading state and requests that user's
 * info. A successful response fills the avatar, names, masked real name and ID number, and the
 * face, single and household verification lines. retry repeats the loading-and-request step after
 * a failure.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * 可婚分享的私密信息详情
 */
class ShareSmxxInfoActivity : AppBaseActivity() {

    /**
     * Id of the user whose information is shown; it stays 0 when the intent carries no "objectId"
     * extra.
     */
    private var objectId = 0 //用户id

    /**
     * The scroll root is the view that the base class's loading and empty states act on.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the id is already set whatever the base setup calls,
        // including the request made from initView.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_share_smxx_info
    }

    override fun initPresenter() {
    }

    override fun initView() {
        //标题
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("TA的信息")

        //底部聊天
        findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            // Ignores rapid repeated taps, so one tap opens only one chat screen.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the chat with an empty first argument and the target user id as a string.
            ChatActivityCustom.newInstance(getMContext(), "", objectId.toString())
        }

        //初始化数据
        initData()
    }

    private fun initData() {
        //加载中
        showEmptyLoading()
        //请求数据
        requestData()
    }

    /**
     * Same steps as initData: reset to the loading state, then request the same objectId again.
     */
    override fun retry() {
        //加载中
        showEmptyLoading()
        //请求数据
        requestData()
    }

    /**
     * 初始化页面数据
     */
    private fun initViewData(info:PersonInfoBean) {
        //头像
        findViewById<ImageView>(R.id.header_icon).setImageURLRound(info.headIcon, AppUtil.dp2px(6.toFloat()))
        // Tapping the avatar opens the headIcon URL in the single-photo viewer, with the same
        // fast-click guard as the chat button.
        findViewById<ImageView>(R.id.header_icon).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            getMContext().clickSinglePhoto(findViewById<ImageView>(R.id.header_icon), info.headIcon, true)
        }

        //姓名
        findViewById<TextViewApp>(R.id.name_text).text = info.nickname

        //可婚号
        findViewById<TextViewApp>(R.id.kehunhao_text).text = "可婚号：" + info.username

        //名字
        val zhenshixingming = AppUtil.hideCardNameLast(info.authenticationIdentityInfo!!.nickname)
        //身份证号
        val shenfenzhenghao = AppUtil.hideCardNoLast(info.authenticationIdentityInfo!!.cardNo)

        //人脸认证
        findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).text = if (info.authenticationRealPeopleInfo!!.id != 0 && info.authenticationRealPeopleInfo!!.status == 1) "人脸认证：照片真实" else "人脸认证：未认证"
        //真实姓名
        findViewById<TextViewApp>(R.id.zhenshixingming).text = "真实姓名：" + zhenshixingming
        //身份证号
        findViewById<TextViewApp>(R.id.shenfenzhenghao).text = "身份证号：" + shenfenzhenghao

        //单身
        findViewById<TextViewApp>(R.id.danshenrenzheng_tip_text).visibility = if (info.canbemarriedAuth!!.id != 0 && info.canbemarriedAuth!!.status == 1 && info.canbemarriedAuth!!.isExpire==0) View.VISIBLE else View.GONE
        // The text is filled in even when the line is hidden; createTime is formatted with the
        // pattern "yyyy年MM月dd日".
        findViewById<TextViewApp>(R.id.danshenrenzheng_tip_text).text = "单身认证：" + info.canbemarriedAuth!!.createTime.toCustomFormat(getSimpleDateFormat("yyyy年MM月dd日")) + "已提交婚况证明"

        //户籍
        findViewById<TextViewApp>(R.id.hujirenzheng_tip_text).visibility = if (info.canbemarriedAuth!!.id != 0 && info.canbemarriedAuth!!.status == 1 && info.canbemarriedAuth!!.isExpire==0) View.VISIBLE else View.GONE
        // Uses the same visibility condition and the same createTime as the single line, so both
        // lines are shown together or hidden together.
        findViewById<TextViewApp>(R.id.hujirenzheng_tip_text).text = "户籍认证：" + info.canbemarriedAuth!!.createTime.toCustomFormat(getSimpleDateFormat("yyyy年MM月dd日")) + "已提交户籍证明"
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        //请求获取用户信息
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId), getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {

            // Called for a successful response; the shared handler runs before the page is filled
            // in.
            override fun next(t: BaseResponse<PersonInfoBean>) {

                BaseRequestUtil.nextInfoCommon(getMContext(), this@ShareSmxxInfoActivity, null)

                // When data is null the page is left as it was. Otherwise initViewData
                // dereferences authenticationIdentityInfo, authenticationRealPeopleInfo and
                // canbemarriedAuth with !!, so each must be non-null.
                t.data?.let {
                    //页面数据初始化
                    initViewData(t.data!!)
                }
            }

            // Failures go to the shared error handler, which gets the message and this activity.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@ShareSmxxInfoActivity, errorInfo, null)
            }
        })
    }

    companion object {
        /**
         * 入口
         * [objectId]对方用户id
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            // Returns without navigating when isNoLoginToLogin gives false, so the screen opens
            // only for a logged-in user.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, ShareSmxxInfoActivity::class.java).putExtra("objectId", objectId))
        }
    }
}
