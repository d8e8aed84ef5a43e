/*
 * Builds a side drawer that shows the user's header icon, a close button and a list of drawer
 * entries. The root layout is built in onCreateView, and again from setUserVisibleHint if it was
 * not yet built. During that build, initView fills mList from the presenter's getListDrawer and
 * hands it to MineDrawRecyclerData for display. The close button posts a CloseDrawerEvent on the
 * event bus. refreshData later re-syncs the header with the login state.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineDrawRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

class MineDrawerFragment : BaseFragment() {
    /**
     * Read from the arguments under TYPE in onCreate and stays 0 when no arguments were set.
     */
    private var type = 0
    private var recyclerData: MineDrawRecyclerData? = null
    /**
     * One list instance is reused and passed to recyclerData, so it is cleared before each refill
     * in initView.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        // Returns null for any other presenter type, so callers use safe calls and the list then
        // stays empty.
        return if (basePresenter is MinePresenter) basePresenter as MinePresenter else null
    }

    override fun getEmptyLayout(): View? {
        // The refresh layout doubles as the empty-state container.
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            //从bundle取出数据到这边
            type = it.getInt(TYPE)
        }
    }

    /**
     * 再次点击刷新列表
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early while the root layout is not built, because the view lookups below need
        // it.
        if (!isInitRoot) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // Drops the drag rate to 1 for the programmatic refresh, which starts with no delay,
            // then restores 2.5 for manual pulls.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * 是否展示给用户
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Lazy init runs only once the views exist and the page becomes visible with its root not
        // yet built.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp)
            .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<ImageButton>(R.id.close_img)
            .setOnClickListener { EventBusUtil.post(CloseDrawerEvent()) }
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view), false, false
        )
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
            .setHeadIcon(getUrl(mContext))
        // The header is visible only when isLoginOnly is true and is otherwise GONE.
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
            if (mContext.isLoginOnly()) View.VISIBLE else View.GONE
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
            .setOnClickListener {
                // Ignores rapid repeat taps so the profile screen opens once.
                if (AppUtil.isFastClick()) return@setOnClickListener
                UpdateUserInfoActivity.newInstance(mContext)
            }
        recyclerData = MineDrawRecyclerData()
        mList.clear()
        getPresenter()?.getListDrawer()?.let { mList.addAll(it) }
        recyclerData?.initData(
            mContext, mView.findViewById(R.id.recycler_view), mList,
            this
        )
    }

    /**
     * 通知数据刷新
     */
    fun refreshData() {
        // Repeats the header setup from initView, so a changed login state or avatar shows without
        // rebuilding the list.
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
            if (mContext.isLoginOnly()) View.VISIBLE else View.GONE
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
            .setHeadIcon(getUrl(mContext))
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine_drawer
    }

    override fun initData() {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    companion object {
        private const val TYPE = "type"
        /**
         * 新建实例
         */
        fun newInstance(type: Int = 0): MineDrawerFragment {
            val fragment = MineDrawerFragment()
            val bundle = Bundle()
            //在这里把数据放入bundle中
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries no data; its posting from the close button is itself the signal.
     */
    class CloseDrawerEvent
}
