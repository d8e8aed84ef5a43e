/*
 * Drives a real-name identity check screen in which the user types a name and ID number and may
 * first have to pay a fee. When data is initialised, the fragment requests the user's profile
 * through the presenter, and the reply decides whether payment is needed, whether it is already
 * done, and which saved name and ID number to pre-fill. Tapping the head image or the certify text
 * either opens the certification flow directly or shows a payment dialog. That dialog leads to an
 * order request and then Alipay, or to WeChat Pay, whose result comes back through an EventBus
 * event. The confirm button checks the inputs and hands them to shimingRz.
 */
package cyvevel.hzy.app.login

import cn.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.ZhifuDialogFragment
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.StringUtil
import cyvevel.hzy.app.util.shimingRz

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Loading and error handling go through the BaseFragment callbacks, keyed by the request type
 * carried in BaseParams.
 */
class CardRealFragment : BaseFragment() {

    /**
     * Taken from the profile's isFreeAuthentication; any non-zero value sends payDialog down the
     * payment branch.
     */
    private var isNeedPay = 0
    /**
     * The value 1 counts as paid; it is set from the profile and again by paySuccess, so a later
     * tap skips the payment dialog.
     */
    private var paymentStatus = 0
    /**
     * Chosen in the payment dialog and read by dealPay to pick the SDK; it is also sent to the
     * order API.
     */
    private var paymentType = 0

    /**
     * Request-type tags that tie each presenter call to its loading and result handling.
     */
    private val requestTypeUserInfo = 1
    private val requestTypeUpdateUserInfo = 2

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_card_real
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true, false)
    }

    /**
     * Only the update request type shows or hides the blocking dialog, while the profile request
     * loads with no indicator; isSuccess has no effect here.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUserInfo -> {
            }
            requestTypeUpdateUserInfo -> {
                mContext.showDialogLoading(isShow)
            }
        }
    }

    /**
     * Ends any pull-to-refresh state, clears the loading indicator for the request type, and
     * reports errors on failure.
     */
    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        val requestType = params?.requestType
        showLoading(requestType, false, isSuccess)
        if (!isSuccess) {
            // The error toast is suppressed while the empty-state layout is visible, and an empty
            // or null error is never toasted.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error)
                }
            }
            when (params?.requestType) {
                requestTypeUserInfo -> {
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    /**
     * Handles the profile reply; a null data body leaves the fields and payment flags at their
     * current values.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        (t.data as PersonInfoBean?)?.run { initViewData(this) }
    }

    /**
     * Routes after a string success using the stored flags: base info and sign info both non-zero
     * opens MainActivity, base info alone opens UpdateUserInfoBaseActivity, and zero base info
     * opens the login/register tabs with 10 and 0.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        if (mContext.getIsHasBaseInfo() != 0) {
            if (mContext.getIsHasBaseSignInfo() != 0) {
                MainActivity.newInstance(mContext)
            } else {
                UpdateUserInfoBaseActivity.newInstance(mContext)
            }
        } else {
            LoginRegisterTabLayoutActivity.newInstance(mContext, 10, 0)
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Returns null when basePresenter is not a MinePresenter, which makes requestData do nothing.
     */
    private fun getPresenter(): MinePresenter? {
        (basePresenter as? MinePresenter)?.run {
            return this
        }
        return null
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private fun requireView(): View = mView

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    /**
     * Builds the root layout lazily, only once the view exists and the page becomes visible, and
     * skips it if it is already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key leaves the title empty.
        title = arguments?.getString("title") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the page is already visible when its view is created, so the root
        // layout is built even without a later visibility change.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Emoji filtering is applied to both inputs, with a different numeric argument for the
        // name and the ID fields.
        AppUtil.setInputFilterEmoji(mView.findViewById<EditTextApp>(R.id.name_edit), 12)
        AppUtil.setInputFilterEmoji(mView.findViewById<EditTextApp>(R.id.card_edit), 18)
        // The head image and the certify text share the same handler; isFastClick drops rapid
        // repeat taps.
        mView.findViewById<CircleImageView>(R.id.card_head_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            payDialog()
        }
        mView.findViewById<TextViewApp>(R.id.star_renzheng).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            payDialog()
        }

        // The fee tip is set but kept hidden, and initViewData hides it again after the profile
        // loads.
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text)
            .setText("实名认证需支付认证服务费9元")
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            confirmData()
        }
    }

    /**
     * Decision tree: if isNeedPay is 0, or if paymentStatus is 1, certification starts at once;
     * otherwise the payment dialog opens.
     */
    private fun payDialog() {
        if (isNeedPay != 0) {
            if (paymentStatus == 1) {
                StringUtil.startCardRenzheng(mContext)
            } else {
                // The dialog is given 9, and its confirm callback passes back the chosen payment
                // type, which is stored before the order is requested.
                ZhifuDialogFragment.newInstance(9).apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            this@CardRealFragment.paymentType = type
                            requestPayOrder()
                        }
                    }
                }.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
            }
        } else {
            StringUtil.startCardRenzheng(mContext)
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty name, then an empty ID (each
     * toasts that field's hint), then an ID that fails IDCardValidate.
     */
    private fun confirmData() {
        if (requireView().findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
            mContext.showToast(
                requireView().findViewById<EditTextApp>(R.id.name_edit).hint.toString()
            )
            return
        }
        if (requireView().findViewById<EditTextApp>(R.id.card_edit).text.isNullOrEmpty()) {
            mContext.showToast(
                requireView().findViewById<EditTextApp>(R.id.card_edit).hint.toString()
            )
            return
        }
        if (!AppUtilJava.IDCardValidate(requireView().findViewById<EditTextApp>(R.id.card_edit).text.toString())) {
            mContext.showToast("请填写真实的身份证号")
            return
        }

        // Receives the text from both fields as entered, with no trimming.
        shimingRz(
            mContext,
            requireView().findViewById<EditTextApp>(R.id.name_edit).text.toString(),
            requireView().findViewById<EditTextApp>(R.id.card_edit).text.toString()
        )
    }

    override fun initData() {
        requestData()
    }

    /**
     * Asks for the logged-in user's own profile, tagged so that showSuccessEntity and hideLoading
     * can tell it apart.
     */
    private fun requestData() {
        getPresenter()?.userInfo(requestTypeUserInfo, getUserId(mContext))
    }

    /**
     * Copies the payment flags from the profile before filling the fields, so payDialog sees the
     * server state after the first load.
     */
    private fun initViewData(info: PersonInfoBean) {

        isNeedPay = info.isFreeAuthentication

        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).visibility = View.GONE

        paymentStatus = info.authenticationIdentityInfo.paymentStatus

        // An id of 0 means no identity record, and the inputs keep whatever the user typed;
        // otherwise both fields are filled, with null values shown as empty and the cursor placed
        // at the end.
        if (info.authenticationIdentityInfo.id != 0) {

            val nickName = info.authenticationIdentityInfo.nickname ?: ""

            mView.findViewById<EditTextApp>(R.id.name_edit).setText(nickName)
            mView.findViewById<EditTextApp>(R.id.name_edit).setSelection(nickName.length)

            val cardNo = info.authenticationIdentityInfo.cardNo ?: ""

            mView.findViewById<EditTextApp>(R.id.card_edit).setText(cardNo)
            mView.findViewById<EditTextApp>(R.id.card_edit).setSelection(cardNo.length)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var headIcon = ""
    /**
     * An Intent with null data is ignored for every request code, including a cancelled picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectImages = PictureSelector.obtainMultipleResult(data)
                    // Each selected item that is an image overwrites headIcon and the avatar, so
                    // with several picks the last image is the one kept.
                    for (media in selectImages) {
                        if (media.pictureType.contains("image", true)) {
                            // A cropped item uses its crop path, and the non-null assertion throws
                            // if isCut is true but cutPath is null.
                            headIcon = (if (media.isCut) {
                                media.cutPath!!
                            } else media.path)
                            requireView().findViewById<CircleImageView>(R.id.card_head_img)
                                .setCircleImageUrl(headIcon)
                        }
                    }
                }
            }
        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     * Asks for storage read and write permissions first; the gallery opens only when they are
     * granted, and both kinds of denial show the same explanation dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        hzy.app.networklibrary.util.StringUtil.requestPermissions(
            mContext as Activity, object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(this@CardRealFragment)
                        .openGallery(PictureMimeType.ofImage()) //全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮 ture or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun requestUpdateData() {
    }

    /**
     * The loading dialog opens first; an http or https URL counts as already uploaded, while a
     * local path is uploaded to OSS and replaced by the returned file name before
     * requestUpdateData runs.
     */
    private fun uploadPhoto(imageUrl: String) {
        showLoading(requestTypeUpdateUserInfo, true, false)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======" + current + "===========currentSize======" + currentSize +
                                    "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name,
                            this@CardRealFragment
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name,
                            this@CardRealFragment
                        )
                        headIcon = fileName
                        requestUpdateData()
                    }

                    // Closes the loading dialog that uploadPhoto opened and tells the user the
                    // upload failed.
                    override fun onFail() {
                        LogUtil.show(
                            "========" + Thread.currentThread().name,
                            this@CardRealFragment
                        )
                        showLoading(requestTypeUpdateUserInfo, false, false)
                        mContext.showToast("上传图片失败")
                    }
                })
        }
    }

    /**
     * Requests a payment order for the chosen type; an empty or null order string is taken as
     * payment complete without calling any SDK.
     */
    private fun requestPayOrder() {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.payShimingrz(paymentType),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CardRealFragment, null, 1)
                    val data = t.data
                    if (data.isNullOrEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CardRealFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * A paymentType other than 0 or 1 does nothing.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }
        // 0: Alipay, 1: WeChat Pay
        when (paymentType) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks, so it runs on a worker thread, and the result goes back to the
                    // UI thread before any toast or navigation.
                    Thread {
                        val result = PayTask(mContext as Activity).payV2(data, true)
                        // Only resultStatus "9000" counts as success; every other status,
                        // including a cancel, shows the failure toast.
                        val success = result["resultStatus"] == "9000"
                        mContext.runOnUiThread {
                            if (success) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                val apiServer = WXAPIFactory.createWXAPI(
                    mContext.applicationContext, "YOUR_WX_APP_ID", true
                )
                if (apiServer.isWXAppInstalled) {
                    // The order string must be JSON with partnerid, prepayid, noncestr, timestamp,
                    // package and sign; a missing key throws JSONException on this thread before
                    // sendReq is reached.
                    Thread {
                        apiServer.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val jsonObject = JSONObject(data)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = jsonObject.getString("partnerid")
                        req.prepayId = jsonObject.getString("prepayid")
                        req.nonceStr = jsonObject.getString("noncestr")
                        req.timeStamp = jsonObject.getString("timestamp")
                        req.packageValue = jsonObject.getString("package")
                        req.sign = jsonObject.getString("sign")
                        // hashCode here is the fragment's own, since a lambda has no receiver of
                        // its own; eventPay compares it so that only the fragment that sent the
                        // request reacts to the result.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        apiServer.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    /**
     * Marks the fee as paid so that later taps go straight to certification, then opens the
     * certification flow.
     */
    private fun paySuccess() {
        mContext.showToast("支付成功")
        paymentStatus = 1
        StringUtil.startCardRenzheng(mContext)
    }

    /**
     * Runs on the main thread and acts only on events of type 1 whose extData matches this
     * fragment's hashCode; errCode 0 is success, -2 is a cancel, and any other code is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> {
                    paySuccess()
                }
                -2 -> {
                    mContext.showToast("取消支付")
                }
                else -> {
                    mContext.showToast("支付失败")
                }
            }
        }
    }

    companion object {
        /**
         * Stores the title under "title", which onCreate reads back.
         */
        fun newInstance(title: String): CardRealFragment {
            return CardRealFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
        }
    }
}
