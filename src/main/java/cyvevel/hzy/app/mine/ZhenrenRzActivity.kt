/*
 * Runs a real-person verification screen: it loads the current user's profile through
 * MinePresenter, shows the stored head icon, and lets the user pick and crop one image after
 * storage permissions are granted. On confirm, a local image is first uploaded to OSS and the
 * returned file name is submitted; a remote URL or an already uploaded name is submitted directly.
 * Presenter callbacks all pass through hideLoading, which uses the request type to choose between
 * full-screen empty states and a loading dialog. The headIcon field is shared by the profile load,
 * the picker result, the upload and the submit request.
 */
package cyvevel.hzy.app.mine

import cn.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.mine_activity_zhenren_rz.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * 真人认证
 */
class ZhenrenRzActivity : AppBaseActivity() {

    /**
     * Tags the profile load, whose loading and failure use the full-screen empty, content and fail
     * views.
     */
    private val requestTypeInfo = 1
    /**
     * Tags the verification submit, which only uses the loading dialog.
     */
    private val requestTypeUpdateInfo = 2

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * For the profile load, showing sets the empty-loading view, and hiding switches to content
     * only on success, leaving failure to hideLoading's fail view. A null requestType matches
     * neither branch and does nothing.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeInfo -> {
                if (isShow) {
                    //显示空数据加载
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    //显示内容布局
                    showEmptyContentView()
                }
            }
            requestTypeUpdateInfo -> {
                showDialogLoading(isShow)
            }
        }
    }

    /**
     * Finishes refresh and load-more only when a layout is passed; every caller here passes null.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        when (isSuccess) {
            true -> {

            }
            false -> {
                //非空加载
                if (!emptyLoadingIsVisible()) {
                    if (!error.isNullOrEmpty()) {
                        showToast(mContext, error)
                    }
                }

                //空数据(加载失败)
                if (params?.requestType == requestTypeInfo) {
                    showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        // Failures take the same path as an unsuccessful hideLoading, so each request type cleans
        // up its own loading state.
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {

        hideLoading(true, params, null, null)

        // Result of the profile load; when data is null the screen keeps its current image.
        val data = t.data as PersonInfoBean?
        when (data) {
            null -> {
            }
            else -> {
                initViewData(data)
            }
        }
    }

    /**
     * Result of the verification submit: the server message is shown centered and the app moves to
     * MainActivity.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)

        showToastCenterText(mContext, t.msg)

        MainActivity.newInstance(mContext)
    }

    override fun initPresenter() {
        this.basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        // Returns null when basePresenter is not a MinePresenter, and then requestData and
        // requestUpdateData make no call.
        return basePresenter as? MinePresenter
    }

    override fun getEmptyLayout(): View {
        // root_layout hosts the empty, loading and fail views driven by showLoading and
        // hideLoading.
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle("人脸认证")
        initClickPhoto()

        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //快速点击
                if (AppUtil.isFastClick()) {
                    return
                }
                // headIcon is empty when neither the profile nor the picker has supplied an image,
                // so nothing is uploaded.
                if (headIcon.isEmpty()) {
                    showToast(this@ZhenrenRzActivity, "请上传本人图片")
                    return
                }
                AppUtil.hideInput(this@ZhenrenRzActivity)
                uploadPhoto(headIcon)
            }
        })

        // The profile load starts as soon as the views are set up.
        initData()
    }

    private fun initData() {

        requestData()
    }

    override fun retry() {
        // Called from the fail view, and it repeats the profile load.
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {
        // A null icon becomes an empty string, which makes the confirm button ask for an image.
        headIcon = info.headIcon ?: ""

        header_icon.setImageURLRound(headIcon, AppUtil.dp2px(6f))

    }


    /**
     * Holds a remote URL from the profile, a local path from the picker, or the OSS file name
     * after an upload; requestUpdateData submits whichever is current.
     */
    private var headIcon = ""

    /**
     * The OSS file name from the last successful upload.
     */
    private var ossFileName = ""

    private fun requestData() {
        // Loads the profile of the logged-in user id.
        getPresenter()?.userInfo(requestTypeInfo, getUserId(mContext))

    }

    private fun requestUpdateData() {
        // Sends headIcon as it is at call time, so the upload success callback sets it to the OSS
        // name first.
        getPresenter()?.zhenrenRenzheng(requestTypeUpdateInfo, getUserId(mContext), headIcon)
    }

    /**
     * 点击相册
     */
    private fun initClickPhoto() {
        header_icon_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //快速点击
                if (AppUtil.isFastClick()) {
                    return
                }
                // The same request code is matched in onActivityResult to read the selection.
                initPictureSelector(PictureConfig.CHOOSE_REQUEST)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without an Intent are ignored, as are other request codes and any result code
        // other than RESULT_OK.
        if (data != null) {
            when {
                //图片选择结果
                requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)

                    // Every image item overwrites headIcon, so if several items came back the last
                    // one would be kept.
                    selectList.forEach { item ->
                        when {
                            item.pictureType.contains("image", true) -> {//图片类型

                                // The cropped file is used when cropping was applied, since
                                // enableCrop(true) is set on the selector.
                                val path = when (item.isCut) {
                                    true -> item.cutPath
                                    false -> item.path
                                }

                                headIcon = path

                                header_icon.setImageURLRound(headIcon, AppUtil.dp2px(6f))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // Requests both storage permissions; the gallery opens on grant, and both denial branches
        // show the same permission dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)//主题样式
                        .selectionMode(1)//单选模式
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)//每行显示个数
                        .isCamera(true)// 是否显示拍照按钮
                        .isGif(false)//是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)//是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)//是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)//小于100kb的图片不压缩
                        .forResult(requestCode)
            }


            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))

            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传图片
     */
    private fun uploadPhoto(imageUrl: String) {
        // The dialog opens before either branch and is closed by hideLoading after the submit, or
        // by onFail.
        showLoading(requestTypeUpdateInfo, true)

        // A path that already starts with http is taken as remote, and the last uploaded OSS file
        // name is already uploaded, so both are submitted as is; any other value is a local file
        // that must go through OSS first.
        when (imageUrl.startsWith("http", ignoreCase = true) || (ossFileName.isNotEmpty() && imageUrl == ossFileName)) {
            true -> {//http开头图片
                requestUpdateData()
            }
            false -> {//其他开头图片

                // The local file goes to the Constant.DIR_IMG directory.
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                            LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@ZhenrenRzActivity)

                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@ZhenrenRzActivity)

                            // Keeping the name in both fields means that if the submit then fails,
                            // the next confirm finds imageUrl equal to ossFileName and skips a
                            // second upload.
                            ossFileName = fileName
                            headIcon = fileName
                            requestUpdateData()

                        }

                        override fun onFail() {
                            LogUtil.show("========${Thread.currentThread().name}", this@ZhenrenRzActivity)

                            // Closes the dialog, and headIcon keeps the local path, so the next
                            // confirm retries the upload.
                            showLoading(requestTypeUpdateInfo, false)
                            showToast(this@ZhenrenRzActivity, "上传图片失败")
                        }

                    }
                )

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhenren_rz
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin() returns true for the calling activity.
            if (!mContext.isNoLoginToLogin()) return

            val intent = Intent(mContext, ZhenrenRzActivity::class.java)

            mContext.startActivity(intent)
        }

    }
}
