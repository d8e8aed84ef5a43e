/*
 * Handles a click on the property certification entry. Rapid repeat clicks are ignored, and
 * identity certification must be done first. The property record's payment status and status then
 * decide the next screen: UploadInfoActivity with code 20, an in-review tip, or
 * FangchanRenzTipDialogFragment. Every dialog is shown on the owning activity's
 * supportFragmentManager. Its listeners receive this click listener so they can reach that
 * activity.
 */
package cyvevel.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

class FangchanClickListener(val activity : MineMoreRenzhengActivity, val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if(AppUtil.isFastClick()){
            return
        }
        // An id of 0 means no identity record exists, and any status other than 1 also counts as
        // incomplete. For example, id 5 with status 0 still shows this prompt.
        if(info.authenticationIdentityInfo.id == 0 || info.authenticationIdentityInfo.status != 1){
            AppTipDialogFragment.newInstance("房产认证前应先完成实名认证",
                    true, true, "去认证", "取消",
                    R.color.main_color, R.color.black,
                    true).apply {
                // Confirming the prompt is left to FangchanRenzLoginListener, which is given this
                // click listener.
                mOnDismissListener = FangchanRenzLoginListener(this@FangchanClickListener)
                show(this@FangchanClickListener.activity.supportFragmentManager,
                    AppTipDialogFragment::class.java.name)
            }
        }else{
            // When paymentStatus is not 1, every status falls through to the upload screen at the
            // end.
            if(info.authenticationRealestateInfo.paymentStatus == 1){
                when(info.authenticationRealestateInfo.status){
                    0 -> {
                        // Already submitted with a photo: the certification is still under review
                        if(info.authenticationRealestateInfo.id != 0 && !info.authenticationRealestateInfo.realPersonPhoto.isNullOrEmpty()){
                            AppTipDialogFragment.newInstance("您的房产认证正在审核中，" +
                                    "请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                                true, true, "确定", "取消",
                                R.color.black, R.color.black,
                                true).show(activity.supportFragmentManager,
                                AppTipDialogFragment::class.java.name)
                            return
                        }
                        UploadInfoActivity.newInstance(activity.mContext!!, 20, "房产认证", true)
                    }
                    1 -> {
                        // The same updateTime is passed for three separate parameters.
                        FangchanRenzTipDialogFragment.newInstance(
                                20,
                                info.authenticationRealestateInfo.updateTime,
                                info.authenticationRealestateInfo.updateTime,
                                info.authenticationRealestateInfo.updateTime,
                                info.authenticationRealestateInfo.isExpire
                        ).apply {
                            // The listener also receives the dialog itself, so it can act on that
                            // dialog.
                            mOnDismissListener = FangchanRenzDeleteListener(this@FangchanClickListener, this)
                            show(this@FangchanClickListener.activity.supportFragmentManager, FangchanRenzTipDialogFragment::class.java.name)
                        }
                    }
                    else -> {
                        UploadInfoActivity.newInstance(activity.mContext!!, 20, "房产认证", true)
                    }
                }
            }else{
                UploadInfoActivity.newInstance(activity.mContext!!, 20, "房产认证", true)
            }
        }
    }
}
