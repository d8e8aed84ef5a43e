/*
 * Search screen for people, with a search box on top and a pager holding one PersonListFragment.
 * Callers start it through newInstance, which passes a hint, the initial text and two ints as
 * extras; when given search info, it first posts that info as a sticky event. Each search trigger
 * (the icon, the text button and the keyboard search action) reads the box and hands the keyword
 * to insertHistory. That method stores nothing: it sets the keyword on each pager fragment and
 * asks it for fresh data.
 */
package cyvevel.hzy.app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.SearchInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect

import kotlinx.android.synthetic.main.common_activity_search_person.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PersonListFragment

class SearchPersonActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter

    private var type = 0
    private var searchHint = ""
    private var searchContent = ""
    private var showType = 0
    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields already hold them when base-class
        // setup runs; newInstance always supplies both string extras.
        type = intent.getIntExtra("type", type)
        showType = intent.getIntExtra("showType", showType)
        searchContent = intent.getStringExtra("searchContent")
        searchHint = intent.getStringExtra("searchHint")
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun initPresenter() {
    }
    override fun getLayoutId(): Int = R.layout.common_activity_search_person

    override fun initView() {
        //创建或改变顶部状态栏
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext() as Context, view_temp_search, true, true)
        search_edit.hint = searchHint
        // Filters are installed only after setText, so the initial content is set unfiltered and
        // setSelection(searchContent.length) stays within the text.
        search_edit.setText(searchContent)
        search_edit.setSelection(searchContent.length)
        // Input passes AppUtil's emoji filter and is capped at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))
        search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that AppUtil.isFastClick flags are dropped before any work is done.
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(getMContext() as Activity)
                val keyword = search_edit.getText().toString()
                insertHistory(keyword)
            }
        })
        // The text button triggers the same search as the icon.
        search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(getMContext() as Activity)
                val keyword = search_edit.getText().toString()
                insertHistory(keyword)
            }
        })
        //删除图标
        search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                setRect(search_edit as EditText, event)
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false
            }
        })
        //设置搜索框删除按钮
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Called after every edit, so the trailing drawable is refreshed on each change.
                setDrawable(getMContext(), search_edit, R.drawable.ic_delete_gray)
            }
        })
        //设置键盘搜索按钮监听
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search; returning false lets the
                // editor continue its default handling for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(getMContext() as Activity)
                    val keyword = search_edit.getText().toString()
                    insertHistory(keyword)
                }
                return false
            }

        })
        initData()
    }

    private fun initData() {
        initViewpager()
    }

    override fun retry() {
        super.retry()
    }

    //设置搜索的关键字，然后重新搜索
    private fun insertHistory(keyword: String) {
        // mList holds what initViewpager put there, one PersonListFragment. The keyword is passed
        // untrimmed, so an empty box searches with an empty keyword.
        mList.forEach {
            (it as BaseFragment).setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(mContext: BaseActivity, info: SearchInfoBean?
                        , searchHint:String="按条件搜索：助你快速找到合适的人"
                        , type: Int = 1, showType: Int = 0) {
            // A null info posts no event.
            if (info != null) {
                val eventInfo = PersonListFragment.SearchInfoEvent()
                eventInfo.searchInfo = info
                // Posted as a sticky event before startActivity, so it already exists when the new
                // screen is created.
                EventBusUtil.postSticky(eventInfo)
            }
            mContext.startActivity(Intent(mContext, SearchPersonActivity::class.java)
                    .putExtra("searchHint",searchHint)
                    .putExtra("searchContent", info?.content ?: "")
                    .putExtra("type", type)
                    .putExtra("showType", showType))
        }
    }

    /**
     * Pager pages; insertHistory pushes each keyword to every entry here.
     */
    private val mList = ArrayList<BaseFragment>()
    //初始化ViewPager
    private fun initViewpager() {
        // Cleared first so that a repeated call does not stack extra fragments.
        mList.clear()
        val mTitles = ArrayList<String>()
        // With one page and no titles the tab strip is hidden, though it is still bound to the
        // pager below.
        tab_layout.setVisibility(View.GONE)
        mList.add(PersonListFragment.newInstance(1))
        // The limit equals the page count, here 1, so no page is dropped while offscreen.
        viewpager.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mTitles)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
    }
}
