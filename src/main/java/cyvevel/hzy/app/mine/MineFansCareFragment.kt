/*
 * Shows one paged list of people, chosen by the entryType argument: care list, fans, the two
 * FANGKE lists, user search, or one of four like lists. The root layout is built lazily:
 * onCreateView, setUserVisibleHint and onHiddenChanged call initRootLayout only once the fragment
 * is visible and the layout is not yet built. initView wires pull-to-refresh and load-more to
 * requestData2. requestData2 picks the API call for entryType and passes each returned page to
 * initViewData. initViewData appends to mList, which MineFansCareRecyclerData shares, and advances
 * pageNum and isLastPage.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.ViewUtil

import kotlinx.android.synthetic.main.mine_fragment_care_list.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineFansCareRecyclerData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFansCareFragment : BaseFragment() {

    /**
     * Holds one of the companion ENTRY_TYPE_* values; it decides the request, the recycler mode,
     * whether refresh is allowed and the empty-list text.
     */
    private var entryType = 0
    /**
     * Passed to the fans, care and FANGKE requests; it stays 0 when the argument is missing.
     */
    private var objectId = 0
    /**
     * When true, initData loads nothing and the list is filled only through requestSearchData.
     */
    private var isSearch = false

    /**
     * Created in initView, so the notify calls in initViewData check it for null first.
     */
    private var recyclerData: MineFansCareRecyclerData? = null

    override fun getEmptyLayout(): View {
        return mView!!.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_care_list
    }

    private var ateValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay, so entryType 0 gives the care list.
        arguments?.run {
            ateValue = getString("ateValue") ?: ""
            entryType = getInt("entryType")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun initPresenter() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, the visibility callbacks below build the root layout
        // later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so nothing is built until isInitView is
        // set.
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }


    /**
     * The two FANGKE types turn off pull-to-refresh; the negated value goes to initSrlRecycler.
     */
    private fun isDisallowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_FANGKE_ALL || entryType == ENTRY_TYPE_FANGKE
    }

    /**
     * MineFansCareRecyclerData's mode for this list: mutual likes get its friend mode (1, a chat
     * button on every row), mutual @ its friend-select mode (2), every other type its normal mode
     * (0). The values match this fragment's FANS, SEARCH_PERSON and CARE constants.
     */
    private fun recyclerEntryType(): Int {
        return when (entryType) {
            ENTRY_TYPE_FRIEND -> ENTRY_TYPE_FANS
            ENTRY_TYPE_FRIEND_ATE -> ENTRY_TYPE_SEARCH_PERSON
            
            else ->ENTRY_TYPE_CARE
        }
    }

    override fun initView(mView: View) {
        mView.apply {
            // Refresh restarts at page 1, and load-more continues from the pageNum that
            // initViewData advanced.
            srl.setOnRefreshListener { requestData2(true)}
            srl.setOnLoadmoreListener {  requestData2(false) }
            vip_tip_layout.visibility = View.GONE
            // An empty listener makes the tip layout clickable, so taps on it are consumed instead
            // of reaching the views behind it.
            vip_tip_layout.setOnClickListener {  }
            confirm_text.setOnClickListener {
                // Repeated quick taps are dropped, so SearchVipInfoActivity is not opened twice.
                if (AppUtil.isFastClick() )
                    return@setOnClickListener
                SearchVipInfoActivity.newInstance(mContext)
            }

            srl.visibility = View.VISIBLE
            ViewUtil.initSrlRecycler(srl, recycler_view, !isDisallowRefresh())
            recyclerData = MineFansCareRecyclerData()
            // mList is passed by reference, so the adapter sees items that initViewData appends
            // later.
            recyclerData?.initData(mContext, recycler_view, mList, recyclerEntryType(), this@MineFansCareFragment, isFromLikeList())
        }
    }


    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData2(true)

        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData2(true)
    }

    /**
     * isFirst is ignored and loading always restarts at page 1; the root layout is built first in
     * case a search comes before the fragment was shown.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitView) {
            return
        }
        if (!isInitRoot) {
            initRootLayout()
        }
        requestData2(true)
    }

    /**
     * Items from the like-list types wrap their user in userInfo; initViewData copies those
     * fields, and the empty-list text also depends on this check.
     */
    private fun isFromLikeList(): Boolean {
        return entryType == ENTRY_TYPE_FRIEND || entryType == ENTRY_TYPE_FRIEND_ATE ||
            entryType == ENTRY_TYPE_XIHUAN_WODE || entryType == ENTRY_TYPE_WOXIHUANDE
    }

    private fun requestData2(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }

        if (entryType == ENTRY_TYPE_FANS) {

            // Non-VIP users only see a tip instead of the fans list
            if (getVipStatusSearch(mContext!!) == 0) {
                // In the status-0 branch the refresh state is closed through nextInfoCommon, the
                // tip is shown and the list is hidden.
                BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.srl)
                mView!!.vip_tip_layout.visibility = View.VISIBLE
                mView!!.fangke_tip_text.text = "看看是谁关注了你～"
                mView!!.srl.visibility = View.GONE

                // Page 1 of the fans list is still requested here, but both callbacks discard the
                // result.
                BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.fansList(1, objectId), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {

                    }

                    override fun error(errorInfo: String) {


                    }
                })
                return
            } else {
                mView!!.vip_tip_layout.visibility = View.GONE
                mView!!.srl.visibility = View.VISIBLE
            }

        }

        // For example, type 7 requests likeListNew(pageNum, 1) and type 8 requests
        // likeListNew(pageNum, 2); types 5, 6 and any unknown type use 3, and search sends
        // getKeyWord() with 6.
        var observable = when (entryType) {

            ENTRY_TYPE_WOXIHUANDE -> BaseRequestUtil.httpApi.likeListNew(pageNum, 2) //我喜欢的、喜欢我的

            ENTRY_TYPE_XIHUAN_WODE -> BaseRequestUtil.httpApi.likeListNew(pageNum, 1)

            ENTRY_TYPE_FRIEND_ATE -> BaseRequestUtil.httpApi.likeListNew(pageNum, 3)

            ENTRY_TYPE_FRIEND -> BaseRequestUtil.httpApi.likeListNew(pageNum, 3)

            ENTRY_TYPE_FANGKE_ALL -> BaseRequestUtil.httpApi.fangKeList(pageNum, objectId, 0)

            ENTRY_TYPE_FANGKE -> BaseRequestUtil.httpApi.fangKeList(pageNum, objectId, 1)

            ENTRY_TYPE_SEARCH_PERSON -> BaseRequestUtil.httpApi.searchUser(pageNum, getKeyWord(), 6)

            ENTRY_TYPE_FANS -> BaseRequestUtil.httpApi.fansList(pageNum, objectId)

            ENTRY_TYPE_CARE -> BaseRequestUtil.httpApi.careList(pageNum, objectId)

            else -> BaseRequestUtil.httpApi.likeListNew(pageNum, 3)

        }

        BaseRequestUtil.requestApiPageList(observable, mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                // The common success handling runs first; if data is null the list stays
                // unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@MineFansCareFragment, mView!!.srl)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineFansCareFragment, errorInfo, mView!!.srl)
            }
        })


    }

    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Only events whose eventType equals this instance's hashCode string are handled here.
        if (event.eventType == hashCode().toString()) {
            when (event.operateType) {

            }
        }

    }


    /**
     * Any non-zero isCare counts as set and becomes 0, and 0 becomes 1.
     */
    private fun dealCare(info: PersonInfoBean, view: ImageView) {
        if (info.isCare != 0) {
            info.isCare = 0

        } else {
            info.isCare = 1

        }

    }


    /**
     * Does nothing unless both the item and the view are non-null.
     */
    private fun resetCareImg(info: PersonInfoBean?, view: ImageView?) {
        if (info != null && view != null) {
            dealCare(info, view)

        }
    }

    /**
     * Shared with the recycler; it is cleared only when page 1 arrives.
     */
    val mList = ArrayList<PersonInfoBean>()

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {

        // When the fans list loads for a non-zero VIP status, the host FansCareListActivity is
        // told the unread count is now 0.
        if (entryType == ENTRY_TYPE_FANS && getVipStatusSearch(mContext!!) != 0) {
            if (mContext is FansCareListActivity) {
                (mContext as FansCareListActivity).updateUnreadNumTip(0)
            }
        }

        // First-page detection uses the server's pageNum, so a page numbered 0 or 1 replaces the
        // list.
        val isFirst = data.pageNum <= 1

        // After page 1 loads, pageNum becomes 2 and the next load-more asks for page 2.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page.
        mView!!.srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        
        if (isFromLikeList()) {
            for (item in data.list) {
                // An item whose userInfo.userId is 0 keeps its own top-level fields.
                if (item.userInfo.userId != 0) {
                    item.userId = item.userInfo.userId
                    item.nickname = item.userInfo.nickname
                    item.headIcon = item.userInfo.headIcon
                    item.username = item.userInfo.username
                    item.fansNum = item.userInfo.fansNum
                }
            }
        }
        // For example, with 20 rows already shown and 20 new ones, notifyItemRangeInserted(20, 20)
        // is called.
        var firstIndex = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            if (recyclerData != null) {
                recyclerData!!.notifyDataSetChanged()
            }
        } else {
            if (recyclerData != null) {
                recyclerData!!.notifyItemRangeInserted(firstIndex, data.list.size)
            }

        }

        // The mutual-like types 5 and 6 get the longer hint, types 7 and 8 get the shorter one,
        // and every other type gets the default empty view.
        if (mList.isEmpty()) {
            if (entryType == ENTRY_TYPE_FRIEND || entryType == ENTRY_TYPE_FRIEND_ATE){
                showEmptyNoDataView("快去互动吧，互相喜欢的人可直接聊天，在这里展示哦")
            }else if (isFromLikeList()) {
                showEmptyNoDataView("互相喜欢的人可直接聊天")
            } else {
                showEmptyNoDataView()

            }

        }
    }


    companion object {


        const val ENTRY_TYPE_CARE = 0

        const val ENTRY_TYPE_FANS = 1

        const val ENTRY_TYPE_SEARCH_PERSON = 2

        const val ENTRY_TYPE_FANGKE = 3

        const val ENTRY_TYPE_FANGKE_ALL = 4

        const val ENTRY_TYPE_FRIEND = 5  //好友 互相喜欢的

        const val ENTRY_TYPE_FRIEND_ATE = 6  //互相喜欢  @的

        const val ENTRY_TYPE_XIHUAN_WODE = 7   //喜欢我的

        const val ENTRY_TYPE_WOXIHUANDE = 8   //我喜欢的


        /**
         * Bundle keys match the ones read in onCreate; isSearch defaults to false and ateValue to
         * an empty string.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean = false, ateValue: String = "") =
            MineFansCareFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("objectId", objectId)
                    putString("ateValue", ateValue)
                    putBoolean("isSearch", isSearch)
                }
            }
    }
    
}
