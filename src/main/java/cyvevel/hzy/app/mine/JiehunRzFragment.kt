/*
 * Drives a pay-then-verify screen: it loads a price and reward text, asks the server whether
 * payment is needed, lets the user record or attach a video, and submits the result. Loading runs
 * requestData and then requestRenzhengPayInfo, whose isPay answer toggles renzheng_info_layout.
 * That layout's visibility later decides whether confirm uploads the video first and what
 * paySuccess shows. The confirm button goes through payDialog or straight to requestPayOrder, then
 * uploadPhoto and requestUpdateData, and dealPay hands any returned order to the Alipay or WeChat
 * SDK. headIcon, paymentType and isPay are shared by these steps, and EventBus events feed
 * recording results and WeChat payment results back in.
 */
package cyvevel.hzy.app.mine

import cn.luck.picture.lib.config.PictureConfig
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
import cn.luck.picture.lib.config.PictureMimeType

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

class JiehunRzFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when no arguments are set, the same
     * as the newInstance default.
     */
    private var entryType: Int = 0
    /**
     * Payment channel sent to addRenzhengPayment and switched on in dealPay: 0 goes to Alipay, 1
     * to WeChat and 3 is set by the confirm button's second option. The dialog's onConfirmClick
     * may store other values, which dealPay ignores.
     */
    var paymentType: Int = 0
    /**
     * Parsed from the first kind entry's description in requestData. It stays 0.0 when that text
     * is empty or not a number, and it is the amount given to ZhifuDialogFragment.
     */
    private var price: Double = 0.0
    /**
     * Starts non-zero, so payment is assumed to be required until requestRenzhengPayInfo stores
     * the server's isPay. A value of 0 makes the confirm button skip the payment choice.
     */
    var isPay: Int = 1
    /**
     * Holds the chosen video: a local path from the picker or recording event, then the uploaded
     * file name after the OSS upload. Empty means no video, which makes a tap on the preview
     * control recording instead of playback.
     */
    var headIcon: String = ""


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jiehun_rz
    }

    /**
     * The base class shows its loading and empty states inside root_layout; mView!! throws if the
     * view has not been inflated yet.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    /**
     * Lazy loading: the root is built the first time the fragment becomes visible after its view
     * exists. The isInitView guard stops this before onCreateView, and the !isInitRoot check skips
     * it when the root is already marked as built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }

        if (isVisibleToUser && !isInitRoot) {
            /**
             *在这里实现Fragment数据的缓加载
             */
            initRootLayout()
        }
    }

    /**
     * Covers the other order: if the fragment is already visible when its view is created,
     * setUserVisibleHint may have returned early, so the root is built here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        /**
         * 在这里实现Fragment数据的缓加载
         */
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    /**
     * Registers the notification that the recording service shows while it runs; it is ongoing, so
     * it cannot be swiped away. initView calls this before wiring the record buttons, so the
     * engine is set before any start tap.
     */
    private fun initLupingNotification() {
        MediaProjectionHelper.getInstance().setNotificationEngine(object : MediaProjectionNotificationEngine {
                override fun getNotification(): Notification {
                    return NotificationHelper.getInstance().createSystem()
                            .setOngoing(true)
                            .setTicker("屏幕录制服务")
                            .setContentText("屏幕录制服务")
                            .setDefaults(Notification.DEFAULT_ALL)
                            .build()
                }
            })
        // isExternalStorageLegacy exists only from API 29, hence the version guard; the value is
        // only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.show("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy())
        }
    }


    /**
     * Start and stop go through the MediaProjectionHelper singleton. The record label is not
     * changed here; it is updated later by RefreshLupingInfoEvent.
     */
    private fun doServiceStart() {
        MediaProjectionHelper.getInstance().startService(mContext)
    }

    private fun doServiceStop() {
        MediaProjectionHelper.getInstance().stopService(mContext)
    }


    /**
     * Receives recording updates on the main thread and ignores them until the root is built. An
     * empty filePath means only the recording state changed, so the label is synced with
     * isMediaRecording. A non-empty path is a finished video, which is stored in headIcon and
     * shown together with the delete button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UploadInfoActivity.RefreshLupingInfoEvent) {
        if (!isInitRoot) {
            return
        }
        if (event.filePath.isNullOrEmpty()) {
            val instance: MediaProjectionHelper = MediaProjectionHelper.getInstance()
            if (instance.isMediaRecording) {
                mView!!.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击停止录屏"
            } else {
                mView!!.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
            }
        } else {
            // The ?: "" only satisfies the nullable type, because this branch already knows the
            // path is non-empty.
            headIcon = event.filePath ?: ""
            mView!!.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(headIcon, AppUtil.dp2px(12f))
            mView!!.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
        }
    }


    override fun initView(mView: View) {
        // Starts in the no-video state, with the placeholder image and a hidden delete button,
        // matching an empty headIcon.
        mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(R.drawable.rz_scsp, AppUtil.dp2px(12f))
        mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.vod_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The same preview tap has two roles: with no video it toggles the recording service,
            // and with a video it opens the player on headIcon.
            if (headIcon.isNullOrEmpty()) {
                val instance: MediaProjectionHelper = MediaProjectionHelper.getInstance()
                if (instance.isMediaRecording) {
                    doServiceStop()
                } else {
                    doServiceStart()
                }
            } else {
                val videoBean = DataInfoBean()
                videoBean.url = headIcon
                VideoPlayFragmentActivity.newInstance(mContext, videoBean, 0, true)
            }
        }
        mView.findViewById<ImageView>(R.id.fenxiang_linghunbi_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TiaozhandouyinActivity.newInstance(mContext)
        }
        mView.findViewById<ImageView>(R.id.img_delete_vod).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Clearing headIcon returns the preview tap to recording mode. When
            // renzheng_info_layout is shown, confirm then asks for a new video.
            headIcon = ""
            mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(R.drawable.rz_scsp, AppUtil.dp2px(12f))
            mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE
        }
        initLupingNotification()
        // Set to the start label here; eventInfo changes it once the recording service reports its
        // state.
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val instance: MediaProjectionHelper = MediaProjectionHelper.getInstance()
            if (instance.isMediaRecording) {
                doServiceStop()
            } else {
                doServiceStart()
            }
        }
        // The two option labels act as a radio pair through isSelected, and the zhifu label starts
        // selected. The confirm handler reads only the zhifu label, so its not being selected
        // means the hunbi option was chosen.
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

        // Uses the price held at this moment, which is 0.0 until requestData parses the server
        // value and rewrites this text.
        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "认证服务 ${AppUtil.formatPrice(price)} 元"

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val renzhengInfoLayout: LinearLayout = mView.findViewById(R.id.renzheng_info_layout)
            // A video is demanded only while the info layout is visible, which is the isPay 0
            // case. In the paid case the layout is hidden, so no video is checked at this point.
            if (renzhengInfoLayout.visibility == View.VISIBLE && headIcon.isNullOrEmpty()) {
                showToast(mContext, "请上传录屏文件")
                return@setOnClickListener
            }
            // Paid flow: the zhifu option lets the dialog pick the channel, while the other option
            // fixes paymentType to 3 and submits directly. With isPay 0 the order goes out with
            // whatever paymentType currently holds, which is 0 unless it was set earlier.
            if (isPay != 0) {
                //需要支付
                if (mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).isSelected) {
                    //支付
                    payDialog()
                } else {
                    paymentType = 3
                    requestPayOrder()
                }
            } else {
                //不需要支付
                requestPayOrder()
            }
        }

    }


    /**
     * The dialog is given price and reports the chosen channel through onConfirmClick, which
     * stores it in paymentType before submitting.
     */
    fun payDialog() {
        val payDialog = ZhifuDialogFragment.newInstance(price)
        payDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(type: Int) {
                paymentType = type
                requestPayOrder()
            }
        })
        payDialog.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    override fun initPresenter() {
    }



    /**
     * The first load and retry both rerun the whole chain of requestData followed by
     * requestRenzhengPayInfo.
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
     * First loading step: kindList(22) supplies the price and reward text. Only its success path
     * calls requestRenzhengPayInfo, so an error stops the chain and leaves isPay at its current
     * value.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(22), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                t.data?.let {
                    if (it.isNotEmpty()) {
                        // Example: description "99.5" gives 99.5; "abc" throws
                        // NumberFormatException, which is caught and gives 0.0; a null or empty
                        // description also gives 0.0.
                        try {
                            if (it[0].description.isNullOrEmpty()) {
                                price = 0.0
                            } else {
                                price = it[0].description!!.toDouble()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            price = 0.0
                        }
                        mView!!.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "认证服务 ${AppUtil.formatPrice(price)} 元"
                        // The first entry's url is used as the reward amount. When it is present,
                        // it replaces the plain price text with price plus reward and fills both
                        // option labels.
                        if (!it[0].url.isNullOrEmpty()) {
                            mView!!.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "认证服务 ${AppUtil.formatPrice(price)} 元  赠送 ${it[0].url} 婚币"
                            mView!!.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_zhifu).text = "认证方式一：支付${AppUtil.formatPrice(price)}元  赠送${it[0].url}婚币"
                            mView!!.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text_hunbi).text = "认证方式二：支付${it[0].url}婚币  赠送${it[0].url}婚币"
                        }
                    }
                }
                // Runs even when data is null or empty, so the payment state is still fetched.
                requestRenzhengPayInfo()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiehunRzFragment, errorInfo, null)
            }

        })
    }


    /**
     * Second loading step. An isPay of 0 shows renzheng_info_layout with the free-service text and
     * hides the explanation layout; any other value does the reverse. requestPayOrder and
     * paySuccess later branch on that visibility.
     */
    private fun requestRenzhengPayInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.renzhengPayInfo(22), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JiehunRzFragment, null)
                t.data?.let {
                    isPay = it.isPay
                    if (isPay == 0) {
                        mView!!.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "本次认证服务免费"
                        mView!!.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility = View.VISIBLE
                        mView!!.findViewById<LinearLayout>(R.id.renzheng_shuoming_layout).visibility = View.GONE
                    } else {
                        mView!!.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility = View.GONE
                        mView!!.findViewById<LinearLayout>(R.id.renzheng_shuoming_layout).visibility = View.VISIBLE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiehunRzFragment, errorInfo, null)
            }
        })
    }

    /**
     * Final submit with the user id, headIcon, paymentType and the same 22 used by the other
     * calls. Empty response data goes straight to paySuccess; otherwise the data is treated as the
     * payment order for dealPay.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.addRenzhengPayment(getUserId(mContext), headIcon, paymentType, 22), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JiehunRzFragment, null, 1)
                if (t.data.isNullOrEmpty()) {
                    paySuccess()
                } else {
                    //支付
                    dealPay(t.data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiehunRzFragment, errorInfo, null, 1)
            }
        })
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
     * Handles the gallery result from initPictureSelector and keeps only video items. When several
     * are returned, each one overwrites headIcon, so the last one wins.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data && requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (localMedia in selectList) {
                if (localMedia.pictureType.contains("video", true)) {
                    //视频
                    headIcon = localMedia.path
                    mView!!.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(headIcon, AppUtil.dp2px(12f))
                    mView!!.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Storage permissions are requested first. The gallery opens only when they are granted and
     * returns through onActivityResult with requestCode, which is CHOOSE_REQUEST by default. Both
     * kinds of denial show the same dialog.
     */
    private fun initPictureSelector(requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String?) {
                PictureSelector.create(this@JiehunRzFragment)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                    .showCropFrame(true)//是否显示裁剪矩形边框
                    .showCropGrid(false)  //是否显示裁剪矩形网格
                    .compress(false)
                    .synOrAsy(true)//同步or异步压缩
                    .minimumCompressSize(100)
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String?) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String?) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }


    /**
     * Uploads the video. A path starting with http (in any case) is treated as already uploaded
     * and submitted as it is. Any other path goes to OSS first, and headIcon is replaced with the
     * returned file name before requestUpdateData.
     */
    private fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String?, totalSize: String?) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@JiehunRzFragment)
                    // Switches the loading dialog to progress mode, showing current.
                    mContext.showDialogLoading(true, true, true, current, "上传中...")
                }

                override fun onSuccess(fileName: String?, filePath: String?) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@JiehunRzFragment)
                    mContext.showDialogLoading(true, true, false)

                    headIcon = fileName ?: ""

                    requestUpdateData()
                }

                // On failure the loading dialog closes and nothing is submitted. headIcon keeps
                // the local path, so pressing confirm again retries the upload.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@JiehunRzFragment)
                    mContext.showDialogLoading(false)
                    showToast(mContext, "上传视频失败")
                }
            })
        }
    }


    /**
     * Called by both the dialog and the confirm button after paymentType is set. The info layout's
     * visibility, set by requestRenzhengPayInfo, decides whether a video upload comes before the
     * submit.
     */
    fun requestPayOrder() {
        val renzhengInfoLayout: LinearLayout = mView!!.findViewById(R.id.renzheng_info_layout)
        if (renzhengInfoLayout.visibility == View.VISIBLE) {
            uploadPhoto(headIcon)
        } else {
            requestUpdateData()
        }
    }


    /**
     * Empty order info is treated as a failure here, though requestUpdateData only calls this with
     * non-empty data. Channels other than 0 and 1 take no action.
     */
    private fun dealPay(orderInfo: String?) {
        if (orderInfo.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when (paymentType) {
            //支付宝支付
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a worker thread, and
                    // only the UI update goes back through runOnUiThread. Only a resultStatus of
                    // "9000" counts as success; any other status shows the failure toast.
                    val runnable = Runnable {
                        val alipay = PayTask(mContext)
                        val result = alipay.payV2(orderInfo, true)
                        val isSuccess = result["resultStatus"] == "9000"
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                showToast(mContext, "支付失败")
                            }
                        }
                    }

                    // 在子线程中发起支付
                    val payThread = Thread(runnable)
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }
            }
            //微信支付
            1 -> {
                // The WeChat result does not come back here; it arrives later as a WxPayEvent
                // handled by eventPay.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (api.isWXAppInstalled) {
                    val runnable = Runnable {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val request = PayReq()
                        // orderInfo must be a JSON object with partnerid, prepayid, noncestr,
                        // timestamp, package and sign, because getString throws JSONException for
                        // a missing key on this worker thread.
                        val json = JSONObject(orderInfo)
                        request.appId = "YOUR_WECHAT_APP_ID"
                        request.partnerId = json.getString("partnerid")
                        request.prepayId = json.getString("prepayid")
                        request.nonceStr = json.getString("noncestr")
                        request.timeStamp = json.getString("timestamp")
                        request.packageValue = json.getString("package")
                        request.sign = json.getString("sign")
                        // Tags the request with this fragment's hashCode, so eventPay can ignore
                        // results that belong to another instance.
                        request.extData = hashCode().toString()
                        LogUtil.show("==req.extData:${request.extData}", "WxPayEvent")
                        api.sendReq(request)
                    }
                    // 在子线程中发起支付
                    val payThread = Thread(runnable)
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
            //婚币支付，不需要处理
            3 -> {
            }
        }
    }


    /**
     * Branches on the info layout. When it is visible, the video went out with this submit and
     * only review is pending. When it is hidden, payment came first, so UploadInfoActivity opens
     * for the details. In both cases PaySuccessEvent is posted and the host activity finishes.
     */
    fun paySuccess() {
        val renzhengInfoLayout: LinearLayout = mView!!.findViewById(R.id.renzheng_info_layout)
        if (renzhengInfoLayout.visibility == View.VISIBLE) {
            showToastCenterText(mContext, "认证信息已提交\n等待后台审核")
        } else {
            showToastCenterText(mContext, "支付成功\n请提交认证信息")
            UploadInfoActivity.newInstance(mContext, 22, "真心结婚", false)
        }
        EventBusUtil.post(PaySuccessEvent())
        mContext.finish()
    }


    /**
     * Accepts only type 1 events that carry this fragment's hashCode from dealPay. errCode 0 goes
     * to paySuccess, -2 shows the cancel toast, and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            //成功、错误码、取消
            when (eventBus.errCode) {
                //支付成功
                0 -> {
                    paySuccess()
                }
                -2 -> {
                    showToast(mContext, "取消支付")
                }
                else -> showToast(mContext, "支付失败")
            }
        }
    }


    companion object {
        /**
         * 真心结婚
         * @param entryType Int 入口类型
         * @return JiehunRzFragment
         */
        fun newInstance(entryType: Int = 0): JiehunRzFragment {
            // The entryType argument stored here is read back in onCreate.
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = JiehunRzFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
