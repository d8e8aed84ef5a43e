/*
 * Shows a user's profile as five titled info rows plus a list of received gifts, both loaded
 * through MinePresenter. requestData sends a user-info request and a gift-list request together,
 * tagged with different request types. Their results arrive through showSuccessEntity and
 * showSuccessList, which refill mList or mListGift in place and notify the matching recycler
 * helper. The full-screen loading and fail views follow only the user-info request. The root
 * layout is built lazily once the fragment becomes visible, and an instance created with isSearch
 * waits for requestSearchData before loading anything.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.bean.JiaoyouJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.ViewUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineGiftRecyclerData
import cyvevel.hzy.app.mine.view.MineInfoRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineInfoFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MINE = 1
        const val ENTRY_TYPE_USER_INFO = 2

        /**
         * The arguments go into a Bundle so the framework can restore them when it recreates the
         * fragment, and onCreate reads them back. objectId defaults to 0 and isSearch defaults to
         * false.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): MineInfoFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)
            val fragment = MineInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine_info
    }

    private var entryType = 0
    private var objectId = 0
    private var isSearch = false

    /**
     * These ids are passed to the presenter and come back in BaseParams.requestType, which is how
     * the callbacks tell the two requests apart.
     */
    private val requestTypeUserInfo = 1
    private val requestTypeGiftList = 2

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * A null requestType does nothing. Only the user-info request changes the placeholder views.
     * The empty loading view appears only while mList is still empty, so a pull-to-refresh over
     * existing rows shows no full-screen spinner. A successful finish switches to the content
     * view.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        requestType?.let {
            if (requestType == requestTypeUserInfo) {
                if (isShow && mList.isEmpty()) {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Both refresh and load-more are finished because either gesture triggers the same
        // requestData.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // The toast is skipped while the full-screen loading view is up. For a failed
            // user-info request, that view is then replaced by the fail view carrying the same
            // error text.
            if (!emptyLoadingIsVisible()) {
                val text = error
                if (!TextUtils.isEmpty(text)) showToast(mContext, text!!)
            }
            //如果是初始化请求参数失败就显示错误界面
            params?.requestType?.let {
                if (it == requestTypeUserInfo) {
                    showEmptyFailView(error)
                }
            }
        }
    }

    private val mList = arrayListOf<KindInfoBean>()
    private val mListGift = arrayListOf<GiftListInfoBean.GiftListBean>()

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.findViewById<SmartRefreshLayout>(R.id.srl), error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, mView.findViewById<SmartRefreshLayout>(R.id.srl), null)
        // This cast assumes the entity callback only ever carries the user-info response.
        t.data?.let { initViewData(it as PersonInfoBean) }
    }

    /**
     * If data is null, the gift list and its section keep their current state.
     */
    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        t.data?.let {
            initViewDataGift(it as MutableList<GiftListInfoBean.GiftListBean>)
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building the root is left to setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility callbacks can fire before the view exists, so they return early. The
        // isInitRoot check stops the root layout from being built twice.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    private val isFromMine: Boolean get() = entryType == ENTRY_TYPE_MINE

    //获取当前页面实例化的RecyclerData
    private var recyclerData: MineInfoRecyclerData? = null
    private var recyclerDataGift: MineGiftRecyclerData? = null

    override fun initView(mView: View) {
        // Load-more reloads both requests in full rather than fetching a next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData() }
        // Both recyclers sit inside the NestedScrollView. With their own nested scrolling turned
        // off, the whole page scrolls as one.
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false, false)
        recyclerData = MineInfoRecyclerData().apply { initData(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view), mList, this@MineInfoFragment) }
        mView.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled=false
        recyclerDataGift = MineGiftRecyclerData().apply { initData(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view_gift), mListGift, this@MineInfoFragment) }
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift).isNestedScrollingEnabled=false
    }

    override fun initData() {
        // A search instance starts loading only when requestSearchData is called.
        if (!isSearch) {
            requestData()
        }
    }

    override fun retry() {
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitView()) return
        if (!isInitRoot()) {
            initRootLayout()
        }
        requestData()
    }

    private fun requestData() {
        // Both requests use the same objectId and are sent without waiting for each other, so
        // their callbacks can arrive in either order.
        getPresenter()?.userInfo(requestTypeUserInfo, objectId)
        getPresenter()?.giftList(requestTypeGiftList, objectId)
    }

    private fun getJiaoyouBean(json: String?): JiaoyouJsonBean? {
        // Blank text or text that does not start with "{" gives null without calling Gson. A parse
        // failure is caught and also gives null, so the friendship-requirement row then falls back
        // to the placeholder.
        if (json.isNullOrEmpty()) return null
        if (!json!!.startsWith("{")) return null
        val gson = Gson()
        var jiaoyouBean: JiaoyouJsonBean? = null
        try {
            jiaoyouBean = gson.fromJson<JiaoyouJsonBean>(json, object : TypeToken<JiaoyouJsonBean>() {

            }.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return jiaoyouBean
    }

    //获取加载个人标签资料
    private fun getListInfo(info: PersonInfoBean, isUserInfo: Boolean = false): ArrayList<KindInfoBean> {
        val arrayList = arrayListOf<KindInfoBean>()
        val titles = arrayOf("个人标签", "交友条件", "是否吸烟", "是否喝酒", "户籍")
        val nokName = "还未填写"
        val splitStrKindName = AppUtil.getSplitStrKindName(info.hobbies)
        val jiaoyouBean = getJiaoyouBean(info.requirement)
        //交友条件年龄，身高，收入
        val jiaoyouStrName: String = jiaoyouBean?.let {
            //交友条件
            val jiaoyouNameList = arrayListOf<KindInfoBean>()
            // Missing age, height or income becomes an empty string. If the joined text comes out
            // empty, the names step swaps it for nokName.
            jiaoyouNameList.add(KindInfoBean(it.age ?: ""))
            jiaoyouNameList.add(KindInfoBean(it.height ?: ""))
            jiaoyouNameList.add(KindInfoBean(it.income ?: ""))
            AppUtil.getSplitStrKindName(jiaoyouNameList)
        } ?: nokName

        //设置显示的信息
        val names: Array<String?> = arrayOfNulls<String>(5)
        // Each names index matches the titles index, and each empty value shows nokName. For
        // example, if isSmoking is null, row 2 titled "是否吸烟" shows nokName.
        names[0] = if (splitStrKindName.isEmpty()) nokName else splitStrKindName
        names[1] = if (jiaoyouStrName.isEmpty()) nokName else jiaoyouStrName
        names[2] = if (info.isSmoking.isNullOrEmpty()) nokName else info.isSmoking
        names[3] = if (info.isDrink.isNullOrEmpty()) nokName else info.isDrink
        names[4] = if (info.residenceAddress.isNullOrEmpty()) nokName else info.residenceAddress

        // The range 0..4 is inclusive, giving five rows to match the five titles and five names.
        for (i in 0..4) {
            KindInfoBean().apply {
                nameTitle = titles[i]
                name = names[i]
            }.also { arrayList.add(it) }
        }
        return arrayList
    }

    //更新用户资料
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(info: UpdateUserInfoEvent) {
        // Events that arrive before the root layout exists are ignored. Only an eventType equal to
        // UpdateUserInfoActivity's class name triggers a reload.
        if (!isInitRoot()) return
        if (info.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    private fun initViewDataGift(bean: List<GiftListInfoBean.GiftListBean>) {
        // The list is changed in place rather than reassigned, because this same list object was
        // passed to the recycler helper in initView.
        mListGift.clear()
        mListGift.addAll(bean)
        recyclerDataGift?.notifyDataSetChanged()
        // The received-gifts section is hidden whenever the response holds no gifts.
        if (mListGift.isEmpty()) {
            mView.findViewById<LinearLayout>(R.id.shoudao_liwu_layout).visibility = View.GONE
        } else {
            mView.findViewById<LinearLayout>(R.id.shoudao_liwu_layout).visibility = View.VISIBLE

        }
    }

    private fun initViewData(bean: PersonInfoBean) {
        mList.clear()
        // The rows are replaced on every load, not appended, so a refresh never duplicates them.
        mList.addAll(getListInfo(bean, entryType == ENTRY_TYPE_USER_INFO))
        recyclerData?.notifyDataSetChanged()
    }


}
