/*
 * Shows a titled screen whose title comes from the launching intent, with three tappable text
 * blocks that copy themselves to the clipboard, an image that opens FabuTuiguangActivity, and a
 * save action that writes a bundled drawable to the gallery once storage permission is granted. On
 * start, initView wires these listeners and then calls initData, which shows the empty-state
 * loading view and fires the common info request; retry repeats the same two steps. initViewData
 * sizes tiaozhanguize_img to the screen width minus margins while keeping the source image's
 * aspect ratio. It probes the image on a background executor and then applies sizes and loads the
 * image on the UI thread.
 */
package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.mine_activity_tiaozhandouyin.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.zixun.FabuTuiguangActivity

class TiaozhandouyinActivity : AppBaseActivity() {
    /**
     * Holds the header title; it is set in onCreate from the "title" extra.
     */
    private var title: String = ""

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. The !! throws if the extra is missing, and newInstance
        // always supplies it, with an empty string by default.
        title = intent.getStringExtra("title")!!
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }
    companion object {
        /**
         * Launch helper for this screen; the title argument becomes the "title" extra that
         * onCreate requires.
         */
        fun newInstance(mContext: Context, title: String = "") {
            mContext.startActivity(Intent(mContext, TiaozhandouyinActivity::class.java)
                .putExtra("title", title)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_tiaozhandouyin
    }

    override fun initView() {
        layout_header.setTitle(title)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header, true, false)

        shanchuan_tip_img.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // Each listener returns early on a rapid repeat tap, so one tap never triggers two
            // copies, launches or saves.
            if (AppUtil.isFastClick()) {
                return
            }
            FabuTuiguangActivity.newInstance(mContext)
        }})

        wenan_text1.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) {
                return
            }
            // Copies whatever text the view shows at tap time, so changes to its content are
            // picked up automatically.
            AppUtil.copy(mContext, wenan_text1.text.toString(), "已复制")
        }})

        wenan_text2.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) {
                return
            }
            AppUtil.copy(mContext, wenan_text2.text.toString(), "已复制")
        }})

        wenan_text3.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) {
                return
            }
            AppUtil.copy(mContext, wenan_text3.text.toString(), "已复制")
        }})

        baocun_tip_text.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) {
                return
            }
//            下载图片
            StringUtil.requestPermissions(mContext as Activity, object:BasePermission{
            override fun grantPermission(name :String) {
                // The loading dialog is shown before decoding, so each branch below has to dismiss
                // it.
                mContext.showDialogLoading(true)

                // Decodes the bundled poster drawable; a null result takes the failure branch.
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.douyin_hb_download)

                if (bitmap != null) {
                    // Saving happens only while the context is an activity that is not finishing.
                    if (contextIsActAndNoFinish(mContext)) {
                        val imgPath = ImageDownloadUtil.saveImageToGallery(mContext, bitmap)
//                    保存完成，这边关闭选择弹窗动画view，消失
                        mContext.showDialogLoading(false)
                        // An empty returned path counts as a failed save.
                        if (!TextUtils.isEmpty(imgPath)) {
                            showToast("保存成功")
                        } else {
                            showToast("保存失败")
                        }
                    }
                } else {
                    mContext.showDialogLoading(false)
                    showToast("保存失败")
                }
            }

            override fun deniedAskPermission(name :String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
            override fun deniedNoAskPermission(name :String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }}, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }})
        initData()
    }

    /**
     * Renders a view into a Bitmap via AppUtil.loadBitmapFromView.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        return AppUtil.loadBitmapFromView(view)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Uses the same steps as initData, so a retry shows the loading view again before
     * re-requesting.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // The third argument is passed as null.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }
    override fun initPresenter() {

    }

    private fun initViewData(info: XieyiBean) {
        // Posted so the logged width and height are read after the view has been laid out.
        tiaozhanguize_img.post(Runnable { LogUtil.show(
            "tiaozhanguize_img" + "==width:" + tiaozhanguize_img.width + "====height:" + tiaozhanguize_img.height, "gifCallback"

        ) })
        if (!info.url.isNullOrEmpty()) {
            // getIsGifWH runs on a pooled background thread. Its callback hops back with
            // runOnUiThread because it changes the view's size and loads the image.
            ExecutorObj.newExecutorService().execute {
                getIsGifWH(mContext, info.url, object : GifCallBack {
                    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                        mContext.runOnUiThread {
                            LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height, "gifCallback")
                            // Non-positive dimensions are skipped, which also avoids dividing by a
                            // zero width below.
                            if (width > 0 && height > 0) {
                                // Example: a 1080px display with dp2px(12f)=36 gives itemWidth
                                // 1008. A 750x1500 source then gives itemHeight 1500*1008/750 =
                                // 2016.
                                val itemWidth: Int = AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2
                                val itemHeight =
                                    ((height * itemWidth).toFloat() / width).toInt()
                                tiaozhanguize_img.viewSetLayoutParamsWh(
                                    itemWidth,
                                    itemHeight
                                )
                                LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height + "===itemWidth:" + itemWidth + "===itemHeight:" + itemHeight, "gifCallback")
                                // Loads the image with 20dp rounded corners at the computed size,
                                // matching the layout params set just above.
                                tiaozhanguize_img.setImageURLRound(
                                    info.url,
                                    AppUtil.dp2px(20f),
                                    true,
                                    itemWidth,
                                    itemHeight
                                )
                            }
                        }
                    }
                })
            }
        }
    }
}
