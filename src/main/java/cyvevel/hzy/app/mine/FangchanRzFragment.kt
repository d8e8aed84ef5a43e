/*
 * Drives a verification screen that loads a price and a payment status from the server, lets the
 * user record or attach a screen-recording video, and then submits a verification order. Loading
 * runs kindList first and then renzhengPayInfo. The second result sets isPay and decides whether
 * renzheng_info_layout is shown, and that visibility later steers the confirm button,
 * requestPayOrder and paySuccess. The confirm path goes through an optional payment-choice dialog,
 * then an optional OSS upload that turns headIcon from a local path into an uploaded file name,
 * then addRenzhengPayment. The string that call returns either ends the flow or is handed to the
 * Alipay or WeChat SDK. WeChat results come back as a WxPayEvent and are matched to this instance
 * by its hash code, while RefreshLupingInfoEvent mirrors the recording state and the finished
 * recording into the UI.
 */
package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.ZhifuDialogFragment
import cyvevel.hzy.app.projection.interfaces.MediaProjectionNotificationEngine
import cyvevel.hzy.app.projection.utils.MediaProjectionHelper
import cyvevel.hzy.app.projection.utils.NotificationHelper
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The class is open, and rzType defaults to 20. The same rzType goes to every request, and rzTitle
 * is only passed on to UploadInfoActivity after a paid-first success.
 */
open class FangchanRzFragment(private val rzType: Int = 20, private val rzTitle: String = "房产认证") : BaseFragment() {

    /**
     * Set from the "entryType" argument in onCreate. It stays 0 when the argument is absent,
     * because Bundle.getInt returns 0 for a missing key.
     */
    private var entryType = 0

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_fangchan_rz
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun initPresenter() {
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            return
        }
    }

    /**
     * The root layout is built lazily. It is built only once the view exists and the page becomes
     * visible, and only if it has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates mView here. If the fragment is already visible at creation, the
        // root is built now; otherwise setUserVisibleHint builds it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Supplies MediaProjectionHelper with an engine that builds an ongoing notification with
     * DEFAULT_ALL defaults. It is called from initView, so the engine is in place before any click
     * handler can reach doServiceStart.
     */
    private fun initLupingNotification() {
        /**
         * 录屏服务通知
         */
        MediaProjectionHelper.getInstance().setNotificationEngine(object : MediaProjectionNotificationEngine {
            override fun getNotification(): Notification {
                return NotificationHelper.getInstance().createSystem()
                    .setOngoing(true)
                    .setTicker("屏幕录制服务")
                    .setContentText("屏幕录制服务")
                    .setDefaults(Notification.DEFAULT_ALL).build()

            }
        })

        // Environment.isExternalStorageLegacy exists only from API 29 (Q), hence the version
        // guard. The value is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.show("Environment.isExternalStorageLegacy: ${Environment.isExternalStorageLegacy()}")
        }

    }

    private fun doServiceStart() {
        MediaProjectionHelper.getInstance().startService(mContext)
    }

    private fun doServiceStop() {
        MediaProjectionHelper.getInstance().stopService(mContext)
    }

    /**
     * Runs on the main thread and ignores events that arrive before the root layout is built. An
     * empty filePath is treated as a recording-state change, so only the label is refreshed. A
     * non-empty path becomes headIcon and is shown as a rounded thumbnail with the delete button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UploadInfoActivity.RefreshLupingInfoEvent) {
        if (isInitRoot()) {
            if (event.filePath.isNullOrEmpty()) {
                val mediaProjectionHelper = MediaProjectionHelper.getInstance()
                // Because of the safe call and the "== true" comparison, a null helper falls
                // through to the start-recording label.
                if (mediaProjectionHelper?.isMediaRecording()==true){
                    mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击停止录屏"
                } else {
                    mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
                }
                return
            }
            headIcon = event.filePath ?: ""
            mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(
                headIcon,
                AppUtil.dp2px(
                    12F
                )
            )
            mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
        }
    }


    /**
     * Starts with the placeholder image and a hidden delete button, which matches an empty
     * headIcon.
     */
    override fun initView(mView: View) {
        mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(
            R.drawable.rz_scsp, AppUtil.dp2px(
                12F
            )
        )
        mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE
        // The same image acts as two controls. While headIcon is empty, a tap toggles the
        // recording service. Once a video is set, a tap opens VideoPlayFragmentActivity on it
        // instead.
        mView.findViewById<ImageView>(R.id.vod_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (headIcon.isEmpty()){
                if ( MediaProjectionHelper.getInstance().isMediaRecording()){
                    doServiceStop()
                } else {
                    doServiceStart()
                }
            } else {
                VideoPlayFragmentActivity.newInstance(
                    mContext,
                    DataInfoBean().apply {
                        url = headIcon
                    }, 0, true
                )
            }
        }

        mView.findViewById<ImageView>(R.id.fenxiang_linghunbi_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TiaozhandouyinActivity.newInstance(mContext)
        }

        // Clearing headIcon restores the placeholder and hides the delete button. The next tap on
        // the image therefore controls recording again, and confirm refuses to submit while
        // renzheng_info_layout is visible.
        mView.findViewById<ImageView>(R.id.img_delete_vod).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            headIcon = ""
            mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(
                R.drawable.rz_scsp, AppUtil.dp2px(
                    12F
                )
            )
            mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE
        }
        initLupingNotification()
        // eventInfo later switches this label to match isMediaRecording.
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (MediaProjectionHelper.getInstance().isMediaRecording()){
                doServiceStop()
            } else {
                doServiceStart()
            }
        }

        // The two option texts behave as a radio pair. Tapping either one selects it and deselects
        // the other, and the direct-payment option is preselected. Confirm only reads the zhifu
        // option's selected state.
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = true
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = false
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = false
        }
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).isSelected = true
        }

        // Shows the default price of 0.0 until requestData replaces this text.
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text =
            "认证服务 ${AppUtil.formatPrice(price)} 元"


        // Confirm checks the video requirement first and then picks how paymentType is set. Every
        // branch ends in requestPayOrder, either directly or through the dialog.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // A recording is required only while renzheng_info_layout is visible.
            // requestRenzhengPayInfo makes it visible only when isPay is 0.
            if (mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility == View.VISIBLE) {
                if (headIcon.isEmpty()) {
                    mContext.showToast("请上传录屏文件")
                    return@setOnClickListener
                }
            }

            // When payment is due, the zhifu option lets the dialog choose paymentType, and the
            // other option forces 3. When the service is free, paymentType keeps its current
            // value, which is 0 unless an earlier dialog confirmation changed it.
            if (isPay != 0) {
                if (mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected) {
                    payDialog()
                } else {
                    paymentType = 3
                    requestPayOrder()
                }
            } else {
                requestPayOrder()
            }


        }

    }

    /**
     * Shows ZhifuDialogFragment with the current price. The type passed to onConfirmClick is
     * stored as paymentType before requestPayOrder runs, so dealPay later sees that choice.
     */
    fun payDialog() {
        val dialog = ZhifuDialogFragment.newInstance(price)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                paymentType = type
                requestPayOrder()
            }
        }
        dialog.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * 0 支付宝 1 微信 3 婚币
     */
    internal var paymentType = 0
    /**
     * Parsed from the first kind's description. It stays 0.0 when the description is missing or
     * cannot be parsed.
     */
    private var price = 0.0
    /**
     * initData and retry both show the empty-state loading view and restart the chain at
     * requestData.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求价格
     */
    private fun requestData() {
        // The same argument rzType goes to kindList, renzhengPayInfo, addRenzhengPayment and
        // UploadInfoActivity, so all of these calls stay on one value.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().kindList(rzType),
            mContext, this, object : HttpObserver<MutableList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<MutableList<KindInfoBean>>) {
                    t.data?.apply {
                        if (!isEmpty()) {
                            try {
                                price = if (get(0).description.isNullOrEmpty()) {
                                    0.0
                                } else {
                                    get(0).description.toDouble()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                price = 0.0
                            }
                            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text =
                                "认证服务 ${AppUtil.formatPrice(price)} 元"
                            // When the first item's url is non-empty, for example "50", that value
                            // is shown as the coin amount in the price label and in both option
                            // texts. Option two then reads as paying 50 coins with 50 coins given.
                            if (!get(0).url.isNullOrEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text =
                                    "认证服务 ${AppUtil.formatPrice(price)} 元  " +
                                            "赠送 ${get(0).url} 婚币"
                                mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).text =
                                    "认证方式一：支付" +
                                            "${AppUtil.formatPrice(price)}元  " +
                                            "赠送${get(0).url}婚币"
                                mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).text =
                                    "认证方式二：支付" +
                                            "${get(0).url}婚币  " +
                                            "赠送${get(0).url}婚币"
                            }
                        }
                    }
                    // Called after the list is handled, even when data is null or empty, so the
                    // payment status is always loaded after a successful kind request. The error
                    // path stops the chain here.
                    requestRenzhengPayInfo()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangchanRzFragment, errorInfo, null)
                }
            })
    }

    /**
     * Starts at 1, so until requestRenzhengPayInfo replaces it, confirm takes the paid branch.
     */
    private var isPay = 1
    /**
     * 是否支付
     */
    private fun requestRenzhengPayInfo() {
        // An isPay of 0 shows the free-service text and renzheng_info_layout and hides the
        // explanation layout; any other value does the reverse. When data is null, isPay keeps its
        // previous value and the layouts stay untouched.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .renzhengPayInfo(rzType), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FangchanRzFragment, null)
                    t.data?.apply {
                        this@FangchanRzFragment.isPay = this.isPay
                        if (this@FangchanRzFragment.isPay == 0) {
                            mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text =
                                "本次认证服务免费"
                            mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility =
                                View.VISIBLE
                            mView.findViewById<LinearLayout>(
                                R.id.renzheng_shuoming_layout
                            ).visibility =
                                View.GONE
                        } else {
                            mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility =
                                View.GONE
                            mView.findViewById<LinearLayout>(
                                R.id.renzheng_shuoming_layout
                            ).visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangchanRzFragment, errorInfo, null)
                }
            })
    }

    /**
     * Sends the user id, headIcon, paymentType and rzType. headIcon is empty when no upload step
     * ran. Null or empty response data means there is nothing to pay, so paySuccess runs at once.
     * Any other string is treated as a payment order for dealPay.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().addRenzhengPayment(
            getUserId(mContext), headIcon, paymentType, rzType
        ),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FangchanRzFragment, null, 1)
                    val data = t.data
                    if (data.isNullOrEmpty()) {
                        paySuccess()
                    } else {
                        dealPay(data)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangchanRzFragment, errorInfo, null, 1)
                }
            })
    }


    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only a CHOOSE_REQUEST result with RESULT_OK and non-null data is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // Each video item overwrites headIcon, so with several selected videos the last
                // one wins. Non-video items are skipped, and if no video is present, the state
                // stays unchanged.
                selectList.forEach {
                    if (it.pictureType.contains("video", ignoreCase = true)) {
                        headIcon = it.path ?: ""
                        mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(
                            headIcon,
                            AppUtil.dp2px(
                                12F
                            )
                        )
                        mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // 打开视频选择器
    private fun initPictureSelector(requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        // Asks for both storage permissions first. On a grant, it opens a single-selection video
        // gallery without camera or compression, and the choice returns to onActivityResult under
        // requestCode. Both kinds of denial show the same permission dialog.
        StringUtil.requestPermissions(
            mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // 选择视频
                    PictureSelector.create(this@FangchanRzFragment)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(false)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Holds the video reference. It can be empty, a local path from the picker or event, an http
     * URL, or the OSS file name after a successful upload. An empty value makes vod_tip_img act as
     * the recording toggle.
     */
    private var headIcon = ""

    /**
     * The loading dialog is shown before branching, so both paths start with it.
     */
    private fun uploadPhoto(imageUrl: String) {
        // 上传阿里云服务器
        mContext.showDialogLoading(true)
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            // 如果是网址地址，直接提交
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity, imageUrl,
                Constant.DIR_VOD,
                object :
                    OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======${current}===========currentSize======${currentSize}" +
                                    "==========totalSize=======${totalSize}" +
                                    "========${Thread.currentThread().name}", this@FangchanRzFragment
                        )
                        // Each progress callback redraws the loading dialog with the current
                        // progress value.
                        mContext.showDialogLoading(true, true, true, current, "上传中...")
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====${fileName}=======filePath=======${filePath}" +
                                    "========${Thread.currentThread().name}",
                            this@FangchanRzFragment
                        )
                        mContext.showDialogLoading(true, true, false)
                        // headIcon is replaced before requestUpdateData reads it, so the server
                        // receives the uploaded name rather than the local path.
                        headIcon = fileName
                        requestUpdateData()
                    }

                    // headIcon keeps the local path, so pressing confirm again repeats the upload.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@FangchanRzFragment)
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传视频失败")
                    }
                })
        }
    }

    /**
     * Whether to upload follows the same visibility rule as the confirm check. When
     * renzheng_info_layout is hidden, headIcon is sent as it stands, usually empty.
     */
    fun requestPayOrder() {

        if (mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility == View.VISIBLE) {
            // 需要认证信息时先上传录屏文件
            uploadPhoto(headIcon)
        } else {
            // 否则直接提交数据
            requestUpdateData()
        }

    }

    /**
     * Dispatches on paymentType. 0 goes to Alipay and 1 goes to WeChat. Other values, such as 3,
     * match no branch, and nothing further happens here.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            mContext.showToast("支付失败")
            return
        }

        when (paymentType) {
            // 支付宝
            0 -> {

                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the
                    // outcome is posted back with runOnUiThread. Only a resultStatus of "9000"
                    // counts as success; any other or missing status shows the failure toast.
                    Thread(Runnable {
                        val alipay = PayTask(mContext as Activity)
                        val result = alipay.payV2(data, true)
                        val success = result["resultStatus"] == "9000"
                        mContext.runOnUiThread {
                            if (success) {
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }).start()

                } else {
                    mContext.showToast("需要安装支付宝应用")
                }

            }
            // 微信
            1 -> {
                // The order string is parsed as JSON with the keys partnerid, prepayid, noncestr,
                // timestamp, package and sign, and appId comes from WX_APP_ID. The payment result
                // does not return here; it arrives later through eventPay.
                val iwxapi = WXAPIFactory.createWXAPI(
                    mContext.applicationContext,
                    WX_APP_ID, true
                )
                if (iwxapi.isWXAppInstalled) {
                    Thread {
                        iwxapi.registerApp(WX_APP_ID)
                        val req = PayReq()
                        val obj: JSONObject = JSONObject(data)
                        req.appId = WX_APP_ID
                        req.partnerId = obj.getString("partnerid")
                        req.prepayId = obj.getString("prepayid")
                        req.nonceStr = obj.getString("noncestr")
                        req.timeStamp = obj.getString("timestamp")
                        req.packageValue = obj.getString("package")
                        req.sign = obj.getString("sign")
                        // The fragment's hash code travels with the request, so eventPay can
                        // ignore results that belong to other instances.
                        req.extData = this@FangchanRzFragment.hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        // 发起微信支付
                        iwxapi.sendReq(req)
                    }.start()

                } else {
                    mContext.showToast("需要安装微信应用")
                }


            }
        }


    }

    /**
     * When renzheng_info_layout is visible, the video has already been submitted, so the user is
     * told to await review. Otherwise the user paid first and is sent to UploadInfoActivity with
     * rzType and rzTitle. Both branches then post PaySuccessEvent and finish the host activity,
     * after any new activity has been started.
     */
    fun paySuccess() {

        if (mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility == View.VISIBLE) {
            mContext.showToastCenterText("认证信息已提交\n等待后台审核")
        } else {
            mContext.showToastCenterText("支付成功\n请提交认证信息")
            UploadInfoActivity.newInstance(
                mContext,
                rzType, rzTitle, false
            )
        }

        EventBusUtil.post(PaySuccessEvent())
        mContext.finish()
    }


    /**
     * Acts only when extData equals this instance's hash code and type is 1. An errCode of 0 calls
     * paySuccess, -2 shows the cancel toast, and any other value shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        if (eventBus.extData == this.hashCode().toString() && eventBus.type == 1) {
            // 确认支付步骤是否成功
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }


    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"

        /**
         * Builds the fragment with the constructor defaults, so rzType is 20. entryType travels in
         * the arguments and is read back in onCreate.
         */
        fun newInstance(entryType: Int = 0) = FangchanRzFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

}
