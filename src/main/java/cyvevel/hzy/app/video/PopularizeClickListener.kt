/*
 * Click handler that opens the item's popularize URL in WebViewActivity with the fragment's
 * context once the fast-click check passes.
 */
package cyvevel.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.common.WebViewActivity

internal class PopularizeClickListener(
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Both URL and name must be non-empty, otherwise the tap does nothing.
        if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
            WebViewActivity.newInstance(adapter.fragment.mContext, info.popularizeUrl, info.popularizeName)
        }
    }
}
