/*
 * Runs one MusicRemenFragment inside a view pager, in one of two modes chosen by the isSearch
 * extra. In search mode the search bar stays visible and the soft keyboard opens on the first
 * resume. In browse mode the search bar is hidden and a header shows categoryName instead. In
 * search mode, a keyword typed and submitted from the keyboard or the search icon goes to the
 * fragment through setKeyWord and then requestSearchData(true).
 */
package cyvevel.hzy.app.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.publish_activity_search_music.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class SearchMusicActivity : AppBaseActivity() {

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Decides the mode: true means keyword search, false means a category browse screen. It is
     * false unless the launching intent sets it.
     */
    private var isSearch = false
    private var categoryId = 0
    private var categoryName = ""
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: MusicRemenFragment

    override fun getEmptyLayout(): View? {
        return root_layout
    }
    override fun initPresenter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity_search_music
    }

    override fun initView() {
        // In browse mode the search bar is swapped for a titled header. In search mode the layout
        // is left as inflated.
        if(!isSearch){
            search_layout.visibility = View.GONE
            layout_header.visibility = View.VISIBLE
            layout_header.setTitle(categoryName)
        }
        initData()
        initViewpager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the mode and category fields are already
        // set when the base class's setup runs.
        categoryId = intent.getIntExtra("categoryId",0)
        categoryName = intent.getStringExtra("categoryName")
        isSearch = intent.getBooleanExtra("isSearch",false)
        super.onCreate(savedInstanceState)
    }

    /**
     * Stops the keyboard from popping up again each time the user returns to this screen. Only the
     * first resume in search mode opens it.
     */
    private var isFirst = true

    override fun onResume() {
        super.onResume()
        if(isSearch && isFirst){
            isFirst = false
            search_person_edit.let {
                var viewTreeObserver = it.viewTreeObserver
                // Show the soft keyboard once the search field has been laid out
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        var viewTreeObserver = search_person_edit.viewTreeObserver
                        // The listener removes itself on its first layout pass, so the keyboard is
                        // requested once and not on every later relayout.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        search_person_edit.postDelayed(object : Runnable {
                            override fun run() {
                                hzy.app.networklibrary.util.EditTextUtil.showSoft(getMContext(), search_person_edit)
                            }
                        }, 100)
                    }
                })
            }
        }
    }

    private fun initViewpager() {
        mFragment = MusicRemenFragment.newInstance(categoryId,isSearch)

        mList.add(mFragment)
        // With a single fragment in the list, the limit is 1, so the page is kept alive rather
        // than recreated.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

        // Input passes through the app's emoji filter and is capped at 20 characters.
        search_person_edit.filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20))
        search_person_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the IME search action triggers a query. Returning false leaves the event to
                // the default editor handling.
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    hzy.app.networklibrary.util.AppUtil.hideInput(this@SearchMusicActivity)
                    var mKeyWord = search_person_edit.text.toString()
                    // A blank field hides the keyboard but starts no search, so the fragment keeps
                    // its previous keyword and results.
                    if (!TextUtils.isEmpty(mKeyWord)) {
                        mFragment?.setKeyWord(mKeyWord)
                        mFragment?.requestSearchData(true)
                    }
                }
                return false
            }
        })
        // The search icon does the same as the keyboard's search action.
        search_img.setOnClickListener{
            AppUtil.hideInput(this)
            var mKeyWord = search_person_edit.text.toString()
            if (!TextUtils.isEmpty(mKeyWord)) {
                mFragment?.setKeyWord(mKeyWord)
                mFragment?.requestSearchData(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    private fun initData() {

    }

    companion object {
        /**
         * Starts the activity directly rather than returning an instance. Because isSearch
         * defaults to false, callers that omit it get browse mode.
         */
        fun newInstance(mContext: Context, categoryId : Int, categoryName : String, isSearch: Boolean = false) {
            mContext.startActivity(Intent(mContext, SearchMusicActivity::class.java).
                    putExtra("categoryId",categoryId).
                    putExtra("isSearch",isSearch).
                    putExtra("categoryName",categoryName))
        }
    }
}
