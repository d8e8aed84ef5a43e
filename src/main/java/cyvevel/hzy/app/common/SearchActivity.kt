/*
 * Runs a search screen that combines a keyword box, a per-type search history stored with LitePal,
 * a server-fetched hot-keyword list and a panel of condition pickers for finding people. Every
 * search trigger funnels into insertHistory: the search buttons, the IME search action and taps on
 * history or hot entries. insertHistory checks the search VIP status, records the keyword in the
 * database and reloads the history. It then either opens SearchPersonActivity with a
 * SearchInfoBean built from the picker labels, or pushes the keyword into the hosted fragments.
 * Each picker writes its choice into a row label and remembers the selected index, so reopening
 * starts there; getSearchInfo reads those labels back, treating "不限" or blank as no filter. The
 * top tabs decide which panel is visible, and that visibility in turn decides where insertHistory
 * sends the search.
 */
package cyvevel.hzy.app.common

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import hzy.app.baidumaplibrary.OptionData
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SearchInfoBean
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.common_activity_search.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.litepal.LitePal

class SearchActivity : AppBaseActivity() {

    /**
     * Wraps the history RecyclerView; built in initView and notified by getHistoryData after each
     * reload of mListHistory.
     */
    internal var recyclerDataHistory: HistorySearchRecyclerData? = null
    private var recyclerDataHot: HistoryHotSearchRecyclerData? = null
    /**
     * Search category: it is written into each saved history record and used as the where-clause
     * value in every history query and delete, so each type keeps its own history.
     */
    internal var type = 0
    private var showType = 0
    private var searchHint = ""
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Backing list shared with recyclerDataHistory; it is refilled in place (clear then addAll) so
     * the adapter keeps the same list reference.
     */
    internal val mListHistory = arrayListOf<HistoryLitePal>()
    /**
     * Shared by recyclerDataHot and the hot chip container; refilled on each hot request that
     * returns non-null data.
     */
    private val mListHot = arrayListOf<KindInfoBean>()

    /**
     * Fragments hosted by the view pager; insertHistory hands them the keyword when the pager is
     * visible and tab 1 is not selected.
     */
    private val mList = arrayListOf<BaseFragment>()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_search
    }

    override fun initPresenter() {

    }

    /**
     * Holds the launcher and constants: SHOW_TYPE_* values travel as the showType extra, and
     * MAX_NUM caps how many history records one type keeps.
     */
    companion object {
        //类型
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_VOD = 1
        //长度
        const val MAX_NUM = 10
        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise nothing is
         * launched. The three values travel as extras and are read back in onCreate, so the extra
         * keys here must match the ones read there.
         */
        fun newInstance(mContext: BaseActivity, searchHint: String = "搜索", type: Int = SHOW_TYPE_VOD, showType: Int = SHOW_TYPE_ALL) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, SearchActivity::class.java)
                        .putExtra("searchHint", searchHint)
                        .putExtra("type", type)
                        .putExtra("showType", showType))
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so type, showType and searchHint already hold the
        // launcher's values if the base class runs initView from its onCreate; a missing int extra
        // keeps the field's current value of 0.
        type = intent.getIntExtra("type", type)
        showType = intent.getIntExtra("showType", showType)
        searchHint = intent.getStringExtra("searchHint")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Wires the whole screen: both keyword lists, the search triggers and the edit box behaviour,
     * then history clearing. It then starts the hot-list request and the history query, and
     * finally builds the tabs and pager through initData.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_search, true, true)
        // Tapping a history entry fills the box with its keyword, puts the caret at the end, hides
        // the keyboard and searches again through insertHistory, which also moves that keyword to
        // the top of the history.
        recyclerDataHistory = HistorySearchRecyclerData(object : HistorySearchRecyclerData.HistoryClickListener {
            override fun clickItem(info: HistoryLitePal) {
                val keyword = info.keyword ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(mContext)
                //搜索
                insertHistory(keyword)
            }

        })
        recyclerDataHistory?.initData(mContext, recycler_view_history, mListHistory)

        // Same flow as a history tap, but the keyword comes from the hot entry's name; a null name
        // becomes an empty string, which insertHistory does not save.
        recyclerDataHot = HistoryHotSearchRecyclerData(object : HistoryHotSearchRecyclerData.HistoryClickListener {
            override fun clickItem(info: KindInfoBean) {
                val keyword = info.name ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(mContext)
                //搜索
                insertHistory(keyword)
            }

        })
        recyclerDataHot?.initData(mContext, recycler_view_hot, mListHot)


        //-emoji 表情
        search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))
        // Three triggers follow; each drops clicks that AppUtil.isFastClick reports as too quick,
        // hides the keyboard and passes the raw box text to insertHistory.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }
        // This trigger checks the search VIP status before hiding the keyboard; with status 0 it
        // opens SearchVipInfoActivity and stops. insertHistory repeats the same check, so the
        // other triggers meet the same gate there.
        tiaojian_search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }

        // Returns false so the touch is not consumed and the EditText still handles focus, caret
        // and typing after setRect has seen the event.
        search_edit.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            setRect(search_edit, motionEvent)
            false
        })
        // setDrawable is applied again with the gray delete icon after every edit, so the icon is
        // refreshed against the current text.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Only the IME search action starts a search; returning false leaves the action unconsumed
        // so the editor's default handling still runs.
        search_edit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val keyword = search_edit.text.toString()
                insertHistory(keyword)
            }
            false
        }
        delete_history.setOnClickListener {
            // 清空当前类型的历史搜索
            LitePal.deleteAllAsync(HistoryLitePal::class.java, "type=?", type.toString()).listen {
                // The reload runs inside the async callback, so the list is queried again only
                // after the delete has finished.
                getHistoryData()
            }
        }
        // Both loads are asynchronous and independent, so the hot and history sections may fill in
        // either order.
        requestHotData()
        getHistoryData()

        // 拦截点击
        history_layout.setOnClickListener { }
        // An empty listener still makes the layout clickable, so taps on its blank areas stop
        // there instead of reaching views behind it.
        tiaojian_layout.setOnClickListener { }

        // Runs after the views above are wired; it installs the condition row handlers and the tab
        // listener, then builds the pager fragment.
        initData()
    }


    private fun initData() {
        initTabLayoutTop()
        initViewpager()
    }

    override fun retry() {
        super.retry()
    }


    /**
     * Wheel positions for the address picker: showChoose uses them as the starting selection and
     * updates them when a choice is confirmed; initAddressOption can also preset the first two.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Last chosen index for each single-column picker, passed back as the initial position so a
     * reopened picker shows the previous choice; all start at 0, the "不限" entry.
     */
    private var optionSex = 0
    private var optionAge = 0
    private var optionXueli = 0
    private var optionXingzuo = 0
    private var optionHy = 0
    private var optionNsr = 0
    private var optionGoufang = 0
    private var optionGouche = 0
    private var optionHunyinzk = 0


    /*** *************************************** * 历史数据 */
    internal fun getHistoryData() {
        // 先数据库查询
        LitePal.where("type=?", type.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen { list ->
                    mListHistory.clear() //先清理
                    // Clearing first and then adding the whole query result keeps the list equal
                    // to this type's database rows, newest first by the time column, with nothing
                    // left over from earlier loads.
                    mListHistory.addAll(list)
                    recyclerDataHistory?.notifyDataSetChanged()
                    // The history header is hidden whenever this type has no saved searches.
                    if (mListHistory.isEmpty()) {
                        search_history_tip_layout.visibility = View.GONE
                    } else {
                        search_history_tip_layout.visibility = View.VISIBLE
                    }
                }
    }


    /**
     * Fills both hot views from the same data: the RecyclerView through mListHot, and
     * auto_layout_history_hot with one HistoryLayout per entry. removeAllViews runs first so
     * repeated calls do not stack chips; with an empty list the container is left untouched and
     * only the header is hidden.
     */
    private fun initViewDataHotList(data: List<KindInfoBean>) {
        mListHot.clear()
        mListHot.addAll(data)
        recyclerDataHot?.notifyDataSetChanged()
        if (mListHot.isEmpty()) {
            search_history_tip_layout_hot.visibility = View.GONE
        } else {
            search_history_tip_layout_hot.visibility = View.VISIBLE
            auto_layout_history_hot.removeAllViews()
            for (bean in mListHot) {
                val view = HistoryLayout(mContext)
                view.isClickable = true
                val keyword = bean.name
                val text_item = view.findViewById<TextViewApp>(R.id.text_item)
                text_item.text = keyword
                // Each chip captures its own keyword and runs the same fill, hide-keyboard and
                // search sequence as the list taps.
                view.setOnClickListener {
                    //搜索
                    search_edit.setText(keyword)
                    search_edit.setSelection(keyword.length)
                    AppUtil.hideInput(mContext)
                    insertHistory(keyword)
                }
                auto_layout_history_hot.addView(view)
            }
        }
    }

    /**
     * Requests the hot keywords; a null data field is skipped and the error callback does nothing,
     * so after a failure the hot section keeps whatever it already showed.
     */
    private fun requestHotData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().hotSearchList(), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                val data = t.data as List<KindInfoBean>?
                data?.let {
                    initViewDataHotList(data)
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }


    //插入 历史搜索数据，并刷新 界面
    internal fun insertHistory(keyword: String) {
        // Gate for every search path: with search VIP status 0 the VIP page opens, and nothing is
        // saved or searched.
        if (getVipStatusSearch(mContext) == 0) {
            SearchVipInfoActivity.newInstance(mContext)
            return
        }
        // An empty keyword skips the database write but still falls through to the routing below.
        if (keyword.isNotEmpty()) {
            val info = HistoryLitePal()
            info.keyword = keyword
            info.type = type
            info.time = System.currentTimeMillis().toString()
            // The dedupe-and-trim runs in the query callback, which then saves the new record and
            // reloads the history; the routing below does not wait for any of this to finish.
            LitePal.where("type=?", type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen { list ->
                // 去掉同名的旧记录，并把记录数限制在 MAX_NUM 以内
                val old = list.filter { it.keyword == info.keyword }
                old.forEach { it.delete() }
                // rest holds the existing records minus those with the same keyword, still newest
                // first. When it holds MAX_NUM or more, everything from index MAX_NUM - 1 on is
                // deleted. With 10 records, index 9 goes and 9 remain, and the new save brings the
                // total back to 10.
                val rest = list - old
                if (rest.size >= MAX_NUM) {
                    rest.subList(MAX_NUM - 1, rest.size).forEach { it.delete() }
                }
                info.save()
                getHistoryData()
            }
        }
        // Routing follows the panel the tabs left visible. With the pager shown and tab 1
        // selected, SearchPersonActivity opens. On other pager tabs the keyword goes to each
        // fragment, which reloads. When the pager is not visible, as on tab 0,
        // SearchPersonActivity opens with the picked conditions.
        if (viewpager_layout.visibility == View.VISIBLE) {
            if (tab_layout_top.selectedTabPosition == 1) {
                SearchPersonActivity.newInstance(mContext, getSearchInfo(keyword), "请输入可婚号或昵称")
            } else {
                mList.forEach {
                    // setKeyWord comes before requestSearchData(true) so the reload already uses
                    // the new keyword.
                    it.setKeyWord(keyword)
                    it.requestSearchData(true)
                }
            }
        } else {
            SearchPersonActivity.newInstance(mContext, getSearchInfo(keyword), "请输入可婚号或昵称")
        }
    }


    /**
     * Maps the current filter state into a request bean. Sex and age come from stored numbers,
     * where -1 means no filter and becomes null. The rest come from the row labels, where a blank
     * or "不限" label also becomes null. For example, after picking "男" selectSex is 0 and sex is
     * "0", while an untouched age keeps minAge at -1 and null.
     */
    private fun getSearchInfo(keyword: String): SearchInfoBean {
        val searchInfo = SearchInfoBean()
        searchInfo.content = keyword
        searchInfo.sex = if (selectSex == -1) null else selectSex.toString() // 性别，null全部
        searchInfo.minAge = if (minAge == -1) null else minAge.toString() // 最小年龄
        searchInfo.maxAge = if (maxAge == -1) null else maxAge.toString() // 最大年龄
        searchInfo.constellation = if (xingzuo.contentTextStr.isNullOrEmpty() || xingzuo.contentTextStr == "不限") null else xingzuo.contentTextStr // 星座
        searchInfo.education = if (xueli.contentTextStr.isNullOrEmpty() || xueli.contentTextStr == "不限") null else xueli.contentTextStr // 学历
        searchInfo.address = if (shengshi.contentTextStr.isNullOrEmpty() || shengshi.contentTextStr == "不限") null else shengshi.contentTextStr // 工作地
        searchInfo.residenceAddress = if (jiguan.contentTextStr.isNullOrEmpty() || jiguan.contentTextStr == "不限") null else jiguan.contentTextStr // 户籍地址
        searchInfo.occupation = if (zhiye.contentTextStr.isNullOrEmpty() || zhiye.contentTextStr == "不限") null else zhiye.contentTextStr // 职业
        searchInfo.annualIncome = if (nianshouru.contentTextStr.isNullOrEmpty() || nianshouru.contentTextStr == "不限") null else nianshouru.contentTextStr // 年收入
        searchInfo.isBuyHouse = if (goufangqingkuang.contentTextStr.isNullOrEmpty() || goufangqingkuang.contentTextStr == "不限") null else goufangqingkuang.contentTextStr // 购房情况
        searchInfo.isBuyCar = if (goucheqingkuang.contentTextStr.isNullOrEmpty() || goucheqingkuang.contentTextStr == "不限") null else goucheqingkuang.contentTextStr // 购车情况
        searchInfo.friendship = if (hunyinzhuangkuang.contentTextStr.isNullOrEmpty() || hunyinzhuangkuang.contentTextStr == "不限") null else hunyinzhuangkuang.contentTextStr // 婚姻状况
        searchInfo.school = if (xuexiaomingcheng.contentTextStr.isNullOrEmpty() || xuexiaomingcheng.contentTextStr == "不限") null else xuexiaomingcheng.contentTextStr // 学校名称
        return searchInfo
    }


    //头部的tab 监听设置
    private fun initTabLayoutTop() {
        // Each condition row below follows one pattern: drop fast repeat clicks, send users with
        // search VIP status 0 to SearchVipInfoActivity, and otherwise open that row's picker,
        // which writes its result into the row's contentText.
        xingbie.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeSex(xingbie.contentText)
        }
        nianling.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeAge2(nianling.contentText)
        }
        xingzuo.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changenXingzuo(xingzuo.contentText)
        }
        xueli.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changenXueli(xueli.contentText)
        }
        shengshi.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            // shengshi and jiguan share one address picker and its option1 to option3 positions,
            // so a choice made in one row becomes the starting position of the other.
            showChoose(shengshi.contentText, "选择工作地", true)
        }
        jiguan.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            showChoose(jiguan.contentText, "选择户籍", false)
        }
        zhiye.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeHy(zhiye.contentText)
        }
        nianshouru.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeNsr(nianshouru.contentText)
        }
        goufangqingkuang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeGoufang(goufangqingkuang.contentText)
        }
        goucheqingkuang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changeGouche(goucheqingkuang.contentText)
        }
        hunyinzhuangkuang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (getVipStatusSearch(mContext) == 0) {
                SearchVipInfoActivity.newInstance(mContext)
                return@setOnClickListener
            }
            changenHunyinzk(hunyinzhuangkuang.contentText)
        }

        // Tab 0 shows the condition panel and hides the keyword bar; any other tab shows the pager
        // and keyword bar with its own hint. insertHistory reads the resulting viewpager_layout
        // visibility to route searches.
        tab_layout_top.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    if (it.position == 0) {
                        tiaojian_layout.visibility = View.VISIBLE
                        viewpager_layout.visibility = View.INVISIBLE
                        search_layout.visibility = View.GONE
                        search_edit.hint = "按条件搜索：助你快速找到合适的人"
                    } else if (it.position == 1) {
                        tiaojian_layout.visibility = View.INVISIBLE
                        viewpager_layout.visibility = View.VISIBLE
                        search_edit.hint = "请输入可婚号或昵称"
                        search_layout.visibility = View.VISIBLE
                    } else {
                        tiaojian_layout.visibility = View.INVISIBLE
                        viewpager_layout.visibility = View.VISIBLE
                        search_layout.visibility = View.VISIBLE
                        search_edit.hint = "按内容搜索，发现你喜欢的动态内容"
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

        })

    }

    private fun initViewpager() {
        mList.clear()
        var mListTitle = arrayListOf<String>()

        tab_layout.visibility = View.GONE//上面人tab 隐藏掉
        // Only one fragment is hosted. offscreenPageLimit equals the list size so every page stays
        // alive and can receive setKeyWord from insertHistory.
        val fragment = PyqFragment.newInstance(2, 0, true)
        mList.add(fragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mListTitle)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Sex filter sent in SearchInfoBean: -1 means none; otherwise it is the picker index minus
     * one.
     */
    private var selectSex: Int = -1 //搜索内容 那边 使用

    private val mListSex = arrayListOf<String>()

    //筛选性别
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext)
        // The list is filled on first use only, and later opens reuse it. Index 0 "不限" gives
        // selectSex -1, "男" gives 0 and "女" gives 1.
        if (mListSex.isEmpty()) {
            mListSex.add("不限")
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListSex[option1]
                    optionSex = option1
                    selectSex = optionSex - 1
                }, "选择性别", R.color.black).show()
    }

    //年龄
    private val mListAge = arrayListOf<String>()

    /**
     * Index-aligned with the labels built in changeAge: picker position i maps to minAges[i] and
     * maxAges[i], with -1 meaning no bound. Position 1 gives 18 to 20, and the last position gives
     * 60 with no upper bound.
     */
    private val minAges: Array<Int> = arrayOf(-1, 18, 21, 26, 31, 36, 41, 46, 51, 56, 60)
    private val maxAges: Array<Int> = arrayOf(-1, 20, 25, 30, 35, 40, 45, 50, 55, 60, -1)
    /**
     * Age bounds read by getSearchInfo, where -1 sends no bound; both changeAge and changeAge2
     * write them.
     */
    private var minAge: Int = -1
    private var maxAge: Int = -1

    private fun changeAge(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListAge.isEmpty()) {
            // Each label joins a start value with its end value and skips the end when it is
            // empty. "18" and "20岁" give "18～20岁", while the first and last entries stay as
            // written.
            val mListAgeFrom = arrayOf("不限", "18", "21", "26", "31", "36", "41", "46", "51", "56", "60岁以上")
            val mListAgeTo = arrayOf("", "20岁", "25岁", "30岁", "35岁", "40岁", "45岁", "50岁", "55岁", "60岁", "")
            var i = 0
            mListAgeFrom.forEach { content ->
                mListAge.add(content + if (mListAgeTo[i].isEmpty()) "" else "～" + mListAgeTo[i])
                i++
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionAge, mListAge,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListAge[option1]
                    optionAge = option1
                    minAge = minAges[optionAge]
                    maxAge = maxAges[optionAge]
                }, "选择年龄", R.color.black).show()
    }

    //年龄
    private val mListAgeMin = arrayListOf<Area>()
    private val mListAgeMax = arrayListOf<ArrayList<Area>>()
    /**
     * Initial wheel positions for changeAge2: 1 selects 18岁 in the first column, and 12 selects 18
     * + 12 = 30岁 in the second.
     */
    private var option1Age = 1
    private var option2Age = 12

    private fun changeAge2(textView: TextView) {
        // Built once: 102 first-column entries for i in 0..101, each with 102 second-column
        // entries. Entry 0 is "不限" with all children "不限" and selectValue -1. Entry i is age i +
        // 17 with children aged i + 17 through i + 118, so the maximum never falls below the
        // minimum. mListAgeMax holds the same child lists, index-aligned with mListAgeMin.
        if (mListAgeMin.isEmpty()) {
            for (i in 0..101) {
                val area = Area()
                if (i == 0) {
                    area.id = (i + 17).toString()
                    area.name = "不限"
                    area.letter = "不限"
                    area.selectValue = -1

                    for (it in 0..101) {
                        val two = Area()
                        two.name = "不限"
                        two.letter = "不限"
                        two.id = (i + 17 + it).toString()
                        two.selectValue = -1
                        area.child.add(two)
                    }
                } else {
                    area.id = (i + 17).toString()
                    area.name = "${i + 17}岁"
                    area.letter = "${i + 17}"
                    area.selectValue = i + 17
                    for (it in 0..101) {
                        val two = Area()
                        two.name = "${i + 17 + it}岁"
                        two.letter = "${i + 17 + it}岁"
                        two.id = (i + 17 + it).toString()
                        two.selectValue = i + 17 + it
                        area.child.add(two)
                    }
                }
                mListAgeMin.add(area)
                mListAgeMax.add(area.child)
            }
        }
        PickerDialogUtil.initCityPickView(mContext, option1Age, option2Age, 0,
                mListAgeMin, mListAgeMax, null, OptionsPickerView.OnOptionsSelectListener {
            option1, option2, option3, option4, v -> //返回的分别是三个级别的选中位置
            textView.text = if (mListAgeMin[option1].letter?.contains("不限") == true) "不限"
            else mListAgeMin[option1].letter + "～" + mListAgeMax[option1][option2].letter
            // When the first column is "不限", the label collapses to "不限" and both selectValues are
            // -1. Otherwise, positions 3 and 5 give the letters "20" and "25岁", the label
            // "20～25岁", minAge 20 and maxAge 25.
            minAge = mListAgeMin[option1].selectValue
            maxAge = mListAgeMax[option1][option2].selectValue
            option1Age = option1
            option2Age = option2
        }, "选择年龄", R.color.black).show()
    }




    //学历
    private val mListnXueli = arrayListOf<String>()

    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXueli.isEmpty()) {
            mListnXueli.add("不限")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }
        // Only the index and the label change here; getSearchInfo reads the education filter back
        // from xueli's label, so the list strings are exactly what the request sends.
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListnXueli[option1]
                    optionXueli = option1

                }, "选择学历", R.color.black).show()
    }





    //星座
    private val mListnXingzuo = arrayListOf<String>()

    private fun changenXingzuo(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXingzuo.isEmpty()) {
            mListnXingzuo.add("不限")
            mListnXingzuo.add("摩羯座")
            mListnXingzuo.add("水瓶座")
            mListnXingzuo.add("双鱼座")
            mListnXingzuo.add("白羊座")
            mListnXingzuo.add("金牛座")
            mListnXingzuo.add("双子座")
            mListnXingzuo.add("巨蟹座")
            mListnXingzuo.add("狮子座")
            mListnXingzuo.add("处女座")
            mListnXingzuo.add("天秤座")
            mListnXingzuo.add("天蝎座")
            mListnXingzuo.add("射手座")

        }
        // Index 0 "不限" leaves constellation unfiltered, and any other entry is sent as its exact
        // text through xingzuo's label.
        PickerDialogUtil.initStringPickerView(mContext, optionXingzuo, mListnXingzuo,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListnXingzuo[option1]
                    optionXingzuo = option1

                }, "选择星座", R.color.black).show()
    }


    //地址 三级联动 - 省市区
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""


    //设置默认
    private fun initAddressOption(city: String) {
        // The lookup runs on an executor thread and only for a non-empty name. It scans each
        // province's child list for a city whose name equals the argument. On the first hit it
        // stores both positions and ids, and isOk then skips the remaining entries, so a later
        // city with the same name is never chosen.
        if (city.isNotEmpty()) {
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    //初始化
                    OptionData.getAreaListHasCurrent(mContext)
                    //第一级，内容是 省级
                    val size1 = OptionData.areaList1HasCurrent.size
                    //第二级，内容是 市级
                    var isOk = false
                    for (i in 0 until size1) {
                        if (!isOk) {
                            val area = OptionData.areaList1HasCurrent[i]
                            val size2: Int = area.child.size
                            for (j in 0 until size2) {
                                if (!isOk) {
                                    val area2 = area.child.get(j)
                                    if (area2.name == city) {
                                        option1 = i
                                        option1Id = area.id
                                        option2 = j
                                        option2Id = area2.id
                                        isOk = true
                                    }
                                }
                            }
                        }

                    }
                }
            })
        }
    }

    //3级联动 地点
    //省级-市级-区县级 三级联动
    private fun showChoose(textView: TextView, title: String, isGongzuodi: Boolean) {
        AppUtil.hideInput(this@SearchActivity)
        // The area lists are loaded through OptionData before the picker reads them.
        OptionData.getAreaListHasCurrent(mContext) //初始化
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
                OptionData.areaList1HasCurrent,
                OptionData.areaList2HasCurrent,
                null,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                    //返回的分别是三个级别的选中位置
                    var addressStr = OptionData.areaList1HasCurrent[options1].name + OptionData.areaList2HasCurrent.get(options1)[options2].name
                    // The label uses only the first two levels, while all three ids are stored. If
                    // the label contains "不限" or "不选" it becomes "不限", which getSearchInfo then
                    // turns into a null address or residence.
                    option1Id = OptionData.areaList1HasCurrent[options1].id
                    option2Id = OptionData.areaList2HasCurrent.get(options1)[options2].id
                    option3Id = OptionData.areaList3HasCurrent.get(options1)[options2][options3].id
                    if (addressStr.contains("不限") || addressStr.contains("不选")) {
                        addressStr = "不限"
                    }
                    textView.text = addressStr
                    // The confirmed positions become the start positions the next time either
                    // address row opens.
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }, title, R.color.black).show()
    }


    //行业，职业
    private val mListHy = arrayListOf<String>()

    private fun changeHy(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Entry 0 "不限" leaves occupation unfiltered; any other entry is sent as its exact text
        // through zhiye's label.
        if (mListHy.isEmpty()) {
            mListHy.add("不限")
            mListHy.add("销售/业务")
            mListHy.add("人事/行政")
            mListHy.add("生产/制造")
            mListHy.add("采购/贸易")
            mListHy.add("交通/运输")
            mListHy.add("物流/仓储")
            mListHy.add("服务业")
            mListHy.add("个体经营")
            mListHy.add("高级管理")
            mListHy.add("金融")
            mListHy.add("建筑/房地产")
            mListHy.add("广告/市场")
            mListHy.add("传媒/艺术")
            mListHy.add("医疗/护理")
            mListHy.add("生物/制药")
            mListHy.add("法务")
            mListHy.add("财会/审计")
            mListHy.add("IT/互联网")
            mListHy.add("教育/科研")
            mListHy.add("通信/电子")
            mListHy.add("政府机构")
            mListHy.add("农林牧渔")
            mListHy.add("在校学生")
            mListHy.add("其它职业")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHy, mListHy,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListHy[option1]
                    optionHy = option1

                }, "选择职业", R.color.black).show()
    }


    //年收入
    private val mListNsr = arrayListOf<String>()

    private fun changeNsr(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Income ranges reach the request as label text, such as "10-20万", not as numbers.
        if (mListNsr.isEmpty()) {
            mListNsr.add("不限")
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")

        }
        PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListNsr[option1]
                    optionNsr = option1

                }, "选择年收入", R.color.black).show()
    }


    //购房情况
    private val mListGoufang = arrayListOf<String>()

    private fun changeGoufang(textView: TextView) {
        AppUtil.hideInput(mContext)
        // As with the other rows, the housing choice is sent as the label text unless it is "不限".
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("不限")
            mListGoufang.add("已购房")
            mListGoufang.add("老家有房")
            mListGoufang.add("租房")
            mListGoufang.add("以后再买房")
            mListGoufang.add("与家人同住")
            mListGoufang.add("住单位宿舍")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListGoufang[option1]
                    optionGoufang = option1

                }, "选择购房情况", R.color.black).show()
    }

    //购车情况
    private val mListGouche = arrayListOf<String>()

    private fun changeGouche(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Car ownership follows the same label-to-request path through goucheqingkuang.
        if (mListGouche.isEmpty()) {
            mListGouche.add("不限")
            mListGouche.add("已购车")
            mListGouche.add("家里有车")
            mListGouche.add("打车")
            mListGouche.add("以后再买车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListGouche[option1]
                    optionGouche = option1

                }, "选择购车情况", R.color.black).show()
    }

    //婚姻状况
    private val mListnHunyinzk = arrayListOf<String>()

    private fun changenHunyinzk(textView: TextView) {
        AppUtil.hideInput(mContext)
        // Marital status goes into the friendship field of SearchInfoBean, read from
        // hunyinzhuangkuang's label.
        if (mListnHunyinzk.isEmpty()) {
            mListnHunyinzk.add("不限")
            mListnHunyinzk.add("未婚")
            mListnHunyinzk.add("离异")
            mListnHunyinzk.add("丧偶")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHunyinzk, mListnHunyinzk,
                OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, option4, v ->
                    //返回的分别是三个级别的选中位置
                    textView.text = mListnHunyinzk[option1]
                    optionHunyinzk = option1

                }, "选择婚姻状况", R.color.black).show()
    }


}
