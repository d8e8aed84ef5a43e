/*
 * Confirms the avatar upload dialog by reaching the activity through the PhotoClickListener that
 * created it. It then opens the picture selector with PictureConfig.CHOOSE_REQUEST as the request
 * code.
 */
package cyvevel.hzy.app.mine

import cn.luck.picture.lib.config.PictureConfig
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 文件名：PhotoDismissListener
 * 描述:上传头像弹窗确认后打开图片选择
 */
class PhotoDismissListener internal constructor(private val listener:PhotoClickListener) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        listener.activity.initPictureSelector(PictureConfig.CHOOSE_REQUEST)
    }
}
