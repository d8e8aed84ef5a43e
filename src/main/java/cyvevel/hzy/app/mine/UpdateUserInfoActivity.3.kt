package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateUserInfoActivity : AppBaseActivity(){

    companion object{
        fun newInstance(mContext: BaseActivity){
            // The screen opens only when isNoLoginToLogin() returns true; otherwise nothing is
            // started here.
            if(!(mContext as Context).isNoLoginToLogin()){
                return
            }
            mContext.startActivity(Intent(mContext,UpdateUserInfoActivity::class.java))
        }
    }

    /**
     * 提示
     */
    private fun updateAgeTipDialog(){
        // Ignores rapid repeat taps so two tip dialogs are not shown on top of each other.
        if(AppUtil.isFastClick()){
            return
        }
        val fragment = AppTipDialogFragment.newInstance(
            "性别、年龄、星座修改，请前往实名认证，认证完成后自动归正",
            true, true,
            "去认证", "取消",
            R.color.main_color, R.color.black, true
        )
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                LoginRegisterTabLayoutActivity.newInstance(mContext, 9, 0)
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private var userInfo : PersonInfoBean ?= null

    /**
     * Delivered on the main thread because the handler writes to views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateSignInfoEvent) {
        val updateStr = event.updateStr
        // When userInfo is still null the event is dropped, so neither the stored fields nor the
        // views change.
        userInfo?.let {
            // The reward hint stays visible only while the matching givingType is still 0
            when (event.updateType) {
                1 -> {
                    it.sign = updateStr ?: ""
                    // Setting givingType2 to 1 before the visibility check below always hides the
                    // reward hint once this field has been edited.
                    it.givingType2 = 1
                    findViewById<TextViewApp>(R.id.jiaoyouxinsheng).text = (it.sign ?: "")
                    findViewById<TextViewApp>(R.id.guanyuwo_hunbi_tip_text).setVisibility(if(it.givingType2 != 0) View.GONE else View.VISIBLE)
                }
                2 -> {
                    it.hobbiesText = updateStr ?: ""
                    it.givingType3 = 1
                    findViewById<TextViewApp>(R.id.xingquaihao_content_text).text = (it.hobbiesText ?: "")
                    findViewById<TextViewApp>(R.id.xingquaihao_hunbi_tip_text).setVisibility(if(it.givingType3 != 0) View.GONE else View.VISIBLE)
                }
                3 -> {
                    it.emotionalView = updateStr ?: ""
                    it.givingType4 = 1
                    findViewById<TextViewApp>(R.id.ganqingguan_content_text).text = (it.emotionalView ?: "")
                    findViewById<TextViewApp>(R.id.ganqingguan_hunbi_tip_text).setVisibility(if(it.givingType4 != 0) View.GONE else View.VISIBLE)
                }
                4 -> {
                    it.heartTa = updateStr ?: ""
                    it.givingType5 = 1
                    findViewById<TextViewApp>(R.id.xinyideta_content_text).text = (it.heartTa ?: "")
                    findViewById<TextViewApp>(R.id.xinyideta_hunbi_tip_text).setVisibility(if(it.givingType5 != 0) View.GONE else View.VISIBLE)
                }
            }

        }
    }
    /**
     * updateType picks the field: 1 sign, 2 hobbiesText, 3 emotionalView, 4 heartTa; the default 0
     * and any other value change nothing. A null updateStr is stored as an empty string.
     */
    class UpdateSignInfoEvent{
        var updateStr:String ?= null
        var updateType = 0
    }
}
