/*
 * Shows a paged, pull-to-refresh list of videos for one entry type: recommended, followed,
 * collected, music-related, a user's own or search results. onCreate reads the arguments that
 * newInstance stores, and the list is only built once the fragment is visible to the user.
 * requestData asks VodListPresenter for a page. Results come back through showSuccessPageList or
 * showFail, which pass through hideLoading and initViewData to update mList and the shared
 * MainVodListRecyclerData. EventBus handlers tagged with this fragment's hashCode remove items,
 * append pages loaded by the player or open a user profile.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.view.MainVodListRecyclerData
import cyvevel.hzy.app.presenter.VodListPresenter
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.video.VideoPlayFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineVodFragment : BaseFragment() {
    companion object {
        //推荐的动态
        const val ENTRY_TYPE_TUIJIAN = 0
        //关注的动态
        const val ENTRY_TYPE_GUANZHU = 1
        //个人收藏的动态
        const val ENTRY_TYPE_VOD_COLLECT = 2
        //相关音乐视频列表
        const val ENTRY_TYPE_MUSIC_BOT = 3
        //用户个人视频列表
        const val ENTRY_TYPE_USER_BOT = 4
        //搜索视频列表
        const val ENTRY_TYPE_SEARCH_VOD = 5

        /**
         * Defaults of 0 and false mean no object, no music and not a search list. requestData
         * sends any id that is not positive as null.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false, musicId: Int = 0): MineVodFragment {
            val fragment = MineVodFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putInt("musicId", musicId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0
    private var isSearch = false
    private var musicId = 0
    private var recyclerData: MainVodListRecyclerData? = null
    /**
     * Tag passed to the presenter with every list request, so showLoading and hideLoading can tell
     * the main list request apart from others.
     */
    private val requestTypeMainList = 1
    /**
     * The same list instance is handed to recyclerData in initView, so every change made here must
     * be followed by a notify call on recyclerData.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * The full-screen loading view is shown only while the list is empty. Refresh and load-more
     * over existing items rely on the refresh layout's own indicator instead.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeMainList -> {
                if (isShow && mList.isEmpty()) {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    /**
     * Both refresh and load-more are finished because one callback serves both gestures. On
     * failure, no toast is shown while the empty loading view is visible, because an empty list
     * then shows the fail view with the error instead.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error!!)
                }
            }
            when (params?.requestType) {
                requestTypeMainList -> {
                    if (mList.isEmpty()) showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.srl, error)
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        hideLoading(true, params, mView.srl, null)
        // Unchecked cast: the page items are treated as DataInfoBean.
        val data: BasePageInfoBean<DataInfoBean>? = t.data as BasePageInfoBean<DataInfoBean>?
        if (data != null) {
            initViewData(data)
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
            musicId = getInt("musicId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the fragment is not visible yet, building the root layout waits for
        // setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists. The isInitRoot check below keeps
        // the root layout from being built twice.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initPresenter() {
        basePresenter = VodListPresenter(mContext, this)
    }

    private fun getPresenter(): VodListPresenter? {
        return if (basePresenter is VodListPresenter) {
            basePresenter as VodListPresenter
        } else {
            null
        }
    }

    /**
     * Maps the entry type to the code sent to the server: recommended 0, followed 1, collected 2.
     * Music, user and search lists all send 0, and the music and user lists differ only in the
     * objectId and musicId that requestData adds.
     */
    private fun requestEntryType(): Int {
        return when (entryType) {
            ENTRY_TYPE_TUIJIAN -> {
                0
            }
            ENTRY_TYPE_GUANZHU -> {
                1
            }
            ENTRY_TYPE_VOD_COLLECT -> {
                2
            }
            else -> {
                0
            }
        }
    }

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // The last argument is false only for the music and user entry types.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, entryType != ENTRY_TYPE_MUSIC_BOT && entryType != ENTRY_TYPE_USER_BOT)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        recyclerData = MainVodListRecyclerData()
        recyclerData?.initData(mContext, mView.recycler_view, mList, this)
    }

    /**
     * Search lists load nothing here. They wait until requestSearchData is called.
     */
    override fun initData() {
        if (!isSearch) {
            requestData(true)
        }
    }

    override fun retry() {
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // operate type 4: a video was removed
        if (event.eventType == this.hashCode().toString() && event.operateType == 4) {
            if (event.dataInfoBean == null) {
                return
            }
            // Scans from the end and removes at most one item, the last one with a matching id. If
            // none matches, the list stays the same but is still redrawn.
            for (i in mList.size - 1 downTo 0) {
                if (mList[i].id == event.dataInfoBean.id) {
                    mList.removeAt(i)
                    break
                }
            }
            recyclerData?.notifyDataSetChanged()
            if (mList.isEmpty()) {
                showEmptyNoDataView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // A tapped link opens the user profile only if this fragment is built, visible and the
        // owner of the tag.
        if (!isInitRoot()) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (event.eventType == this.hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // There is no tag or visibility check, so every built instance reloads from page 1 after
        // any publish.
        if (!isInitRoot()) {
            return
        }
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoPlayFragment.AddVodEvent) {
        // The player loads more pages by itself. Copying its pageNum and isLastPage here lets this
        // list's next load-more continue where the player stopped.
        if (!isInitRoot()) {
            return
        }
        if (event.eventType == this.hashCode().toString()) {
            pageNum = event.pageNum
            isLastPage = event.isLastPage
            mView.srl.setEnableLoadmore(!isLastPage)

            mList.addAll(event.addVodList!!)
            recyclerData?.notifyDataSetChanged()
            recyclerData?.setParams(pageNum, isLastPage, musicId, objectId, requestEntryType())
        }
    }

    /**
     * isFirst is ignored: a search always starts again from page 1.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitView()) {
            return
        }
        if (!isInitRoot()) {
            initRootLayout()
        }
        requestData(true)
    }

    /**
     * A first request resets pageNum to 1. Load-more uses the pageNum that initViewData has
     * already moved to the next page.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        if (isSearch) {
            getPresenter()?.searchVod(requestTypeMainList, pageNum, getKeyWord())
        } else {
            getPresenter()?.vodList(requestTypeMainList, requestEntryType(), pageNum,
                    if (objectId <= 0) null else objectId, if (musicId <= 0) null else musicId)
        }
    }

    /**
     * pageNum is advanced from its own value, not from data.pageNum, so it always holds the next
     * page to request. For example, after page 1 loads, pageNum becomes 2. A response with pageNum
     * 1 or less replaces the list. A later page is appended: with 20 items shown and 20 more
     * arriving, notifyItemRangeInserted(20, 20) is called.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirst = data.pageNum <= 1
        pageNum = pageNum + 1
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        recyclerData?.setParams(pageNum, isLastPage, musicId, objectId, requestEntryType())
        if (isFirst) {
            mList.clear()
        }

        val position = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            recyclerData?.notifyDataSetChanged()
        } else {
            recyclerData?.notifyItemRangeInserted(position, data.list.size)
        }
        // This also covers a first page that comes back empty, replacing the content view that
        // hideLoading showed.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
}
