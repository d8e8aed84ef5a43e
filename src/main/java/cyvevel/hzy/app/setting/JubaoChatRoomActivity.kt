/*
 * Runs a screen where the signed-in user reports a target identified by an integer id, with eight
 * fixed reason labels, a free-text description and up to a few photos. Tapping confirm checks that
 * at least one reason is selected, then asks the photo layout to upload the chosen images. The
 * upload result comes back as a PhotoSelectEvent, and that event triggers the report request. The
 * reason chips and mListKind share selection state: each click flips both the bean flag and the
 * view. A successful response shows the server message and closes the screen.
 */
package cyvevel.hzy.app.setting

import cn.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.setting_activity_jubao_chat_room.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.chatroom.RoomKindLayout
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JubaoChatRoomActivity : AppBaseActivity() {

    /**
     * Id of the reported object, read from the "objectId" extra, which defaults to 0 when absent.
     */
    private var objectId = 0

    /**
     * Sent unchanged as the type argument of the jubao call; nothing in this class changes it.
     */
    private var type = 4

    override fun getLayoutId(): Int = R.layout.setting_activity_jubao_chat_room

    override fun getEmptyLayout(): View = root_layout

    companion object{

        fun newInstance(mContext:BaseActivity,objectId:Int){
            // The screen only opens when isNoLoginToLogin returns true; otherwise nothing is
            // started.
            if (!mContext.isNoLoginToLogin()){
                return
            }
            mContext.startActivity(Intent(mContext,JubaoChatRoomActivity::class.java).apply {
                putExtra("objectId",objectId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so it is already set for anything the base class does
        // during creation.
        objectId = intent.getIntExtra("objectId",0)

        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun initPresenter() {

    }


    override fun initView() {

        layout_header.setTitle("举报")



        confirm_text.apply {

            text = "举报"

            setOnClickListener {

                // Drops repeated taps so the upload and report are not started twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                // No reason selected yields an empty string, so the request is blocked until at
                // least one chip is on.
                if (getJubaoLiyou().isEmpty()){
                    mContext.showToast("请选择举报理由")
                    return@setOnClickListener
                }

                // Submission does not call the API directly; it continues in eventInfo once the
                // upload posts its event.
                layout_photo_select.requestUploadPhoto(mContext)

            }

        }



        layout_photo_select?.initData(mContext,3,PictureConfig.CHOOSE_REQUEST,photo_num_tip_text,AppUtil.displayW,3)

        AppUtil.setLengthInputFilter(yijian_edit,500)

        initAutoLayout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the picker's CHOOSE_REQUEST with data is handled; cancelled
        // picks leave the current photos as they are.
        if (null != data && requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {

            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            val list = ArrayList<PhotoListBean>()
            selectList.forEach {
                var bean = PhotoListBean()
                bean.photoPath = it.path
                list.add(bean)
            }
            layout_photo_select?.setData(mContext,list,photo_num_tip_text)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent){
        // Filters events by this context's hash string and the request code, so uploads started by
        // other screens are ignored.
        if (mContext.hashCode().toString() == event.eventType && event.requestCode == PictureConfig.CHOOSE_REQUEST){
            requestUpdateData(yijian_edit.text.toString(),event.photo)
        }
    }

    //举报理由
    private fun getJubaoLiyou(): String {
        var liyou = ""
        // Joins the names of selected items with commas in list order, e.g. items 1 and 3 selected
        // gives "name1,name3". A selected first item with a null name is skipped.
        mListKind.forEach {
            if (it.isSelectBase) {
                if (liyou.isEmpty()) {
                    liyou = it.name ?: return@forEach
                } else {
                    liyou = "$liyou,${it.name ?: ""}"
                }
            }
        }
        return liyou
    }


    private fun requestUpdateData(msg:String,photo:String){
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jubao(objectId,msg, photo,type, getJubaoLiyou()),mContext,this@JubaoChatRoomActivity,object: HttpObserver<String>(mContext) {

            override fun next(t: BaseResponse<String>) {
                // Success path: common handling first, then the server message, then the screen
                // closes.
                BaseRequestUtil.nextInfoCommon(mContext,this@JubaoChatRoomActivity,null,1)
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(error: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@JubaoChatRoomActivity,error,null,1)
            }

        })
    }

    private fun initAutoLayout() {

        var strs = arrayOf("政治敏感","色情低俗","违法行为","广告欺骗","骚扰谩骂","声音违规","未成年人直播","其他违规")
        // Clearing both the list and the container keeps repeated calls from duplicating chips.
        mListKind.clear()
        for (i in 0 until strs.size){
            var str = strs[i]
            var mItem = KindInfoBean()
            mItem.name = str
            mListKind.add(mItem)
        }
        auto_layout.removeAllViews()
        mListKind.forEach { item ->
            val mItemLayout = RoomKindLayout(mContext)
            val textItem = mItemLayout.findViewById<TextViewApp>(R.id.text_item)
            textItem.text = item.name ?: ""
            textItem.isSelected = item.isSelectBase
            // Toggles the bean flag and the view state together so getJubaoLiyou always reads what
            // the user sees.
            textItem.setOnClickListener {
                if (item.isSelectBase) {
                    item.isSelectBase = false
                    textItem.isSelected = false
                } else {
                    item.isSelectBase = true
                    textItem.isSelected = true
                }
            }
            auto_layout.addView(mItemLayout)
        }
    }

    /**
     * Order of entries follows strs; initAutoLayout fills it and the chip listeners mutate it in
     * place.
     */
    private val mListKind = ArrayList<KindInfoBean>()





}
