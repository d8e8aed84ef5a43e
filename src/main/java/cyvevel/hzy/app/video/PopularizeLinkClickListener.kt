/*
 * Click handler for the popularize link that opens the item's URL in WebViewActivity with the
 * fragment's context after the fast-click check.
 */
package cyvevel.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.common.WebViewActivity

internal class PopularizeLinkClickListener(
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // If either URL or name is null or empty, nothing opens.
        if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
            WebViewActivity.newInstance(adapter.fragment.mContext, info.popularizeUrl, info.popularizeName)
        }
    }
}
