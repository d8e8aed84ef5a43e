package cyvevel.hzy.app.mine

import android.content.Intent
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

class UpdateUserInfoActivity : AppBaseActivity() {

    companion object {
        const val UPDATE_TYPE_GUANYUWO = 1
        const val UPDATE_TYPE_XINGQUAIHAO = 2
        const val UPDATE_TYPE_GANQINGGUAN = 3
        const val UPDATE_TYPE_XINYIDETA = 4
        fun newInstance(mContext: BaseActivity) {
            // When the login check returns false, no screen is started.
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
     * Responses are dispatched on these numbers, so each must stay unique within this class.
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

    //选择项数据
    private val mListSex = ArrayList<String>()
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
    private var option1Jy = 0
    private var option2Jy = 0
    private var option3Jy = 0
    private var optionNsr = 0//年收入
    private var optionJyNsr = 0//交友对象的年收入
    private var optionJyAge = 0//交友对象的年龄
    private var optionJyHeight = 0//交友对象的身高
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
    private var isUploadFriendData = false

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
    private val mListXhyySelect = ArrayList<KindInfoBean>()
    private val mListXhysSelect = ArrayList<KindInfoBean>()
    private val mListXhsjSelect = ArrayList<KindInfoBean>()
    private val mListXwrxSelect = ArrayList<KindInfoBean>()
    private val mListNicknameSelect = ArrayList<KindInfoBean>()
    private val mListJyxsSelect = ArrayList<KindInfoBean>()
    private var headIconStatus = 0

    private var userInfo: PersonInfoBean? = null

    private var friendData: String = ""
    private var jiaoyouJson: String = ""
    private var headIcon: String = ""//头像


    override fun initPresenter() {
        // This activity is passed as the callback target, and results arrive through the show/hide
        // overrides below.
        basePresenter = MinePresenter(mContext, this)
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * Only the user-info and update requests have loading UI. Every other request type falls
     * through and shows nothing. The empty content view replaces the full-page loading only on
     * success.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUserInfo -> {
                if (isShow) showEmptyLoading()
                if (!isShow && isSuccess) showEmptyContentView()//请求成功
            }
            requestTypeUpdateUserInfo -> {
                showDialogLoading(isShow)//提交
            }
        }
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        // Calls from this class pass null, so these only act for callers that pass a refresh
        // layout.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        val requestType = params?.requestType
        // This runs before the failure branch. For the user-info request it hides nothing on
        // failure, so the full-page loading stays visible, the toast below is skipped and
        // showEmptyFailView shows the error instead. For the update request it closes the dialog,
        // so the toast does appear.
        showLoading(requestType, false, isSuccess)
        if (!isSuccess) {
            // While the full-page loading view is up, errors are left to that view instead of a
            // toast. An empty or null error gives no toast.
            if (!emptyLoadingIsVisible()) {//显示加载页面的时候--不显示失败提示
                if (!error.isNullOrEmpty())
                    showToast(mContext, error)
            }
            // A failed profile load replaces the page with the fail view. A failed update leaves
            // the filled-in form in place.
            if (requestType == requestTypeUserInfo) {//获取用户信息失败
                showEmptyFailView(error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(
        params: BaseParams?,
        t: BaseResponse<BaseDataBean>
    ) {
        // Loading is closed before binding, so the content view is already in place when
        // initViewData fills it.
        hideLoading(true, params, null, null)
        // This cast throws if the response data is not a PersonInfoBean. When data is null the
        // content view is still shown but no fields are bound.
        val data = t.data as PersonInfoBean?
        if (data != null) {
            initViewData(data)
        }
    }

    /**
     * This never calls hideLoading. None of these request types has a loading indicator in
     * showLoading, so there is nothing to close. A null data list leaves every earlier list and
     * selection as it was.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        val data = t.data
        if (data != null) {
            // If params is null, requestType is null and no branch matches, so the params!! calls
            // inside the branches cannot throw.
            when (params?.requestType) {
                requestTypeXqah -> {//兴趣爱好
                    // The candidate list and its selection are both cleared before refilling, so
                    // choices from an earlier dialog of the same kind are dropped on each new
                    // response.
                    mListXqah.clear()
                    mListXqahSelect.clear()
                    mListXqah.addAll(data as Collection<KindInfoBean>)
                    if (params!!.valueDataList.isNotEmpty()) {
                        val obj = params.valueDataList[0]
                        // The dialog opens only when the first extra value sent with the request
                        // is a TextView. That view is handed to showKindDialog, and any other
                        // value makes the response only refresh the list.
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
                    mListNicknameSelect.clear()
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
                    mListJyxsSelect.clear()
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
                    mListXhyySelect.clear()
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
                    mListXhysSelect.clear()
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
                    mListXhsjSelect.clear()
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
                requestTypeXwrx -> {//我希望你是一个
                    mListXwrx.clear()
                    mListXwrxSelect.clear()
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
     * This is the only success path that closes the screen. The event carries this class name so
     * receivers can tell where the change came from, and it is posted before finish().
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        showToastCenterText(mContext, t.msg)
        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
        finish()
    }


}
