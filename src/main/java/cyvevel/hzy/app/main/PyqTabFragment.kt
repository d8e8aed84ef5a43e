/*
 * A tab screen that shows a horizontal strip of topics above a view pager of feed pages, with a
 * search bar and two buttons that lead to publishing. Building the layout is put off until the
 * fragment is visible: onCreateView, setUserVisibleHint and onHiddenChanged each call
 * initRootLayout, guarded by isInitView and isInitRoot. initView wires the topic adapter and the
 * click handlers. initData starts the asynchronous topic request and builds the pager at once. The
 * topic list is one shared ArrayList that the request fills and the adapter reads by position.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.SearchActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.publish.MoreTopicListActivity
import cyvevel.hzy.app.publish.TopicInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class PyqTabFragment : BaseFragment() {

    /**
     * Filled in onCreate from the arguments written by newInstance; a missing key leaves 0 or
     * false, since Bundle getters default to those values.
     */
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false

    /**
     * The same instance is passed to initTopicListRecyclerAdapter, so it must be changed in place
     * and then followed by notifyDataSetChanged, never replaced.
     */
    private val mTopicList = ArrayList<DataInfoBean>()
    private var mAdapterTopic: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Child pages for the ViewPager, in the same order as the tab titles built in initViewpager.
     */
    private val mList = ArrayList<PyqFragment>()
    private lateinit var mAdapter: FragmentAdapter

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, the root is not built here; setUserVisibleHint or
        // onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is built until
        // isInitView reports that it does.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check stops the root from being built a second time when visibility
        // toggles repeatedly.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    private fun fabuAction() {
        if (isNoLoginToLogin(mContext)) {
            FabuPhotoVodActivity.newInstance(mContext)
        }
    }

    override fun initView(mView: View) {
        // Gives the spacer view a top margin equal to the status bar height.
        mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        /* 话题列表*/
        val recyclerViewTopic = mView.findViewById<RecyclerView>(R.id.recycler_view_topic)
        mAdapterTopic = initTopicListRecyclerAdapter(recyclerViewTopic, mTopicList)

        mView.findViewById<LinearLayout>(R.id.search_layout).setOnClickListener {
            // isFastClick debounces repeated taps, so a double tap does not open two activities.
            if (!AppUtil.isFastClick()) {
                SearchActivity.newInstance(mContext)
            }
        }
        mView.findViewById<ImageView>(R.id.fabu_img).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                fabuAction()
            }
        }
        mView.findViewById<TextViewApp>(R.id.fadongtai_tip_text).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                fabuAction()
            }
        }
    }

    override fun initData() {
        // The topic request runs asynchronously and does not block the pager, so the feed appears
        // before the topic strip is filled.
        requestTopicList()
        initViewpager()
    }

    fun requestTopicList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().topicList(),
            mContext, this, object : HttpObserver<List<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<DataInfoBean>>) {
                    val data: List<DataInfoBean>? = t.data
                    // On null or empty data the topic header is hidden and the old list is kept.
                    if (data != null && data.isNotEmpty()) {
                        mTopicList.clear()
                        for (i in data.indices) {
                            // Keeps indexes 0 to 3, so at most four topics: 10 returned topics
                            // give 4 entries plus the placeholder, 5 items in all; 2 topics give 3
                            // items.
                            if (i <= 3) {
                                mTopicList.add(data[i])
                            } else {
                                break
                            }
                        }
                        // The adapter and the click listener treat a bean whose id is 0 as the
                        // "more topics" entry, so this trailing placeholder depends on a new
                        // DataInfoBean reporting id 0.
                        val infoBean = DataInfoBean()
                        mTopicList.add(infoBean)    // 加上更多话题的空bean
                        mAdapterTopic?.notifyDataSetChanged()

                        mView.findViewById<LinearLayout>(R.id.topic_tip_layout_top).visibility = VISIBLE
                    } else {
                        mView.findViewById<LinearLayout>(R.id.topic_tip_layout_top).visibility = GONE
                    }
                }

                // Errors are swallowed, so the strip keeps whatever it last showed and the header
                // visibility stays unchanged.
                override fun error(errorInfo: String) {
                }
            })
    }

    private fun initViewpager() {
        mList.clear()
        val listTitle = ArrayList<String>()
        listTitle.add("推荐")
        // Indexed in parallel with listTitle; adding a title without a matching id here would
        // throw an index-out-of-bounds exception.
        val classifyIds = arrayOf(0)
        for ((index, _) in listTitle.withIndex()) {
            val fragmentLittle = PyqFragment.newInstance(classifyIds[index])
            //加入数组
            mList.add(fragmentLittle)
        }
        // Setting the limit to the page count keeps every page alive instead of recreating it on
        // swipe.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, listTitle)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // The tab layout takes its labels from the adapter's title list.
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    /* *********************************apapter******************************** */
    private fun initTopicListRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // An 8dp value passed to every setImageURLRound call below.
        val padding = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_topic_list_top, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemBean = list[position]
                    val itemView = holder.itemView
                    // An id of 0 marks the "more topics" placeholder; any other id is a real
                    // topic.
                    when (itemBean.id) {
                        0 -> {
                            // 更多话题
                            itemView.findViewById<ImageView>(R.id.topic_tip_img).setImageURLRound(R.drawable.gdht, padding)
                            itemView.findViewById<TextViewApp>(R.id.topic_tip_text).text = "更多话题"
                            itemView.findViewById<ImageView>(R.id.topic_tip_img_tip).visibility = GONE
                        }
                        else -> {
                            itemView.findViewById<ImageView>(R.id.topic_tip_img_tip).visibility = VISIBLE
                            // A topic without a photo falls back to the same local drawable used
                            // by the placeholder.
                            if (itemBean.photo.isNullOrEmpty()) {
                                itemView.findViewById<ImageView>(R.id.topic_tip_img).setImageURLRound(R.drawable.gdht, padding)
                            } else {
                                itemView.findViewById<ImageView>(R.id.topic_tip_img).setImageURLRound(itemBean.photo, padding)
                            }
                            itemView.findViewById<TextViewApp>(R.id.topic_tip_text).text = itemBean.title ?: ""
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //防止重复点击
                if (AppUtil.isFastClick()) return
                // list is mTopicList, so the position matches what initView bound.
                val bean = list[position]
                if (bean.id == 0) {
                    MoreTopicListActivity.newInstance(mContext)
                } else {
                    TopicInfoActivity.newInstance(mContext, bean.id, bean)
                }
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val mRecyclerAnim = recyclerView.itemAnimator
        // A change duration of 0 turns off the cross-fade when items are rebound after
        // notifyDataSetChanged.
        mRecyclerAnim?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_pyq_tab//xml布局文件
    }

    override fun initPresenter() {

    }

    companion object {
        /**
         * The keys written here must match the ones read in onCreate; the defaults give a plain
         * tab with every value 0 and isSearch false.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): PyqTabFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)

            val fragment = PyqTabFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
