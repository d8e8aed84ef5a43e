/*
 * Loads the signed-in user's profile, shows its background photos in a picker grid capped at six,
 * and saves the edited set. initView sets up the grid and starts the profile request, and
 * showSuccessEntity turns the returned backPhoto into grid items. Confirm asks the grid to upload;
 * a matching PhotoSelectEvent then sends the update request, whose success posts an
 * UpdateUserInfoEvent and closes the screen. The request type ids steer loading and failure
 * handling between the two requests.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutPhotoSelect

import kotlinx.android.synthetic.main.mine_activity_update_user_bg_photo.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateUserBgPhotoActivity:AppBaseActivity() {

    /**
     * Request type ids are passed to the presenter and come back in BaseParams, so the callbacks
     * can tell the profile load apart from the save.
     */
    private val requestTypeUserInfo = 1
    private val requestTypeUpdateData = 2
    /**
     * The grid uses this code to launch the picker, and onActivityResult and eventInfo both match
     * on it.
     */
    private val requestCodePhoto = 90

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * The profile load uses the full-screen empty loader and switches to content only on success;
     * the save uses a dialog. A null or unknown type does nothing.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUserInfo -> {
                if (isShow) showEmptyLoading()
                if (!isShow && isSuccess) showEmptyContentView()
            }
            requestTypeUpdateData -> {
                showDialogLoading(isShow)
            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            // The toast is skipped while the empty loader is visible; a failed profile load leaves
            // it up, because showLoading swaps it out only on success, and that failure goes to
            // showEmptyFailView below.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error)
                }
            }

            when (params?.requestType) {
                requestTypeUserInfo -> {
                    showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        // Only the profile request returns an entity here; null data leaves the view as it is.
        val info = t.data as PersonInfoBean?
        if (null != info) {
            initViewData(info)
        }
    }

    /**
     * Only the save returns a string response. The server message is shown, other screens are told
     * using UpdateUserInfoActivity's class name as the tag, and the screen closes.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        mContext.showToastCenterText(t.msg)
        EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
        finish()
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Returns null when basePresenter is not a MinePresenter, which makes requestData and
     * requestUpdateBgPhoto do nothing.
     */
    private fun getPresenter(): MinePresenter? {
        var presenter: MinePresenter? = null
        val mPresenter = basePresenter
        if (mPresenter is MinePresenter) {
            presenter = mPresenter
        }
        return presenter
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object{
        /**
         * Returns without opening the screen when isNoLoginToLogin is false.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, UpdateUserBgPhotoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle("编辑相册")

        photo_num_tip_text.text = "0/6"
        // Sets the grid to at most 6 photos, 3 per row across the screen width, with the count
        // shown in photo_num_tip_text.
        layout_photo_select.initData(mContext, 6, requestCodePhoto, photo_num_tip_text,
                AppUtil.displayW, 3, R.drawable.zy_tpsc)
        layout_photo_select.setClickListener(object: LayoutPhotoSelect.ClickListener{
            override fun clickOpenVideoAct(photo: String, url: String) {
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }

            override fun deleteInfo(item: PhotoListBean) {
                // Reads the image count 500 ms after a delete rather than at once. It then shows
                // the add-image tip only when no real image is left.
                ExecutorObj.delayInvoke(mContext as Activity?, 500, object: ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        if (layout_photo_select.currentRealImgListSize > 0) {
                            add_img_tip_text.visibility = View.GONE
                        } else {
                            add_img_tip_text.visibility = View.VISIBLE
                        }
                    }
                })
            }
        })
        // Gives one cell width: the screen width minus 12dp and 6dp of spacing, split in three.
        // For example, 1080px at density 3 gives (1080 - 36 - 18) / 3 = 342px, which offsets the
        // tip by one cell.
        val camerImgSize = (AppUtil.displayW - AppUtil.dp2px(12f) - AppUtil.dp2px(6f))/3
        add_img_tip_text.viewSetLayoutParamsMarginFrame(camerImgSize, 0, 0, 0)

        confirm_text.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // isFastClick drops rapid repeat taps so one press starts one upload.
                if(AppUtil.isFastClick())
                    return
                // The upload result does not come back here; it arrives later as a
                // PhotoSelectEvent in eventInfo.
                layout_photo_select.requestUploadPhoto(mContext)
            }
        })

        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_user_bg_photo
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    private fun requestData() {
        getPresenter()?.userInfo(requestTypeUserInfo, getUserId(mContext))
    }

    private fun initViewData(info: PersonInfoBean) {
        // Each path parsed from backPhoto becomes a PhotoListBean. The trailing true is passed
        // only for this server-loaded set, not for picker results.
        val realList = AppUtil.getPhotoRealList(info.backPhoto)
        val photoList = arrayListOf<PhotoListBean>()
        realList.forEach {
            val bean = PhotoListBean()
            bean.photoPath = it
            photoList.add(bean)
        }
        layout_photo_select.setData(mContext, photoList, photo_num_tip_text, true)
        if (layout_photo_select.currentRealImgListSize > 0) {
            add_img_tip_text.visibility = View.GONE
        } else {
            add_img_tip_text.visibility = View.VISIBLE
        }
    }

    //选择图片回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent returns before the result code is checked, so a picker closed without data
        // changes nothing.
        if (data == null)
            return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodePhoto -> {// 图片、视频选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val list = arrayListOf<PhotoListBean>()
                    selectList.forEach {
                        val bean = PhotoListBean()
                        bean.photoPath = it.path
                        list.add(bean)
                    }
                    // Hands the picked paths to the grid without the flag used for the server set.
                    layout_photo_select.setData(mContext, list, photo_num_tip_text)
                    if (layout_photo_select.currentRealImgListSize > 0) {
                        add_img_tip_text.visibility = View.GONE
                    } else {
                        add_img_tip_text.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are matched by this context's hash code as a string, so grids on other screens
        // cannot trigger a save here.
        if (mContext.hashCode().toString() == event.eventType) {
            when (event.requestCode) {
                requestCodePhoto -> {// 图片、视频选择结果回调
                    requestUpdateBgPhoto()
                }
            }
        }
    }

    /**修改背景照*/
    private fun requestUpdateBgPhoto() {
        // Sends the grid's photo value, which is read only after the upload event has arrived.
        getPresenter()?.updateUserBgPhoto(requestTypeUpdateData,
                getUserId(mContext), layout_photo_select.photo)
    }
}
