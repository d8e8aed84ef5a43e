/*
 * Routes a tap on the education-certification entry by the user's certification states. Without a
 * real-name certification in status 1, it shows a prompt whose confirm opens the login/register
 * screen. Otherwise it opens XueliRzActivity unless an education record with status 0 already
 * exists. It only reads the PersonInfoBean passed in at construction.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class XueliClickListener(private val activity: MineMoreRenzhengActivity, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated fast taps are ignored.
        if (AppUtil.isFastClick())return
        // A real-name id of 0 blocks, and so does any status other than 1, such as id 5 with
        // status 0.
        if (info.authenticationIdentityInfo.id == 0 || info.authenticationIdentityInfo.status != 1) {
            AppTipDialogFragment.newInstance("学历认证前应先完成实名认证", true, true,
                    "去认证", "取消", R.color.main_color, R.color.black, true)
                    .apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                LoginRegisterTabLayoutActivity.newInstance(this@XueliClickListener.activity.mContext, 9, 0)
                            }
                        }
                    }.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return
        }
        when (info.authenticationEducationInfo.status) {
            1 -> {
                XueliRzActivity.newInstance(activity.mContext)
            }
            // Status 0 with a nonzero id shows the under-review notice and returns. Status 0 with
            // id 0 opens the certification screen, as every status other than 0 and 1 does.
            0 -> {
                if (info.authenticationEducationInfo.id != 0) {
                    AppTipDialogFragment.newInstance("您的学历认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                            true, true,
                            "确定", "取消", R.color.black, R.color.black, true)
                            .show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    return
                }
                XueliRzActivity.newInstance(activity.mContext)
            }
            else -> XueliRzActivity.newInstance(activity.mContext)
        }
    }
}
