/*
 * Click handler that consults the shared fast-click check and takes no further action.
 */
package cyvevel.hzy.app.video

import android.view.View
import hzy.app.networklibrary.util.AppUtil

// 快速点击防护
internal object FastClickGuardListener : View.OnClickListener {
    override fun onClick(v: View?) {
        @Suppress("ControlFlowWithEmptyBody")
        if (AppUtil.isFastClick()) {
            // Do nothing!
        }
    }
}
