/*
 * Shows the signed-in user's status for seven kinds of verification (phone, real-name, face,
 * education, property, car and marriage) and lets each row start or check its flow. Data goes one
 * way: requestData fetches the user's PersonInfoBean, and on success initViewData rewrites every
 * status text and rebinds every row's click listener from that one snapshot. Refetches come from
 * pull-to-refresh, retry, every resume after the first, a payment-success event, a user-info
 * update from UpdateUserInfoActivity, and a success from either delete request. Because listeners
 * are rebound on each fetch, a click acts on the most recently loaded data.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Apart from isFirstResume, the class keeps no state of its own. Everything on screen is rebuilt
 * from the latest successful fetch.
 */
class MineMoreRenzhengActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen from any BaseActivity, but only when isNoLoginToLogin returns true.
         * Otherwise it returns without starting anything.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, MineMoreRenzhengActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng_more
    }

    override fun initPresenter() {

    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("更多认证")

        ViewUtil.initSrlNestScroll(findViewById<SmartRefreshLayout>(R.id.srl),
            findViewById<NestedScrollView>(R.id.nest_scroll_view),
            true,
            false
        )

        // Pull-to-refresh calls requestData directly, without showEmptyLoading, so the current
        // content stays visible. The same SmartRefreshLayout is handed to nextInfoCommon and
        // errorInfoCommon in requestData's callbacks.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }

        initData()

    }

    /**
     * The first load shows the full empty-loading state before fetching, unlike a pull-to-refresh.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry takes the same path as the first load, with the loading state shown and then a fresh
     * fetch.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // A refetch happens only when eventType equals UpdateUserInfoActivity's class name; an
        // event tagged with any other string is ignored. ThreadMode.MAIN delivers on the main
        // thread, so the request and the later view updates start there.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Refetches on every payment success, with no filter. The property and car rows depend on
        // paymentStatus fields that arrive with the refetched data.
        requestData()
    }

    /**
     * Stays true until the first onResume has run, which lets onResume skip that first call.
     */
    private var isFirstResume: Boolean = true

    override fun onResume() {
        super.onResume()

        // The first resume is skipped, which leaves the opening fetch to initData. Every later
        // resume, such as coming back from a flow started by a row click, refetches so the rows
        // show any change.
        if (!isFirstResume) {
            requestData()
        }

        isFirstResume = false
    }

    /**
     * Fetches the user record for getUserId(mContext). On success the shared handler receives the
     * refresh layout, and the view is rebuilt only when data is non-null; null data leaves the
     * previous texts and listeners in place. On error only the shared error handler runs, so the
     * screen keeps what it showed before.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@MineMoreRenzhengActivity,findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@MineMoreRenzhengActivity,errorInfo,findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Each section maps its status code to a text, hides that section's secondary TextViewApp in
     * every branch, then sets the row's click listener. The listeners capture this info object, so
     * they act on this fetch's data until the next rebuild replaces them. Codes outside the listed
     * cases fall to else and show the pending text.
     */
    private fun initViewData(info: PersonInfoBean) {

        //手机认证
        when (info.authenticationPhoneInfo.status) {
            // Status 0 is split by id. A non-zero id means a record exists and shows as under
            // review, while id 0 shows as pending. Example: status 0 with id 12 gives "手机认证审核中";
            // status 0 with id 0 gives "手机待认证".
            0 ->
                if (info.authenticationPhoneInfo.id != 0) {
                    findViewById<TextViewApp>(R.id.shouji_tip_text).setText("手机认证审核中")
                    findViewById<TextViewApp>(R.id.shoujirenzheng).visibility = View.GONE
                } else {
                    findViewById<TextViewApp>(R.id.shouji_tip_text).setText("手机待认证")
                    findViewById<TextViewApp>(R.id.shoujirenzheng).visibility = View.GONE
                }
            1 -> {
                findViewById<TextViewApp>(R.id.shouji_tip_text).setText("手机认证已通过")
                findViewById<TextViewApp>(R.id.shoujirenzheng).visibility = View.GONE
            }
            else -> {
                findViewById<TextViewApp>(R.id.shouji_tip_text).setText("手机待认证")
                findViewById<TextViewApp>(R.id.shoujirenzheng).visibility = View.GONE
            }
        }
        // A new anonymous listener is created on each rebuild. setOnClickListener replaces the
        // previous one, so listeners never pile up on the row.
        findViewById<LinearLayout>(R.id.shoujirenzheng_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any click for which AppUtil.isFastClick returns true is dropped before any
                // action; every row listener here starts with this check.
                if (AppUtil.isFastClick()) return
                // Only an approved phone row reacts, with a toast saying it cannot be changed.
                // Every other status does nothing on click.
                if (info.authenticationPhoneInfo.status == 1) {
                    mContext.showToastCenterText("手机认证已通过" + "\n" + "不可修改")
                }

            }
        })

        //实名认证
        when (info.authenticationIdentityInfo.status) {
            0 ->
                if (info.authenticationIdentityInfo.id != 0) {
                    findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("实名认证审核中")
                    findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
                } else {
                    findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("实名待认证")
                    findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
                }
            1 -> {
                // For an approved identity, the name goes through AppUtil.hideCardNameLast and the
                // ID number through hideCardNoMiddle before display. The two-line result takes the
                // place of a status phrase.
                val cardNameHideLast = AppUtil.hideCardNameLast(info.authenticationIdentityInfo.nickname)
                val cardNoHideMiddle = AppUtil.hideCardNoMiddle(info.authenticationIdentityInfo.cardNo)
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("姓名：" + cardNameHideLast + "\n" + "身份证号：" + cardNoHideMiddle)
                findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
            }
            // From this section on, status 2 gets its own rejected text, while 3 shows the same
            // pending text as else.
            2 -> {
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("实名认证未通过")
                findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
            }
            3 -> {
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("实名待认证")
                findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
            }
            else -> {
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text).setText("实名待认证")
                findViewById<TextViewApp>(R.id.shenfenrenzheng).visibility = View.GONE
            }
        }
        findViewById<LinearLayout>(R.id.shimingrenzheng_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // The click follows the status. Status 0 with a record opens a dialog saying the
                // review is in progress, and status 1 only toasts that it cannot be changed.
                // Status 0 without a record, 2, 3 and any other code open
                // LoginRegisterTabLayoutActivity with 9 and 0. Example: status 2 starts that
                // activity.
                when (info.authenticationIdentityInfo.status) {
                    0 ->
                        if (info.authenticationIdentityInfo.id != 0) {
                            AppTipDialogFragment.newInstance("您的实名认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                                true, true, "确定", "取消", R.color.black, R.color.black, true
                            )
                                .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        } else {
                            // This is the same call toMineInfo makes, with the same 9 and 0.
                            LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                        }
                    1 -> {
                        mContext.showToastCenterText("实名认证已通过" + "\n" + "不可修改")
                    }

                    else -> {
                        LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                    }
                }

            }
        })

        //人脸认证
        when (info.authenticationRealPeopleInfo.status) {
            0 ->
                if (info.authenticationRealPeopleInfo.id != 0) {
                    findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("人脸认证审核中")
                    findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
                } else {
                    findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("人脸待认证")
                    findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
                }
            1 -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("已通过人脸识别与身份证一致校验")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
            }
            2 -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("人脸认证未通过")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
            }
            3 -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("人脸待认证")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
            }
            else -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text).setText("人脸待认证")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng).visibility = View.GONE
            }
        }
        // Same click rules as the real-name row, with a face-review dialog in place of the
        // real-name one. The unsubmitted and other cases start the same activity with the same
        // arguments.
        findViewById<LinearLayout>(R.id.renlianrenzheng_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                when (info.authenticationRealPeopleInfo.status) {
                    0 ->
                        if (info.authenticationRealPeopleInfo.id != 0) {
                            AppTipDialogFragment.newInstance("您的人脸认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                                true, true, "确定", "取消", R.color.black, R.color.black, true
                            )
                                .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                        } else {
                            LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                        }
                    1 -> {
                        mContext.showToastCenterText("人脸认证已通过" + "\n" + "不可修改")
                    }

                    else -> {
                        LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                    }
                }

            }
        })

        //学历认证
        when (info.authenticationEducationInfo.status) {
            0 ->
                if (info.authenticationEducationInfo.id != 0) {
                    findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历认证审核中")
                    findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
                } else {
                    // Only the pending and rejected education texts add a second line saying that
                    // only master's degrees and above can be verified. The under-review and
                    // approved texts have no such line.
                    findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历待认证" + "\n" + "仅支持硕士及以上学历认证")
                    findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
                }
            1 -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历认证已通过")
                findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
            }
            2 -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历认证未通过" + "\n" + "仅支持硕士及以上学历认证")
                findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
            }
            3 -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历待认证" + "\n" + "仅支持硕士及以上学历认证")
                findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
            }
            else -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text).setText("学历待认证" + "\n" + "仅支持硕士及以上学历认证")
                findViewById<TextViewApp>(R.id.xuelirenzheng).visibility = View.GONE
            }
        }
        // Education clicks are handled by XueliClickListener, which is given this activity and the
        // current info.
        findViewById<LinearLayout>(R.id.xuelirenzheng_layout).setOnClickListener(XueliClickListener(this, info))

        //房产认证
        when {
            // The property row checks paymentStatus before status: any paymentStatus other than 1
            // shows pending, whatever status says. Example: paymentStatus 0 with status 1 shows
            // "房产待认证", not approved.
            info.authenticationRealestateInfo.paymentStatus != 1 -> {
                findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产待认证")
                findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
            }
            else -> {
                when (info.authenticationRealestateInfo.status) {
                    0 ->
                        if (info.authenticationRealestateInfo.id != 0 && !info.authenticationRealestateInfo.realPersonPhoto.isNullOrEmpty()) {
                            findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产认证审核中")
                            findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                        } else {
                            findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产待认证")
                            findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                        }
                    1 -> {
                        // An approved record with any non-zero isExpire shows expired instead of
                        // approved. Example: status 1 with isExpire 1 gives "房产认证已到期"; with
                        // isExpire 0 it gives "房产认证已通过".
                        if (info.authenticationRealestateInfo.isExpire != 0) {
                            findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产认证已到期")
                            findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                        } else {
                            findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产认证已通过")
                            findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                        }
                    }
                    2 -> {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产认证未通过")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产待认证")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                    }
                    else -> {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text).setText("房产待认证")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng).visibility = View.GONE
                    }
                }
            }
        }
        // Property clicks go to FangchanClickListener, which is built from this activity and the
        // same info snapshot. Car and marriage clicks are bound the same way.
        findViewById<LinearLayout>(R.id.fangchanrenzheng_layout).setOnClickListener(FangchanClickListener(this, info))

        //车辆认证
        when {
            // The car row follows the property rules exactly. paymentStatus must be 1,
            // realPersonPhoto separates review from pending under status 0, and isExpire separates
            // expired from approved under status 1.
            info.authenticationCarInfo.paymentStatus != 1 -> {
                findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆待认证")
                findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
            }
            else -> {
                when (info.authenticationCarInfo.status) {
                    0 ->
                        if (info.authenticationCarInfo.id != 0 && !info.authenticationCarInfo.realPersonPhoto.isNullOrEmpty()) {
                            findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆认证审核中")
                            findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                        } else {
                            findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆待认证")
                            findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                        }
                    1 -> {
                        if (info.authenticationCarInfo.isExpire != 0) {
                            findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆认证已到期")
                            findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                        } else {
                            findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆认证已通过")
                            findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                        }
                    }
                    2 -> {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆认证未通过")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆待认证")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                    }
                    else -> {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text).setText("车辆待认证")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng).visibility = View.GONE
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.cheliangrenzheng_layout).setOnClickListener(CheliangClickListener(this, info))

        //婚姻认证
        when (info.canbemarriedAuth.status) {
            // Marriage has no payment gate. Under status 0, review needs a non-zero id and at
            // least one non-empty value among maritalStatus, pictureUrl and videoUrl. Example: id
            // 7 with all three null shows pending; id 7 with only videoUrl set shows under review.
            0 ->
                if (info.canbemarriedAuth.id != 0 && (!info.canbemarriedAuth.maritalStatus.isNullOrEmpty() || !info.canbemarriedAuth.pictureUrl.isNullOrEmpty() || !info.canbemarriedAuth.videoUrl.isNullOrEmpty())) {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚认证审核中")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
                } else {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚待认证")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
                }
            1 -> {
                if (info.canbemarriedAuth.isExpire != 0) {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚认证已到期")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
                } else {
                    // An unexpired approval names its evidence. submitInfoType 1 gives the
                    // household-register wording, and any other value gives the commitment-letter
                    // wording.
                    if (info.canbemarriedAuth.submitInfoType == 1) {
                        findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("已通过人脸识别与户口本一致校验")
                    } else {
                        findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("已通过人脸识别与承诺涵一致校验")
                    }
                    findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
                }
            }
            2 -> {
                findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚认证未通过")
                findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
            }
            3 -> {
                findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚待认证")
                findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
            }
            else -> {
                findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text).setText("可婚待认证")
                findViewById<TextViewApp>(R.id.jiehunrenzheng).visibility = View.GONE
            }
        }
        findViewById<LinearLayout>(R.id.jiehunrenzheng_layout).setOnClickListener(JiehunClickListener(this, info))
    }

    /**
     * Shows a loading dialog, then calls deleteRenzhengPayment with the given type. Unlike
     * requestData, the shared handlers here get null in place of the refresh layout, plus an extra
     * 1. A failure runs only the shared error handler and does not refetch.
     */
    fun requestDeleteRenzheng(type: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteRenzhengPayment(type), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@MineMoreRenzhengActivity, null, 1)

                // The server's msg is shown as the success toast.
                mContext.showToastCenterText(t.msg)

                // Refetching rebuilds every row's text and listener from data that reflects the
                // deletion.
                requestData()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@MineMoreRenzhengActivity,errorInfo, null, 1)
            }
        })
    }

    /**
     * "去认证" in the marriage row's real-name prompt (JiehunClickListener): opens the real-name
     * verification, as the other rows' prompts do.
     */
    fun toMineInfo() {
        LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
    }

    /**
     * Works the same way as requestDeleteRenzheng, but calls deleteRenzhengKehun with a record id
     * (authId) instead of a type. On success it toasts the server's msg and refetches; on failure
     * it neither toasts nor refetches.
     */
    fun requestDeleteRenzhengKehun(authId: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteRenzhengKehun(authId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@MineMoreRenzhengActivity,null, 1)

                mContext.showToastCenterText(t.msg)

                requestData()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@MineMoreRenzhengActivity,errorInfo, null, 1)
            }
        })
    }
}
