/*
 * Handles taps on the avatar in UpdateUserInfoActivity. Rapid repeat taps are dropped, and while
 * headIconStatus is 1 a toast replaces the dialog. Otherwise an upload dialog opens, and its
 * confirmation reaches the activity's picture selector through PhotoDismissListener.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 文件名：PhotoClickListener
 * 描述:头像点击，审核中时提示，否则弹出上传头像弹窗
 */
internal class PhotoClickListener(val activity: UpdateUserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (activity.headIconStatus == 1) {
            activity.mContext.showToastCenterText("新头像正在审核中，如修改其它资料可正常进行")
            return
        }
        val fragment = UploadHeaderDialogFragment.newInstance()
        fragment.mOnDismissListener = PhotoDismissListener(this)
        fragment.show(activity.supportFragmentManager, UploadHeaderDialogFragment::class.java.name)
    }
}
