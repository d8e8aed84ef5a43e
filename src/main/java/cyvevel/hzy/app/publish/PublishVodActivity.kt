/*
 * Lets the user compose a post: text of up to 500 characters, @-mentions of friends picked on
 * another screen, and an address picked elsewhere. The friend and address choices come back
 * through EventBus subscribers, which update the editor and the address label. Publishing rejects
 * text that contains sensitive words, then stores the text and the mention id string before
 * handing off to the upload step. When the server reports success, the activity posts a
 * PublishSucessEvent of type 1 and opens MainActivity.
 */
package cyvevel.hzy.app.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.StsBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.publish_activity_publish.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.FansCareListActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishVodActivity : AppBaseActivity() {

    /**
     * Only this request type toggles the loading dialog in showLoading; any other type leaves the
     * dialog unchanged.
     */
    private val requestTypeUpdateData = 1

    //发布 addressName完整地址 lat纬度  lng经度
    private var addressName=""
    /**
     * Coordinates stay at 0.0 until a SearchAddressEvent arrives.
     */
    private var lat=0.0
    private var lng=0.0
    private var province=""
    private var city=""
    private var country=""
    //地址选择结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // All address fields are overwritten together by each event, so a later choice fully
        // replaces an earlier one.
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        // The label joins city, area and address name with no separator, e.g. "A" + "B" + "C"
        // shows "ABC".
        address_text.text = city+country+addressName
    }

    private var ateId = ""//@ 人的id字符串

    //通过eventbus接收 @好友的选择结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Only type 6 is handled, the same type passed when FansCareListActivity is opened from
        // ate_text, so other PublishEvent types are ignored here.
        if (event.type==6){
            //字符串名称
            content_edit.addAtSpan(event.ateValue, event.ateName,event.ateId.toString())
            // Waits for the layout pass after the span is inserted, then shows the keyboard 100 ms
            // later; the listener removes itself so it runs once per mention.
            content_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    content_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)//避免多次重复执行
                    content_edit.postDelayed({
                        //显示键盘
                        EditTextUtil.showSoft(mContext,content_edit)
                    }, 100)
                }
            })

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.publish_activity_publish
    }

    override fun initPresenter() {

    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * requestType is nullable because hideLoading passes params?.requestType; null matches no
     * branch.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUpdateData -> {
                showDialogLoading(isShow)
            }
        }
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        // A failure toast appears only when the empty-state layout is hidden and the error text is
        // non-empty.
        if (!isSuccess && !emptyLoadingIsVisible()) {
            if (!error.isNullOrEmpty()) {
                showToast(mContext, error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        showToastCenterText(mContext,t.msg)

        // Type 1 on this event is what subscribers elsewhere receive to learn that a post went
        // out.
        val data = FabuPhotoVodActivity.PublishSucessEvent()
        data.type=1
        EventBusUtil.post(data)
        MainActivity.newInstance(mContext)
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var contentInfo = ""//编辑内容信息
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // Drops every sticky event each time the activity starts, before super.onStart runs.
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        // With the 500-character filter the text can never exceed 500, so the watcher below toasts
        // on every change made while the text sits at the cap.
        AppUtil.setLengthInputFilter(content_edit, 500)
        confirm_text.setOnClickListener {
            clickToPublish(true)
        }
        layout_header.setTitle("发布")

        content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.length >= 500){
                    showToast(mContext,"最多输入500字")
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })


        ate_text.setOnClickListener {
            // Repeated taps within the fast-click window are ignored, so the friend list opens
            // only once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Type 6 is echoed back in the PublishEvent that updateInfo accepts.
            FansCareListActivity.newInstance(mContext, getUserId(mContext), 6, "好友", "@")
        }

        initData()
    }

    private fun initData() {

    }

    private fun clickToPublish( isFabu: Boolean) {
        if (AppUtil.isFastClick()) return

        AppUtil.hideInput(this)
        //编辑文本
        val content = content_edit.text.toString()
        // On a sensitive-word hit, publishing stops before contentInfo and ateId are updated, so
        // their earlier values remain.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            showToast(mContext,"含违禁内容请重新输入")
            return
        }
        contentInfo = content

        // Collects the ids of the inserted @-spans; an empty result is normalized to "" so later
        // steps get a non-null string.
        ateId = content_edit.getUserIdString()
        if (TextUtils.isEmpty(ateId)) {
            ateId=""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }


        uploadCover()
    }


    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
    }


    private fun uploadCover() {

    }


    private fun uploadVod(cover: String) {

    }

    private fun requestVodSts(videoPath: String?, imagePath: String?, content: String?) {

    }

    private fun initParams(videoPath: String, imagePath: String, content: String, info: StsBean?) {

    }

    private fun requestFabuVod(cover: String, vodUrl: String) {

    }


    private fun requestRefreshSts() {

    }

    companion object {
        fun newInstance(
            mContext: Context
        ) {
            // The intent carries no extras, so every launch starts with an empty form.
            val intent = Intent(mContext, PublishVodActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
