/*
 * Lets a logged-in user submit a proof photo together with a friendShip value, starting from a
 * photo the caller may already hold. newInstance checks login and passes both values as extras.
 * The user taps the image to pick a new picture from the gallery once storage permissions are
 * granted. On confirm, a local file is first uploaded to OSS and its returned fileName replaces
 * headIcon; an http URL skips that step. updateFriendData then posts the user id, friendShip and
 * headIcon. On success the screen shows a toast, posts UploadHunyinPhotoEvent and finishes.
 */
package cyvevel.hzy.app.mine

import cn.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class UploadHunyinRzActivity : AppBaseActivity() {

    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {

    }


    /**
     * Closes any refresh or load-more on srl with the given result. On failure it shows the error
     * as a toast only when the empty-loading layout is hidden and the error text is non-empty. For
     * example, a failure with error "timeout" while the page content is visible shows "timeout".
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {

                    showToast(mContext, error!!)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        // Failures are sent through hideLoading with no refresh layout, so only the toast logic
        // applies.
        hideLoading(false, params, null, error)
    }


    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)!!
    }

    private var friendShip = ""
    private var photo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read with !!, so starting this screen without either one throws;
        // newInstance always sets both. headIcon is seeded before super.onCreate so the value is
        // in place before any view setup the base class triggers.
        friendShip = intent.getStringExtra("friendShip")!!
        photo = intent.getStringExtra("photo")!!
        headIcon = photo
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_upload_hunyin_renzheng
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("信息上传")
        // An existing photo clears the placeholder background and is loaded as a rounded image; an
        // empty one keeps the placeholder.
        if (headIcon.length > 0) {
            findViewById<ImageView>(R.id.image_photo).setBackgroundResource(0)

            findViewById<ImageView>(R.id.image_photo).setImageURLRound(headIcon)
        }
        initClickPhoto()
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Blocks submission with a toast until a photo exists, either passed in or picked.
            if (headIcon.isNullOrEmpty() || headIcon.isEmpty()) {
                showToast(this@UploadHunyinRzActivity, "请上传婚况证明")
                return@setOnClickListener
            }
            AppUtil.hideInput(this@UploadHunyinRzActivity)
            // uploadPhoto picks the path from the value's prefix: an http URL or a local file.
            uploadPhoto((headIcon))
        }
        initData()
    }

    override fun initPresenter() {
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }


    /**
     * Carries the final headIcon value to subscribers: either the original http URL or the OSS
     * fileName.
     */
    class UploadHunyinPhotoEvent {
        var photo = ""
    }

    private fun initClickPhoto() {
        findViewById<ImageView>(R.id.image_photo).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(PictureConfig.CHOOSE_REQUEST)

        }
    }

    override fun showLoading(requestType: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker can return null data, which ends handling here before any request
        // code is checked.
        if (data == null) {
            return
        }

        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // 图片选择结果回调
                val localMediaList: List<LocalMedia?>? = data?.let { PictureSelector.obtainMultipleResult(it) }
                if (localMediaList != null) {
                    // Each returned item that is an image overwrites headIcon, so if several
                    // arrive the last image wins; items of other types are skipped.
                    for (headIconLocalMedia in localMediaList) {
                        headIconLocalMedia?.let { itmedia ->
                            val pictureType: String = itmedia.getPictureType()
                            val flagImage = pictureType.contains("image", true)
                            if (flagImage) {
                                // The cropped file is used when the item was cropped, otherwise
                                // the original path.
                                val path = if (headIconLocalMedia.isCut) {
                                    headIconLocalMedia.cutPath
                                } else {
                                    headIconLocalMedia.path
                                }
                                //用户选择的头像
                                headIcon = path
                                findViewById<ImageView>(R.id.image_photo).setBackgroundResource(0)

                                findViewById<ImageView>(R.id.image_photo).setImageURLRound(headIcon)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only after both storage permissions are granted. Either kind of denial
        // shows the same explanation dialog and opens nothing.
        StringUtil.requestPermissions(
            mContext as Activity,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    // Opens an image-only gallery with a camera entry, no crop and no compression.
                    // The pick comes back through onActivityResult under the given requestCode.
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        // 是否自由裁剪
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        // 同步true或异步false 压缩 默认同步
                        .synOrAsy(true)
                        // 小于多少kb的图片不压缩
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text))
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * This may hold a remote URL (the initial photo), a local path (after picking) or an OSS
     * fileName (after upload), and uploadPhoto's prefix check depends on which.
     */
    private var headIcon = ""


    //    上传头像
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.startsWith("http",true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread()
                            .name}", this@UploadHunyinRzActivity)
                        // The uploaded fileName, not the local path, is what gets sent to the
                        // server and put in the event.
                        headIcon = fileName
                        requestUpdateData()
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread()
                            .name}", this@UploadHunyinRzActivity)
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@UploadHunyinRzActivity)
                        // On failure headIcon keeps the local path, so pressing confirm again
                        // retries the upload.
                        showDialogLoading(false)
                        showToast(this@UploadHunyinRzActivity, "上传图片失败")
                    }

                })
        }
    }


    private fun requestUpdateData() {
        // This is called again here because the OSS path reaches it from the upload callback after
        // the first call in uploadPhoto.
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateFriendData(getUserId(mContext),friendShip,headIcon),
            mContext,
            this@UploadHunyinRzActivity,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {

                    // The common success handler runs first; then the toast, the event and finish
                    // follow in that order, so subscribers get the event before this screen
                    // closes.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadHunyinRzActivity, null, 1)
                    showToastCenterText(mContext, "信息已提交")

                    val event = UploadHunyinPhotoEvent()
                    event.photo = headIcon
                    EventBusUtil.post(event)

                    finish()
                }

                override fun error(errorInfo: String?) {
                    // Errors go to the shared handler; the screen stays open and headIcon keeps
                    // its current value.
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadHunyinRzActivity, errorInfo, null, 1)
                }
            })
    }

    private fun requestData() {
    }

    companion object {
        fun newInstance(
            mContext: BaseActivity,
            friendShip: String,
            photo: String
        ) {
            // When the login check fails, the method returns without starting this screen.
            if (!isNoLoginToLogin(mContext as Context)) return
            mContext.startActivity(
                Intent(
                    mContext as Context,
                    UploadHunyinRzActivity::class.java
                ).putExtra("photo", photo)
                    .putExtra("friendShip", friendShip)
            )
        }
    }

}
