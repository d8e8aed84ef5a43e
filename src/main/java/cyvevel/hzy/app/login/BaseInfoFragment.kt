/*
 * Runs the profile-completion form: each row opens a picker or a tag dialog and keeps the chosen
 * text. The next button checks the required rows, uploads a newly picked avatar if needed, and
 * saves everything in one updateUserBaseInfo call. Wheel positions and tag caches live in fields,
 * so a picker reopens at the last choice and a tag list is fetched once. Presenter callbacks are
 * routed by the requestType constants: a person bean refreshes the stored user info, a list fills
 * a tag cache and may open its dialog, and a string result marks the base info as done and opens
 * the next screen.
 */
package cyvevel.hzy.app.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.baidumaplibrary.OptionData
import hzy.app.baidumaplibrary.OptionDataSuiji
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.JiaoyouJsonBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.KindSelectDialogFragment
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter

/**
 * 基本信息
 * @property mListSex MutableList<String>
 * @property optionSex Int
 */
class BaseInfoFragment : BaseFragment() {

    /**
     * 获取性别
     */
    private var optionSex: Int = 0

    /**
     * Request-type tags go to the presenter and come back in BaseParams.requestType. hideLoading,
     * showSuccessList and requestKindList switch on them to decide which loading state to clear
     * and which tag cache a list fills, so each value must stay distinct.
     */
    private val requestTypeUserInfo: Int = 0x01
    private val requestTypeUpdateUserInfo: Int = 0x02
    internal val requestTypeXqah: Int = 0x03
    private val requestTypeXhyy: Int = 0x04
    private val requestTypeXhys: Int = 0x05
    private val requestTypeXhsj: Int = 0x06
    private val requestTypeNickName: Int = 0x07
    private val requestTypeJyxs: Int = 0x08
    internal val requestTypeXwrx: Int = 0x09

    /**
     * 显示加载框
     * @param requestType Int
     */
    override fun showLoading(requestType: Int) {
        // Entry point from the base class, always treated as show=true. Through the private
        // overload only the update request actually raises a dialog.
        showLoading(requestType, true)
    }

    /**
     * 显示加载框
     * @param requestType Int
     * @param isShow Boolean
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {

        // Only requestTypeUpdateUserInfo toggles the blocking dialog. The user-info fetch and
        // every tag-list request run without one, so a failure there shows up only as a toast.
        when (requestType) {
            requestTypeUserInfo->{}
            requestTypeUpdateUserInfo -> {
                mContext.showDialogLoading(isShow)
            }
        }
    }

    /**
     * showFail and both success handlers pass null for srl, so on those paths the two finish calls
     * do nothing and only the dialog and toast logic below has an effect.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        val requestType = params?.requestType
        showLoading(requestType, false, isSuccess)
        if (!isSuccess) {
            // The error toast is skipped while the empty-page overlay from getEmptyLayout is
            // visible, and also when the message is null or empty.
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
                mContext.showToast(error)
            }
            when (params?.requestType) {
                requestTypeUserInfo -> {}
            }
        }
    }

    /**
     * 请求失败
     * @param params BaseParams?
     * @param error String?
     */
    override fun showFail(params: BaseParams?, error: String?) {
        // Every failure goes through hideLoading with isSuccess false. That closes the update
        // dialog and may toast the error; nothing is retried here.
        hideLoading(false, params, null, error)
    }

    /**
     * 请求单条件成功
     * @param params BaseParams?
     * @param t BaseResponse<BaseDataBean>
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        // The user-info request is the one that returns a single entity. Null data skips
        // initViewData, while data of another bean type would fail the cast.
        hideLoading(true, params, null, null)

        (t.data as PersonInfoBean?)?.also { personInfoBean ->
            initViewData(personInfoBean)
        }
    }

    /**
     * Reached when updateUserBaseInfo succeeds. The has-base-info flag is set to 1 before the next
     * screen opens, so the stored state already shows a completed profile when
     * UpdateUserInfoBaseActivity starts.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        mContext.setIsHasBaseInfo(1)
        UpdateUserInfoBaseActivity.newInstance(mContext)
    }

    override fun initPresenter() {
        // This must run before any request. Until basePresenter is a MinePresenter, getPresenter
        // returns null and every ?. request call in this class does nothing.
        basePresenter = MinePresenter(mContext, this@BaseInfoFragment)
    }

    /**
     * Returns null instead of throwing when the base presenter has another type, which is why
     * every call site uses ?. and skips the request in that case.
     */
    private fun getPresenter(): MinePresenter? {
        if (basePresenter is MinePresenter) {
            return basePresenter as MinePresenter
        }
        return null
    }

    /**
     * 根据列表数据量，显示空页面
     * @return View?
     */
    override fun getEmptyLayout(): View? {
        // The root FrameLayout is given to the base class as the host for its empty page.
        // hideLoading checks whether that page is showing before it toasts an error.
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * The title is stored in the arguments bundle so it survives fragment recreation; onCreate
         * reads it back.
         */
        fun newInstance(title: String): BaseInfoFragment {
            val fragment = BaseInfoFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var title: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // A missing key or a null value falls back to an empty string.
            title = it.getString("title") ?: ""
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes are ignored until the base class reports the view as initialised,
        // because initRootLayout needs mView.
        if (!isInitView) {
            return
        }
        // The root layout is built the first time the fragment becomes visible. isInitRoot stops a
        // second build when visibility toggles again.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This covers a fragment that is already visible when its view is created, so its setup
        // does not wait for a later visibility change.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 初始化 view
     * @param view View
     *
     */
    override fun initView(view: View) {
        // Each handler passes the row's content TextView to a picker, and the picker writes the
        // choice back into that same TextView. isAllowNext and requestUpdateData later read these
        // row texts.
        initClickPhoto()
        //性别
        view.findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener {
            changeSex((view.findViewById<LayoutTextWithContent>(R.id.xingbie).contentText))
        }
        //生日
        view.findViewById<LayoutTextWithContent>(R.id.shengri).setOnClickListener {
            changeDate((view.findViewById<LayoutTextWithContent>(R.id.shengri).contentText))
        }
        //身高
        view.findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            changeHeight(view.findViewById<LayoutTextWithContent>(R.id.shengao).contentText)
        }
        //户籍所在地
        view.findViewById<LayoutTextWithContent>(R.id.hujisuozai).setOnClickListener {
            showChoose(view.findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentText)
        }
        //体重
        view.findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            changeTizhong(view.findViewById<LayoutTextWithContent>(R.id.tizhong).contentText)
        }
        //学历
        view.findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            changenXueli(view.findViewById<LayoutTextWithContent>(R.id.xueli).contentText)
        }
        //职业
        view.findViewById<LayoutTextWithContent>(R.id.zhiye).setOnClickListener {
            changeHy(view.findViewById<LayoutTextWithContent>(R.id.zhiye).contentText)
        }
        //年收入
        view.findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            changeNsr(view.findViewById<LayoutTextWithContent>(R.id.nianshouru).contentText)
        }
        //所在地
        view.findViewById<LayoutTextWithContent>(R.id.suozaidi).setOnClickListener {
            val city = view.findViewById<LayoutTextWithContent>(R.id.suozaidi).contentTextStr
            // A non-empty city starts a background lookup and returns at once. The branch below
            // therefore opens the picker only for an empty row, so exactly one picker appears
            // either way.
            initAddressOption(city)
            // The residence row and this location row share one picker state: option1..option3 and
            // their ids. With a saved city the lookup opens the picker itself.
            if (city.isEmpty()) {
                showChoose(view.findViewById<LayoutTextWithContent>(R.id.suozaidi).contentText)
            }
        }
        //交友状态
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).setOnClickListener {
            changeJyzt(view.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentText)
        }
        //星球爱好
        view.findViewById<LayoutTextWithContent>(R.id.xingquaihao).setOnClickListener {
            // Type 0 is the category that requestData prefetches for requestTypeXqah. The dialog
            // opens from the cache, or after the fetch returns when the cache is still empty.
            requestKindList(requestTypeXqah, 0, view.findViewById<LayoutTextWithContent>(R.id.xingquaihao)
                .contentText
            )
        }
        //是否吸烟
        view.findViewById<LayoutTextWithContent>(R.id.shifouxiyan).setOnClickListener {
            changeXiyan(view.findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentText)
        }
        //是否喝酒
        view.findViewById<LayoutTextWithContent>(R.id.shifouhejiu).setOnClickListener {
            changeHejiu((view.findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentText))
        }
        //是否做饭
        view.findViewById<LayoutTextWithContent>(R.id.shifouzuofan).setOnClickListener {
            changeZuofan((view.findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentText))
        }
        //是否购房
        view.findViewById<LayoutTextWithContent>(R.id.shifougoufang).setOnClickListener {
            changeGoufang((view.findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentText))
        }
        //是否购车
        view.findViewById<LayoutTextWithContent>(R.id.shifougouche).setOnClickListener {
            changeGouche((view.findViewById<LayoutTextWithContent>(R.id.shifougouche).contentText))
        }
        //交友年龄
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).setOnClickListener {
            showJyAge((view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText))
        }
        //交友身高
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).setOnClickListener {
            showJyHeight((view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText))
        }
        //交友学历
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).setOnClickListener {
            changenXueliJy((view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText))
        }
        //交友年收入
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).setOnClickListener {
            changeJyNsr((view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText))
        }
        //交友条件变化时自动生成想找的人
        val jiaoyouTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // One watcher is shared by all four partner-criteria rows, so a change in any of
                // them rebuilds the summary from scratch. Example: with only age 20～30 and
                // education 本科以上 filled, the concatenation is 年龄20～30，学历本科以上，, and removeSuffix
                // drops the final separator.
                val content = autoContent(view.findViewById(R.id.jiaoyou_nianling), "年龄") +
                        autoContent(view.findViewById(R.id.jiaoyou_shengao), "身高") +
                        autoContent(view.findViewById(R.id.jiaoyou_xueli), "学历") +
                        autoContent(view.findViewById(R.id.jiaoyou_nianshouru), "年收入")
                // Writing to this row does not retrigger the watcher, because the watcher is
                // attached only to the four criteria rows and not to xiangzhaoderen.
                view.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).contentText.text =
                    content.removeSuffix("，")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        // Listeners are added, not replaced. Each run of initView would attach one more copy of
        // the watcher to these rows.
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText.addTextChangedListener(jiaoyouTextWatcher)
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText.addTextChangedListener(jiaoyouTextWatcher)
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText.addTextChangedListener(jiaoyouTextWatcher)
        view.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText.addTextChangedListener(jiaoyouTextWatcher)
        //想找的人
        view.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setOnClickListener {
            // isFastClick debounces repeated taps. The summary row is not editable here and only
            // tells the user it is generated.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mContext.showToast("根据交友条件自动生成")
        }
        //希望人
        view.findViewById<LayoutTextWithContent>(R.id.xiwangderen).setOnClickListener {
            // Type 7 is the category that requestData prefetches for requestTypeXwrx. The
            // cache-or-fetch logic is the same as for the personal tags row.
            requestKindList(
                requestTypeXwrx,
                7,
                view.findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentText
            )
        }
        //下一步
        view.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The root view is passed, and it matches none of the per-row checks in isAllowNext,
            // so every visible required row is validated. headIcon is trimmed before uploadPhoto
            // decides whether an upload is needed.
            if (isAllowNext(view)) {
                uploadPhoto(headIcon.trim())
            }
        }
    }

    /**
     * 判断下一步时是否可以提交
     * @return Boolean
     */
    internal fun isAllowNext(view: View): Boolean {
        // Rows are checked from top to bottom, and the first visible empty row shows its toast and
        // stops the check. If one of the rows is passed as view, the check returns true on
        // reaching that row, so only the rows above it are validated. Passing the root checks all
        // eight. A value of 不选 counts as filled.
        return when {
            view == mView.findViewById<LayoutTextWithContent>(R.id.xingbie) -> {
                true
            }
            // Only VISIBLE rows are required; both INVISIBLE and GONE rows are exempt.
            mView.findViewById<LayoutTextWithContent>(R.id.xingbie).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.xingbie).contentTextStr
            ) -> {
                mContext.showToast("请选择性别")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.shengri) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.shengri).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.shengri).contentTextStr
            ) -> {
                mContext.showToast("请选择生日")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.shengao) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.shengao).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.shengao).contentTextStr
            ) -> {
                mContext.showToast("请选择身高")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.hujisuozai) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentTextStr
            ) -> {
                mContext.showToast("请选择户籍")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.xueli) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.xueli).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr
            ) -> {
                mContext.showToast("请选择学历")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.zhiye) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.zhiye).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.zhiye).contentTextStr
            ) -> {
                mContext.showToast("请选择职业")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.nianshouru) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.nianshouru).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr
            ) -> {
                mContext.showToast("请选择年收入")
                false
            }
            view == mView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai) -> {
                true
            }
            mView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).visibility == View.VISIBLE && TextUtils.isEmpty(
                mView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr
            ) -> {
                mContext.showToast("请选择婚姻状况")
                false
            }
            else -> {
                // Weight, location, lifestyle, tag and partner rows are never required by this
                // check.
                true
            }
        }
    }

    /**
     * 自动输入相遇人
     */
    internal fun autoContent(view: LayoutTextWithContent, tempStr: String): String {
        // Returns the label, the value and a full-width comma, or an empty string when the row has
        // no text, so blank criteria drop out of the summary. Example: label 身高 with value 170～180
        // gives 身高170～180，.
        return if (view.contentTextStr.isNullOrEmpty()) {
            ""
        } else {
            tempStr + "${view.contentTextStr}，"
        }
    }

    /**
     * 请求修改个人资料
     */
    internal fun requestUpdateData() {
        // The four partner rows are serialised with Gson into jiaoyouJson. The JSON is then sent
        // below next to the generated summary text and the tag selections.
        JiaoyouJsonBean().apply {
            age = mView.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentTextStr
            height = mView.findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentTextStr
            education = mView.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentTextStr
            income = mView.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentTextStr
        }.run {
            jiaoyouJson = Gson().toJson(this)
        }
        // The argument order must match MinePresenter.updateUserBaseInfo exactly; most arguments
        // are plain strings, so a swap would not cause a type error. optionSex is sent as the
        // picker index: 0 for 男 and 1 for 女, following the order of mListSex.
        getPresenter()?.updateUserBaseInfo(
            requestTypeUpdateUserInfo,
            getUserId(mContext),
            if (headIcon.isEmpty()) {
                null
            } else {
                headIcon
            },
            optionSex,
            mView.findViewById<LayoutTextWithContent>(R.id.shengri).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.shengao).contentTextStr,
            if (mView.findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr == "不选") {
                ""
            } else {
                // For education, income and marital status, the 不选 entry left in the row is sent
                // as an empty string. The other rows are sent exactly as they appear.
                mView.findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr
            },
            mView.findViewById<LayoutTextWithContent>(R.id.zhiye).contentTextStr,
            if (mView.findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr == "不选") {
                ""
            } else {
                mView.findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr
            },
            mView.findViewById<LayoutTextWithContent>(R.id.tizhong).contentTextStr,
            if (mView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr == "不选") {
                ""
            } else {
                mView.findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr
            },
            mListXqahSelect,
            mView.findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.shifougouche).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentTextStr,
            mView.findViewById<LayoutTextWithContent>(R.id.suozaidi).contentTextStr,
            jiaoyouJson,
            mView.findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).contentTextStr,
            mListXwrxSelect,
            mView.findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentTextStr
        )
    }

    override fun initData() {
        // Starts the initial fetches; their results arrive in showSuccessEntity and
        // showSuccessList.
        requestData()
    }

    /**
     * 请求个人信息、星球爱好
     */
    private fun requestData() {
        // Prefetches the profile and seven tag categories (0 to 3 and 5 to 7) without attaching a
        // row, so the list results mainly fill the caches. showSuccessList opens a dialog only
        // when valueDataList begins with a TextView.
        getPresenter()?.userInfo(requestTypeUserInfo, getUserId(mContext))
        getPresenter()?.kindList(requestTypeXqah, 0, null)
        getPresenter()?.kindList(requestTypeXhyy, 1, null)
        getPresenter()?.kindList(requestTypeXhys, 2, null)
        getPresenter()?.kindList(requestTypeXhsj, 3, null)
        getPresenter()?.kindList(requestTypeNickName, 5, null)
        getPresenter()?.kindList(requestTypeJyxs, 6, null)
        getPresenter()?.kindList(requestTypeXwrx, 7, null)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 登录没有完善资料账号
     * @return LoginInfoBean
     */
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.apply {
            token = "token"
            userId = 1
            phone = "18712341234"
        }
        return loginInfoBean
    }

    private fun initViewData(info: PersonInfoBean) {
        // A profile icon from the server becomes headIcon. When it starts with http, uploadPhoto
        // sends it unchanged instead of uploading it again.
        headIcon = info.headIcon ?: ""
        // The profile is stored locally and also passed on through LoginUtil. None of the form
        // rows are filled from it here.
        mContext.setUserInfo(info)
        LoginUtil.setUserInfoIMTencent(mContext, info)
    }

    /**
     * 选择性别
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The list is built on first open and then kept. optionSex preselects the wheel and is
        // also the value requestUpdateData sends.
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                // options1 is a position in mListSex. Storing it makes the next open start on the
                // same entry.
                textView.text = mListSex[options1]
                optionSex = options1
            }
        }, "选择性别", R.color.black).apply {
            show()
        }
    }

    /**
     * 选择日期
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)
        // A non-empty row must be in yyyy-MM-dd form, or SimpleDateFormat.parse throws; this
        // picker writes that same format.
        val date = textView.text.toString()
        val startDay = Calendar.getInstance()
        // The default wheel date is today minus 25 years. A date already in the row replaces it.
        startDay.add(Calendar.YEAR, -25)

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(date)) {
            startDay.time = (dateFormat.parse(date))
        }
        // The selectable range runs from 90 years before today to 18 years before today. A date
        // parsed from the row but outside that range is still passed to the picker as its start.
        val start = Calendar.getInstance()
        start.add(Calendar.YEAR, -90)
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, -18)
        val pvTBirthday = PickerDialogUtil.initTimePickView(
            mContext, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // Output uses the same pattern the parse above expects, so reopening the
                    // picker lands on the saved birthday.
                    textView.text = dateFormat.format(date)
                }
            }, startDay, start, end, "选择生日"
        )
        pvTBirthday.show()
    }

    /**
     * 选择身高
     *
     * @param textView TextView
     */

    @SuppressLint("SetTextI18n")
    internal fun changeHeight(textView: TextView) {
        AppUtil.hideInput(mContext)
        // This builds 71 entries from 130cm to 200cm, where index i is i+130. optionHeight is set
        // to 40 during the first build, so the first open preselects 170cm; after that it follows
        // the last pick.
        if (mListHeight.isEmpty()) {
            for (i in 0..70) {
                optionHeight = 40
                mListHeight.add("${i + 130}cm")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHeight, mListHeight, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListHeight[options1]
                optionHeight = options1
            }
        }, "选择身高", R.color.black).apply {
            show()
        }
    }

    private var optionHeight: Int = 0
    private var mListHeight: MutableList<String> = mutableListOf()

    /**
     * 选择体重
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeTizhong(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListTizhong.isEmpty()) {
            // This builds 66 entries: index 0 is 35kg以下, indexes 1 to 64 are 36kg to 99kg, and
            // index 65 is 100kg以上. optionTizhong is set to 10 on the first build, which preselects
            // 45kg.
            for (i in 0..65) {
                optionTizhong = 10
                if (i == 0) {
                    mListTizhong.add("${i + 35}kg以下")
                } else if (i == 65) {
                    mListTizhong.add("${i + 35}kg以上")
                } else {
                    mListTizhong.add("${i + 35}kg")
                }
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionTizhong, mListTizhong, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListTizhong[options1]
                optionTizhong = options1
            }
        }, "选择体重", R.color.black).apply {
            show()
        }
    }

    private var optionTizhong: Int = 0
    private var optionXueli: Int = 0
    private var mListnXueli: MutableList<String> = mutableListOf()

    /**
     * 选择学历
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXueli.isEmpty()) {
            // The first open preselects index 3, 本科. 不选 is the last of seven entries; it is
            // written into the row as text, and requestUpdateData turns it into an empty value.
            optionXueli = 3
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListnXueli[options1]
                optionXueli = options1
            }
        }, "选择学历", R.color.black).apply {
            show()
        }
    }

    private var optionHy: Int = 0
    private var mListHy: MutableList<String> = mutableListOf()

    /**
     * 选择行业
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeHy(textView: TextView) {
        AppUtil.hideInput(mContext)
        // There are 24 fixed occupations, built once. optionHy starts at 0, so the first open
        // preselects the first entry.
        if (mListHy.isEmpty()) {
            mListHy.add("销售/业务")
            mListHy.add("人事/行政")
            mListHy.add("生产/制造")
            mListHy.add("采购/贸易")
            mListHy.add("交通/运输")
            mListHy.add("物流/仓储")
            mListHy.add("服务业")
            mListHy.add("个体经营")
            mListHy.add("高级管理")
            mListHy.add("金融")
            mListHy.add("建筑/房地产")
            mListHy.add("广告/市场")
            mListHy.add("传媒/艺术")
            mListHy.add("医疗/护理")
            mListHy.add("生物/制药")
            mListHy.add("法务")
            mListHy.add("财会/审计")
            mListHy.add("IT/互联网")
            mListHy.add("教育/科研")
            mListHy.add("通信/电子")
            mListHy.add("政府机构")
            mListHy.add("农林牧渔")
            mListHy.add("在校学生")
            mListHy.add("其它职业")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHy, mListHy, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListHy[options1]
                optionHy = options1
            }
        }, "选择职业", R.color.black).apply {
            show()
        }
    }

    private var optionNsr: Int = 0

    private var mListNsr: MutableList<String> = mutableListOf()

    /**
     * 选择年收入
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeNsr(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListNsr.isEmpty()) {
            // Index 0 preselects 5-10万 on the first open. As with education, 不选 stays in the row
            // until requestUpdateData turns it into an empty value.
            optionNsr = 0
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")
            mListNsr.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListNsr[options1]
                optionNsr = options1
            }
        }, "选择年收入", R.color.black).apply {
            show()
        }
    }

    /**
     * These are the wheel positions of the address picker. showChoose writes all three, while
     * initAddressOption writes only option1, option2 and their ids.
     */
    private var option1 = 0

    private var option2 = 0

    private var option3 = 0

    /**
     * These hold the area ids of the last address pick, taken from all three levels in showChoose.
     */
    private var option1Id: String = ""

    private var option2Id: String = ""

    private var option3Id: String = ""

    /**
     * Holds the area tables filled by getAreaList. initAddressOption scans areaList1 and its
     * children; showChoose also reads areaList2 and areaList3.
     */
    private val OptionDataSuiji = OptionDataSuiji()

    private fun initAddressOption(city: String) {
        // Only a non-empty city does anything here; the click handler deals with the empty case.
        if (city.isNotEmpty()) {
            // Runs off the main thread because loading and scanning the area table can be slow.
            // The results are written to the index fields on the main thread, then the picker opens.
            val exe = ExecutorObj.newExecutorService()
            exe.execute {
                // The tables are loaded on the worker thread here, and showChoose calls
                // getAreaList again on the main thread before it reads them.
                OptionDataSuiji.getAreaList(mContext)
                val size1 = OptionDataSuiji.areaList1.size
                var sucess = false
                // This is a nested scan: the outer loop goes over level-1 areas and the inner loop
                // over each one's children, comparing a child's name exactly with the row text.
                // The first match wins; break ends the inner loop, and the flag ends the outer
                // loop on its next pass.
                for (i in 0 until size1) {
                    if (sucess) {
                        break
                    }
                    val data = OptionDataSuiji.areaList1[i] as Area
                    val size2 = data.child.size
                    for (i2 in 0 until size2) {
                        val data2 = data.child[i2] as Area
                        if (data2.name == city) {
                            // The field writes are posted to the main thread instead of being made
                            // on the worker. Both posts go into the same view queue, so they run
                            // before the picker post below.
                            mView.post {
                                option1 = i
                                option1Id = data.id
                                option2 = i2
                                option2Id = data2.id
                            }
                            sucess = true
                            break
                        }
                    }
                }
                // This is posted whether or not a match was found. Without a match, the picker
                // opens at the positions left by the previous pick.
                mView.post {
                    showChoose(mView.findViewById<LayoutTextWithContent>(R.id.suozaidi).contentText)
                }
            }
        }
    }

    /**
     * Set by requestUpdateData just before the save; it holds the Gson form of the four partner
     * criteria.
     */
    private var jiaoyouJson = ""

    /**
     * 选择地址
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The area tables are loaded before they are read, on every open.
        OptionDataSuiji.getAreaList(mContext)

        // The picker opens at option1 to option3 and gets only the first two levels as wheel data;
        // the third-level argument is null.
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
            OptionDataSuiji.areaList1, OptionDataSuiji.areaList2, null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    op4: Int,
                    v: View?
                ) {
                    //返回的分别是三个级别的选中位置
                    val tx = (OptionDataSuiji.areaList1[options1] as Area).name +
                            ((OptionDataSuiji.areaList2[options1] as ArrayList<*>)[options2] as Area).name
                    // The row text is the level-1 name followed directly by the level-2 name, with
                    // no separator. Ids are taken from all three levels, so areaList3 must be
                    // indexable at options1, options2 and options3.
                    option1Id = (OptionDataSuiji.areaList1[options1] as Area).id
                    option2Id = ((OptionDataSuiji.areaList2[options1] as ArrayList<*>)[options2] as Area).id
                    option3Id = (((OptionDataSuiji.areaList3[options1] as ArrayList<*>)[options2] as ArrayList<*>)[options3] as Area).id
                    textView.text = tx
                    // The positions are saved last, so the next open of either address row starts
                    // here.
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }
            }, "承诺真实填写户籍地", R.color.black).apply {
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery request started by initPictureSelector is handled, and only with
        // RESULT_OK and non-null data; any other result goes only to super.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            selectList.forEach {
                if (it.pictureType.contains("image", true)) {
                    // A cropped image uses cutPath; otherwise the original path is used. If
                    // several image items come back, the last one wins.
                    headIcon = if (it.isCut) {
                        it.cutPath
                    } else {
                        it.path
                    }
                    // headIcon now holds a local path, and uploadPhoto uploads it on the next
                    // save.
                    mView.findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
                }
            }
        }
    }

    private fun initClickPhoto() {
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            // isFastClick keeps rapid taps from starting the permission request and the selector
            // twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(PictureConfig.CHOOSE_REQUEST)

        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // Asks for the write and read storage permissions; the gallery opens only when they are
        // granted. Both denial callbacks show the same explanation dialog and leave headIcon
        // unchanged.
        StringUtil.requestPermissions(
            mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // The selector is created from this fragment, so its result comes back to this
                    // fragment's onActivityResult with the given request code.
                    PictureSelector.create(this@BaseInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)// 主题样式设置
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数 int
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true) //  是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)// 结果回调onActivityResult requestCode
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * headIcon holds a local path, a remote URL from the profile, or an uploaded file name.
     * headIconUploaded keeps the last uploaded name so that saving again does not upload the same
     * file twice.
     */
    private var headIcon: String = ""
    private var headIconUploaded: String = ""

    /**
     * 上传图片
     * @param imageUrl String
     */
    private fun uploadPhoto(imageUrl: String) {
        // The dialog is raised before any branch. On the save paths hideLoading closes it when the
        // update request returns; on an upload failure onFail closes it.
        showLoading(requestTypeUpdateUserInfo, true)
        // There are three cases. With no icon, the save goes ahead without one. A value starting
        // with http (in any case), or equal to the last uploaded name, is already remote and is
        // sent unchanged. Anything else is treated as a local file and uploaded first.
        if (imageUrl.isEmpty()) {
            requestUpdateData()
        } else if (imageUrl.startsWith("http", true) || imageUrl == headIconUploaded) {
            requestUpdateData()
        } else {
            // The save waits for the upload: requestUpdateData runs only from onSuccess. mContext
            // must be an Activity for this cast to hold.
            OSSUploadUtil.uploadOss(
                mContext as Activity, imageUrl, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    // Upload progress is only logged, together with the current thread's name;
                    // nothing is shown to the user.
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        Thread.currentThread().apply {
                            LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========$name", this@BaseInfoFragment)
                        }
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        Thread.currentThread().apply {
                            LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========$name", this@BaseInfoFragment)
                        }
                        // The uploaded name replaces the local path, so the save sends the remote
                        // name. A later save with this value skips the upload.
                        headIcon = fileName
                        headIconUploaded = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        Thread.currentThread().apply {
                            LogUtil.show("========$name", this@BaseInfoFragment)
                        }
                        // On failure the save stops: the dialog closes and a toast appears.
                        // headIcon keeps the local path, so the next tap on the button tries the
                        // upload again.
                        showLoading(requestTypeUpdateUserInfo, false)
                        mContext.showToast("上传图片失败")
                    }

                })
        }
    }

    private var optionJyzt: Int = 0
    private var mListJyzt: MutableList<String> = mutableListOf()

    /**
     * 选择状态
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeJyzt(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The three marital states are built once, and index 0, 未婚, is preselected until the user
        // picks. This row is required by isAllowNext.
        if (mListJyzt.isEmpty()) {
            mListJyzt.add("未婚")
            mListJyzt.add("离异")
            mListJyzt.add("丧偶")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionJyzt, mListJyzt, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListJyzt[options1]
                optionJyzt = options1
            }
        }, "承诺真实填写婚姻状况", R.color.black).apply {
            show()
        }
    }

    /**
     * Each tag category has two lists: the full list from the server and the user's current
     * selection. requestUpdateData sends only mListXqahSelect and mListXwrxSelect.
     */
    private val mListXqah = ArrayList<KindInfoBean>()
    private val mListXhyy = ArrayList<KindInfoBean>() //喜欢的音乐
    private val mListXhys = ArrayList<KindInfoBean>() //喜欢的影视
    private val mListXhsj = ArrayList<KindInfoBean>() //喜欢的书籍
    private val mListXwrx = ArrayList<KindInfoBean>() //我希望你是一个


    /**
     * Every branch replaces its cache and also clears the matching selection, so a refetch drops
     * the earlier choices. A dialog opens only when the first entry of valueDataList is a
     * TextView, as happens for requests from requestKindList.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        (t.data)?.also {
            when (params?.requestType) {
                requestTypeXqah -> {
                    mListXqah.clear()
                    mListXqahSelect.clear()
                    // The unchecked cast assumes the presenter returns KindInfoBean items for
                    // these request types.
                    mListXqah.addAll(it as MutableList<KindInfoBean>)
                    // params cannot be null here, because a null params yields a null requestType,
                    // which matches no branch.
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListXqah,
                                    mListXqahSelect,
                                    "个人标签"
                                )
                            }
                        }
                    }

                }

                requestTypeNickName -> {
                    mListNickname.clear()
                    mListNicknameSelect.clear()
                    mListNickname.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListNickname,
                                    mListNicknameSelect,
                                    "昵称"
                                )
                            }
                        }
                    }

                }

                requestTypeJyxs -> {
                    mListJyxs.clear()
                    mListJyxsSelect.clear()
                    mListJyxs.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListJyxs,
                                    mListJyxsSelect,
                                    "交友心声"
                                )
                            }
                        }
                    }

                }
                requestTypeXhyy -> {
                    mListXhyy.clear()
                    mListXhyySelect.clear()
                    mListXhyy.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListXhyy,
                                    mListXhyySelect,
                                    "喜欢的音乐"
                                )
                            }
                        }
                    }
                }

                requestTypeXhys -> {
                    mListXhys.clear()
                    mListXhysSelect.clear()
                    mListXhys.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListXhys,
                                    mListXhysSelect,
                                    "喜欢的影视"
                                )
                            }
                        }
                    }
                }

                requestTypeXhsj -> {
                    mListXhsj.clear()
                    mListXhsjSelect.clear()
                    mListXhsj.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListXhsj,
                                    mListXhsjSelect,
                                    "喜欢的书籍"
                                )
                            }
                        }
                    }
                }

                requestTypeXwrx -> {
                    mListXwrx.clear()
                    mListXwrxSelect.clear()
                    mListXwrx.addAll(it as MutableList<KindInfoBean>)
                    params!!.valueDataList.also { listView ->
                        if (listView.isNotEmpty()) {
                            (listView[0] as? TextView)?.also { view ->
                                showKindDialog(
                                    view,
                                    params.requestType,
                                    mListXwrx,
                                    mListXwrxSelect,
                                    "我希望你是一个(选择3-5个)"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 星球爱好获取
     * @param requestType Int
     * @param type Int
     * @param textView TextView
     */
    internal fun requestKindList(requestType: Int, type: Int, textView: TextView) {
        // This is cache-or-fetch. An empty cache sends kindList with the row attached, and
        // showSuccessList opens the dialog when the result arrives. A filled cache opens the
        // dialog at once with the current selection. An empty server list leaves the cache empty,
        // so every tap fetches again.
        when (requestType) {
            requestTypeXqah -> {
                if (mListXqah.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeXqah, mListXqah, mListXqahSelect, "个人标签")
                }
            }
            requestTypeNickName -> {
                if (mListNickname.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeNickName, mListNickname, mListNicknameSelect, "昵称")
                }
            }
            requestTypeJyxs -> {
                if (mListJyxs.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeJyxs, mListJyxs, mListJyxsSelect, "交友心声")
                }
            }
            requestTypeXhyy -> {
                if (mListXhyy.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeXhyy, mListXhyy, mListXhyySelect, "喜欢的音乐")
                }
            }
            requestTypeXhys -> {
                if (mListXhys.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeXhys, mListXhys, mListXhysSelect, "喜欢的影视")
                }
            }
            requestTypeXhsj -> {
                if (mListXhsj.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestTypeXhsj, mListXhsj, mListXhsjSelect, "喜欢的书籍")
                }
            }
            requestTypeXwrx -> {
                if (mListXwrx.isEmpty()) {
                    getPresenter()?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(
                        textView,
                        requestTypeXwrx,
                        mListXwrx, mListXwrxSelect, "我希望你是一个(选择3-5个)"
                    )
                }
            }
        }
    }

    /**
     * 星球爱好 弹出框
     * @param textView TextView
     * @param requestType Int
     * @param list ArrayList<KindInfoBean>
     * @param listSelect ArrayList<KindInfoBean>
     * @param title String
     */
    private fun showKindDialog(
        textView: TextView, requestType: Int,
        list: ArrayList<KindInfoBean>, listSelect: ArrayList<KindInfoBean>, title: String
    ) {
        AppUtil.hideInput(mContext)
        // maxLine comes from the title: 2 for 昵称, 1 for 交友心声, 4 otherwise. The title also sets the
        // dialog flags below (contains 昵称 or 交友心声, contains 希望, contains 个人标签), so renaming a
        // title changes how the dialog behaves.
        val maxLine = if (title.contains("昵称")) {
            2
        } else if (title.contains("交友心声")) {
            1
        } else {
            4
        }
        KindSelectDialogFragment.newInstance(
            list,
            title.contains("昵称") || title.contains("交友心声"),
            title,
            maxLine,
            false,
            false,
            true,
            title.contains("希望"),
            title.contains("个人标签")
        ).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(selectList: ArrayList<KindInfoBean>) {
                    // An empty confirmation is ignored, keeping the earlier selection and row
                    // text. Otherwise the selection list passed in, one of the class caches, is
                    // replaced in place, and that is what requestUpdateData reads.
                    if (selectList.isNotEmpty()) {
                        listSelect.clear()
                        listSelect.addAll(selectList)
                        // Only a title exactly equal to 昵称 writes the chosen contents, joined by
                        // full-width commas; every other category just shows 查看. Example: contents
                        // A and B give A，B.
                        when (title) {
                            "昵称" -> {
                                val contents = mutableListOf<String>().also {
                                    selectList.forEach { info ->
                                        it.add(info.content)
                                    }
                                }
                                textView.text = contents.joinToString(separator = "，")
                            }
                            else -> {
                                textView.text = "查看"
                            }
                        }

                    }
                }

            })
        }.show(mContext.supportFragmentManager, KindSelectDialogFragment::class.java.name)
    }

    /**
     * Option lists for the single-column pickers; each one is filled the first time its picker
     * opens.
     */
    private var mListSex: MutableList<String> = mutableListOf()
    private var mListTizhong: MutableList<String> = mutableListOf()

    private var mListJyNsr: MutableList<String> = mutableListOf()

    private val mListNickname = ArrayList<KindInfoBean>()
    private val mListNicknameSelect = ArrayList<KindInfoBean>()
    private val mListJyxs = ArrayList<KindInfoBean>()
    private val mListJyxsSelect = ArrayList<KindInfoBean>()
    private val mListXqahSelect = ArrayList<KindInfoBean>()
    private val mListXhyySelect = ArrayList<KindInfoBean>()
    private val mListXhysSelect = ArrayList<KindInfoBean>()
    private val mListXhsjSelect = ArrayList<KindInfoBean>()
    private val mListXwrxSelect = ArrayList<KindInfoBean>()

    /**
     * Wheel positions for the partner education and income pickers. Their builders reset them to 2
     * and 0 on the first open.
     */
    private var optionXueliJy = 0

    private var optionJyNsr = 0

    private var mListXiyan: MutableList<String> = mutableListOf()

    /**
     * 选择是否吸烟
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeXiyan(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Three fixed answers, with optionXiyan starting at 0 and then following the last pick.
        // The row text is sent unchanged and is not required by isAllowNext.
        if (mListXiyan.isEmpty()) {
            mListXiyan.add("不抽烟")
            mListXiyan.add("偶尔抽烟")
            mListXiyan.add("每天都抽一点")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXiyan, mListXiyan, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListXiyan[options1]
                optionXiyan = options1
            }
        }, "是否吸烟", R.color.black).apply {
            show()
        }
    }

    private var optionXiyan: Int = 0
    private var mListHejiu: MutableList<String> = mutableListOf()
    private var optionHejiu: Int = 0

    /**
     * 选择是否喝酒
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeHejiu(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Three fixed drinking answers, handled the same way as the smoking picker.
        if (mListHejiu.isEmpty()) {
            mListHejiu.add("不喝酒")
            mListHejiu.add("偶尔喝酒")
            mListHejiu.add("每天都喝一点")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHejiu, mListHejiu, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListHejiu[options1]
                optionHejiu = options1
            }
        }, "是否喝酒", R.color.black).apply {
            show()
        }
    }

    private var optionZuofan: Int = 0
    private var mListZuofan: MutableList<String> = mutableListOf()

    /**
     * 选择是否做饭
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeZuofan(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Three fixed cooking answers, handled the same way as the smoking picker.
        if (mListZuofan.isEmpty()) {
            mListZuofan.add("自己做饭")
            mListZuofan.add("偶尔做饭")
            mListZuofan.add("不会做饭")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionZuofan, mListZuofan, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListZuofan[options1]
                optionZuofan = options1
            }
        }, "是否做饭", R.color.black).apply {
            show()
        }
    }

    private var optionGoufang = 0
    private var mListGoufang = mutableListOf<String>()

    /**
     * 选择购房
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeGoufang(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Six fixed housing answers; index 0 is preselected until the user picks.
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("已购房")
            mListGoufang.add("老家有房")
            mListGoufang.add("租房")
            mListGoufang.add("以后再买房")
            mListGoufang.add("与家人同住")
            mListGoufang.add("住单位宿舍")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListGoufang[options1]
                optionGoufang = options1
            }
        }, "是否购房", R.color.black).apply {
            show()
        }
    }

    private var optionGouche = 0
    private var mListGouche = mutableListOf<String>()

    /**
     * 选择购车
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changeGouche(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Four fixed car answers; index 0 is preselected until the user picks.
        if (mListGouche.isEmpty()) {
            mListGouche.add("已购车")
            mListGouche.add("家里有车")
            mListGouche.add("打车")
            mListGouche.add("以后再买车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = mListGouche[options1]
                optionGouche = options1
            }
        }, "是否购车", R.color.black).apply {
            show()
        }
    }

    /**
     * The starting wheel positions (1 and 12) for the partner age picker, plus the ids of the last
     * pick. The positions index OptionData's age tables.
     */
    private var option1Age: Int = 1
    private var option2Age: Int = 12
    private var option1IdAge: String = ""
    private var option2IdAge: String = ""

    /**
     * 交友年龄
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun showJyAge(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The age tables are built before the picker reads them.
        OptionData.getAgeList()

        PickerDialogUtil.initCityPickView(
            mContext,
            option1Age,
            option2Age, 0,
            OptionData.areaList1Age, OptionData.areaList2Age, null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    op4: Int,
                    v: View?
                ) {
                    //返回的分别是三个级别的选中位置
                    val letter = (OptionData.areaList1Age[options1] as Area).letter
                    // A level-1 entry whose letter contains 不选 clears the row, which removes age
                    // from the summary. Otherwise the row shows the two letters joined by ～.
                    // Example: letters 20 and 30 give 20～30.
                    val tx: String = if (letter != null && letter.contains("不选")) {
                        ""
                    } else {
                        "$letter～${((OptionData.areaList2Age[options1] as ArrayList<*>)[options2] as Area).letter}"
                    }
                    option1IdAge = (OptionData.areaList1Age[options1] as Area).id
                    option2IdAge = ((OptionData.areaList2Age[options1] as ArrayList<*>)[options2] as Area).id
                    textView.text = tx
                    // The positions are kept even after 不选, so the next open starts at the same
                    // place.
                    option1Age = options1
                    option2Age = options2
                }
            }, "选择交友年龄", R.color.black
        ).apply {
            show()
        }
    }

    /**
     * The starting wheel positions (51 and 10) for the partner height picker, plus the ids of the
     * last pick; they index OptionData's height tables.
     */
    private var option1Height: Int = 51
    private var option2Height: Int = 10
    private var option1IdHeight: String = ""
    private var option2IdHeight: String = ""

    /**
     * 交友身高
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    private fun showJyHeight(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The height tables are built before the picker reads them.
        OptionData.getHeightList()

        PickerDialogUtil.initCityPickView(
            mContext,
            option1Height,
            option2Height, 0,
            OptionData.areaList1Height, OptionData.areaList2Height, null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    op4: Int,
                    v: View?
                ) {
                    //返回的分别是三个级别的选中位置
                    val letter = (OptionData.areaList1Height[options1] as Area).letter
                    // This follows the same rule as the age picker: 不选 clears the row, and any
                    // other pick shows low～high from the two letters.
                    val tx: String = if (letter != null && letter.contains("不选")) {
                        ""
                    } else {
                        "$letter～${((OptionData.areaList2Height[options1] as ArrayList<*>)[options2] as Area).letter}"
                    }
                    option1IdHeight = (OptionData.areaList1Height[options1] as Area).id
                    option2IdHeight = ((OptionData.areaList2Height[options1] as ArrayList<*>)[options2] as Area).id
                    textView.text = tx
                    option1Height = options1
                    option2Height = options2
                }
            }, "选择交友身高", R.color.black
        ).apply {
            show()
        }
    }

    private var mListnXueliJy: MutableList<String> = mutableListOf()

    /**
     * 选择交友学历
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    internal fun changenXueliJy(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXueliJy.isEmpty()) {
            // The first open preselects index 2, 高中以上. Unlike the picker for the user's own
            // education, 不选 writes an empty row here, so the criterion drops out of the generated
            // summary.
            optionXueliJy = 2
            mListnXueliJy.add("初中以上")
            mListnXueliJy.add("中专以上")
            mListnXueliJy.add("高中以上")
            mListnXueliJy.add("大专以上")
            mListnXueliJy.add("本科以上")
            mListnXueliJy.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueliJy, mListnXueliJy, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = if (mListnXueliJy[options1] == "不选") {
                    ""
                } else {
                    mListnXueliJy[options1]
                }
                optionXueliJy = options1
            }
        }, "选择交友学历", R.color.black).apply {
            show()
        }
    }

    /**
     * 选择交友年收入
     *
     * @param textView TextView
     */
    @SuppressLint("SetTextI18n")
    private fun changeJyNsr(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJyNsr.isEmpty()) {
            // Index 0 preselects 3万以上 on the first open. 不选 clears the row, as in the partner
            // education picker.
            optionJyNsr = 0
            mListJyNsr.add("3万以上")
            mListJyNsr.add("5万以上")
            mListJyNsr.add("10万以上")
            mListJyNsr.add("20万以上")
            mListJyNsr.add("30万以上")
            mListJyNsr.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionJyNsr, mListJyNsr, object :
            OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                op4: Int,
                v: View?
            ) {
                textView.text = if (mListJyNsr[options1] == "不选") {
                    ""
                } else {
                    mListJyNsr[options1]
                }
                optionJyNsr = options1
            }
        }, "选择交友年收入", R.color.black).apply {
            show()
        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun getLayoutId(): Int {
        // This layout holds every row id looked up in this class.
        return R.layout.login_fragment_base_info
    }

}
