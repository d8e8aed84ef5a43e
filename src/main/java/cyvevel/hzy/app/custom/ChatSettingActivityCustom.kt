/*
 * Shows a chat partner's profile and per-conversation actions for the id passed in the launching
 * Intent, parsing that string as an integer user id for each request and navigation. newInstance
 * puts the id into the Intent, and onCreate reads it back. initView wires the click handlers and
 * ends with initData, which shows the loading state and fetches the profile. Later resumes and
 * retries fetch again, and initViewData applies the result, including the block flag on the lahei
 * image. The block and follow actions change local state before their requests and invert it back
 * if the request fails.
 */
package cyvevel.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.InputContentDialogFragment
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.setting.YijianfankuiActivity

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers

/**
 * 聊天设置
 */

class ChatSettingActivityCustom : AppBaseActivity() {

    /**
     * Every request and navigation calls toInt() on this, so it is expected to hold a numeric user
     * id.
     */
    var conversationId = ""

    /**
     * Lets onResume skip the first resume, when initData has already issued the first load, and
     * reload only on later returns, such as coming back from UserInfoActivity or the report
     * screen.
     */
    private var isFirstResume = true// 是否第一次执行resume

    companion object {
        /**
         * Stores the id under the key "conversationId", the same key onCreate reads back.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatSettingActivityCustom::class.java)
                    .putExtra("conversationId", conversationId)
            )
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set when the base class's creation work
        // runs.
        conversationId = intent.getStringExtra("conversationId")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 打开备注对话框
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 60,
                               hint: String = "请输入备注", isInputNumber: Boolean = false, isInputFloat: Boolean = false) {
        // A second tap inside the fast-click window returns early, so two dialogs are not stacked.
        if (AppUtil.isFastClick()) return
        // The dialog is pre-filled with the current text. On confirm, the content replaces
        // textView.text directly and no request is sent, so the remark lives only on screen.
        val dialog = InputContentDialogFragment.newInstance(hint,
                textView.text.toString(), maxLength, isInputNumber, isInputFloat)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                textView.text = content
            }
        })
        dialog.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("个人资料")
        // Passes 12 as the remark length instead of the default 60.
        findViewById<LayoutTextWithContent>(R.id.beizhu).setOnClickListener { openInputContentDialog(findViewById<LayoutTextWithContent>(R.id.beizhu).getContentText(), 12) }
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).setOnClickListener {  }
        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the report screen with the flag true and the parsed partner id.
            YijianfankuiActivity.newInstance(mContext, true, conversationId.toInt())
        }
        // Unblocking takes effect at once without confirmation. Blocking asks first and only marks
        // the image after confirm. In both cases the image is set before the request, and
        // requestLahei flips it back if the request fails.
        findViewById<LinearLayout>(R.id.lahei_tip_layout).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
            // 拉黑
            if (findViewById<ImageView>(R.id.lahei_tip_img).isSelected) {
                // Cleared before the request so that, if it fails, the inversion in requestLahei
                // returns the image to selected.
                findViewById<ImageView>(R.id.lahei_tip_img).isSelected = false

                requestLahei()
            } else {
                // Cancelling the dialog leaves the image unselected and sends no request.
                val dialog = AppTipDialogFragment.newInstance("确定拉黑对方吗")
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        findViewById<ImageView>(R.id.lahei_tip_img).isSelected = true
                        requestLahei()

                    }

                })
                dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        findViewById<LayoutTextWithContent>(R.id.chakanziliao).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        findViewById<LinearLayout>(R.id.faxiaoxi_layout).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
            // Closes this screen and returns to the previous one in the back stack.
            finish()
        }
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance("确定删除对话和聊天记录吗")
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    // The loading state stays up until the delete request answers, where
                    // nextInfoCommon or errorInfoCommon handles it.
                    mContext.showDialogLoading(true)
                    BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteChatByTargetId(conversationId),
                            mContext, this@ChatSettingActivityCustom,
                            object : HttpObserver<String>(mContext) {
                                override fun error(errorInfo: String) {
                                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
                                }

                                override fun next(t: BaseResponse<String>) {
                                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                                    // Posts a MessageEvent with isDelete set so subscribers can
                                    // react to the removed conversation before this screen
                                    // finishes.
                                    EventBus.getDefault().post(MessageEvent().also { it.isDelete = true })
                                    finish()
                                }

                            })
                }

            })
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        initData()
    }

    /**
     * 拉黑用户
     *
     */
    fun requestLahei() {
        // The same laheiPerson call, with no direction flag, serves both blocking and unblocking.
        // The subscription is kept in mContext.subscription, and results are observed on the main
        // thread because the error path touches views.
        mContext.subscription.add(BaseRequestUtil.getHttpApi().laheiPerson(conversationId.toInt())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(mContext) {
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
                        // 如果失败，恢复原状态
                        val laheiImg = findViewById<ImageView>(R.id.lahei_tip_img)
                        // Inverting the flag instead of setting a fixed value undoes whichever
                        // change the click made. For example, an unblock moves the image from true
                        // to false, and a failed request brings it back to true.
                        laheiImg.isSelected = !laheiImg.isSelected
                    }

                    // On success the image keeps the state the click handler already set.
                    override fun next(t: BaseResponse<String>) {
                    }
                }))
    }

    /**
     * 初始化
     */
    private fun initData() {
        // Shows the loading state over the view from getEmptyLayout, root_layout, until
        // requestData answers.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            // This reload overwrites the lahei image from the server's isShield, replacing any
            // local state.
            requestData()
        }
        isFirstResume = false
    }

    override fun retry() {
        // Does the same as initData, so a retry after an error shows loading again before the new
        // request.
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求个人资料
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),
                mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null)
                    }

                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null)
                        // If the response has no data, the screen keeps whatever it showed before.
                        t.data?.let {
                            initViewData(it)
                        }
                    }
                })
    }

    /**
     * 初始化用户信息
     */
    private fun initViewData(info: PersonInfoBean) {
        // Any nonzero isShield counts as blocked: 1 or 2 both select the image, and only 0 clears
        // it.
        findViewById<ImageView>(R.id.lahei_tip_img).isSelected = info.isShield != 0
        findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(info.headIcon)
        // A null or empty nickname falls back to the app name string.
        findViewById<TextViewApp>(R.id.name_text).text = if (info.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else info.nickname
        findViewById<TextViewApp>(R.id.id_text).text = "可婚号: ${info.username}"
        findViewById<TextViewApp>(R.id.fans_text).text = "粉丝：${info.fansNum}"
        // Only the fast-click check runs on this click; nothing else happens.
        findViewById<LinearLayout>(R.id.songliwu_layout).setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
        }
        // The more image is hidden, and its handler does nothing beyond the fast-click check.
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {  if (AppUtil.isFastClick()) return@setOnClickListener
        }

    }

    /**
     * 切换关注状态
     */
    private fun dealCare(info: PersonInfoBean, view: ImageButton) {
        // Toggles the flag: any nonzero isCare, such as 1 or 2, becomes 0, and 0 becomes 1.
        if (info.isCare != 0) {
            info.isCare = 0
        } else {
            info.isCare = 1
        }
    }

    /**
     * 请求关注/取关
     *
     */
    private fun requestCareUser(info: PersonInfoBean) {
        // Sends the follow request for info.userId without changing isCare here. On error,
        // resetCareImg flips isCare through dealCare.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(info.userId),
                mContext, this,
                object : HttpObserver<ResultBean>(mContext) {
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom,
                                errorInfo, null, 1)

                        // 如果失败，恢复原状态
                        resetCareImg(info, findViewById<LayoutHeader>(R.id.layout_header).moreImg)

                    }

                    override fun next(t: BaseResponse<ResultBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)

                    }
                })
    }

    /**
     * 重置关注状态
     */
    fun resetCareImg(info: PersonInfoBean?, view: ImageButton?) {
        // Toggles only when both arguments are non-null. The error path in requestCareUser passes
        // the header's moreImg as the view.
        if (info != null && view != null) {
            dealCare(info, view)
        }
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getLayoutId() = R.layout.custom_chat_activity_chat_setting

}
