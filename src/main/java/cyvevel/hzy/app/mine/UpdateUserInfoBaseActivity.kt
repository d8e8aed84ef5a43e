/*
 * Lets the user fill in four profile texts (关于我, 兴趣爱好, 感情观, 心仪的TA) and confirm them. Tapping a
 * section's edit text or its content view opens UpdateSignInfoActivity with a type number from 1
 * to 4. The edited text comes back through an EventBus event that eventInfo writes into the shared
 * userInfo bean and the matching view. requestData can fill that bean and the views from the
 * server. Confirming requires all four texts to be non-empty, then sets the base-info flag and
 * opens MainActivity.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_userinfo_update_base.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateUserInfoBaseActivity : AppBaseActivity() {
    /**
     * Hands root_layout to the base class as this screen's empty-state layout.
     */
    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update_base
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // Adds the top margin for immersive full screen through view_temp_update_info, so the
        // header does not sit under the status bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_update_info, true, true)
        layout_header.setTitle("关于我")
        // The checks run in screen order and stop at the first empty text; with both hobbies and
        // 感情观 empty, only "请编辑兴趣爱好" is shown.
        confirm_text.setOnClickListener {
            // Drops taps that come too soon after an earlier one, so one press does not submit or
            // open an editor twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (jiaoyouxinsheng.text.isNullOrEmpty()) {
                showToast("请编辑关于我")
                return@setOnClickListener
            }
            if (xingquaihao_content_text.text.isNullOrEmpty()) {
                showToast("请编辑兴趣爱好")
                return@setOnClickListener
            }
            if (ganqingguan_content_text.text.isNullOrEmpty()) {
                showToast("请编辑感情观")
                return@setOnClickListener
            }
            if (xinyideta_content_text.text.isNullOrEmpty()) {
                showToast("请编辑心仪的TA")
                return@setOnClickListener
            }
            requestUpdateData()
        }
        // The edit text and the content view of each section open the same editor. The type
        // numbers 1 to 4 passed here must match the branches in eventInfo, or the result lands in
        // the wrong field.
        guanyuwo_bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes the current text and the view's hint so the editor can start from what is
            // already shown.
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1, jiaoyouxinsheng.text.toString(), jiaoyouxinsheng.hint.toString())
        }
        jiaoyouxinsheng.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "关于我", 1, jiaoyouxinsheng.text.toString(), jiaoyouxinsheng.hint.toString())
        }
        xingquaihao_bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2, xingquaihao_content_text.text.toString(), xingquaihao_content_text.hint.toString())
        }
        xingquaihao_content_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "兴趣爱好", 2, xingquaihao_content_text.text.toString(), xingquaihao_content_text.hint.toString())
        }
        ganqingguan_bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3, ganqingguan_content_text.text.toString(), ganqingguan_content_text.hint.toString())
        }
        ganqingguan_content_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "感情观", 3, ganqingguan_content_text.text.toString(), ganqingguan_content_text.hint.toString())
        }
        xinyideta_bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4, xinyideta_content_text.text.toString(), xinyideta_content_text.hint.toString())
        }
        xinyideta_content_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UpdateSignInfoActivity.newInstance(mContext, "心仪的TA", 4, xinyideta_content_text.text.toString(), xinyideta_content_text.hint.toString())
        }
        initData()
    }

    private fun initData() {

    }

    /**
     * Shows the loading state first, then fetches again; requestData's callbacks hand the outcome
     * to the base helpers.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * EventBus delivers the editor's result on the main thread, so the views can be set directly.
     * If no profile has loaded, a new PersonInfoBean takes the edit but is not stored in userInfo,
     * so only the text view keeps it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoActivity.UpdateSignInfoEvent) {
        val updateStr = event.updateStr
        val userInfo = this.userInfo ?: PersonInfoBean()
        // Any type other than 1 to 4 is ignored. Types 1 to 4 set givingType2 to givingType5 to 1,
        // respectively.
        when (event.updateType) {
            1 -> {
                userInfo.sign = updateStr ?: ""
                userInfo.givingType2 = 1
                jiaoyouxinsheng.text = userInfo.sign ?: ""
                // The tip is hidden even when updateStr is null. A null result sets sign to "" and
                // still hides the tip, while initViewData would show it for the same empty text.
                guanyuwo_hunbi_tip_text.visibility = View.GONE
            }
            2 -> {
                userInfo.hobbiesText = updateStr ?: ""
                userInfo.givingType3 = 1
                xingquaihao_content_text.text = userInfo.hobbiesText ?: ""
                xingquaihao_hunbi_tip_text.visibility = View.GONE
            }
            3 -> {
                userInfo.emotionalView = updateStr ?: ""
                userInfo.givingType4 = 1
                ganqingguan_content_text.text = userInfo.emotionalView ?: ""
                ganqingguan_hunbi_tip_text.visibility = View.GONE
            }
            4 -> {
                userInfo.heartTa = updateStr ?: ""
                userInfo.givingType5 = 1
                xinyideta_content_text.text = userInfo.heartTa ?: ""
                xinyideta_hunbi_tip_text.visibility = View.GONE
            }
        }
    }

    /**
     * Stays null until requestData succeeds with data. eventInfo edits this object in place once
     * it is set.
     */
    private var userInfo: PersonInfoBean? = null

    /**
     * Keeps the bean so later edits from eventInfo update this same object, then hides each tip
     * whose field has loaded text, because that text replaces it.
     */
    private fun initViewData(info: PersonInfoBean) {
        userInfo = info
        jiaoyouxinsheng.text = info.sign ?: ""
        guanyuwo_hunbi_tip_text.visibility = if (info.sign.isNullOrEmpty()) View.VISIBLE else View.GONE
        xingquaihao_content_text.text = info.hobbiesText ?: ""
        xingquaihao_hunbi_tip_text.visibility = if (info.hobbiesText.isNullOrEmpty()) View.VISIBLE else View.GONE
        ganqingguan_content_text.text = info.emotionalView ?: ""
        ganqingguan_hunbi_tip_text.visibility = if (info.emotionalView.isNullOrEmpty()) View.VISIBLE else View.GONE
        xinyideta_content_text.text = info.heartTa ?: ""
        xinyideta_hunbi_tip_text.visibility = if (info.heartTa.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun requestData() {
        // Loads the profile of the user from getUserId. The observer is tied to this activity, and
        // its results go to the shared success and error helpers.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The common success handling runs before the null check. A response without data
                // leaves the views and userInfo unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoBaseActivity, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                // Leaves the error display to the shared helper, passing the server's message,
                // which may be null.
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoBaseActivity, errorInfo, null)
            }
        })
    }

    /**
     * Sets the base-info flag to 1 before opening MainActivity with false and true. The call sends
     * only the flag; none of the four texts are sent.
     */
    private fun requestUpdateData() {
        mContext.setIsHasBaseInfo(1)
        MainActivity.newInstance(mContext, false, true)
    }

    companion object {
        /**
         * Starts the screen with no extras, so its fields begin empty until a profile load or an
         * edit event fills them.
         */
        fun newInstance(mContext: BaseActivity) {
            val intent = Intent(mContext, UpdateUserInfoBaseActivity::class.java)
            mContext.startActivity(intent)
        }

    }
}
