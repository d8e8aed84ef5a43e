/*
 * Shows a certification form with two modes chosen by the rz_fangshi1 and rz_fangshi2 toggles:
 * mode 1 submits a screen recording, and mode 2 submits a 户口 photo with the marital status,
 * household address and verified signature that requestData and initViewData load from the user's
 * profile. The confirm button checks the selected mode, then requestPayOrder sends any local file
 * to OSS through uploadPhoto or uploadPhotoHukou. The upload's success callback calls
 * requestUpdateData, and its success calls paySuccess, which posts PaySuccessEvent and closes the
 * activity. headIcon and headIconHukou hold the chosen file, first as a local path and after
 * upload as the OSS file name. The uploaded* fields remember that name so a retry skips the
 * upload. Recording runs through MediaProjectionHelper, and a payment path (payDialog, dealPay,
 * eventPay) reaches Alipay or WeChat Pay.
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
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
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

class KehunRzFragment: BaseFragment() {
    /**
     * Read from the fragment arguments in onCreate; newInstance writes it under the key
     * "entryType", and a missing key yields 0.
     */
    private var entryType = 0
    /**
     * Chooses the channel in dealPay: 0 is Alipay, 1 is WeChat Pay, and any other value does
     * nothing. payDialog sets it before requestPayOrder runs.
     */
    private var paymentType = 0
    /**
     * Amount passed to ZhifuDialogFragment and shown in the pay-tip text; that text is built once
     * in initView, so a later change to price does not update it.
     */
    private var price = 0.0

    /**
     * Profile values copied in initViewData; an empty string means the value is missing or was
     * "不选"/"不限", and a mode 2 submit stops at the first empty one.
     */
    var hunyinzhuangkuangStr = ""
    var hujisuozaiStr = ""
    var qianmingStr = ""
    /**
     * Pledge text sent with a mode 2 submission; it stays empty until initViewData runs after the
     * user info loads.
     */
    private var benrenchengnuoStr = ""

    /**
     * Whether the certification is charged, as reported by requestRenzhengPayInfo; 0 switches the
     * layout to the free variant.
     */
    private var isPay = 1

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_kehun_rz
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is created without newInstance, and entryType then
        // stays 0.
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    /**
     * The hint can arrive before the view exists, so nothing happens until isInitView is true.
     * After that, the root layout is built the first time the page becomes visible, and isInitRoot
     * keeps it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //如果Fragment页面还没初始化不处理
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Builds the root layout at once only if the page is already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    /**
     * Registers the ongoing notification that MediaProjectionHelper uses for its recording
     * service. initView calls this before wiring the record handlers, so the engine is set before
     * any start from this screen.
     */
    private fun initLupingNotification(){
        MediaProjectionHelper.getInstance().setNotificationEngine(object: MediaProjectionNotificationEngine{
            override fun getNotification(): Notification {
                return NotificationHelper.getInstance().createSystem()
                        .setOngoing(true)
                        .setTicker("屏幕录制服务")
                        .setContentText("屏幕录制服务").setDefaults(Notification.DEFAULT_ALL)
                        .build()
            }

        })
        // isExternalStorageLegacy exists only from API 29, hence the version guard; the value is
        // only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.show("Environment.isExternalStorageLegacy: ${Environment.isExternalStorageLegacy()}")
        }
    }

    /**
     * Starts or stops recording through MediaProjectionHelper. The record label is not changed
     * here; eventInfo changes it when a RefreshLupingInfoEvent without a file path arrives.
     */
    fun doServiceStart(){
        MediaProjectionHelper.getInstance().startService(getMContext())
    }

    fun doServiceStop(){
        MediaProjectionHelper.getInstance().stopService(getMContext())
    }


    /**
     * An event with no file path only refreshes the record label from the current recording state.
     * One with a path becomes the mode 1 video, replacing any earlier headIcon and showing its
     * thumbnail and delete button. The event is ignored until the root layout exists, because the
     * handler reads views from mView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UploadInfoActivity.RefreshLupingInfoEvent) {
        if (!isInitRoot()) return

        if (event.filePath.isNullOrEmpty()){//返回录屏任务
            if(MediaProjectionHelper.getInstance().isMediaRecording){
                mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击停止录屏"
            } else {
                mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
            }
        } else {
            headIcon = event.filePath ?: ""
            mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(headIcon, AppUtil.dp2px(12f))
            mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
        }
    }

    override fun initView(mView: View) {
        // The two mode toggles act as a radio pair: every handler in this method that touches them
        // sets one and clears the other, and mode 1 starts selected.
        mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected = false

        mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected = false
        }

        mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected = true
        }

        // The placeholder drawable plus a hidden delete button mean no recording is chosen; the
        // delete handler restores this same state.
        mView.findViewById<ImageView>(R.id.vod_tip_img)
                .setImageURLRound(R.drawable.rz_scsp, AppUtil.dp2px(12f))
        mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE

        mView.findViewById<ImageView>(R.id.vod_tip_img)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    // With no recording chosen, the tile toggles recording and switches to mode 1;
                    // once headIcon holds a file, the tile plays that file instead.
                    if (headIcon.isEmpty()) {
                        if (MediaProjectionHelper.getInstance().isMediaRecording){
                            doServiceStop()
                        } else {
                            doServiceStart()
                        }

                        mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected = true
                        mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected = false
                    } else {
                        // The player receives headIcon as its url, which is still a local path if
                        // nothing has been uploaded yet.
                        val dataItem = DataInfoBean()
                        dataItem.url = headIcon
                        VideoPlayFragmentActivity.newInstance(getMContext(), dataItem, 0, true)
                    }

                }

        //户口
        mView.findViewById<ImageView>(R.id.img_delete_vod_hukou).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.vod_tip_img_hukou)
                .setImageURLRound(R.drawable.shangchuan, AppUtil.dp2px(12f))
        mView.findViewById<ImageView>(R.id.vod_tip_img_hukou)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    // Mirrors the video tile: an empty headIconHukou selects mode 2 and opens the
                    // image picker under requestCodeHukou, otherwise the chosen photo is
                    // previewed.
                    if (headIconHukou.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected = false
                        mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected = true

                        // The picker opens only after the permissions are granted, so the mode
                        // switch above happens even if the picker never appears.
                        initPictureSelector(requestCodeHukou)
                    } else {
                        getMContext().clickSinglePhoto(mView.findViewById<ImageView>(R.id.vod_tip_img_hukou), headIconHukou ,false)
                    }

                }

        mView.findViewById<ImageView>(R.id.img_delete_vod_hukou)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // Clearing headIconHukou makes the next mode 2 submit fail the photo check
                    // until a new photo is picked.
                    headIconHukou = ""

                    mView.findViewById<ImageView>(R.id.vod_tip_img_hukou)
                            .setImageURLRound(R.drawable.shangchuan, AppUtil.dp2px(12f))

                    mView.findViewById<ImageView>(R.id.img_delete_vod_hukou).visibility = View.GONE
                }

        mView.findViewById<ImageView>(R.id.fenxiang_linghunbi_img)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    TiaozhandouyinActivity.newInstance(getMContext())
                }

        mView.findViewById<ImageView>(R.id.img_delete_vod)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // Clearing headIcon turns the tile back into a record toggle and blocks a mode
                    // 1 submit until a new file arrives.
                    headIcon = ""

                    mView.findViewById<ImageView>(R.id.vod_tip_img)
                            .setImageURLRound(R.drawable.rz_scsp, AppUtil.dp2px(12f))

                    mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.GONE
                }

        initLupingNotification()
        // The label starts with the start-recording text; eventInfo later sets it from the actual
        // recording state.
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text).text = "点击开始录屏"
        mView.findViewById<TextViewApp>(R.id.kaishi_luping_text)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    if(MediaProjectionHelper.getInstance().isMediaRecording){
                        doServiceStop()
                    } else {
                        doServiceStart()
                    }
                }

        // Payment-method toggles, kept as a radio pair the same way as the mode toggles.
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

        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "认证服务 ${AppUtil.formatPrice(price)} 元"

        mView.findViewById<TextViewApp>(R.id.confirm_text)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    AppUtil.hideInput(getMContext())

                    //开启后要求上传录屏
                    if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).visibility == View.VISIBLE){
                        // The recording is required only when mode 1 is both visible and selected;
                        // a hidden mode 1 skips this check.
                        if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) {
                            if (headIcon.isEmpty()) {
                                getMContext().showToast("请上传录屏文件")
                                return@setOnClickListener
                            }
                        }
                    }

                    //开启后要求1,户籍所在，2，婚姻状况，3，签名
                    if (mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).visibility == View.VISIBLE){
                        // Checks run in a fixed order and stop at the first gap: marital status,
                        // household address, signature, then photo. For example, a profile whose
                        // friendship is "不限" leaves hunyinzhuangkuangStr empty, so the first toast
                        // shows even when a photo is already picked.
                        if (mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected) {
                            if (hunyinzhuangkuangStr.isEmpty()){
                                getMContext().showToast("请先完善个人资料")
                                return@setOnClickListener
                            }

                            if (hujisuozaiStr.isEmpty()){
                                getMContext().showToast("请先完善个人资料")
                                return@setOnClickListener
                            }

                            // qianmingStr is set only for a verified identity record (nonzero id,
                            // status 1, non-empty nickname), so an unverified record stops here.
                            if (qianmingStr.isEmpty()){
                                getMContext().showToast("请先完成实名认证")
                                return@setOnClickListener
                            }

                            if (headIconHukou.isEmpty()){
                                getMContext().showToast("请上传户口照片")
                                return@setOnClickListener
                            }
                        }
                    }

                    // requestPayOrder checks the toggles again on its own to decide which file, if
                    // any, to upload before submitting.
                    requestPayOrder()
                }

    }

    /**
     * Opens the payment dialog for price. Confirming it stores the chosen method in paymentType
     * and then runs the same submit path as the confirm button.
     */
    private fun payDialog(){
        val zhifuDialogFragment = ZhifuDialogFragment.newInstance(price)
        zhifuDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                paymentType = type
                requestPayOrder()
            }
        })

        zhifuDialogFragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
    }

    /**
     * Initial load and retry both show the loading state and fetch the user info again.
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
     * Fills the profile-derived fields and their labels. Each field is cleared when its source is
     * missing, so a reload cannot keep a value from an earlier load.
     */
    private fun initViewData(data: PersonInfoBean) {
        benrenchengnuoStr = "本人承诺婚姻状况和户籍地属实，同意认证后婚姻状况和户籍地不可更改。"

        // The choices "不选" and "不限" count as unset, the same as null or empty.
        if (!data.friendship.isNullOrEmpty() && data.friendship != "不选" && data.friendship != "不限") {
            hunyinzhuangkuangStr = data.friendship ?: ""
            mView.findViewById<TextViewApp>(R.id.hunyinzhuangkuang).text = "婚姻状况：${data.friendship}"
        } else {
            hunyinzhuangkuangStr = ""
            mView.findViewById<TextViewApp>(R.id.hunyinzhuangkuang).text = "婚姻状况："
        }

        if (!data.residenceAddress.isNullOrEmpty() && data.residenceAddress != "不选" && data.residenceAddress != "不限") {
            hujisuozaiStr = data.residenceAddress ?: ""
            mView.findViewById<TextViewApp>(R.id.hujisuozai).text = "户籍地：${data.residenceAddress}"
        } else {
            hujisuozaiStr = ""
            mView.findViewById<TextViewApp>(R.id.hujisuozai).text = "户籍地："
        }

        if (data.authenticationIdentityInfo.id == 0 || data.authenticationIdentityInfo.status != 1 || data.authenticationIdentityInfo.nickname.isNullOrEmpty()){
            qianmingStr = ""
            mView.findViewById<TextViewApp>(R.id.qianming).text = "签名："
        } else {
            qianmingStr = data.authenticationIdentityInfo.nickname
            mView.findViewById<TextViewApp>(R.id.qianming).text = "签名：${data.authenticationIdentityInfo.nickname}"
        }

        // Shows today's date as yyyy-MM-dd; the date is display only and is not sent with the
        // submission.
        mView.findViewById<TextViewApp>(R.id.riqi).text = "日期：${System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))}"
    }

    /**
     * Fetches the current user's info and hands it to initViewData; a response without data leaves
     * the fields as they were.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(getUserId(getMContext())), getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@KehunRzFragment, errorInfo, null)
            }

            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@KehunRzFragment, null)

                t.data?.apply {

                    initViewData(this)
                }

            }

        })
    }

    /**
     * Asks the server, with the fixed argument 22, whether this certification is charged. isPay 0
     * shows the free-service text and the info layout; any other value shows the explanation
     * layout instead.
     */
    private fun requestRenzhengPayInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.renzhengPayInfo(22), getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@KehunRzFragment, errorInfo, null)
            }

            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@KehunRzFragment, null)

                t.data?.apply {
                    // The qualified name is needed because inside apply a plain isPay refers to
                    // the response object.
                    this@KehunRzFragment.isPay = this.isPay

                    if (this@KehunRzFragment.isPay == 0) {
                        mView.findViewById<TextViewApp>(R.id.renzheng_pay_tip_text).text = "本次认证服务免费"
                        mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility = View.VISIBLE
                        mView.findViewById<LinearLayout>(R.id.renzheng_shuoming_layout).visibility = View.GONE
                    } else {
                        mView.findViewById<LinearLayout>(R.id.renzheng_info_layout).visibility = View.GONE
                        mView.findViewById<LinearLayout>(R.id.renzheng_shuoming_layout).visibility = View.VISIBLE
                    }

                }

            }

        })
    }

    private fun requestUpdateData() {
        // The mode is read here, after any upload has finished, so the toggle state at that moment
        // decides which fields are sent.
        getMContext().showDialogLoading(true)

        // The first argument is 1 when rz_fangshi1 is selected and 2 otherwise. Mode 1 sends only
        // the video in headIcon. Mode 2 sends the uploaded 户口 photo in headIconHukou, marital
        // status, household address, signature and the pledge text instead.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.addRenzhengKehun(
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) 1 else 2,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) headIcon else null,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) null else headIconHukou,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) null else hunyinzhuangkuangStr,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) null else hujisuozaiStr,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) null else qianmingStr,
                if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) null else benrenchengnuoStr),
                getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@KehunRzFragment, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                // A successful submission goes straight to paySuccess, which finishes the
                // activity; no payment is made on this path.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@KehunRzFragment, null, 1)
                paySuccess()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are used only when the picker returns RESULT_OK with data. The CHOOSE_REQUEST
        // branch is tested first, so requestCodeHukou must differ from it for photo results to
        // reach their branch.
        if(null != data && resultCode == Activity.RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList = PictureSelector.obtainMultipleResult(data)

                for (item in selectList) {
                    // Only items whose type contains "video" (case-insensitive) are taken; if
                    // several match, the last one wins.
                    if (item.pictureType.contains("video", true)){
                        headIcon = item.path
                        mView.findViewById<ImageView>(R.id.vod_tip_img).setImageURLRound(headIcon, AppUtil.dp2px(12f))
                        mView.findViewById<ImageView>(R.id.img_delete_vod).visibility = View.VISIBLE
                    }

                }

            } else if (requestCode == requestCodeHukou) {
                val selectList = PictureSelector.obtainMultipleResult(data)

                // Every returned item overwrites headIconHukou, so with more than one item only
                // the last path is kept.
                for (item in selectList) {
                    headIconHukou = item.path
                    mView.findViewById<ImageView>(R.id.vod_tip_img_hukou).setImageURLRound(headIconHukou, AppUtil.dp2px(12f))
                    mView.findViewById<ImageView>(R.id.img_delete_vod_hukou).visibility = View.VISIBLE
                }

            }
        }
    }

    //开始上传
    var headIcon = ""
    /**
     * headIcon and headIconHukou hold the chosen recording and 户口 photo: a local path after
     * picking, and the OSS file name after upload. An empty value means nothing is chosen.
     */
    var headIconHukou = ""
    /**
     * OSS names from the last successful uploads. A value equal to one of these is not uploaded
     * again, so a retry after a failed submit goes straight to requestUpdateData.
     */
    private var uploadedVodName = ""
    private var uploadedHukouName = ""
    var requestCodeHukou = 52

    /**
     * Requests the storage permissions first and opens the image-only gallery only when they are
     * granted. A denial, with or without "don't ask again", shows the same permission dialog. The
     * picked result comes back through onActivityResult under requestCode.
     */
    fun initPictureSelector(requestCode: Int) {
        StringUtil.requestPermissions(getMContext(), object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@KehunRzFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)

            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(getMContext(), getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(getMContext(), getString(R.string.duxie_quxian_jujue_tip_text))
            }

        },Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Uploads the recording to the OSS video directory unless it is already remote, then submits.
     * For example, a first submit uploads a local file and stores the returned name; if that
     * submit fails, the next tap finds headIcon equal to uploadedVodName and submits at once.
     */
    private fun uploadPhoto(imageUrl: String) {
        //图片未变化直接提交
        getMContext().showDialogLoading(true)

        // A value that already starts with http (case-insensitive), or the name this screen
        // uploaded, is treated as a remote file, so it is submitted without uploading again.
        if (imageUrl.startsWith("http", true) || (imageUrl.isNotEmpty() && imageUrl == uploadedVodName)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_VOD,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@KehunRzFragment)

                            // Each progress callback switches the loading dialog to a progress
                            // display with the current value.
                            getMContext().showDialogLoading(true, true,true,current,"上传中...")
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@KehunRzFragment)

                            getMContext().showDialogLoading(true, true, false)
                            // headIcon is replaced by the OSS name before submitting, because
                            // requestUpdateData sends headIcon as the video value.
                            headIcon = fileName
                            uploadedVodName = fileName

                            requestUpdateData()
                        }

                        override fun onFail() {
                            LogUtil.show("========${Thread.currentThread().name}", this@KehunRzFragment)

                            // On failure nothing is submitted and headIcon keeps the local path,
                            // so the next tap uploads again.
                            getMContext().showDialogLoading(false)
                            getMContext().showToast("上传视频失败")
                        }
                    })
        }
    }

    /**
     * Follows the same upload-then-submit flow as uploadPhoto for the 户口 photo, using the image
     * directory and uploadedHukouName. Upload progress is only logged and is not shown in the
     * dialog.
     */
    private fun uploadPhotoHukou(imageUrl: String) {
        //图片未变化直接提交
        getMContext().showDialogLoading(true)

        if (imageUrl.startsWith("http", true) || (imageUrl.isNotEmpty() && imageUrl == uploadedHukouName)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(getMContext(), imageUrl, Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@KehunRzFragment)
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@KehunRzFragment)

                            // The OSS name replaces the local path so requestUpdateData sends it
                            // as the 户口 photo.
                            headIconHukou = fileName
                            uploadedHukouName = fileName

                            requestUpdateData()
                        }

                        override fun onFail() {
                            LogUtil.show("========${Thread.currentThread().name}", this@KehunRzFragment)

                            getMContext().showDialogLoading(false)
                            getMContext().showToast("上传图片失败")
                        }
                    })
        }
    }

    /**
     * A video upload happens only when rz_fangshi1 is both visible and selected, and a 户口 photo
     * upload when rz_fangshi2 is selected. The form is submitted after the upload.
     */
    fun requestPayOrder() {
        //开启后要求上传录屏
        if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).visibility == View.VISIBLE){
            // Mode 1 counts only while visible. If mode 1 is selected but hidden, mode 2 is not
            // selected either, so requestUpdateData runs with no upload and sends mode 1 with
            // headIcon as it is.
            if (mView.findViewById<TextViewApp>(R.id.rz_fangshi1_text).isSelected) {
                uploadPhoto(headIcon)
                return
            }
        }
        //户口照片
        if (mView.findViewById<TextViewApp>(R.id.rz_fangshi2_text).isSelected) {
            uploadPhotoHukou(headIconHukou)
            return
        }

        requestUpdateData()
    }

    /**
     * Starts a payment from order data sent by the server: an Alipay order string for paymentType
     * 0, or a JSON object with the WeChat Pay fields for 1. Empty data stops with a failure toast.
     */
    private fun dealPay(data: String) {
        if (data.isEmpty()) {
            getMContext().showToast("支付失败")
            return
        }

        when (paymentType) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(getMContext())) {
                    val payRunnable = Runnable {
                        // payV2 blocks, so it runs on its own thread and the result is posted back
                        // to the UI thread. Only resultStatus "9000" counts as success; any other
                        // status shows the failure toast.
                        val alipay = PayTask(getMContext())
                        val result = alipay.payV2(data, true)
                        val isSuccess = result["resultStatus"] == "9000"
                        getMContext().runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else getMContext().showToast("支付失败")
                        }

                    }
                    // 必须异步调用
                    val payThread = Thread(payRunnable)
                    payThread.start()
                } else {
                    getMContext().showToast("需要安装支付宝应用")
                }
            }

            1 -> {
                val api = WXAPIFactory.createWXAPI(getMContext().applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (api.isWXAppInstalled) {
                    // The request is built and sent off the main thread. The outcome is not
                    // handled here; eventPay reacts to a WxPayEvent whose extData matches.
                    Thread {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        val json = JSONObject(data)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        // JSONObject.getString throws if any of these keys is missing from the
                        // order data.
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        // extData carries this fragment's hashCode so eventPay can skip results
                        // meant for other instances.
                        req.extData = hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}","WxPayEvent")
                        api.sendReq(req)
                    }.start()
                } else getMContext().showToast("需要安装微信应用")
            }
        }
    }

    /**
     * Shared end of the free submission and the payment paths. It shows the centered toast, posts
     * PaySuccessEvent for other screens, and finishes the host activity, so no further work should
     * depend on this fragment.
     */
    fun paySuccess() {
        getMContext().showToastCenterText("认证信息已提交\n等待后台审核")

        EventBusUtil.post(PaySuccessEvent())

        getMContext().finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}","WxPayEvent")

        // Compares against the hashCode that dealPay stored in extData; a result for another
        // instance is dropped.
        if (eventBus.extData != hashCode().toString()) {
            //不是同一个界面id的实例他就下没有处理
            return
        }

        // Only events with type 1 are handled; other types return without a toast.
        if (eventBus.type != 1) {
            return
        }

        // errCode 0 is success and -2 is reported as a cancel; any other code shows the failure
        // toast.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            getMContext().showToast("取消支付")
        } else {
            getMContext().showToast("支付失败")
        }
    }

    companion object {
        /**
         * The default entryType 0 matches the value onCreate falls back to when the key is absent.
         */
        fun newInstance(entryType: Int = 0): KehunRzFragment {
            val fragment = KehunRzFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
