/*
 * Builds a chat tab with a notify-type recycler list above a one-page ViewPager holding
 * ChatFragment, inside a coordinator layout with pull-to-refresh. Arguments written by newInstance
 * are read back in onCreate. initPresenter creates the MainPresenter, initView sets up the
 * recycler (seeded from presenter.getListKind), the toolbar height and the refresh listener, and
 * initData fetches the notify list and builds the pager. mListKind is shared with the recycler,
 * and requestData refills it in place and then notifies. The list is fetched again on
 * pull-to-refresh, on every resume after the first, and whenever the tab becomes visible after its
 * root is built.
 */
package cyvevel.hzy.app.chat

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.MyToolbar

import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.view.NotifyTypeRecyclerData
import cyvevel.hzy.app.presenter.MainPresenter

import rx.android.schedulers.AndroidSchedulers

class ChatTabFragment : BaseFragment() {
    /**
     * Request-type tag checked by showLoading and hideLoading; only this type changes the empty
     * views, and any other type falls into the empty else branches.
     */
    private val requestTypeMainList=1

    /**
     * These are filled from the arguments bundle in onCreate; when arguments is null they keep 0
     * and false.
     */
    private var entryType=0
    private var categoryId=0
    private var objectId=0
    private var isSearch=false
    private lateinit var mAdapter: FragmentAdapter

    /**
     * The same list instance is passed to recyclerData.initData and later cleared and refilled by
     * requestData before notifyDataSetChanged.
     */
    private val mListKind= ArrayList<SimpleNotifyInfoBean>()
    private val mList= ArrayList<ChatFragment>()
    private var recyclerData: NotifyTypeRecyclerData? = null
    companion object {
        /**
         * The bundle keys here must match the ones read back in onCreate.
         */
        fun newInstance(entryType:Int=0,categoryId:Int=0,objectId:Int=0,isSearch:Boolean=false):ChatTabFragment{
            val view=ChatTabFragment()
            val bundle=Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("categoryId",categoryId)
            bundle.putInt("objectId",objectId)
            bundle.putBoolean("isSearch",isSearch)
            view.arguments=bundle
            return view
        }
    }
    /**
     * as? yields null when basePresenter is not a MainPresenter, so the presenter?.let call in
     * initView is then skipped.
     */
    private val presenter: MainPresenter? get() = basePresenter as? MainPresenter
    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_chat_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * The root is built here during creation; setUserVisibleHint and onHiddenChanged call
     * initRootLayout again only while isInitRoot is false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType,true)
    }

    /**
     * For type 1, showLoading(1, true) shows the empty loading view; showLoading(1, false, true)
     * switches to the content view; showLoading(1, false, false) does nothing here, and
     * hideLoading then shows the fail view. A null or other type matches no branch.
     */
    private fun showLoading(requestType: Int?,isShow:Boolean,isSuccess: Boolean=false) {
        when(requestType){
            requestTypeMainList ->{
                if (isShow)
                showEmptyLoading()
                if (!isShow&&isSuccess)
                showEmptyContentView()
            }
            else->{

            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

        // Both the refresh and the load-more states are finished; srl is null when called from
        // showFail or showSuccessPageList, so these calls are then skipped.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType,false,isSuccess=isSuccess)
        if (!isSuccess){
            // A toast appears only when the empty loading view is hidden and the error text is
            // non-empty; for the main list type the error also goes to showEmptyFailView.
            if (!emptyLoadingIsVisible()){
                if (!error.isNullOrEmpty()){
                    mContext.showToast(error)
                }
            }
            when(params?.requestType){
                requestTypeMainList ->{
                    showEmptyFailView(error)
                }
                else ->{

                }
            }
        }
    }

    /**
     * 请求失败时.会回调此方法
     */
    override fun showFail(params: BaseParams?, error: String?) {
        // Failures take the same path as hideLoading with no refresh layout, so the empty-view and
        // toast rules above apply.
        hideLoading(false,params,null,error)
    }
    /**
     * 返回分页数据时.会回调此方法
     */
    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>){
        hideLoading(true,params,null,null)
        val bean= t.data
    }
    
    /**
     * 初始化请求数据和接口
     * 第一步 初始化 presenter
     */
    override fun initPresenter() {
        basePresenter= MainPresenter(mContext, this)
    }
    /**
     * 第二步 初始化View
     */
    override fun initView(mView: View) {
        val viewTemp=mView.findViewById<View>(R.id.view_temp)
        // Gives view_temp a top margin equal to the status bar height.
        viewSetLayoutParamsMarginLinear(viewTemp,0,AppUtil.getStatusHeight(mContext),0,0)

        recyclerData= NotifyTypeRecyclerData()
        mListKind.clear()
        // The recycler is seeded with the presenter's kinds; with no MainPresenter it starts empty
        // until requestData fills it.
        presenter?.let { mListKind.addAll(it.getListKind()) }
        recyclerData?.initData(mContext,mView.findViewById<RecyclerView>(R.id.recycler_view),
                mListKind,this)

        val layoutTop=mView.findViewById<LinearLayout>(R.id.layout_top)
        // post defers the read until layout has run, so layoutTop.height is the measured height
        // when it is copied onto the toolbar.
        layoutTop.post {
            viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar),ViewGroup.LayoutParams.MATCH_PARENT,layoutTop.height)
        }

        val srl=mView.findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initCoordinatorRecycler(srl,mView.findViewById<AppBarLayout>(R.id.appBarLayout),true,false)
        // A refresh re-fetches the kind list and forwards the refresh to the first pager page,
        // which requires initViewpager to have added that fragment already.
        srl.setOnRefreshListener{
            requestData()
            mList[0].clickBottomRefresh()
        }

    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    /**
     * The first resume is skipped because initData has already issued the request.
     */
    private var isFirstResume=true
    override fun onResume() {
        super.onResume()
        // Refetching waits until the root layout exists, and the first-resume flag is cleared only
        // after that.
        if (isInitRoot()){
            if (!isFirstResume){
                requestData()
            }
            isFirstResume=false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the tab becomes visible with its view ready, the root is built if missing;
        // otherwise the list is fetched again.
        if (isInitView()&&isUserVisible) {
            if (!isInitRoot()){
                initRootLayout()
            }else{
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isInitView()&&isUserVisible)
        if (!isInitRoot()){
            initRootLayout()
        }
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The subscription is added to the activity's subscription set, and both success and error
        // finish the refresh layout.
        mContext.subscription.add(BaseRequestUtil.getHttpApi().simpleNotifyList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :HttpObserver<List<SimpleNotifyInfoBean>>(mContext){
                    override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                        finishSrl(mContext,mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        // A null data payload leaves mListKind and the recycler untouched.
                        val list=t.data as List<SimpleNotifyInfoBean>?
                        if (list!=null){
                            mListKind.clear()
                            mListKind.addAll(list)
                            recyclerData?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        finishSrl(mContext,mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                }))
    }


    private fun initViewpager() {
        mList.clear()
        mList.add(ChatFragment.newInstance())
        // With one page the limit is 1, so the ChatFragment is kept alive.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager is used because the pager's fragments are nested inside this
        // fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

}
