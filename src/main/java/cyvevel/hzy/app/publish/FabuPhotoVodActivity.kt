/*
 * Runs the publish screen for a text post with photos, a single video, or a text-only opinion,
 * chosen by intent flags that newInstance sets after login and VIP checks. onCreate reads the
 * flags, initView sets the mode and wires the buttons, and requestData preloads the topic list and
 * the confirm-button label. Pressing confirm checks the text and starts
 * layout_photo_select.requestUploadPhoto. The actual send request is made from the
 * PhotoSelectEvent handler, which picks requestFabuPhoto or requestFabuVod by request code. The
 * text, topicId and video duration are kept in fields shared by these steps. On success each path
 * posts a PublishSucessEvent and opens MainActivity.
 */
package cyvevel.hzy.app.publish

import cn.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

import cn.luck.picture.lib.PictureSelector

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.httpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutPhotoSelect

import java.util.ArrayList

import kotlinx.android.synthetic.main.publish_activity_fabu_photo_vod.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布照片、视频
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    /**
     * Base-class entry point; delegates with isShow true, so a dialog appears only for
     * requestTypeUpdateData.
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true, false)
    }

    /**
     * Only request type 1 toggles the dialog loading; a null or any other type does nothing.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeUpdateData -> {
                showDialogLoading(isShow)
            }
            else -> {}
        }
    }

    /**
     * Finishes both refresh and load-more on the given layout (every call here passes null). A
     * failure shows a toast only when the empty-loading layout is not visible and the error text
     * is non-empty.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess && !emptyLoadingIsVisible()) {
            if (!error.isNullOrEmpty()) {
                mContext.showToast(error)
            }
        }
    }

    /**
     * Failure path: routes into hideLoading with isSuccess false so the dialog closes and the
     * error can be toasted.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    /**
     * Success path: closes loading, shows the server message, broadcasts a type-0
     * PublishSucessEvent and opens MainActivity, the same as the photo and opinion send handlers.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        mContext.showToastCenterText(t.msg)
        val event = PublishSucessEvent()
        event.type = 0
        EventBusUtil.post(event)
        MainActivity.newInstance(mContext)
    }

    /**
     * EventBus handler on the main thread; only type 6 (@-mention picked) is handled, other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        when (event.type) {
            6 -> {//添加@人
                // Adds the mention as a span in the editor; the id is turned into a String for the
                // span.
                content_edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString() + "")
                // Waits for the next layout pass after the span changes the text, removes itself
                // so it runs once, then shows the keyboard 100 ms later.
                content_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // 做完了这些，要记得将监听移除哦
                        content_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        content_edit.postDelayed(object : Runnable {
                            override fun run() {
                                EditTextUtil.showSoft(mContext, content_edit)
                            }
                        }, 100)
                    }
                })
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    /**
     * Filled from intent extras in onCreate; 0 means no topic, and a topic picked in the dialog
     * replaces it.
     */
    private var topicId: Int = 0
    /**
     * The one request type that showLoading reacts to; the send requests pass the same 1 to
     * nextInfoCommon and errorInfoCommon.
     */
    private val requestTypeUpdateData = 1
    private var isVod = false
    private var topicName = ""
    private var isGuandian = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the fields hold intent values before any
        // base-class setup runs. Missing extras keep the defaults (0, false), and a null topicName
        // becomes "".
        topicId = intent.getIntExtra("topicId", topicId)
        topicName = intent.getStringExtra("topicName") ?: ""
        isVod = intent.getBooleanExtra("isVod", isVod)
        isGuandian = intent.getBooleanExtra("isGuandian", isGuandian)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity_fabu_photo_vod
    }

    override fun initPresenter() {
    }

    private var addressName = ""
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    private var city = ""
    private var country = ""
    private var province = ""

    /**
     * Stores the place chosen in the address search. The label joins city, area and name with no
     * separator, e.g. "A" + "B" + "C" shows as "ABC".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        address_text.text = city + country + addressName
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Marks photo-picker results; video picks use PictureConfig.CHOOSE_REQUEST, and both
     * onActivityResult and the PhotoSelectEvent handler branch on this difference.
     */
    private val requestCodePhoto = 90
    override fun initView() {
        // city starts as "", so the first initView falls back to getCity; it is then passed to the
        // address search and overwritten by a picked address.
        if (city.isEmpty()) {
            city = getCity(mContext)
        }
        // isVod is checked first, so if both flags are true the screen is in video mode. Opinion
        // mode hides the photo picker entirely.
        if (isVod) {
            layout_header.setTitle("发布")
            content_edit.hint = "给你的视频配上标题吧~"
            photo_num_tip_text.text = "0/1"
        } else if (isGuandian) {
            layout_header.setTitle("发观点")
            layout_photo_select.visibility = View.GONE
            photo_view_tip.visibility = View.GONE
            content_edit.hint = "快来发表你的观点"
            confirm_text.text = "发表"
        } else {
            layout_header.setTitle("发动态")
            content_edit.hint = "分享你的日常、倾诉心声、邂逅美好～"
            photo_num_tip_text.text = "0/9"
        }
        // A touch on the edit area clears the current focus and opens the keyboard; returning
        // false lets the touch continue to the views underneath.
        content_edit_layout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, content_edit)
                }
                return false
            }
        })
        // Opens the friend list to pick someone to @. The 6 passed here matches the PublishEvent
        // type that updateInfo handles.
        ate_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            FansCareListActivity.newInstance(
                mContext,
                getUserId(mContext),
                6,
                "好友",
                "@"
            )
        }
        // A positive topicId from the intent shows its name before any topic is picked.
        if (topicId > 0) {
            huati_tip_text.text = topicName
        }
        address_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchAddressActivity.newInstance(mContext, city)
        }
        // The count and request code depend on the mode: 1 with CHOOSE_REQUEST for video, 9 with
        // requestCodePhoto otherwise. These are the same pairs that the picture and video buttons
        // set later.
        layout_photo_select.initData(
            mContext,
            if (isVod) 1 else 9,
            if (isVod) PictureConfig.CHOOSE_REQUEST else requestCodePhoto,
            photo_num_tip_text,
            AppUtil.getDisplayW(),
            3,
            R.drawable.default_add_img,
            null,
            isVod,
            true
        )
        layout_photo_select.setClickListener(object : LayoutPhotoSelect.ClickListener {
            // Tapping a selected video opens a player with its cover and url.
            override fun clickOpenVideoAct(photo: String, url: String) {
                val dataInfoBean = DataInfoBean()
                dataInfoBean.photo = photo
                dataInfoBean.url = url
                VideoPlayFragmentActivity.newInstance(
                    mContext,
                    dataInfoBean,
                    0,
                    true
                )
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }
        })

        // The input filter caps the text at 500 characters. The watcher toasts on every change
        // that leaves the text at that limit.
        AppUtil.setLengthInputFilter(content_edit, 500)
        content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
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
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Text containing a banned word is rejected before contentInfo is touched, so
            // contentInfo only ever holds text that passed this check. The send methods read that
            // value later.
            val content = content_edit.text.toString()
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                mContext.showToast("含违禁内容请重新输入")
                return@setOnClickListener
            } else {
                contentInfo = content
            }
            // Publishing is blocked only when there is neither text nor media; either one alone is
            // enough.
            if (contentInfo.isEmpty() && layout_photo_select.getCurrentRealImgListSize() <= 0) {
                showToast("发布内容不能为空")
                return@setOnClickListener
            }
            // Both branches make the same call; the photo or video send is chosen later by the
            // request code carried in PhotoSelectEvent.
            if (layout_photo_select.isSelectVideo()) {
                //视频
                layout_photo_select.requestUploadPhoto(mContext)
            } else {
                layout_photo_select.requestUploadPhoto(mContext)
            }
        }
        fabu_biaoqing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Hides the keyboard before showing the emoji dialog so the two do not overlap.
            AppUtil.hideInput(this)
            val fragment = PublishEmojiFragment.newInstance()
            fragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                override fun emojiClick(emoji: String) {
                    // Inserts the emoji at the cursor position.
                    content_edit.editableText.insert(content_edit.selectionStart, emoji)
                    content_edit.setSelection(content_edit.selectionStart)
                }

                override fun emojiDelete() {
                    // Deletes by sending Delete key events to the editor, so removal goes through
                    // the editor's own key handling rather than a direct text edit.
                    val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                    val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    content_edit.onKeyUp(KeyEvent.KEYCODE_DEL, up)
                    content_edit.onKeyDown(KeyEvent.KEYCODE_DEL, down)
                }

                override fun clickItem(type: Int) {
                }
            })
            fragment.show(supportFragmentManager, PublishEmojiFragment::class.java.name)
        }
        // If no media is selected or photos are already selected, switches the picker to photo
        // mode (9, requestCodePhoto). It refuses when a video is already selected, since photos
        // and videos cannot be mixed.
        fabu_tupian.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (layout_photo_select.getCurrentRealImgListSize() <= 0) {
                layout_photo_select.setSELECT_LIMIT_NUM(9)
                layout_photo_select.setVod(false)
                layout_photo_select.setRequestCode(requestCodePhoto)
                layout_photo_select.photoClick(mContext, null, false)
            } else if (layout_photo_select.isSelectVideo()) {
                mContext.showToast("图片和视频不能同时发布")
            } else {
                layout_photo_select.setSELECT_LIMIT_NUM(9)
                layout_photo_select.setVod(false)
                layout_photo_select.setRequestCode(requestCodePhoto)
                layout_photo_select.photoClick(mContext, null, false)
            }
        }
        // Loads the topic list if it is not cached yet, then opens the topic dialog.
        tianjia_huati_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestTopicList(true)
        }
        // A video can be picked only when nothing is selected. Otherwise the toast says either
        // that only one video is allowed or that photos and videos cannot be mixed.
        fabu_shipin.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (layout_photo_select.getCurrentRealImgListSize() <= 0) {
                layout_photo_select.setSELECT_LIMIT_NUM(1)
                layout_photo_select.setVod(true)
                layout_photo_select.setRequestCode(PictureConfig.CHOOSE_REQUEST)
                layout_photo_select.photoClick(mContext, null, true)
            } else if (layout_photo_select.isSelectVideo()) {
                mContext.showToast("最多发布一个视频")
            } else {
                mContext.showToast("图片和视频不能同时发布")
            }
        }
        // Starts the initial load after all views are wired.
        initData()
    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Retry repeats the initial load: empty-state loading plus topic and count requests.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Cache of topics; a non-empty list skips the network on later calls.
     */
    private val mTopicList = ArrayList<DataInfoBean>()
    /**
     * With isClick false (preload from requestData) it only fills the cache. With true it shows a
     * loading dialog and then the topic dialog. If the server returns an empty list, the next call
     * fetches again; if data is null, the cache is left unchanged and no dialog opens.
     */
    private fun requestTopicList(isClick: Boolean = false) {
        if (mTopicList.isEmpty()) {
            if (isClick) {
                mContext.showDialogLoading(true)
            }
            requestApiList(httpApi.topicList(), mContext, this, object :
                HttpObserver<List<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<DataInfoBean>>) {
                    nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                    val data = t.data
                    data?.let {
                        mTopicList.clear()
                        mTopicList.addAll(data)
                        if (isClick) {
                            val fragment = SelectTopicDialogFragment.newInstance(mTopicList)
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                // Picking a topic replaces both the label and topicId, which
                                // requestFabuPhoto then sends.
                                override fun onConfirmClick(data: BaseDataBean) {
                                    if (data is DataInfoBean) {
                                        huati_tip_text.text = data.title
                                        topicId = data.id
                                    }
                                }
                            })
                            fragment.show(
                                mContext.supportFragmentManager,
                                SelectTopicDialogFragment::class.java.name
                            )
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
                }
            })
        } else {
            // Cached path: opens the same dialog at once without a request.
            if (isClick) {
                val fragment = SelectTopicDialogFragment.newInstance(mTopicList)
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(data: BaseDataBean) {
                        if (data is DataInfoBean) {
                            huati_tip_text.text = data.title
                            topicId = data.id
                        }
                    }
                })
                fragment.show(
                    mContext.supportFragmentManager,
                    SelectTopicDialogFragment::class.java.name
                )
            }
        }
    }

    /**
     * Preloads topics and asks for the post count. A "1" reply gives the plain label, and any
     * other reply adds the first-post reward text. The reply overwrites the label set in initView,
     * including the opinion-mode one.
     */
    private fun requestData() {
        requestTopicList()
        requestApiString(
            httpApi.getDongtaiNum(), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    nextInfoCommon(mContext, this@FabuPhotoVodActivity, null)
                    if (t.data == "1") {
                        confirm_text.text = "发布"
                    } else {
                        confirm_text.text = "发布首条动态即得20婚币"
                    }
                }

                // On error the label falls back to plain "发布".
                override fun error(errorInfo: String?) {
                    confirm_text.text = "发布"
                    errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null)
                }
            })
    }

    /**
     * Runs only for RESULT_OK with non-null data. Video picks keep only items whose type contains
     * "video" (case-insensitive); photo picks keep every item as a path. The filtered list is
     * handed to setData along with the count label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    val localMedias = PictureSelector.obtainMultipleResult(data)
                    val subList = ArrayList<PhotoListBean>()
                    for (localMedia in localMedias) {
                        val pictureType = localMedia.pictureType
                        if (pictureType.contains("video", true)) {
                            //视频处理
                            val path = localMedia.path
                            val i = PhotoListBean()
                            i.photoPath = path
                            i.videoPath = path
                            i.video = true
                            i.duration = AppUtil.getLocalVideoDuration(path)
                            // Stored for requestFabuVod; if several videos came back, the last
                            // one's duration is kept.
                            duration = i.duration
                            subList.add(i)
                        }
                    }
                    layout_photo_select.setData(
                        mContext,
                        subList,
                        photo_num_tip_text
                    )
                } else if (requestCode == requestCodePhoto) {
                    val localMedias = PictureSelector.obtainMultipleResult(data)
                    val subList = ArrayList<PhotoListBean>()
                    for (localMedia in localMedias) {
                        val i = PhotoListBean()
                        i.photoPath = localMedia.path
                        subList.add(i)
                    }
                    layout_photo_select.setData(
                        mContext,
                        subList,
                        photo_num_tip_text
                    )
                }
            }
        }
    }

    /**
     * Text that passed the banned-word check on confirm; the send methods use it for two of their
     * arguments.
     */
    private var contentInfo = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events whose eventType equals this screen's context hashCode as a string are
        // handled, so events for other screens are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            if (event.requestCode == requestCodePhoto) {
                requestFabuPhoto()
            } else if (event.requestCode == PictureConfig.CHOOSE_REQUEST) {
                // A video post is sent with an empty cover and the picker's current media as the
                // video url.
                requestFabuVod("", layout_photo_select.getPhoto())
            }
        }
    }

    /**
     * Opinion mode sends only the text. Otherwise the text goes with the picked photos, the @ user
     * ids, and topicId, or null when no topic is set (0).
     */
    private fun requestFabuPhoto() {
        if (isGuandian) {
            mContext.showDialogLoading(true)
            requestApiString(httpApi.fabuGuandian(contentInfo, contentInfo), mContext,
                this, object : HttpObserver<String>(mContext) {

                    override fun next(t: BaseResponse<String>) {
                        nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                        mContext.showToastCenterText(t.msg)
                        val event = PublishSucessEvent()
                        event.type = 0
                        EventBusUtil.post(event)
                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
                    }
                })
        } else {
            // A null or empty id string becomes "" so the request always gets a non-null value.
            var ateUserIds = content_edit.getUserIdString()
            if (TextUtils.isEmpty(ateUserIds)) {
                LogUtil.show("============没有ate")
                ateUserIds = ""
            } else {
                LogUtil.show("============$ateUserIds")
            }
            mContext.showDialogLoading(true)
            requestApiString(
                httpApi.fabuPhoto(
                    contentInfo, contentInfo, layout_photo_select.getPhoto()
                    , ateUserIds, if (topicId > 0) topicId else null
                ), mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                        mContext.showToastCenterText(t.msg)
                        val event = PublishSucessEvent()
                        event.type = 0
                        EventBusUtil.post(event)
                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
                    }
                })
        }
    }

    /**
     * Broadcast after a successful post: type 0 for photo, text and opinion posts, 1 for video.
     */
    class PublishSucessEvent {
        var type: Int = 0
    }

    /**
     * Clears every sticky EventBus event each time the screen starts, before the base onStart
     * runs.
     */
    override fun onStart() {
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    private var duration = 0

    private fun clickToPublishVod() {
        uploadCover()
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
    }

    /**
     * Sends the video post. The @ ids are normalised to "" as in requestFabuPhoto, and duration
     * comes from the last video picked in onActivityResult.
     */
    private fun requestFabuVod(cover: String, vodUrl: String) {
        var ateUserIds = content_edit.getUserIdString()
        if (TextUtils.isEmpty(ateUserIds)) {
            LogUtil.show("============没有ate")
            ateUserIds = ""
        } else {
            LogUtil.show("============$ateUserIds")
        }
        mContext.showDialogLoading(true)
        requestApiString(
            httpApi.fabuVod(
                contentInfo, contentInfo, cover, vodUrl
                , duration.toLong(), null, ateUserIds
            ), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // Type 1 tells subscribers that a video post was made, as opposed to type 0
                    // for the other posts.
                    val event = PublishSucessEvent()
                    event.type = 1
                    EventBusUtil.post(event)
                    MainActivity.newInstance(mContext)
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
                }
            })
    }

    private fun uploadCover() {
    }

    private fun uploadVod(cover: String) {
    }

    companion object {
        /**
         * The screen opens only for a logged-in user; otherwise the login gate returns early. A
         * VIP status of 0 sends the user to the VIP page instead. A null topicName is passed on as
         * "".
         */
        fun newInstance(
            mContext: BaseActivity,
            isVod: Boolean = false,
            isGuandian: Boolean = false,
            topicId: Int = 0,
            topicName: String? = ""
        ) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            if (getVipStatusTequan(mContext) == 0) {
                VipInfoActivity.newInstance(mContext)
                return
            }
            mContext.startActivity(
                Intent(mContext, FabuPhotoVodActivity::class.java)
                    .putExtra("topicId", topicId)
                    .putExtra("topicName", topicName ?: "")
                    .putExtra("isVod", isVod)
                    .putExtra("isGuandian", isGuandian)
            )
        }
    }
}
