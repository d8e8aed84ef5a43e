/*
 * Shows and edits the current user's profile. requestData loads the profile and seven kind lists
 * through MinePresenter. The presenter reports back through showSuccessEntity, showSuccessList,
 * showSuccessString and showFail, and each of these routes the response by the requestType tag in
 * BaseParams. initViewData fills every view from the PersonInfoBean and attaches handlers that
 * open pickers, input dialogs, a tag-selection dialog or UpdateSignInfoActivity, whose edits
 * return as UpdateSignInfoEvent. Dialog-driven changes save at once under requestTypeUpdateBase
 * and keep the screen open, while the confirm button uploads a local head image if needed and then
 * saves under requestTypeUpdateUserInfo and finishes. Both saves read the edited values back from
 * the views' text.
 */
package cyvevel.hzy.app.mine

import cn.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.InputContentDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin
import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.bean.JiaoyouJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 编辑个人信息
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * newInstance starts this screen only when mContext.isNoLoginToLogin() returns true; otherwise
     * it returns without starting anything. The four UPDATE_TYPE values 1 to 4 equal the section
     * numbers that initViewData passes to UpdateSignInfoActivity.newInstance and that
     * eventInfo(UpdateSignInfoEvent) branches on.
     */
    companion object {
        const val UPDATE_TYPE_GUANYUWO = 1
        const val UPDATE_TYPE_XINGQUAIHAO = 2
        const val UPDATE_TYPE_GANQINGGUAN = 3
        const val UPDATE_TYPE_XINYIDETA = 4
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(
                Intent(
                    mContext,
                    UpdateUserInfoActivity::class.java
                )
            )
        }
    }

    /**
     * Request-type tags: each presenter call carries one in BaseParams.requestType, and
     * showLoading, hideLoading, showSuccessList and showSuccessString branch on it. The values
     * must stay distinct, because two requests sharing a tag would land in the same when branch.
     */
    private val requestTypeUserInfo = 1//获取用户信息
    private val requestTypeUpdateUserInfo = 2//修改用户信息
    private val requestTypeXqah = 3//兴趣爱好
    private val requestTypeXhyy = 4//喜欢的音乐
    private val requestTypeXhys = 5//喜欢的影视
    private val requestTypeXhsj = 6//喜欢的书籍
    private val requestTypeNickName = 7//昵称
    private val requestTypeJyxs = 8//交友心声
    private val requestTypeXwrx = 9//我希望你是一个
    private val requestTypeUpdateBase = 10//单项修改后保存，不关闭页面

    //选择项数据
    private val mListSex = ArrayList<String>()
    /**
     * Each label list starts empty and is filled only the first time its picker opens, in the
     * matching change* method. The isEmpty check there is what keeps a list from being appended
     * twice when the picker is reopened.
     */
    private val mListJyzt = ArrayList<String>()
    private val mListnXueli = ArrayList<String>()
    private val mListHeight = ArrayList<String>()
    private val mListHy = ArrayList<String>()
    private val mListNsr = ArrayList<String>()
    private val mListJyNsr = ArrayList<String>()
    private val mListJyAge = ArrayList<String>()
    private val mListJyHeight = ArrayList<String>()
    private val mListnXueliJy = ArrayList<String>()
    private val mListXiyan = ArrayList<String>()
    private val mListHejiu = ArrayList<String>()
    private val mListZuofan = ArrayList<String>()
    private val mListGoufang = ArrayList<String>()
    private val mListXiaohai = ArrayList<String>()
    private val mListJiehun = ArrayList<String>()
    private val mListGouche = ArrayList<String>()
    private val mListTizhong = ArrayList<String>()

    //基本信息 当前选中数据
    private var optionSex = 0//性别
    /**
     * Each option index remembers the last row picked in its picker and is passed back as the
     * starting row next time, so reopening a picker starts at the previous choice. These indices
     * are not sent to the server; the saved values come from the views' text.
     */
    private var option1Jy = 0
    private var option2Jy = 0
    private var option3Jy = 0
    private var optionNsr = 0//年收入
    private var optionJyNsr = 0//交友对象的年收入
    private var optionJyAge = 0//交友对象的年龄
    private var optionJyHeight = 0//交友对象的身高
    /**
     * option1Height, option2Height, option1Age and option2Age are the starting rows for the
     * two-column pickers in showJyHeight and showJyAge before any pick. They index into OptionData
     * lists, so they have to stay within those lists' sizes.
     */
    private var option1Height: Int = 51
    private var optionHy = 0//婚姻状况
    private var optionJiehun = 0
    private var optionXiaohai = 0
    private var optionHejiu = 0//喝酒
    private var optionXiyan = 0//吸烟
    private var optionZuofan = 0//做饭
    private var optionHeight = 0//身高
    private var optionXueli = 0//学历
    private var optionXueliJy = 0//交友对象的学历
    private var optionTizhong = 0//体重
    private var optionGoufang = 0//购房情况
    private var optionGouche = 0//购车情况
    private var optionJyzt = 0//交友状态
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    private var option1Age: Int = 1
    private var option2Age: Int = 12
    private var option2Height: Int = 10
    /**
     * isUploadFriendData turns true once an UploadHunyinPhotoEvent arrives. While it is false,
     * onResume restores oldHunyinStatus into the jiaoyouzhuangtai field.
     */
    private var isUploadFriendData = false //是否上传friend数据

    /**
     * These id fields record the area, age and height ids of the last cascading-picker choice.
     * initAddressOption also sets option1Id and option2Id when it finds a matching city.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    private var option1IdAge = ""
    private var option2IdAge = ""
    private var option1IdHeight = ""
    private var option2IdHeight = ""
    private var option1IdJy = ""
    private var option2IdJy = ""
    private var option3IdJy = ""
    private var oldHunyinStatus = ""//原来的婚姻状况

    //我的标签请求数据
    private val mListXqah = ArrayList<KindInfoBean>()
    private val mListXhyy = ArrayList<KindInfoBean>()
    private val mListXhys = ArrayList<KindInfoBean>()
    private val mListXhsj = ArrayList<KindInfoBean>()
    private val mListXwrx = ArrayList<KindInfoBean>()
    private val mListNickname = ArrayList<KindInfoBean>()
    private val mListJyxs = ArrayList<KindInfoBean>()
    //我的标签选中数据
    private val mListXqahSelect = ArrayList<KindInfoBean>()
    /**
     * initViewData seeds the Xqah, Xwrx, Xhyy, Xhys and Xhsj selections from the profile, while
     * the Nickname and Jyxs selections start empty. requestUpdateData sends mListXqahSelect and
     * mListXwrxSelect as lists and takes only the first id from the Nickname and Jyxs lists, using
     * 0 when they are empty.
     */
    private val mListXhyySelect = ArrayList<KindInfoBean>()
    private val mListXhysSelect = ArrayList<KindInfoBean>()
    private val mListXhsjSelect = ArrayList<KindInfoBean>()
    private val mListXwrxSelect = ArrayList<KindInfoBean>()
    private val mListNicknameSelect = ArrayList<KindInfoBean>()
    private val mListJyxsSelect = ArrayList<KindInfoBean>()
    /**
     * headIconStatus comes from the profile. When it is 1, initViewData shows shenhezhong_tip_text
     * instead of touxiang_tip_text, and requestUpdateData sends null in place of headIcon.
     */
    var headIconStatus = 0

    /**
     * Set by initViewData. It stays null until the first profile response, and
     * eventInfo(UpdateSignInfoEvent) drops events that arrive before then.
     */
    private var userInfo: PersonInfoBean? = null

    /**
     * friendData is loaded from friendshipData and later replaced by the photo of an
     * UploadHunyinPhotoEvent. jiaoyouJson is loaded from requirement and rebuilt from five fields
     * only by the confirm button. headIcon holds the profile value, or the local path of a picked
     * image until uploadPhoto swaps in the uploaded file name.
     */
    private var friendData: String = ""
    private var jiaoyouJson: String = ""
    private var headIcon: String = ""//头像


    /**
     * MinePresenter receives this activity as its view. Every request it makes therefore reports
     * back through showLoading, hideLoading and the showSuccess and showFail overrides below.
     */
    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Every request the presenter starts turns loading UI on. The private overload decides for
     * each request type whether anything is actually shown.
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * Maps a request type to its loading UI. The profile load uses the full-page empty-loading
     * state and switches to content only on success. Both save types use a dialog spinner.
     * Kind-list requests show nothing. isSuccess matters only when isShow is false.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUserInfo -> {
                if (isShow) showEmptyLoading()
                if (!isShow && isSuccess) showEmptyContentView()//请求成功
            }
            requestTypeUpdateUserInfo, requestTypeUpdateBase -> {
                showDialogLoading(isShow)//提交
            }
        }
    }

    /**
     * Shared end-of-request path for success and failure. It stops any refresh or load-more
     * animation and hides the loading UI for the request type. On failure it shows the error as a
     * toast only while the full-page loading view is not up, then switches a failed profile load
     * to the fail view.
     */
    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        // params can be null. requestType is then null, which matches no branch in showLoading and
        // neither failure branch below.
        val requestType = params?.requestType
        showLoading(requestType, false, isSuccess)
        if (!isSuccess) {
            if (!emptyLoadingIsVisible()) {//显示加载页面的时候--不显示失败提示
                // A failure with no message text shows no toast.
                if (!error.isNullOrEmpty())
                    showToast(mContext, error)
            }
            if (requestType == requestTypeUserInfo) {//获取用户信息失败
                showEmptyFailView(error)
            }
        }
    }

    /**
     * Failures from every request type funnel into hideLoading with isSuccess false, so the toast
     * and fail-view rules there apply to all of them.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(
        params: BaseParams?,
        t: BaseResponse<BaseDataBean>
    ) {
        hideLoading(true, params, null, null)
        // The only entity response handled here is the profile. A null data leaves the screen as
        // hideLoading left it.
        val data = t.data as PersonInfoBean?
        if (data != null) {
            initViewData(data)
        }
    }

    /**
     * Kind-list responses refill the matching cache. If valueDataList[0] holds a TextView, as when
     * requestKindList passed a view because its cache was empty, the dialog opens at once, so one
     * tap both loads and shows. The fetches in requestData pass null, so their responses only fill
     * caches. A null data changes nothing, and this path does not call hideLoading.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        val data = t.data
        if (data != null) {
            when (params?.requestType) {
                requestTypeXqah -> {//兴趣爱好
                    // Only the candidate list is refilled. The selection, loaded from the profile
                    // or picked in a dialog, stays whichever response comes first.
                    mListXqah.clear()
                    mListXqah.addAll(data as Collection<KindInfoBean>)
                    // params is non-null here because the when subject, params?.requestType,
                    // matched a non-null tag, so the !! cannot throw.
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListXqah,
                                mListXqahSelect,
                                "个人标签"
                            )
                        }
                    }
                }
                requestTypeNickName -> {//昵称
                    mListNickname.clear()
                    mListNickname.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListNickname,
                                mListNicknameSelect,
                                "昵称"
                            )
                        }
                    }
                }
                requestTypeJyxs -> {//交友心声
                    mListJyxs.clear()
                    mListJyxs.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListJyxs,
                                mListJyxsSelect,
                                "交友心声"
                            )
                        }
                    }
                }
                requestTypeXhyy -> {//喜欢的音乐
                    mListXhyy.clear()
                    mListXhyy.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListXhyy,
                                mListXhyySelect,
                                "喜欢的音乐"
                            )
                        }
                    }
                }
                requestTypeXhys -> {//喜欢的影视
                    mListXhys.clear()
                    mListXhys.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListXhys,
                                mListXhysSelect,
                                "喜欢的影视"
                            )
                        }
                    }
                }
                requestTypeXhsj -> {//喜欢的书籍
                    mListXhsj.clear()
                    mListXhsj.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
                                params.requestType,
                                mListXhsj,
                                mListXhsjSelect,
                                "喜欢的书籍"
                            )
                        }
                    }
                }
                // Same pattern as the branches above. The title passed here contains both '希望' and
                // '我希望', and showKindDialog uses those substrings to apply its 3-to-5 rule.
                requestTypeXwrx -> {//我希望你是一个
                    mListXwrx.clear()
                    mListXwrx.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        if (obj is TextView) {
                            showKindDialog(
                                obj,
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

    /**
     * A single-item save only posts UpdateUserInfoEvent tagged with this class name, and the form
     * stays open. A full save shows the server message, posts the same event and closes the
     * screen.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        if (params?.requestType == requestTypeUpdateBase) {
            // A single-item save keeps the form open.
            EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
            return
        }
        showToastCenterText(mContext, t.msg)
        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
        finish()
    }



    /**
     * Typed view of basePresenter. If basePresenter is not a MinePresenter this is null, and every
     * presenter?. call in the class does nothing.
     */
    private val presenter: MinePresenter?
        get() {
            return basePresenter as? MinePresenter
        }

    /**
     * Hands the root NestedScrollView to the base class as the empty-state layout.
     */
    override fun getEmptyLayout(): View? =
        findViewById<NestedScrollView>(R.id.root_layout)

    override fun onCreate(datas: Bundle?) {
        super.onCreate(datas)

    }

    /**
     * Opens a text-input dialog prefilled with the view's current text. The dialog title is hint,
     * or the view's own hint when hint is null or empty. On confirm it writes the text back. For
     * the nickname and Jyxs entry types it also clears the kind selection, so requestUpdateData
     * sends 0 instead of a leftover id. Other entry types, such as the 0 used for weixinhao_text,
     * only write the text.
     */
    private fun openInputContentDialog(entryType: Int, textView: TextView, maxLength: Int = 60, isInputNumber: Boolean = false,
                               isInputFloat: Boolean = false, minHeight: Int = 0,
                               hint: String? = null) {
        val mInputContentDialogFragment = InputContentDialogFragment.newInstance(if (hint.isNullOrEmpty()) textView.hint.toString() else hint!!,
                textView.text.toString(), maxLength, isInputNumber, isInputFloat,
                minHeight = minHeight)
        mInputContentDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
                when (entryType) {
                    requestTypeNickName -> mListNicknameSelect.clear()
                    requestTypeJyxs -> mListJyxsSelect.clear()
                }
            }
        }
        mInputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    /**
     * Until an UploadHunyinPhotoEvent arrives, each resume rewrites jiaoyouzhuangtai with
     * oldHunyinStatus. A value picked in changeJyzt is therefore replaced by the loaded one at the
     * next resume. On the first resume oldHunyinStatus is still empty, so nothing is written.
     */
    override fun onResume() {
        super.onResume()
        //数据回显
        if (!isUploadFriendData &&  oldHunyinStatus.isNotEmpty())
            findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentStr = oldHunyinStatus
    }

    /**
     * Only sets up the title and the confirm button, then starts loading. All per-field listeners
     * are attached later in initViewData, once the profile has arrived.
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("编辑资料")

        // Full save. After the fast-click guard it requires a head image and a nickname, hides the
        // keyboard and rebuilds jiaoyouJson. It then hands off to uploadPhoto, which calls
        // requestUpdateData once the image is usable.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (headIcon.isEmpty()) {
                showToast("请上传头像")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr)) {
                showToast("请填写昵称")
                return@setOnClickListener
            }

            AppUtil.hideInput(this@UpdateUserInfoActivity)

            // jiaoyouJson is rebuilt only here. Single-item saves made earlier from showKindDialog
            // sent whatever jiaoyouJson held at that moment, which is the loaded requirement until
            // this button is pressed.
            JiaoyouJsonBean().apply {
                age = findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentTextStr
                height = findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentTextStr
                address = findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).contentTextStr
                education = findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentTextStr
                income = findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentTextStr
            }.run {
                jiaoyouJson = Gson().toJson(this)
            }

            // headIcon is only checked for emptiness above. uploadPhoto decides from its http
            // prefix whether it still has to be uploaded.
            uploadPhoto(headIcon)
        }
        initData()
    }

    /**
     * Two fixed labels. optionSex is both the index of the last pick and the picker's starting
     * row.
     */
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionSex, mListSex, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = mListSex[options1]
            optionSex = options1
        }, "选择性别", R.color.black).show()
    }

    /**
     * Refuses to change the field when canbemarriedAuth has status 1 and isExpire 0. Because of
     * the !!, a null canbemarriedAuth throws before any picker opens.
     */
    private fun changeJyzt(textView: TextView, info: PersonInfoBean) {
        AppUtil.hideInput(mContext as Activity?)
        if (info.canbemarriedAuth!!.status == 1 && info.canbemarriedAuth!!.isExpire == 0) {
            mContext.showToast("已通过可婚认证，婚姻状况不允许修改")
            return
        }
        if (mListJyzt.isEmpty()) {
            mListJyzt.add("未婚")
            mListJyzt.add("离异")
            mListJyzt.add("丧偶")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionJyzt, mListJyzt, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = if (mListJyzt[options1] == "不选") "" else mListJyzt[options1]
            optionJyzt = options1
        }, "承诺真实填写婚姻状况", R.color.black).show()
    }

    /**
     * On first fill optionXueli is set to 3, so the first opening starts on '本科'; later openings
     * start on the last pick. Choosing '不选' clears the field instead of writing the label. The
     * click handler in initViewData reaches this only when authenticationEducationInfo.status is
     * not 1.
     */
    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        if (mListnXueli.isEmpty()) {
            optionXueli = 3
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionXueli, mListnXueli, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    /**
     * Builds 71 labels, from 130cm at i = 0 to 200cm at i = 70. optionHeight is set to 40 inside
     * the loop, so the first opening starts at 40 + 130 = 170cm. The list is filled only once, so
     * later openings start from the last pick.
     */
    private fun changeHeight(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        if (mListHeight.isEmpty()) {
            for (i in 0..70) {
                optionHeight = 40
                mListHeight.add((i + 130).toString() + "cm")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext,
                optionHeight, mListHeight, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            textView.text = mListHeight[options1]
            optionHeight = options1
        }, "选择身高", R.color.black).show()
    }

    /**
     * Birthday picker. The preselected date is 20 years before today, unless the view already
     * holds text, which is then parsed as yyyy-MM-dd; text in another format throws
     * ParseException. The other two calendars passed to initTimePickView are 90 and 18 years
     * before today. The chosen date is written back in the same format.
     */
    @Throws(ParseException::class)
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)
        val str = textView.text.toString()
        val calendarStart = Calendar.getInstance()
        calendarStart.add(Calendar.YEAR, -20)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(str)) {
            calendarStart.time = sdf.parse(str)
        }
        val calendarEnd = Calendar.getInstance()
        calendarEnd.add(Calendar.YEAR, -90)
        val afterDate = Calendar.getInstance()
        afterDate.add(Calendar.YEAR, -18)
        PickerDialogUtil.initTimePickView(mContext,
                TimePickerView.OnTimeSelectListener { date, _ ->
                    val birthdayStr = sdf.format(date)
                    textView.text = birthdayStr
                }, calendarStart, calendarEnd, afterDate, "选择生日").show()
    }

    /**
     * Single entry point from initView. It and retry both run requestData.
     */
    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    /**
     * Handles UploadHunyinPhotoEvent on the main thread. It keeps the event's photo in friendData,
     * sets isUploadFriendData so onResume stops restoring the field, and copies the field's
     * current text into oldHunyinStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UploadHunyinRzActivity.UploadHunyinPhotoEvent) {
        isUploadFriendData = true
        friendData = event.photo
        oldHunyinStatus = findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr
    }

    /**
     * 提示
     */
    private fun updateAgeTipDialog(){
        if(AppUtil.isFastClick()){
            return
        }
        val fragment = AppTipDialogFragment.newInstance(
            "性别、年龄、星座修改，请前往实名认证，认证完成后自动归正",
            true, true,
            "去认证", "取消",
            R.color.main_color, R.color.black, true
        )
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Applies an edit made in UpdateSignInfoActivity. updateType 1 to 4 picks the userInfo text
     * field, the view and the givingType to change, and a null updateStr becomes empty. givingType
     * is set to 1 just before the visibility check, so that section's tip is always hidden after
     * an edit. Other types, or a null userInfo, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateSignInfoEvent) {
        val updateStr = event.updateStr
        userInfo?.let {
            // The reward hint stays visible only while the matching givingType is still 0
            when (event.updateType) {
                1 -> {
                    it.sign = updateStr ?: ""
                    it.givingType2 = 1
                    findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text = (it.sign ?: "")
                    findViewById<TextViewApp>(R.id.guanyuwo_hunbi_tip_text).setVisibility(if(it.givingType2 != 0) View.GONE else View.VISIBLE)
                }
                2 -> {
                    it.hobbiesText = updateStr ?: ""
                    it.givingType3 = 1
                    findViewById<TextViewApp>(R.id.xingquaihao_content_text).text = (it.hobbiesText ?: "")
                    findViewById<TextViewApp>(R.id.xingquaihao_hunbi_tip_text).setVisibility(if(it.givingType3 != 0) View.GONE else View.VISIBLE)
                }
                3 -> {
                    it.emotionalView = updateStr ?: ""
                    it.givingType4 = 1
                    findViewById<TextViewApp>(R.id.ganqingguan_content_text).text = (it.emotionalView ?: "")
                    findViewById<TextViewApp>(R.id.ganqingguan_hunbi_tip_text).setVisibility(if(it.givingType4 != 0) View.GONE else View.VISIBLE)
                }
                4 -> {
                    it.heartTa = updateStr ?: ""
                    it.givingType5 = 1
                    findViewById<TextViewApp>(R.id.xinyideta_content_text).text = (it.heartTa ?: "")
                    findViewById<TextViewApp>(R.id.xinyideta_hunbi_tip_text).setVisibility(if(it.givingType5 != 0) View.GONE else View.VISIBLE)
                }
            }

        }
    }

    /**
     * Carries an edited text and a section number from 1 to 4 for eventInfo. The default type 0
     * matches no branch there.
     */
    class UpdateSignInfoEvent{
        var updateStr:String ?= null
        var updateType = 0
    }


    /**
     * 初始化页面信息
     */
    private fun initViewData(info: PersonInfoBean) {
        // Runs on every successful profile response: it stores the bean, fills each field and
        // attaches listeners. requestUpdateData later reads these views back. suozaidi, which gets
        // no click listener, is still sent with the location text set here.
        userInfo = info
        headIconStatus= info.headIconStatus
        // headIconStatus 1 shows shenhezhong_tip_text and hides touxiang_tip_text; any other value
        // does the reverse, so exactly one of the two is visible.
        findViewById<TextViewApp>(R.id.touxiang_tip_text).visibility=if (headIconStatus==1) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.shenhezhong_tip_text).visibility=if (headIconStatus==1) View.VISIBLE else View.GONE


        // headIcon starts as the profile value. If it is empty, the confirm button refuses to save
        // until an image is picked.
        friendData = info.friendshipData ?: ""
        headIcon = info.headIcon ?: ""
        findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
        //客户号
        findViewById<LayoutTextWithContent>(R.id.kehunhao).setContentStr(info.username)
        //昵称
        findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(info.nickname)
        findViewById<LayoutTextWithContent>(R.id.nicheng).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Nickname editing uses the text dialog with a 20-character limit and
            // requestTypeNickName as entry type. A typed nickname therefore clears
            // mListNicknameSelect.
            openInputContentDialog(requestTypeNickName, findViewById<LayoutTextWithContent>(R.id.nicheng).contentText, 20)

        }
        ////////关于我
        findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text = info.sign ?: ""
        // Both the edit row and the text itself open UpdateSignInfoActivity with section 1, the
        // current text and the hint. The edited text comes back through
        // eventInfo(UpdateSignInfoEvent), not through onActivityResult.
        findViewById<LinearLayout>(R.id.guanyuwo_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1,findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(),findViewById<TextViewApp>(R.id.jiaoyouxinsheng).hint.toString())
        }

        // The givingType2 tip is visible only while givingType2 is 0. The sections below apply the
        // same rule with givingType3, 4 and 5.
        findViewById<TextViewApp>(R.id.guanyuwo_hunbi_tip_text).visibility = if (info.givingType2 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.jiaoyouxinsheng).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1,findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(),findViewById<TextViewApp>(R.id.jiaoyouxinsheng).hint.toString())
        }


        ////////兴趣爱好
        findViewById<TextViewApp>(R.id.xingquaihao_content_text).text = info.hobbiesText ?: ""
        // Section 2 follows the same pattern as section 1. Its result is written to
        // xingquaihao_content_text by eventInfo.
        findViewById<LinearLayout>(R.id.xingquaihao_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2,findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString(),findViewById<TextViewApp>(R.id.xingquaihao_content_text).hint.toString())
        }

        findViewById<TextViewApp>(R.id.xingquaihao_hunbi_tip_text).visibility = if (info.givingType3 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.xingquaihao_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2,findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString(),findViewById<TextViewApp>(R.id.xingquaihao_content_text).hint.toString())
        }



        ////////感情观
        findViewById<TextViewApp>(R.id.ganqingguan_content_text).text = info.emotionalView ?: ""
        // Section 3: both the row and ganqingguan_content_text open the editor with type 3.
        findViewById<LinearLayout>(R.id.ganqingguan_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3,findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(),findViewById<TextViewApp>(R.id.ganqingguan_content_text).hint.toString())
        }


        findViewById<TextViewApp>(R.id.ganqingguan_hunbi_tip_text).visibility = if (info.givingType4 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.ganqingguan_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3,findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(),findViewById<TextViewApp>(R.id.ganqingguan_content_text).hint.toString())
        }

        ////////心仪的TA
        findViewById<TextViewApp>(R.id.xinyideta_content_text).text = info.heartTa ?: ""
        // Section 4: both the row and xinyideta_content_text open the editor with type 4.
        findViewById<LinearLayout>(R.id.xinyideta_bianji_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4,findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(),findViewById<TextViewApp>(R.id.xinyideta_content_text).hint.toString())
        }

        findViewById<TextViewApp>(R.id.xinyideta_hunbi_tip_text).visibility = if (info.givingType5 == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.xinyideta_content_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4,findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(),findViewById<TextViewApp>(R.id.xinyideta_content_text).hint.toString())
        }





        //微信号
        findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setContentStr(info.wxNo)
        findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Entry type 0 matches neither special case in openInputContentDialog, so confirming
            // only writes the text. The limit is 50 characters.
            openInputContentDialog(0, findViewById<LayoutTextWithContent>(R.id.weixinhao_text).contentText, 50)

        }
        //体重
        findViewById<LayoutTextWithContent>(R.id.tizhong).setContentStr(info.weight)
        findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Weight uses a fixed string picker; changeTizhong builds its label range.
            changeTizhong(findViewById<LayoutTextWithContent>(R.id.tizhong).contentText)

        }
        //判断是否可以修改认证信息
        if (info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1) {
            //身份认证已通过，不可修改
            findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener { }
            // If identity verification has a non-zero id and status 1, these three fields get
            // empty listeners, which replace any earlier listener, so taps do nothing. Otherwise
            // each tap shows updateAgeTipDialog. Sex, age and constellation never open a picker
            // from here.
            findViewById<LayoutTextWithContent>(R.id.nianling).setOnClickListener { }
            findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener { }
        } else {
            //未通过身份认证
            findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener { updateAgeTipDialog() }
            findViewById<LayoutTextWithContent>(R.id.nianling).setOnClickListener { updateAgeTipDialog() }
            findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener { updateAgeTipDialog() }
        }
        //性别
        findViewById<LayoutTextWithContent>(R.id.xingbie).setContentStr(if (info.sex != 0) "女" else "男")
        //年龄
        findViewById<LayoutTextWithContent>(R.id.nianling).setContentStr("${info.age}岁")
        //星座
        findViewById<LayoutTextWithContent>(R.id.xingzuo).setContentStr(info.constellation)
        //形象


        initClickPhoto(info)


        //学历
        findViewById<LayoutTextWithContent>(R.id.xueli).setContentStr(info.education)
        // The fast-click guard is checked in both branches, so a verified education field shows
        // its toast at most once per quick burst of taps.
        findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            if (info.authenticationEducationInfo.status != 1) {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                changenXueli(findViewById<LayoutTextWithContent>(R.id.xueli).contentText)
            } else {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                mContext.showToastCenterText("学历认证已通过\n不可修改")
            }

        }
        //身高
        findViewById<LayoutTextWithContent>(R.id.shengao).setContentStr(info.height)
        findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHeight(findViewById<LayoutTextWithContent>(R.id.shengao).contentText)

        }
        //所在地
        findViewById<LayoutTextWithContent>(R.id.suozaidi).setContentStr(mContext.getProvinceLocation() + mContext.getCityLocation())


        //婚姻状态
        oldHunyinStatus = info.friendship ?: ""
        // oldHunyinStatus is captured from friendship before display. onResume restores this value
        // until an UploadHunyinPhotoEvent arrives.
        findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).setContentStr(oldHunyinStatus)
        findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The loaded info bean is captured here, so changeJyzt checks canbemarriedAuth against
            // the profile as it was when this handler was attached.
            changeJyzt(findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentText, info)
        }
        //行业
        findViewById<LayoutTextWithContent>(R.id.hangye).setContentStr(info.trade)
        findViewById<LayoutTextWithContent>(R.id.hangye).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHy(findViewById<LayoutTextWithContent>(R.id.hangye).contentText)

        }
        //年收入
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setContentStr(info.annualIncome)
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeNsr(findViewById<LayoutTextWithContent>(R.id.nianshouru).contentText)

        }
        //兴趣爱好
        findViewById<LayoutTextWithContent>(R.id.xingquaihao).setContentStr(AppUtil.getSplitStrKindName(info.hobbies))
        // The selection is replaced with the profile's hobbies on every load, so showKindDialog
        // preselects them. mListXqah itself may still be empty if its fetch has not returned yet.
        mListXqahSelect.clear()
        mListXqahSelect.addAll(info.hobbies)
        findViewById<LayoutTextWithContent>(R.id.xingquaihao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Type 0 matches the kindList call for requestTypeXqah in requestData. The view is
            // passed so that a fetch triggered here can open the dialog when it arrives.
            requestKindList(requestTypeXqah, 0,findViewById<LayoutTextWithContent>(R.id.xingquaihao).contentText)
        }


        //交友条件
        jiaoyouJson = info.requirement?:""
        // getJiaoyouBean returns null for empty or non-object text, and then the five jiaoyou
        // fields keep their layout defaults. Filling them before the text watchers below are
        // attached keeps the load itself from regenerating xiangzhaoderen.
        getJiaoyouBean(jiaoyouJson)?.let {
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).setContentStr(it.age?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).setContentStr(it.height?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).setContentStr(it.address?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).setContentStr(it.education?:"")
            findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).setContentStr(it.income?:"")

        }


        // Age and height use two-column OptionData pickers, location uses the three-level area
        // picker, and education and income use plain string pickers.
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showJyAge(findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showJyHeight(findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChooseJy(findViewById<LayoutTextWithContent>(R.id.jiaoyou_suozaidi).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changenXueliJy(findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJyNsr(findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText)

        }


        //交友条件变化时重新生成“想找的人”
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_shengao).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Rebuilds the sentence from four fields in a fixed order: height, age, education,
            // income; jiaoyou_suozaidi is not part of it. Example: shengao '165cm', nianling
            // empty, xueli '本科以上' and nianshouru empty give '身高165cm，学历本科以上，'. The trailing '，' is
            // cut, and the field shows '身高165cm，学历本科以上的人'. If all four are empty, the field is
            // cleared.
            override fun afterTextChanged(editable: Editable?) {
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }

            }
        })
        // Same rebuild as the height watcher, so a change in any of the four fields produces the
        // same sentence.
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }
            }
        })
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }
            }
        })
        // The income watcher repeats the rebuild too. A change to the order or wording has to be
        // made in all four watchers.
        findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianshouru).contentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {

                var str=autoContent(findViewById(R.id.jiaoyou_shengao),"身高")+autoContent(findViewById(R.id.jiaoyou_nianling),"年龄在")+autoContent(findViewById(R.id.jiaoyou_xueli),"学历")+autoContent(findViewById(R.id.jiaoyou_nianshouru),"年收入")
                if (str.isEmpty()){
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr("")
                }else{
                    if (str.endsWith("，")){
                        str=str.substring(0,str.length-1)
                    }
                    findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(str+"的人")
                }

            }
        })
        // Set after the jiaoyou fields were filled and after the watchers were attached. The
        // server's requirementStr therefore shows until one of the four fields changes.
        findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setContentStr(info.requirementStr)
        // The field is not edited directly. A tap only shows a toast saying it is generated from
        // the conditions above.
        findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.showToast("根据交友条件自动生成")

        }


        //想要的人
        findViewById<LayoutTextWithContent>(R.id.xiwangderen).setContentStr(info.wantPerson)
        // wantPersonList seeds the Xwrx selection, but the displayed text comes from wantPerson, a
        // separate string. The two can differ until the dialog saves a new pick.
        mListXwrxSelect.clear()
        mListXwrxSelect.addAll(info.wantPersonList)
        findViewById<LayoutTextWithContent>(R.id.xiwangderen).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Type 7 matches requestData. The title that requestKindList passes makes
            // showKindDialog require 3 to 5 picks.
            requestKindList(requestTypeXwrx, 7,findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentText)
        }

        //是否吸烟
        findViewById<LayoutTextWithContent>(R.id.shifouxiyan).setContentStr(info.isSmoking)
        //是否喝酒
        findViewById<LayoutTextWithContent>(R.id.shifouhejiu).setContentStr(info.isDrink)
        //是否做饭
        findViewById<LayoutTextWithContent>(R.id.shifouzuofan).setContentStr(info.isCook)
        //是否购房
        findViewById<LayoutTextWithContent>(R.id.shifougoufang).setContentStr(info.isBuyHouse)
        //是否购车
        findViewById<LayoutTextWithContent>(R.id.shifougouche).setContentStr(info.isBuyCar)
        //户籍所在
        findViewById<LayoutTextWithContent>(R.id.hujisuozai).setContentStr(info.residenceAddress)
        //有没有小孩
        findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).setContentStr(info.isHaveChildren)
        //何时结婚
        findViewById<LayoutTextWithContent>(R.id.heshijiehun).setContentStr(info.whenMarriage)


        // Each of these rows opens its own fixed-label picker. In the pickers that have a '不选'
        // entry, picking it clears the field.
        findViewById<LayoutTextWithContent>(R.id.shifouxiyan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXiyan(findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifouhejiu).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHejiu(findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifouzuofan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeZuofan(findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifougoufang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGoufang(findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shifougouche).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGouche(findViewById<LayoutTextWithContent>(R.id.shifougouche).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.hujisuozai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // showChoose refuses to change the field when canbemarriedAuth has status 1 and
            // isExpire 0, the same rule changeJyzt applies.
            showChoose(findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentText, info)
        }
        findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXiaohai(findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.heshijiehun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeJiehun(findViewById<LayoutTextWithContent>(R.id.heshijiehun).contentText)
        }

        //喜欢音乐
        findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).setContentStr(AppUtil.getSplitStrKindName(info.likeMusic))
        // Music, movie and book selections are seeded the same way. They are saved through the
        // generic branch of showKindDialog, which accepts any non-empty selection.
        mListXhyySelect.clear()
        mListXhyySelect.addAll(info.likeMusic)
        findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhyy, 1,findViewById<LayoutTextWithContent>(R.id.xihuanyinyue).contentText)
        }
        //喜欢影视
        findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).setContentStr(AppUtil.getSplitStrKindName(info.likeMovie))
        mListXhysSelect.clear()
        mListXhysSelect.addAll(info.likeMovie)
        findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhys, 2,findViewById<LayoutTextWithContent>(R.id.xihuanyingshi).contentText)
        }

        //喜欢书籍
        findViewById<LayoutTextWithContent>(R.id.xihuanshuji).setContentStr(AppUtil.getSplitStrKindName(info.likeBook))
        mListXhsjSelect.clear()
        mListXhsjSelect.addAll(info.likeBook)
        findViewById<LayoutTextWithContent>(R.id.xihuanshuji).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKindList(requestTypeXhsj, 3,findViewById<LayoutTextWithContent>(R.id.xihuanshuji).contentText)
        }


    }

    /**
     * 筛选自动拼写部分
     * @param view LayoutTextWithContent
     * @param tempStr String
     * @return String
     */
    private fun autoContent(view: LayoutTextWithContent, tempStr: String): String {
        // Returns an empty string for an empty field, otherwise the prefix, the text and a
        // trailing '，', so pieces can be concatenated. For example, ('学历', '本科以上') gives
        // '学历本科以上，'. The watchers remove the final '，'.
        return if (view.contentTextStr.isEmpty()) {
            ""
        } else {
            "$tempStr${view.contentTextStr}，"
        }
    }

    /**
     * 自由备注信息
     * @param json String?
     * @return JiaoyouJsonBean?
     */
    private fun getJiaoyouBean(json: String?): JiaoyouJsonBean? {
        // Only text starting with '{' is parsed; null, empty or other text yields null without
        // calling Gson. A parse exception is printed and also yields null, so the caller simply
        // skips filling the fields.
        return if (json == null || json.isEmpty() || !json.startsWith("{")) {
            null
        } else {
            try {
                Gson().fromJson<JiaoyouJsonBean>(json, object : TypeToken<JiaoyouJsonBean>() {

                }.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 初始化选项
     */
    private fun initAddressOption(city: String) {
        // Looks for city among the second-level areas on a background executor, after loading the
        // area lists there. It records the indices and ids of the first match in option1, option2,
        // option1Id and option2Id and stops scanning. An empty city or no match leaves the fields
        // unchanged. The fields are written from the executor's thread.
        if (city.isNotEmpty()) {
            ExecutorObj.newExecutorService().execute {
                OptionData.getAreaListHasCurrentBuxuan(mContext)
                var find = false

                for (i in 0 until OptionData.areaList1HasCurrentBuxuan.size) {
                    if (find) {
                        break
                    }
                    val area = OptionData.areaList1HasCurrentBuxuan[i]
                    for (j in 0 until area.child.size) {
                        if (find) {
                            break
                        }
                        val area1 = area.child[j]
                        if (area1.name == city) {
                            option1 = i
                            option1Id = area.id
                            option2 = j
                            option2Id = area1.id
                            find = true
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示选择
     */
    private fun showChoose(textView: TextView, info: PersonInfoBean) {
        // Hides the keyboard and applies the canbemarriedAuth guard. The picker shows areaList1
        // and areaList2 and reads areaList3 only for option3Id. The chosen indices become the
        // starting rows for the next opening.
        AppUtil.hideInput(this)
        if (info.canbemarriedAuth.status == 1 && info.canbemarriedAuth.isExpire == 0) {
            showToast(mContext, "已通过可婚认证，户籍不允许修改")
            return
        }

        OptionData.getAreaListHasCurrentBuxuan(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
                OptionData.areaList1, OptionData.areaList2, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, _, v ->
            val strCity = OptionData.areaList1[options1].name + (OptionData.areaList2[options1]!![options2] as Area).name
            option1Id = (OptionData.areaList1[options1] as Area).id
            option2Id = (OptionData.areaList2[options1]!![options2] as Area).id
            option3Id = ((OptionData.areaList3[options1]!![options2])[options3] as Area).id
            // '不限' and '不选' are looked for in the combined name. Either level being such an entry
            // clears the field, but its ids are still stored.
            if (strCity.contains("不限") || strCity.contains("不选")) {
                textView.text = ""
            } else {
                textView.text = strCity
            }

            option1 = options1
            option2 = options2
            option3 = options3
        }, "承诺真实填写户籍地", R.color.black).show()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Starts the profile request and seven kind-list fetches at once, with no ordering between
        // their responses. The kind-list calls pass a null view, so their responses only fill
        // caches. The type numbers 0, 1, 2, 3, 5, 6 and 7 must match those used in requestKindList
        // and initViewData. retry also runs this.
        presenter?.userInfo(requestTypeUserInfo, getUserId(mContext))
        presenter?.kindList(requestTypeXqah, 0, null)
        presenter?.kindList(requestTypeXhyy, 1, null)
        presenter?.kindList(requestTypeXhys, 2, null)
        presenter?.kindList(requestTypeXhsj, 3, null)
        presenter?.kindList(requestTypeNickName, 5, null)
        presenter?.kindList(requestTypeJyxs, 6, null)
        presenter?.kindList(requestTypeXwrx, 7, null)
    }

    /**
     * 请求列表
     */
    private fun requestKindList(requestType: Int, type: Int, textView: TextView?) {
        // For each known request type, opens the selection dialog from the cache when it has
        // entries. Otherwise it fetches with the given type and view and leaves showSuccessList to
        // open the dialog. An unknown request type does nothing.
        when {
            requestType == requestTypeXqah -> {
                if (mListXqah.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXqah, mListXqahSelect, "个人标签")

                }
            }
            requestType == requestTypeNickName -> {

                if (mListNickname.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListNickname, mListNicknameSelect, "昵称")

                }
            }
            requestType == requestTypeJyxs -> {

                if (mListJyxs.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListJyxs, mListJyxsSelect, "交友心声")
                }
            }
            requestType == requestTypeXhyy -> {

                if (mListXhyy.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhyy, mListXhyySelect, "喜欢的音乐")

                }
            }
            requestType == requestTypeXhys -> {

                if (mListXhys.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhys, mListXhysSelect, "喜欢的影视")

                }
            }
            requestType == requestTypeXhsj -> {

                if (mListXhsj.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXhsj, mListXhsjSelect, "喜欢的书籍")
                }
            }
            requestType == requestTypeXwrx -> {

                if (mListXwrx.isEmpty()) {
                    presenter?.kindList(requestType, type, textView)
                } else {
                    showKindDialog(textView, requestType, mListXwrx, mListXwrxSelect, "我希望你是一个(选择3-5个)")
                }
            }
        }
    }

    /**
     * 展示选择列表
     */
    private fun showKindDialog(textView: TextView?, requestType: Int, list: ArrayList<KindInfoBean>, listSelect: ArrayList<KindInfoBean>, title: String) {
        // Before showing, marks each cached bean whose non-zero id equals the id of any selected
        // bean. A bean already marked stays marked, because the flag is only recomputed while it
        // is false, and beans with id 0 are never marked by this loop. For example, selected ids
        // {4, 9} mark the beans with ids 4 and 9.
        AppUtil.hideInput(this)
        for (data in list) {
            for (selectData in listSelect) {
                if (!data.isConfirmSelectBase){
                    data.isConfirmSelectBase = (if (data.id != 0) data.id == selectData?.id else false)
                }
            }
        }
        // All dialog flags depend only on the title. The second argument is true for the nickname
        // and Jyxs titles. The numeric argument is 2 for the nickname title, 1 for Jyxs and 4
        // otherwise. The last two are true for titles containing '希望' and '个人标签'.
        val dialog = KindSelectDialogFragment.newInstance(
                list,
                title.contains("昵称") || title.contains("交友心声"),
                title,
                if (title.contains("昵称")) {
                    2
                } else {
                    if (title.contains("交友心声")) {
                        1
                    } else {
                        4
                    }
                },
                false,
                false, true, title.contains("希望"), title.contains("个人标签")
        )

        // The dialog reports a confirm through onConfirmClick with the picked items; the beans of
        // list carry the confirmed flags read below.
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(listConfirm: ArrayList<KindInfoBean>) {
                val selectDataList = ArrayList<KindInfoBean>()
                //只能选一个的情况

                if (title.contains("昵称")) {

                    // Single-pick titles: the first flagged bean in list order wins. If none is
                    // flagged, nothing is saved and no message appears.
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            selectDataList.clear()
                            selectDataList.add(data)
                            break
                        }
                    }
                    if (selectDataList.isNotEmpty()) {
                        updateUserInfoBaseNickname(selectDataList[0])
                    }
                } else if (title.contains("交友心声")) {

                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            selectDataList.clear()
                            selectDataList.add(data)
                            break
                        }
                    }
                    if (selectDataList.isNotEmpty()) {

                        updateUserInfoBaseJYXS(selectDataList[0])
                    }
                } else if (title.contains("我希望")) {

                    // Collects flagged beans in list order. A sixth flagged bean triggers a toast
                    // and returns before anything is saved. For example, 2 flagged beans give the
                    // 3-5 toast and nothing changes. 4 flagged beans write their names, each
                    // followed by a space, replace listSelect and save.
                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            if (selectDataList.size >= 5) {
                                showToast(mContext, "最多只能选择五项")
                                return
                            } else {
                                selectDataList.add(data)
                                selectName.append("${data.name} ")
                            }
                        }
                    }

                    if (selectDataList.size !in 3..5) {
                        showToast(mContext, "请选择3-5项")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        // updateUserInfoBase saves the whole form under requestTypeUpdateBase, not
                        // just this selection.
                        updateUserInfoBase()
                    }
                } else if (title.contains("个人标签")) {

                    // Accepts up to six flagged beans; a seventh returns with a toast, and none
                    // gives a toast as well. Names are joined from isKindNameStr with no separator
                    // here, while the generic branch adds a space after each.
                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {

                            if (selectDataList.size >= 6) {
                                showToast(mContext, "最多只能选择六个")
                                return
                            } else {
                                selectDataList.add(data)
                                selectName.append(data.isKindNameStr)
                            }
                        }
                    }

                    if (selectDataList.isEmpty()) {
                        showToast(mContext, "请选择！")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        updateUserInfoBase()
                    }
                } else {

                    // Generic branch, used for music, movie and book: there is no upper limit, but
                    // at least one pick is required.
                    val selectName = StringBuilder()
                    for (data in list) {
                        if (data.isConfirmSelectBase) {
                            selectDataList.add(data)
                            selectName.append("${data.isKindNameStr} ")
                        }
                    }
                    if (selectDataList.isEmpty()) {
                        showToast(mContext, "请选择！")
                    } else {
                        textView?.text = selectName.toString()
                        listSelect.clear()
                        listSelect.addAll(selectDataList)
                        updateUserInfoBase()
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, KindSelectDialogFragment::class.java.name)
    }

    /**
     * 修改完整信息
     */
    private fun requestUpdateData(requestType: Int = requestTypeUpdateUserInfo) {
        // Sends the whole form. nickId and jyxsId are the ids of the first selected nickname and
        // Jyxs beans, or 0 when the list is empty or the entry is null. headIcon is sent as null
        // while headIconStatus is 1, and otherwise as it stands; only the confirm button runs
        // uploadPhoto first. All other values are read from the views and passed positionally, so
        // moving one read moves that value to another parameter.
        val nickId = if (mListNicknameSelect.isNotEmpty()) {
            mListNicknameSelect[0]?.id
                    ?: 0
        } else {
            0
        }
        val jyxsId = if (mListJyxsSelect.isNotEmpty()) {
            mListJyxsSelect[0]?.id
                    ?: 0
        } else {
            0
        }
        presenter?.updateUserInfo(requestType, getUserId(mContext)
                , if (headIconStatus == 1) {
            null
        } else {
            headIcon
        }, findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr, nickId, findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text.toString(), jyxsId, findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shengao).contentTextStr, findViewById<LayoutTextWithContent>(R.id.suozaidi).contentTextStr, findViewById<LayoutTextWithContent>(R.id.jiaoyouzhuangtai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.hangye).contentTextStr, findViewById<LayoutTextWithContent>(R.id.nianshouru).contentTextStr
                , jiaoyouJson, mListXqahSelect, findViewById<LayoutTextWithContent>(R.id.tizhong).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouxiyan).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouhejiu).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifouzuofan).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifougoufang).contentTextStr, findViewById<LayoutTextWithContent>(R.id.shifougouche).contentTextStr, findViewById<LayoutTextWithContent>(R.id.hujisuozai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.xiangzhaoderen).contentTextStr, mListXwrxSelect, findViewById<LayoutTextWithContent>(R.id.xiwangderen).contentTextStr, findViewById<LayoutTextWithContent>(R.id.youmeiyouxiaohai).contentTextStr, findViewById<LayoutTextWithContent>(R.id.heshijiehun).contentTextStr, findViewById<LayoutTextWithContent>(R.id.weixinhao_text).contentTextStr
                , findViewById<TextViewApp>(R.id.ganqingguan_content_text).text.toString(), findViewById<TextViewApp>(R.id.xinyideta_content_text).text.toString(), findViewById<TextViewApp>(R.id.xingquaihao_content_text).text.toString()
        )
    }

    /**
     * 多选项确认后立即保存当前资料（不关闭页面）
     */
    private fun updateUserInfoBase() {
        // Called after every dialog-driven change: kind selections, a suggested nickname and a
        // Jyxs pick. The requestTypeUpdateBase tag makes showSuccessString keep the screen open.
        requestUpdateData(requestTypeUpdateBase)
    }

    /**
     * 选中推荐昵称：填入昵称并保存
     */
    private fun updateUserInfoBaseNickname(data: KindInfoBean) {
        // Writes the picked name into nicheng and records the bean, so requestUpdateData sends its
        // id. The selection list holds only this bean afterwards.
        findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(data.name)
        mListNicknameSelect.clear()
        mListNicknameSelect.add(data)
        updateUserInfoBase()
    }

    /**
     * 选中交友心声：填入关于我并保存
     */
    private fun updateUserInfoBaseJYXS(data: KindInfoBean) {
        // A Jyxs pick fills jiaoyouxinsheng, the same view that section 1 edits, and its id goes
        // out as jyxsId. A null name leaves the text empty.
        findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text = data.name ?: ""
        mListJyxsSelect.clear()
        mListJyxsSelect.add(data)
        updateUserInfoBase()
    }

    private fun initClickPhoto(data: PersonInfoBean) {
        // Tapping the head area opens the gallery with CHOOSE_REQUEST as the request code.
        // onActivityResult receives the result.
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            initPictureSelector(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only a successful CHOOSE_REQUEST result that has data. For each returned image,
        // the cropped path is used when isCut is set. If several images come back, the last one is
        // kept.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            list.forEach { media ->
                val mediaType = media.pictureType
                if (mediaType.contains("image", true)) {
                    headIcon = if (media.isCut) {
                        media.cutPath
                    } else {
                        media.path
                    }
                    // Only the preview and headIcon change here. The image stays local until the
                    // confirm button uploads it.
                    findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(headIcon)
                }
            }
        }
    }

    /**
     * 选择照片
     */
    internal fun initPictureSelector(requestTypeUpdateUserInfo: Int) {
        // Requests external storage read and write permissions. Only when they are granted does it
        // open the gallery, with cropping on and compression off; both kinds of denial show the
        // same permission dialog. The parameter shadows the field of the same name, so forResult
        // receives the caller's code, CHOOSE_REQUEST, which onActivityResult checks.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(requestTypeUpdateUserInfo)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传头像
     */
    private fun uploadPhoto(photoPath: String) {
        // Shows the save spinner first. A path starting with http, ignoring case, goes straight to
        // requestUpdateData. Any other path is uploaded under Constant.DIR_IMG before saving. On
        // upload failure the spinner is hidden and nothing is saved. Otherwise the spinner stays
        // up until hideLoading handles the save response.
        showLoading(requestTypeUpdateUserInfo, true)
        if (photoPath.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, photoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // From here on headIcon holds the upload's file name, which requestUpdateData
                    // sends.
                    headIcon = fileName
                    requestUpdateData()
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    showLoading(requestTypeUpdateUserInfo, false)
                    showToast(this@UpdateUserInfoActivity, "上传图片失败")
                }
            })
        }
    }

    /**
     * 选择行业
     */
    private fun changeHy(hangYe_tv: TextView) {
        // 24 fixed labels with no '不选' entry, so a pick always writes a label. optionHy starts at
        // 0 and then follows the last pick.
        AppUtil.hideInput(mContext)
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
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionHy, mListHy, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            hangYe_tv.text = mListHy[options1]
            optionHy = options1
        }, "选择职业", R.color.black)
        pickerView.show()
    }

    /**
     * 选择收入
     */
    private fun changeNsr(mSelfIncome_tv: TextView) {
        AppUtil.hideInput(mContext)
        // Six labels. optionNsr is reset to 0 only on first fill. Picking '不选' clears the field.
        if (mListNsr.isEmpty()) {
            optionNsr = 0
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")
            mListNsr.add("不选")
        }
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            mSelfIncome_tv.text = if (mListNsr[options1] == "不选") {
                ""
            } else {
                mListNsr[options1]
            }
            optionNsr = options1
        }, "选择年收入", R.color.black)
        pickerView.show()
    }

    /**
     * 选择交友收入
     */
    private fun changeJyNsr(tv_JyIncome: TextView) {
        AppUtil.hideInput(mContext)
        // Same pattern as changeNsr with six threshold labels. Picking '不选' clears the field.
        if (mListJyNsr.isEmpty()) {
            optionJyNsr = 0
            mListJyNsr.add("3万以上")
            mListJyNsr.add("5万以上")
            mListJyNsr.add("10万以上")
            mListJyNsr.add("20万以上")
            mListJyNsr.add("30万以上")
            mListJyNsr.add("不选")
        }
        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyNsr, mListJyNsr, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            tv_JyIncome.text = if (mListJyNsr[options1] == "不选") {
                ""
            } else {
                mListJyNsr[options1]
            }
            optionJyNsr = options1
        }, "选择交友年收入", R.color.black)
        pickerView.show()
    }

    /**
     * 选择交友年龄
     */
    private fun changeJyAge(mJyAge_tv: TextView) {
        // Builds ten labels by pairing age1 with age2: '18～20岁', '21～25岁' and so on up to
        // '56～60岁', then '60岁以上' alone, because its age2 entry is empty. k++ yields the current
        // index before incrementing, so age2[k - 1] reads the entry just tested. The first opening
        // starts at index 1, '21～25岁'.
        AppUtil.hideInput(mContext)
        if (mListJyAge.isEmpty()) {
            optionJyAge = 1
            val age1 = arrayOf("18", "21", "26", "31", "36", "41", "46", "51", "56", "60岁以上")
            val age2 = arrayOf("20岁", "25岁", "30岁", "35岁", "40岁", "45岁", "50岁", "55岁", "60岁", "")
            var k = 0
            age1.forEach { age ->
                mListJyAge.add("$age" + if (age2[k++].isEmpty()) "" else "～${age2[k - 1]}")
            }
        }

        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyAge, mListJyAge, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            mJyAge_tv.text = mListJyAge[options1]
            optionJyAge = options1
        }, "选择交友年龄", R.color.black)
        pickerView.show()
    }

    /**
     * 显示年龄选择器
     */
    private fun showJyAge(mJyAge_tv: TextView) {
        // Two-column age picker backed by OptionData.getAgeList. A first-column letter containing
        // '不选' clears the field; a null letter does not count as '不选'. Otherwise the text is the
        // first letter, '～', then the second-column letter. Ids and indices are kept for the next
        // opening.
        AppUtil.hideInput(this)
        OptionData.getAgeList()
        val pickView = PickerDialogUtil.initCityPickView(mContext, option1Age, option2Age, 0, OptionData.areaList1Age, OptionData.areaList2Age, null, OptionsPickerView.OnOptionsSelectListener { options1, option2, _, _, _ ->
            val tx = StringBuilder().let {
                // "不选" clears the age range
                if (OptionData.areaList1Age[options1].letter?.contains("不选") != true) {
                    it.append(OptionData.areaList1Age[options1].letter)
                    // The second-column list is indexed by the first-column row, so option2 is a
                    // position within that sublist.
                    it.append("～").append(OptionData.areaList2Age[options1][option2].letter)
                }
                it.toString()
            }
            option1IdAge = OptionData.areaList1Age[options1].id
            option2IdAge = OptionData.areaList2Age[options1][option2].id
            mJyAge_tv.text = tx
            option1Age = options1
            option2Age = option2
        }, "选择交友年龄", R.color.black)
        pickView.show()
    }

    /**
     * 选择交友身高
     */
    private fun changeJyHeight(heightHeight: TextView) {
        // Builds 13 labels for i from 0 to 12. Each i up to 10 gives '(130 + 6i)～(135 + 6i)cm',
        // for example '190～195cm' for i = 10. i = 11 gives '196～200cm' and i = 12 gives '200cm以上'.
        // The first opening starts at index 7, '172～177cm'.
        AppUtil.hideInput(mContext)
        if (mListJyHeight.isEmpty()) {
            optionJyHeight = 7
            for (i in 0..12) {
                if (i == 11) {
                    mListJyHeight.add("${i * 6 + 130}～200cm")
                } else if (i == 12) {
                    mListJyHeight.add("200cm以上")
                } else {
                    mListJyHeight.add("${i * 6 + 130}～${i * 6 + 135}cm")
                }
            }
        }

        val pickerView = PickerDialogUtil.initStringPickerView(mContext, optionJyHeight, mListJyHeight, OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ ->
            heightHeight.text = mListJyHeight[options1]
            optionJyHeight = options1
        }, "选择交友身高", R.color.black)
        pickerView.show()
    }

    private fun showJyHeight(textView: TextView) {
        // Two-column height picker like showJyAge. A first-column letter containing '不选' clears
        // the field; otherwise both letters are joined with '～'. Indices are kept as the next
        // starting rows.
        AppUtil.hideInput(this)
        // fills the height option lists used below
        OptionData.getHeightList()
        PickerDialogUtil.initCityPickView(mContext, option1Height, option2Height, 0,
            OptionData.areaList1Height, OptionData.areaList2Height, null,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    val sex = if (OptionData.areaList1Height.get(options1).letter != null && OptionData.areaList1Height[options1].letter.contains("不选")) {
                        ""
                    } else OptionData.areaList1Height[options1].letter  + "～" + OptionData.areaList2Height[options1][option2].letter

                    option1IdHeight = OptionData.areaList1Height[options1].id
                    option2IdHeight = OptionData.areaList2Height[options1][option2].id
                    textView.text = sex
                    option1Height = options1
                    option2Height = option2
                }
            }, "选择交友身高", R.color.black).show()
    }

    private fun showChooseJy(textView: TextView) {
        // Three-level area picker. The text is the first two names concatenated, and it is cleared
        // when it contains '不限' or '不选'. All three ids and indices are kept, and the indices are
        // the next starting rows.
        AppUtil.hideInput(this)
        // fills the area option lists used below
        OptionData.getAreaListHasCurrentBuxuan(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1Jy, option2Jy, option3Jy,
            OptionData.areaList1HasCurrentBuxuan, OptionData.areaList2HasCurrentBuxuan, null,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    val sex = OptionData.areaList1HasCurrentBuxuan[options1].name + OptionData.areaList2HasCurrentBuxuan[options1][option2].name

                    option1IdJy = OptionData.areaList1HasCurrentBuxuan[options1].id
                    option2IdJy = OptionData.areaList2HasCurrentBuxuan[options1][option2].id
                    option3IdJy = OptionData.areaList3HasCurrentBuxuan[options1][option2][options3].id

                    if (sex.contains("不限") || sex.contains("不选")) {
                        textView.text = ""
                    } else {
                        textView.text = sex
                    }
                    option1Jy = options1
                    option2Jy = option2
                    option3Jy = options3
                }
            }, "选择交友所在地", R.color.black).show()
    }

    private fun changenXueliJy(textView: TextView) {
        // Six labels, starting at index 2, '高中以上', on first fill. Picking '不选' clears the field.
        AppUtil.hideInput(mContext)
        if (mListnXueliJy.isEmpty()) {
            optionXueliJy = 2
            mListnXueliJy.add("初中以上")
            mListnXueliJy.add("中专以上")
            mListnXueliJy.add("高中以上")
            mListnXueliJy.add("大专以上")
            mListnXueliJy.add("本科以上")
            mListnXueliJy.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueliJy, mListnXueliJy,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListnXueliJy[options1]=="不选") "" else  mListnXueliJy[options1]
                    optionXueliJy = options1
                }
            }, "选择交友学历", R.color.black).show()
    }

    private fun changeXiyan(textView: TextView) {
        // The remaining fixed-label pickers share one pattern: fill the list once, start at the
        // last pick (index 0 at first), and clear the field when '不选' is picked.
        AppUtil.hideInput(mContext)
        if (mListXiyan.isEmpty()) {
            mListXiyan.add("不抽烟")
            mListXiyan.add("偶尔抽烟")
            mListXiyan.add("每天都抽一点")
            mListXiyan.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXiyan, mListXiyan,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListXiyan[options1]=="不选") "" else  mListXiyan[options1]
                    optionXiyan = options1
                }
            }, "是否吸烟", R.color.black).show()
    }

    private fun changeHejiu(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListHejiu.isEmpty()) {
            mListHejiu.add("不喝酒")
            mListHejiu.add("偶尔喝酒")
            mListHejiu.add("每天都喝一点")
            mListHejiu.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHejiu, mListHejiu,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListHejiu[options1]=="不选") "" else  mListHejiu[options1]
                    optionHejiu = options1
                }
            }, "是否喝酒", R.color.black).show()
    }

    private fun changeZuofan(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListZuofan.isEmpty()) {
            mListZuofan.add("自己做饭")
            mListZuofan.add("偶尔做饭")
            mListZuofan.add("不会做饭")
            mListZuofan.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionZuofan, mListZuofan,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListZuofan[options1]=="不选") "" else  mListZuofan[options1]
                    optionZuofan = options1
                }
            }, "是否做饭", R.color.black).show()
    }

    private fun changeGoufang(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("已购房")
            mListGoufang.add("老家有房")
            mListGoufang.add("租房")
            mListGoufang.add("以后再买房")
            mListGoufang.add("与家人同住")
            mListGoufang.add("住单位宿舍")
            mListGoufang.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                        textView.text=if (mListGoufang[options1]=="不选") "" else  mListGoufang[options1]
                        optionGoufang = options1
                    }
                }, "是否购房", R.color.black).show()
    }

    private fun changeXiaohai(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListXiaohai.isEmpty()) {
            mListXiaohai.add("没有小孩")
            mListXiaohai.add("有孩子且住在一起")
            mListXiaohai.add("有孩子偶尔住在一起")
            mListXiaohai.add("有孩子但不在身边")
            mListXiaohai.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXiaohai, mListXiaohai,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListXiaohai[options1]=="不选") "" else  mListXiaohai[options1]
                    optionXiaohai = options1
                }
            }, "有没有小孩", R.color.black).show()
    }

    private fun changeJiehun(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListJiehun.isEmpty()) {
            mListJiehun.add("一年内结婚")
            mListJiehun.add("二年内结婚")
            mListJiehun.add("三年内结婚")
            mListJiehun.add("时机成熟就结婚")
            mListJiehun.add("不选")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionJiehun, mListJiehun,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text=if (mListJiehun[options1]=="不选") "" else  mListJiehun[options1]
                    optionJiehun = options1
                }
            }, "何时结婚", R.color.black).show()
    }

    private fun changeGouche(textView: TextView) {
        // Four labels and no '不选' entry, so a pick always writes its label.
        AppUtil.hideInput(mContext)
        if (mListGouche.isEmpty()) {
            mListGouche.add("已购车")
            mListGouche.add("家里有车")
            mListGouche.add("打车")
            mListGouche.add("以后再买车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text = mListGouche[options1]
                    optionGouche = options1
                }
            }, "是否购车", R.color.black).show()
    }

    private fun changeTizhong(textView: TextView) {
        // Builds 66 labels: i = 0 gives '35kg以下', i = 1 to 64 give '36kg' to '99kg', and i = 65
        // gives '100kg以上'. optionTizhong is set to 10 during the fill, so the first opening starts
        // at '45kg'.
        AppUtil.hideInput(mContext)
        if (mListTizhong.isEmpty()) {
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
        PickerDialogUtil.initStringPickerView(mContext, optionTizhong, mListTizhong,
                object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                    textView.text = mListTizhong[options1]
                    optionTizhong = options1
                }
            }, "选择体重", R.color.black).show()
    }

    /**
     * Supplies the layout that defines every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update
    }
}
