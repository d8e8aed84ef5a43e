/*
 * Runs one screen that is either a report form or a feedback form, depending on an intent flag.
 * newInstance checks login, then starts the screen with the flag, target id and type as extras,
 * which onCreate reads. Tapping confirm checks the text and asks the photo-select layout to upload
 * the chosen pictures. The upload result comes back as a PhotoSelectEvent on the main thread,
 * which sends the report or feedback through the presenter. Success shows the server message and
 * closes the screen, while failures go through hideLoading.
 */
package cyvevel.hzy.app.setting

import cn.luck.picture.lib.config.PictureConfig
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.setting_activity_yijianfankui.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YijianfankuiActivity :  AppBaseActivity(){
    /**
     * When true the screen is labelled as a report and submits through jubao; otherwise it submits
     * feedback through fankui.
     */
    private var isjubao=false
    private var objectId=0
    private var type=0
    companion object{
        fun newInstance(
            mContext: BaseActivity,
            isjubao:Boolean=false,
            objectId:Int=0,
            type:Int=TYPE_PERSON
        ) {
            // If isNoLoginToLogin returns false, the screen is not started.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    YijianfankuiActivity::class.java
                ).putExtra("isjubao",isjubao).putExtra("objectId",objectId).putExtra("type",type)
            )
        }
        //举报类型 1资料 2视频 3评论 4聊天室
        const val TYPE_PERSON=0
        const val TYPE_DATA=1
        const val TYPE_VOD=2
        const val TYPE_COMMENT=3
        const val TYPE_CHAT_ROOM=4
    }
    private val requestTypeDataInfo=1//获取信息
    private val requestTypeUpdateData=2//提交举报或反馈

    override fun showLoading(requestType: Int) {
        showLoading(requestType,true)
    }
    /**
     * Info requests use the full-page loading view and switch to the content view on success;
     * submissions only toggle a dialog spinner. Any other request type, including null, does
     * nothing.
     */
    private  fun showLoading(requestType: Int?, isShow:Boolean,isSuccess:Boolean=false) {
        when(requestType) {
            requestTypeDataInfo-> {
                if (isShow) showEmptyLoading()
                if(!isShow&&isSuccess){
                    showEmptyContentView()
                }
            }
            requestTypeUpdateData->
                showDialogLoading(isShow)
        }
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        // Every call in this class passes a null srl, so these two calls only matter for callers
        // outside it.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType,false,isSuccess)
        if(!isSuccess){
            // The toast is skipped while the full-page loading view is still visible or the error
            // is empty.
            if(!emptyLoadingIsVisible()&&!error.isNullOrEmpty()){
                mContext.showToast(error)
            }
            if(params?.requestType==requestTypeDataInfo){
                showEmptyFailView(error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false,params,null,error)
    }

    override fun showSuccessString(
        params: BaseParams?,
        t: BaseResponse<String>
    ) {
        // A string success here means the submission went through, so the screen closes after
        // showing the message.
        hideLoading(true,params,null,null)
        mContext.showToastCenterText(t.msg)
        finish()
    }

    override fun initPresenter() {
        basePresenter= MinePresenter(mContext,this)
    }

    /**
     * Returns null when basePresenter is not a MinePresenter, and the submit calls below then send
     * nothing.
     */
    private fun getPresenter(): MinePresenter?{
        return if(basePresenter is MinePresenter){
            basePresenter as MinePresenter
        }else null
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_yijianfankui
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra keeps the field's initial value: false, 0 or 0.
        isjubao=intent.getBooleanExtra("isjubao",isjubao)
        objectId=intent.getIntExtra("objectId",objectId)
        type=intent.getIntExtra("type",type)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause();
    }

    override fun initView() {
        if(isjubao) {
            layout_header.setTitle("举报")
            jubao_content_tip_text.text="举报原因"
            yijian_edit.hint="必填，请简单描述你的举报理由"
            jubao_photo_tip_text.text="图片（选填，提供举报截图）"
            confirm_text.text="举报"
        }else {
            layout_header.setTitle("反馈与帮助")
            jubao_content_tip_text.text="您的建议"
            yijian_edit.hint="必填，请简单描述你的建议与反馈"
            jubao_photo_tip_text.text="图片（选填，提供问题截图）"
            confirm_text.text="提交反馈"
        }
        // The layout is tied to CHOOSE_REQUEST, the same code that onActivityResult and eventInfo
        // check.
        layout_photo_select.initData(mContext,4,PictureConfig.CHOOSE_REQUEST,photo_num_tip_text, AppUtil.getDisplayW(),4)
        AppUtil.setLengthInputFilter(yijian_edit,500)
        confirm_text.setOnClickListener {
            // Fast repeated taps are dropped, so one tap cannot start two uploads.
            if(AppUtil.isFastClick()) return@setOnClickListener
            // Only empty text is rejected; text made only of spaces still passes.
            if(yijian_edit.text.toString().isNullOrEmpty()){
                mContext.showToast(if(isjubao)"请简单描述你的举报理由" else "请简单描述你的建议与反馈")
                return@setOnClickListener
            }
            // Nothing is submitted here; the request is sent later, when the upload posts its
            // PhotoSelectEvent.
            layout_photo_select.requestUploadPhoto(mContext)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no intent leaves the current selection as it is.
        if(data==null) return
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK){
            val list=PictureSelector.obtainMultipleResult(data)
            val dataInfo= mutableListOf<PhotoListBean>()
            // Each picked item becomes a PhotoListBean that holds only its path.
            list.forEach {
                dataInfo.add(PhotoListBean().apply {
                    photoPath=it.path
                })
            }
            layout_photo_select.setData(mContext,dataInfo,photo_num_tip_text)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // The event type must equal this context's hash code as a string and the request code must
        // match, so uploads from other screens are ignored.
        if (mContext.hashCode().toString() == event.eventType && event.requestCode==PictureConfig.CHOOSE_REQUEST) {
            requestUpdateData(yijian_edit.text.toString(),event.photo)
        }
    }

    //提交举报或反馈
    private fun requestUpdateData(content:String,photo:String) {
        // A report sends objectId and type along with the content and photo; feedback sends only
        // the content and photo.
        if(isjubao){
            getPresenter()?.jubao(requestTypeUpdateData,objectId,content,photo,type)
        }else{
            getPresenter()?.fankui(requestTypeUpdateData, content,photo)
        }
    }
}
