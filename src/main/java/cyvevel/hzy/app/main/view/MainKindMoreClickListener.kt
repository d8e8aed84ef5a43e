/*
 * On a tap, finds where the item's more icon sits on screen and opens PyqMoreDialogFragment2
 * anchored there, passing the post id, the author id and the follow state. The dialog's choice
 * comes back through a PyqEventDialogHandler subclass built on the same adapter and data bean, and
 * codes 2 to 5 are handled in this listener. Code 2 opens feedback, 3 opens chat, 4 opens sharing
 * and 5 opens a delete confirmation. Codes 4 and 5 first call setClearAlpha(false) on the more
 * dialog and then open a second dialog on top of it.
 */
package cyvevel.hzy.app.main.view

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.main.PyqMoreDialogFragment2
import cyvevel.hzy.app.setting.YijianfankuiActivity

internal class MainKindMoreClickListener(private val itemView: View, private val item: MainPyqKindAdapter,
                                         private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        // getLocationOnScreen fills index 0 with the icon's x and index 1 with its y, in screen
        // pixels.
        val location = IntArray(2)
        itemView.findViewById<ImageView>(R.id.more_img_pyq).getLocationOnScreen(location)
        // Anchor the popup just under the "more" icon, right-aligned to it
        val moreFragment = PyqMoreDialogFragment2.newInstance(info.id, info.userInfo.userId, info.userInfo.isCare,
                location[0] - item.dp100 + itemView.findViewById<ImageView>(R.id.more_img_pyq).width - item.dpSpace
                , location[1] - AppUtil.getStatusBarReal(item.mContext) + itemView.findViewById<ImageView>(R.id.more_img_pyq).height - item.dpSpace)
        moreFragment.setMOnDismissListener(object : PyqEventDialogHandler(item, info) {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    // Passes 1 when info.type is 0 and 2 for every other type.
                    2 -> YijianfankuiActivity.newInstance(item.mContext, true, info.id, if (info.type == 0) 1 else 2)
                    // Appending an empty string turns the numeric user id into the String that
                    // ChatActivityCustom expects.
                    3 -> ChatActivityCustom.newInstance(item.mContext, info.userInfo.nickname, info.userInfo.userId.toString() + "")
                    4 -> {
                        moreFragment.setClearAlpha(false)
                        val fragment = AppShareDialogFragment.newInstance(2, info.id, info.userInfo.userId,
                                info.isCollect, info.userInfo.isCare, true, 4, true, info, true)
                        // The share text uses the title, falls back to the content when the title
                        // is null or empty, and uses "可婚APP" when both are empty. For the image,
                        // the photo field is used, or the video url plus the OSS thumbnail suffix
                        // when photo is empty; the first entry of the split list is taken, or ""
                        // if the list is empty.
                        fragment.setShareHtml(item.mContext.getString(R.string.html_dongtai, getUserId(item.mContext).toString(),
                                info.id.toString()),
                                "可婚APP",
                                if (info.title.isNullOrEmpty()) if (info.content.isNullOrEmpty()) "可婚APP" else info.content else info.title,
                                with(AppUtil.getPhotoRealList(if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb() else info.photo)) {
                                    if (this.isEmpty()) "" else this[0]
                                })
                        fragment.show(item.mContext.supportFragmentManager, AppShareDialogFragment::class.java.name)
                    }
                    5 -> {
                        moreFragment.setClearAlpha(false)
                        val fragment1 = AppTipDialogFragment.newInstance("确定删除该数据吗？")
                        // Passing this handler lets the confirmation dialog's result go back
                        // through the same handler that received the menu choice.
                        fragment1.setMOnDismissListener(PyqDismissListener(this))
                        fragment1.show(item.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }
            }
        })
        moreFragment.show(item.mContext.supportFragmentManager, PyqMoreDialogFragment2::class.java.name)
    }

}
