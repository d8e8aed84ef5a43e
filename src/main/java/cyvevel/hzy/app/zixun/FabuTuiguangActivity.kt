/*
 * Screen where a logged-in user writes text, attaches up to nine images (or one video when opened
 * with isVod), picks an address and mentions people, then publishes. newInstance checks login and
 * passes the isVod flag. onCreate reads that flag before the base setup runs. Picker results come
 * back through onActivityResult and are handed to the LayoutPhotoSelect view. Address and mention
 * choices arrive as EventBus events. The confirm button only starts the upload; a PhotoSelectEvent
 * tagged with this screen's hashCode then calls requestFabuPhoto, which sends the text and photo
 * value.
 */
package cyvevel.hzy.app.zixun

import cn.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.entity.LocalMedia

import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.publish.PublishEmojiFragment
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//发布推广
class FabuTuiguangActivity : AppBaseActivity() {

    /**
     * Starts empty. initView fills it from getCityLocation only if it is still empty, a
     * SearchAddressEvent overwrites it, and it is passed to SearchAddressActivity as the search
     * city.
     */
    private var city: String = ""
    private var province: String = ""
    private var country: String = ""
    private var addressName: String = ""
    /**
     * lat and lng stay 0.0 until a SearchAddressEvent arrives; they are stored here but
     * requestFabuPhoto does not send them.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Chooses single-video mode: it sets the "发布" title, the "0/1" counter, a limit of 1 and the
     * PictureConfig.CHOOSE_REQUEST code. Otherwise the limit is 9 with requestCodePhoto.
     */
    private var isVod: Boolean = false

    companion object {

        fun newInstance(mContext: BaseActivity, isVod: Boolean = false) {
            // When isNoLoginToLogin returns false nothing is started. isVod defaults to false, so
            // callers that omit it get the image mode.
            if (!isNoLoginToLogin(mContext)) {
                return
            }
            mContext.startActivity(Intent(mContext, FabuTuiguangActivity::class.java).putExtra("isVod", isVod))
        }

    }

    //type:6 是提到你的人
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 matches the code FansCareListActivity is opened with from the ate_text click, so
        // only that picker's results become mention spans.
        if (event.type == 6) {
            findViewById<MsgEditText>(R.id.content_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            // The listener removes itself on its first layout pass, so the keyboard is requested
            // once, after the new span has been laid out. It is then asked for 100 ms later.
            findViewById<MsgEditText>(R.id.content_edit).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<MsgEditText>(R.id.content_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    findViewById<MsgEditText>(R.id.content_edit).postDelayed(Runnable {
                        EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.content_edit))
                    }, 100)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zixun_activity_fabu_tg_info
    }

    override fun initPresenter() {

    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the flag is already set when the base setup runs initView.
        // When the extra is missing, the field's false is kept.
        isVod = intent.getBooleanExtra("isVod", isVod)
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Every address field is replaced together. The label joins city, area and name with no
        // separator; city "A", area "B" and name "C" show as "ABC".
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        findViewById<TextViewApp>(R.id.address_text).text = city + country + addressName
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // The length check keeps a city already chosen instead of replacing it with the located
        // one.
        if (city.length == 0) {
            city = getCityLocation(mContext)
        }
        if (isVod) {
            //发布视频
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布")
            findViewById<MsgEditText>(R.id.content_edit).hint = "请输入发布视频的抖音号和上传支付宝收款码"
            findViewById<TextViewApp>(R.id.photo_num_tip_text).text = "0/1"
        } else {
            //发布推广
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("分享获得婚币")
            // Both modes set the same hint; only the title and the counter text differ.
            findViewById<MsgEditText>(R.id.content_edit).hint = "请输入发布视频的抖音号和上传支付宝收款码"
            findViewById<TextViewApp>(R.id.photo_num_tip_text).text = "0/9"
        }

        //touching the input area clears the current focus and shows the soft keyboard
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mContext.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.content_edit))
            }
            // Returning false leaves the touch unconsumed, so the normal touch handling of the
            // layout still runs after focus is cleared.
            false
        }

        findViewById<LayoutTextWithContent>(R.id.ate_text)
                .setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        // isFastClick drops rapid repeat taps; every click handler here starts
                        // with the same guard.
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        //添加提到的人
                        FansCareListActivity.newInstance(mContext, getUserId(mContext), 6, "好友", "@")
                    }
                })

        findViewById<LinearLayout>(R.id.address_layout)
                .setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        //定位
                        SearchAddressActivity.newInstance(mContext, city)
                    }
                })
        // The limit (1 or 9) and the request code depend on isVod. The request code decides which
        // branch of onActivityResult handles the picked media. The counter view passed in is the
        // same photo_num_tip_text set in initView.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, if (isVod) 1 else 9, if (isVod) PictureConfig.CHOOSE_REQUEST else requestCodePhoto, findViewById<TextViewApp>(R.id.photo_num_tip_text), AppUtil.displayW, 3, R.drawable.zy_tpsc, null, isVod)

        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setClickListener(object : LayoutPhotoSelect.ClickListener {

            override fun clickOpenVideoAct(photo: String, url: String) {
                var photoDetailBean = DataInfoBean()
                photoDetailBean.photo = photo
                photoDetailBean.url = url
                VideoPlayFragmentActivity.newInstance(mContext, photoDetailBean, 0, true)
            }

            override fun deleteInfo(adapterBean: PhotoListBean) {
                // After a delete, confirm is hidden once no real item is left, matching the rule
                // used at startup and after picking.
                findViewById<TextViewApp>(R.id.confirm_text).visibility = if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) View.GONE else View.VISIBLE
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {

            }
        })

        //限制输入框输入的字符长度
        AppUtil.setLengthInputFilter(
                findViewById<MsgEditText>(R.id.content_edit),
                500)
        //动态监听输入框输入字符的个数
        findViewById<MsgEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Warns whenever the text is at 500 or more, so each further edit at the cap shows
                // the toast again.
                if (s != null && s.length >= 500) {
                    showToast(mContext, "最多输入500字")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Starts hidden when the selector holds no items, so publishing first needs at least one
        // picked image or video.
        findViewById<TextViewApp>(R.id.confirm_text).visibility = if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Re-checks the count at click time, because the button's visibility is only
                // updated on pick and delete.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    showToast(this@FabuTuiguangActivity, "请上传图片")
                    return
                }
                // Only uploads the media. Publishing waits for the matching PhotoSelectEvent
                // handled in eventInfo.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            }
        })

        findViewById<ImageButton>(R.id.fabu_biaoqing).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The keyboard is hidden first so it does not cover the emoji sheet.
                AppUtil.hideInput(this@FabuTuiguangActivity)
                var emojiFragment = PublishEmojiFragment.newInstance()
                emojiFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {

                    override fun emojiClick(emoji: String) {
                        // The emoji goes in at the cursor, and the cursor is then set again at the
                        // current selection start.
                        findViewById<MsgEditText>(R.id.content_edit).editableText.insert(findViewById<MsgEditText>(R.id.content_edit).selectionStart, emoji)
                        findViewById<MsgEditText>(R.id.content_edit).setSelection(findViewById<MsgEditText>(R.id.content_edit).selectionStart)
                    }

                    override fun emojiDelete() {
                        //模拟删除键
                        var upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                        var downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                        findViewById<MsgEditText>(R.id.content_edit).onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
                        findViewById<MsgEditText>(R.id.content_edit).onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
                    }

                    override fun clickItem(type: Int) {

                    }
                })
                emojiFragment.show(supportFragmentManager, PublishEmojiFragment::class.java.name)
            }
        })

        findViewById<ImageButton>(R.id.fabu_tupian).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // With nothing picked, or only images picked, the picker opens. If the current
                // item is a video, adding images is refused.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext, null)
                } else {
                    if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo) {
                        showToast(mContext, "图片和视频不能同时发布")
                    } else {
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext, null)
                    }
                }
            }
        })

        findViewById<ImageButton>(R.id.fabu_shipin).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The video button never opens a picker here. It only shows a toast when something
                // is already picked, and with an empty list it does nothing.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) {
                    if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo) {
                        showToast(mContext, "最多发布一个视频")
                    } else {
                        showToast(mContext, "图片和视频不能同时发布")
                    }
                }
            }
        })

        initData()
    }

    private fun initData() {
        // requestData has no body, so this step currently loads nothing.
        requestData()
    }

    /**
     * Holds the length of the last video read in onActivityResult; each video in the loop
     * overwrites it.
     */
    private var duration: Int = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, and results with no data, leave the selection unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //发布视频
            var pictureSelect = PictureSelector.obtainMultipleResult(data)
            var imgList = ArrayList<PhotoListBean>()
            for (pic: LocalMedia in pictureSelect) {
                var pictureType = pic.pictureType
                // Only items whose pictureType contains "video" (ignoring case) are kept.
                // "video/mp4" passes and "image/jpeg" is dropped. The file path serves as both the
                // photo and the video path.
                if (pictureType.contains("video", true)) {
                    var path = pic.path
                    var photoListBean = PhotoListBean()
                    photoListBean.photoPath = path
                    photoListBean.videoPath = path
                    photoListBean.duration = AppUtil.getLocalVideoDuration(path)
                    duration = photoListBean.duration
                    imgList.add(photoListBean)
                }
            }
            // After the list is replaced, confirm visibility is recomputed from the real item
            // count.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, imgList, findViewById<TextViewApp>(R.id.photo_num_tip_text))
            findViewById<TextViewApp>(R.id.confirm_text).visibility = if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) View.VISIBLE else View.GONE
        } else if (requestCode == requestCodePhoto) {
            // Image mode keeps every picked item and sets only photoPath.
            var pictureSelect = PictureSelector.obtainMultipleResult(data)
            var imgList = ArrayList<PhotoListBean>()
            for (pic: LocalMedia in pictureSelect) {
                var photoListBean = PhotoListBean()
                photoListBean.photoPath = pic.path
                imgList.add(photoListBean)
            }

            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, imgList, findViewById<TextViewApp>(R.id.photo_num_tip_text))
            findViewById<TextViewApp>(R.id.confirm_text).visibility = if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Request code for image picks. It must differ from PictureConfig.CHOOSE_REQUEST, or image
     * results would enter the video branch of onActivityResult.
     */
    private val requestCodePhoto = 90
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events whose eventType equals this screen's hashCode string are handled, so uploads
        // from other screens are ignored. Both requestCodePhoto and the video request code
        // (PictureConfig.CHOOSE_REQUEST) publish through requestFabuPhoto.
        if (mContext.hashCode().toString() == event.eventType) {
            if (event.requestCode == requestCodePhoto || event.requestCode == PictureConfig.CHOOSE_REQUEST) {
                requestFabuPhoto()
            }
        }
    }

    private fun requestFabuPhoto() {
        // Shows the loading dialog. nextInfoCommon or errorInfoCommon run when the request
        // finishes.
        mContext.showDialogLoading(true)
        // Sends only the content text and the selector's photo value; the address and mention
        // spans are sent only as they appear in the text.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.fabuTuiguangInfo(findViewById<MsgEditText>(R.id.content_edit).text.toString(), findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo),
                mContext, this, object : HttpObserver<String>(mContext) {

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuTuiguangActivity, null, 1)
                showToastCenterText(mContext, t.msg)
                // On success the server message is shown and the app opens MainActivity.
                MainActivity.newInstance(mContext)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuTuiguangActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen is paused, for example when a picker or the
        // address search opens.
        AppUtil.hideInput(this)
    }

    private fun requestData() {

    }
}
