/*
 * Shows a poster that the user can save to the gallery or share to WeChat friends or Moments, with
 * a button that opens ShareSmxxInfoActivity for objectId. Outside LogUtil.DEBUG builds, that
 * button works only after shareResult has set isShare, so the info page is reached only after a
 * share result has been reported. Saving first requests WRITE_EXTERNAL_STORAGE, then decodes the
 * poster drawable and writes it out through ImageDownloadUtil. Sticky EventBus events are cleared
 * on every start.
 */
package cyvevel.hzy.app.mine

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.shareImage
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

import kotlinx.android.synthetic.main.mine_activity_share_smxx.*

import cyvevel.hzy.app.base.AppBaseActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cyvevel.hzy.app.R

class ShareSmxxActivity : AppBaseActivity() {

    companion object {

        /**
         * Launches ShareSmxxInfoActivity directly with objectId rather than this activity.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, info: PersonInfoBean? = null) {
            ShareSmxxInfoActivity.newInstance(mContext, objectId)
        }
    }

    private var objectId = 0

    /**
     * Sticky event type received by eventInfo on the main thread.
     */
    class RenzhengInfoEvent {
        var info: PersonInfoBean? = null
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_share_smxx

    override fun initPresenter() {
    }

    override fun getEmptyLayout(): View = root_layout


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RenzhengInfoEvent) {
        event.info
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart and removes every stored sticky event, so none is delivered
        // again to later subscribers.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // objectId is read before super.onCreate, so it is already set for anything super.onCreate
        // runs; a missing extra leaves it at 0.
        objectId = intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("查看TA身份认证信息")
        initData()


        baocun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                StringUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {

                        // The loading dialog is hidden on both the decode-failure path and the
                        // success path; success is judged by a non-empty saved path.
                        mContext.showDialogLoading(true)
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.fx_hb_download)
                        if (bitmap != null) {
                            // The save and the toasts happen only if mContext is still an activity
                            // that is not finishing.
                            if (contextIsActAndNoFinish(mContext)) {
                                val bgDirPath = ImageDownloadUtil.saveImageToGallery(mContext, bitmap)
                                mContext.showDialogLoading(false)
                                if (!TextUtils.isEmpty(bgDirPath))
                                    showToast("保存成功")
                                else
                                    showToast("保存失败")
                            }
                        } else {
                            mContext.showDialogLoading(false)
                            showToast("保存失败")
                        }
                    }

                    // Both denial cases, whether or not the system may ask again, show the same
                    // dialog directing the user to the app's permission settings.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", " + "请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", " + "请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })

        chakanxinxi.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // DEBUG builds skip the share requirement; otherwise isShare must already be true,
                // or a toast asks the user to share the poster to WeChat friends or Moments.
                if (LogUtil.DEBUG)
                    ShareSmxxInfoActivity.newInstance(mContext, objectId)
                else
                    if (isShare)
                    // 已分享海报
                    {
                        ShareSmxxInfoActivity.newInstance(mContext, objectId)

                    } else {
                        mContext.showToast("请分享海报至微信好友或朋友圈")
                    }
            }
        })

        chakanxinxi_cancel.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                onBackPressed()
            }
        })

        weixin.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Shares the same drawable that the save button writes to the gallery.
                shareImage(mContext, SHARE_MEDIA.WEIXIN, R.drawable.fx_hb_download)
            }
        })


        pengyouquan.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                shareImage(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.fx_hb_download)
            }
        })


    }

    /**
     * Starts false for each activity instance and only shareResult sets it to true, which unlocks
     * the chakanxinxi button.
     */
    private var isShare = false

    /**
     * Any share result sets the flag, whatever vodId holds, including null.
     */
    override fun shareResult(vodId: Int?) {
        isShare = true
    }


    /**
     * Delegates entirely to AppUtil.loadBitmapFromView and returns its nullable result.
     */
    private fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    private fun initData() {


    }


}
