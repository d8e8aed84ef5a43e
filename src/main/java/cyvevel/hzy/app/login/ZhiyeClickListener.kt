/*
 * Click handler for the zhiye row that passes the row's content text to the fragment's changeHy,
 * after the fast-click guard.
 */
package cyvevel.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import cyvevel.hzy.app.R

internal class ZhiyeClickListener(private val rootView: View, private val fragment: BaseInfoFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // When isAllowNext returns false for the zhiye row, the click ends and changeHy is not
        // called.
        if (!fragment.isAllowNext(rootView.findViewById<LayoutTextWithContent>(R.id.zhiye))) {
            return
        }
        fragment.changeHy(rootView.findViewById<LayoutTextWithContent>(R.id.zhiye).contentText)
    }
}
