/*
 * Shows the signed-in user's verification page, with one row each for phone, real-name identity,
 * face, education, real estate, car and marriageability, all drawn from a single PersonInfoBean.
 * requestData fetches the user info for getUserId(mContext) and passes it to initViewData.
 * initViewData turns each section's status code, plus for some sections the record id, payment
 * status, expiry flag or submitted fields, into a status line and a click listener for the row.
 * The fetch runs on first setup, on pull-to-refresh, on retry, on every resume after the first,
 * and on matching EventBus events. The two delete requests call it again after the server replies.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineRenzhengActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initPresenter() {

    }

    /**
     * Sets the header title ("My verifications") and wires the refresh layout, then starts the
     * first load through initData.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header)!!.setTitle("我的认证")
        ViewUtil.initSrlNestScroll(findViewById(R.id.srl), findViewById(R.id.nest_scroll_view), true, false)
        // Pull-to-refresh calls requestData without showEmptyLoading, so the current rows stay on
        // screen while reloading. The same SmartRefreshLayout is handed to the success and error
        // helpers inside requestData.
        findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener {
            requestData()
        }
        initData()
    }

    /**
     * The first load shows the full empty-state loader before fetching, unlike a pull-to-refresh.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does the same as initData: shows the loader again, then fetches.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The first resume is skipped because initView has already issued a request. For example, on
     * the first resume isFirstResume is true, so there is no request and the flag is cleared. On
     * the second resume the flag is false, so the page refetches, such as after returning from a
     * verification screen. The check must come before the flag is cleared.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Only update events whose eventType equals UpdateUserInfoActivity's class name trigger a
        // reload; any other UpdateUserInfoEvent is ignored. ThreadMode.MAIN lets the reload touch
        // views directly.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Every PaySuccessEvent reloads the page, because paymentStatus decides how the
        // real-estate and car rows are shown.
        requestData()
    }

    /**
     * Set to true at construction, so declaring it below onResume is harmless. onResume clears it
     * on the first call and it is never set again.
     */
    private var isFirstResume = true

    /**
     * 获取认证情况
     */
    private fun requestData() {
        // Requests the current user's info tied to this activity. On success nextInfoCommon
        // receives the refresh layout and the data is rendered. On failure errorInfoCommon
        // receives the error text and the same layout.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MineRenzhengActivity, findViewById<SmartRefreshLayout>(R.id.srl))
                val info = t.data
                // When the response carries no data, nothing is redrawn and the rows keep whatever
                // the previous fetch showed.
                if (info != null) {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineRenzhengActivity, errorInfo, findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Runs after every successful fetch. It rewrites every status text and replaces every row's
     * click listener, so each listener captures the info from the latest fetch. In every branch
     * below, the section's action text view is set to GONE; only the tip text changes between
     * cases.
     */
    private fun initViewData(info: PersonInfoBean) {
        // The "more verifications" row opens MineMoreRenzhengActivity whatever the statuses are.
        // The isFastClick guard drops rapid repeat taps, as it does in every listener here.
        findViewById<LinearLayout>(R.id.gengduorenzheng_layout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                MineMoreRenzhengActivity.newInstance(mContext)
            }
        })
        /**
         * 手机认证
         */
        when (info.authenticationPhoneInfo.status) {
            // Status 0 with a nonzero id means a submission exists, so the row shows "phone
            // verification under review". Status 0 with id 0 shows "phone pending verification".
            // For example, status 0 with id 15 shows the review text.
            0 -> {
                if (info.authenticationPhoneInfo!!.id != 0) {
                    findViewById<TextViewApp>(R.id.shouji_tip_text)!!.setText("手机认证审核中")
                    findViewById<TextViewApp>(R.id.shoujirenzheng)!!.setVisibility(View.GONE)
                } else {
                    findViewById<TextViewApp>(R.id.shouji_tip_text)!!.setText("手机待认证")
                    findViewById<TextViewApp>(R.id.shoujirenzheng)!!.setVisibility(View.GONE)
                }
            }
            1 -> {
                findViewById<TextViewApp>(R.id.shouji_tip_text)!!.setText("手机认证已通过")
                findViewById<TextViewApp>(R.id.shoujirenzheng)!!.setVisibility(View.GONE)
            }
            // For phone, status 2 and any unlisted value show the same pending text as status 0
            // with no record.
            2 -> {
                findViewById<TextViewApp>(R.id.shouji_tip_text)!!.setText("手机待认证")
                findViewById<TextViewApp>(R.id.shoujirenzheng)!!.setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextViewApp>(R.id.shouji_tip_text)!!.setText("手机待认证")
                findViewById<TextViewApp>(R.id.shoujirenzheng)!!.setVisibility(View.GONE)
            }
        }
        findViewById<LinearLayout>(R.id.shoujirenzheng_layout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A tap on the phone row only reacts when the status is 1, showing "passed, cannot
                // be changed"; every other status does nothing.
                if (info.authenticationPhoneInfo.status == 1) {
                    mContext.showToastCenterText("手机认证已通过\n不可修改")
                }
            }
        })
        /**
         * 实名认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        when (info.authenticationIdentityInfo.status) {
            0 -> {
                // The identity row follows the same rule as phone: status 0 with a nonzero id
                // means under review, and id 0 means not yet submitted.
                if (info.authenticationIdentityInfo!!.id != 0) {
                    findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text)!!.setText("实名认证审核中")
                    findViewById<TextViewApp>(R.id.shenfenrenzheng)!!.setVisibility(View.GONE)
                } else {
                    findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text)!!.setText("实名待认证")
                    findViewById<TextViewApp>(R.id.shenfenrenzheng)!!.setVisibility(View.GONE)
                }
            }
            1 -> {
                // Once the check has passed, the stored name and card number go through the
                // AppUtil helpers before display. They are shown on two lines, labelled "Name:"
                // and "ID number:".
                val name = AppUtil.hideCardNameLast(info.authenticationIdentityInfo.nickname)
                val cardNo = AppUtil.hideCardNoMiddle(info.authenticationIdentityInfo.cardNo)
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text)!!.setText("姓名：" + name + "\n" + "身份证号：" + cardNo)
                findViewById<TextViewApp>(R.id.shenfenrenzheng)!!.setVisibility(View.GONE)
            }
            2 -> {
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text)!!.setText("实名认证未通过")
                findViewById<TextViewApp>(R.id.shenfenrenzheng)!!.setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextViewApp>(R.id.shimingrenzheng_tip_text)!!.setText("实名待认证")
                findViewById<TextViewApp>(R.id.shenfenrenzheng)!!.setVisibility(View.GONE)
            }
        }
        findViewById<LinearLayout>(R.id.shimingrenzheng_layout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // An identity tap opens one of three paths. Status 0 with a nonzero id shows the
                // "under review, watch for a system notice" dialog. Status 1 shows the
                // cannot-be-changed toast. Status 0 with id 0, status 2, status 3 and any other
                // value all open LoginRegisterTabLayoutActivity with the arguments 9 and 0.
                when (info.authenticationIdentityInfo.status) {
                    0 -> {
                        if (info.authenticationIdentityInfo!!.id != 0) {
                            val df = AppTipDialogFragment.newInstance("您的实名认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", true, true, "确定", "取消", R.color.black, R.color.black, true)
                            // The dialog is shown on this activity's supportFragmentManager,
                            // tagged with AppTipDialogFragment's class name.
                            df.show(supportFragmentManager, AppTipDialogFragment::class.java.getName())
                        } else {
                            LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                        }
                    }
                    1 -> {
                        mContext.showToastCenterText("实名认证已通过\n不可修改")
                    }
                    else -> {
                        LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                    }
                }
            }
        })
        /**
         * 人脸认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        when (info.authenticationRealPeopleInfo.status) {
            // The face row follows the identity pattern. A passed status reads "face recognition
            // matched the ID card".
            0 -> {
                if (info.authenticationRealPeopleInfo!!.id != 0) {
                    findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text)!!.setText("人脸认证审核中")
                    findViewById<TextViewApp>(R.id.zhenrenrenzheng)!!.setVisibility(View.GONE)
                } else {
                    findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text)!!.setText("人脸待认证")
                    findViewById<TextViewApp>(R.id.zhenrenrenzheng)!!.setVisibility(View.GONE)
                }
            }
            1 -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text)!!.setText("已通过人脸识别与身份证一致校验")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng)!!.setVisibility(View.GONE)
            }
            2 -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text)!!.setText("人脸认证未通过")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng)!!.setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextViewApp>(R.id.renlianrenzheng_tip_text)!!.setText("人脸待认证")
                findViewById<TextViewApp>(R.id.zhenrenrenzheng)!!.setVisibility(View.GONE)
            }
        }
        findViewById<LinearLayout>(R.id.renlianrenzheng_layout)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Face taps branch exactly like identity taps, opening
                // LoginRegisterTabLayoutActivity with the same 9 and 0 arguments for every status
                // that is neither passed nor under review.
                when (info.authenticationRealPeopleInfo.status) {
                    0 -> {
                        if (info.authenticationRealPeopleInfo!!.id != 0) {
                            val df = AppTipDialogFragment.newInstance("您的人脸认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", true, true, "确定", "取消", R.color.black, R.color.black, true)
                            df.show(supportFragmentManager, AppTipDialogFragment::class.java.getName())
                        } else {
                            LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                        }
                    }
                    1 -> {
                        mContext.showToastCenterText("人脸认证已通过\n不可修改")
                    }
                    else -> {
                        LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
                    }
                }
            }
        })
        /**
         * 学历认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        when (info.authenticationEducationInfo.status) {
            0 -> {
                if (info.authenticationEducationInfo!!.id != 0) {
                    findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text)!!.setText("学历认证审核中")
                    findViewById<TextViewApp>(R.id.xuelirenzheng)!!.setVisibility(View.GONE)
                } else {
                    // For education, the pending text and the failed text also note that only
                    // master's degrees and above are accepted.
                    findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text)!!.setText("学历待认证\n仅支持硕士及以上学历认证")
                    findViewById<TextViewApp>(R.id.xuelirenzheng)!!.setVisibility(View.GONE)
                }
            }
            1 -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text)!!.setText("学历认证已通过")
                findViewById<TextViewApp>(R.id.xuelirenzheng)!!.setVisibility(View.GONE)
            }
            2 -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text)!!.setText("学历认证未通过\n仅支持硕士及以上学历认证")
                findViewById<TextViewApp>(R.id.xuelirenzheng)!!.setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextViewApp>(R.id.xuelirenzheng_tip_text)!!.setText("学历待认证\n仅支持硕士及以上学历认证")
                findViewById<TextViewApp>(R.id.xuelirenzheng)!!.setVisibility(View.GONE)
            }
        }
        // The education listener is built by a helper, and only reacts to status 1.
        findViewById<LinearLayout>(R.id.xuelirenzheng_layout)!!.setOnClickListener(xuelirenzhengClickListener(this, info!!))
        /**
         * 房产认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        if (info.authenticationRealestateInfo.paymentStatus == 1) {
            // This branch runs only when the real-estate paymentStatus is 1. An unpaid record
            // shows pending text whatever its status is.
            when (info.authenticationRealestateInfo.status) {
                0 -> {
                    // Under review needs both a nonzero id and a non-empty realPersonPhoto. Status
                    // 0 with an id but no photo still reads "pending verification".
                    if (info.authenticationRealestateInfo!!.id != 0 && !(TextUtils.isEmpty(info.authenticationRealestateInfo.realPersonPhoto))) {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产认证审核中")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                    } else {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产待认证")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                    }
                }
                1 -> {
                    // A passed record with any non-zero isExpire shows "expired" instead of
                    // "passed"; only 0 counts as current.
                    if (info.authenticationRealestateInfo.isExpire != 0) {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产认证已到期")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                    } else {
                        findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产认证已通过")
                        findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                    }
                }
                2 -> {
                    findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产认证未通过")
                    findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                }
                else -> {
                    findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产待认证")
                    findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
                }
            }
        } else {
            // Reached when paymentStatus is anything other than 1. For example, paymentStatus 0
            // with status 1 still shows "real estate pending verification".
            findViewById<TextViewApp>(R.id.fangchanrenzheng_tip_text)!!.setText("房产待认证")
            findViewById<TextViewApp>(R.id.fangchanrenzheng)!!.setVisibility(View.GONE)
        }
        findViewById<LinearLayout>(R.id.fangchanrenzheng_layout)!!.setOnClickListener(fangchanrenzhengClickListener(this, info!!))
        /**
         * 车辆认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        if (info.authenticationCarInfo.paymentStatus == 1) {
            // The car row repeats the real-estate rules. It is gated on paymentStatus 1, needs an
            // id plus realPersonPhoto to count as under review, and isExpire turns a pass into
            // "expired".
            when (info.authenticationCarInfo.status) {
                0 -> {
                    if (info.authenticationCarInfo!!.id != 0 && !(TextUtils.isEmpty(info.authenticationCarInfo.realPersonPhoto))) {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆认证审核中")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                    } else {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆待认证")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                    }
                }
                1 -> {
                    if (info.authenticationCarInfo.isExpire != 0) {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆认证已到期")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                    } else {
                        findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆认证已通过")
                        findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                    }
                }
                2 -> {
                    findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆认证未通过")
                    findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                }
                else -> {
                    findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆待认证")
                    findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
                }
            }
        } else {
            findViewById<TextViewApp>(R.id.cheliangrenzheng_tip_text)!!.setText("车辆待认证")
            findViewById<TextViewApp>(R.id.cheliangrenzheng)!!.setVisibility(View.GONE)
        }
        findViewById<LinearLayout>(R.id.cheliangrenzheng_layout)!!.setOnClickListener(cheliangrenzhengClickListener(this, info!!))
        /**
         * 结婚认证
         * 0：待审核，1：通过，2：未通过，3：待认证
         */
        when (info.canbemarriedAuth.status) {
            0 -> {
                // Marriageability is under review only when the id is nonzero and at least one of
                // maritalStatus, pictureUrl or videoUrl is non-empty. For example, id 4 with only
                // videoUrl set shows the review text. Id 4 with all three fields empty shows
                // pending.
                if (info.canbemarriedAuth!!.id != 0
                        && (!(TextUtils.isEmpty(info.canbemarriedAuth.maritalStatus))
                                || !(TextUtils.isEmpty(info.canbemarriedAuth.pictureUrl))
                                || !(TextUtils.isEmpty(info.canbemarriedAuth.videoUrl)))) {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("可婚认证审核中")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
                } else {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("可婚待认证")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
                }
            }
            1 -> {
                if (info.canbemarriedAuth.isExpire != 0) {
                    findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("可婚认证已到期")
                    findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
                } else {
                    // On a current pass, submitInfoType 1 shows the household-register match text.
                    // Any other value shows the commitment-letter match text.
                    if (info.canbemarriedAuth.submitInfoType == 1) {
                        findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("已通过人脸识别与户口本一致校验")
                    } else {
                        findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("已通过人脸识别与承诺涵一致校验")
                    }
                    findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
                }
            }
            2 -> {
                findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("可婚认证未通过")
                findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextViewApp>(R.id.jiehunrenzheng_tip_text)!!.setText("可婚待认证")
                findViewById<TextViewApp>(R.id.jiehunrenzheng)!!.setVisibility(View.GONE)
            }
        }
        findViewById<LinearLayout>(R.id.jiehunrenzheng_layout)!!.setOnClickListener(jiehunrenzhengClickListener(this, info!!))
    }

    /**
     * Like the three helpers below, this returns a listener that closes over the info passed in
     * and reaches mContext through the activity argument. It only shows a toast when the section's
     * status is 1.
     */
    private fun xuelirenzhengClickListener(activity: MineRenzhengActivity, info: PersonInfoBean): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if (info.authenticationEducationInfo.status == 1) {
                activity.mContext.showToastCenterText("学历认证已通过\n不可修改")
            }
        }
    }

    private fun fangchanrenzhengClickListener(activity: MineRenzhengActivity, info: PersonInfoBean): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // The real-estate listener looks only at status, not at paymentStatus or isExpire, so
            // it shows the toast for status 1 whatever the row text says.
            if (info.authenticationRealestateInfo.status == 1) {
                activity.mContext.showToastCenterText("房产认证已通过\n不可修改")
            }
        }
    }

    private fun cheliangrenzhengClickListener(activity: MineRenzhengActivity, info: PersonInfoBean): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // The car listener likewise checks status alone.
            if (info.authenticationCarInfo.status == 1) {
                activity.mContext.showToastCenterText("车辆认证已通过\n不可修改")
            }
        }
    }

    private fun jiehunrenzhengClickListener(activity: MineRenzhengActivity, info: PersonInfoBean): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // The marriageability listener checks only canbemarriedAuth.status.
            if (info.canbemarriedAuth.status == 1) {
                activity.mContext.showToastCenterText("可婚认证已通过\n不可修改")
            }
        }
    }

    /**
     * Shows a blocking loading dialog, then sends deleteRenzhengPayment with the given type. On
     * success the shared helper is given no refresh layout, the server's msg is shown as a toast,
     * and requestData redraws every row. Errors go through errorInfoCommon in the same way.
     */
    fun requestDeleteRenzheng(type: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteRenzhengPayment(type), mContext, this@MineRenzhengActivity, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MineRenzhengActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineRenzhengActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Works like requestDeleteRenzheng, but calls deleteRenzhengKehun with a marriageability
     * record id and then reloads the page on success.
     */
    fun requestDeleteRenzhengKehun(authId: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteRenzhengKehun(authId), mContext, this@MineRenzhengActivity, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MineRenzhengActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineRenzhengActivity, errorInfo, null, 1)
            }
        })
    }

    companion object {

        /**
         * Starts this screen only when isNoLoginToLogin returns true for the calling activity.
         * Otherwise it returns without launching anything.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, MineRenzhengActivity::class.java))
        }
    }

}
