/*
 * Chat list fragment that builds its layout through BaseFragment and reacts to two outside
 * signals. EventBus delivers NotifyClassEvent on the main thread, and the fragment stores any
 * notification it carries together with a badge flag. A bottom-tab tap scrolls the list to the top
 * and starts a refresh. Both paths check isInitRoot first, so neither acts before the root layout
 * is initialised.
 */
package cyvevel.hzy.app.chat

import android.app.Notification
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.NotifyClassEvent
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cyvevel.hzy.app.R

class ChatFragment : BaseFragment() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: NotifyClassEvent) {
        // Events that arrive before the root view exists are dropped, not queued.
        if (!isInitRoot) return
        // Events without a notification leave the earlier notifyId and notification untouched.
        if (event.notification != null) {
            isNotifyBadge = true
            notifyId = event.notifyId
            notification = event.notification
        }
    }

    private var type: Int = 0
    private var isNotifyBadge: Boolean = false//通知通知栏 设置角标
    private var notifyId: Int = 0
    private var notification: Notification?=null

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        // Runs only when pull-to-refresh is enabled on srl; otherwise the tap does nothing here.
        if (mView!!.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The header's max drag rate is 1 while the refresh starts and goes back to 2.5 right
            // after, so later manual pulls keep the larger drag range.
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is missing, which matches the field's default.
            type = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getEmptyLayout(): View? {return mView?.findViewById<LinearLayout>(R.id.root_layout)}

    override fun showLoading(requestType: Int) {

    }

    override fun initData() {

    }

    override fun hideLoading(success: Boolean, baseParams: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(baseParams: BaseParams?, error: String?) {

    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_chat_list

    override fun initPresenter() {}

    override fun initView(mView: View) {
    }

    companion object {
        fun newInstance(type: Int = 0) = ChatFragment().apply {
            this.arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

}
