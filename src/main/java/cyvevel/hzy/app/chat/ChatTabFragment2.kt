/*
 * Hosts the chat list screen: a ViewPager whose one page is a ChatFragmentCustom, plus a "mark all
 * read" button above it. Arguments written by newInstance are read back in onCreate. Visibility
 * callbacks either build the root layout on first showing or, once it exists, ask the child page
 * to reload its data, and start the web socket service when hosted by MainActivity. The button and
 * the data refresh both go through mFragment, so initViewpager must have assigned it first.
 */
package cyvevel.hzy.app.chat

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.custom.ChatFragmentCustom

class ChatTabFragment2 : BaseFragment() {
    private var entryType: Int = 0

    /**
     *  分类id
     */
    private var categoryId = 0

    /**
     * 查找的对象 id
     */
    private var objectId = 0
    /**
     * 是否进入查找对象
     */
    private var isSearch = false

    /**
     * Assigned only in initViewpager; the refresh in setUserVisibleHint and the dialog's confirm
     * callback both dereference it, so reaching them before that assignment throws an
     * uninitialized-property error.
     */
    private lateinit var mFragment: ChatFragmentCustom

    /**
     * Only ever set to false in onResume; no shown code reads it for anything else.
     */
    private var isFirstResume = true

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Pages given to the adapter; initViewpager fills it with exactly one entry.
     */
    private val mList = ArrayList<ChatFragmentCustom>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            // Keys missing from the Bundle fall back to 0 and false, the same defaults newInstance
            // uses.
            entryType = arg.getInt(ENTRY_TYPE, 0)
            categoryId = arg.getInt(CATEGORY_ID, 0)
            objectId = arg.getInt(OBJECT_ID, 0)
            isSearch = arg.getBoolean(IS_SEARCH)
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // On the first showing the root is built; on each later showing the child page reloads
        // instead.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                mFragment.requestData()
            }

            // Runs on every visible hint, not just the first, whenever the host is MainActivity.
            if (mContext is MainActivity) {
                (mContext as MainActivity).startWebSocketService()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Unlike setUserVisibleHint, this path only builds the root and never refreshes the child
        // page.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }

        }
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height, pushing the content below the status
        // bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        val quanbuyiduText = mView.findViewById<TextViewApp>(R.id.quanbuyidu_text)
        // Starts hidden and stays hidden until setQuanbuYiduVisibility reports unread messages.
        quanbuyiduText.setVisibility(View.GONE)
        mView.findViewById<TextViewApp>(R.id.quanbuyidu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeat taps so only one confirm dialog opens.
                if (AppUtil.isFastClick()) return
                val dialog = AppTipDialogFragment.newInstance("确定全部设为已读吗？")
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        mFragment.quanbuYiduAction()
                    }
                })
                dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
    }

    /**
     *  一键已读按钮显示隐藏
     */
    fun setQuanbuYiduVisibility(unReadMessageNum: Int) {
        // Before the root exists the count is dropped, not stored, so the next call must report it
        // again.
        if (!isInitRoot()) return
        // A count of 3 shows the button; 0 or a negative count hides it.
        mView.findViewById<TextViewApp>(R.id.quanbuyidu_text).visibility = if (unReadMessageNum > 0) View.VISIBLE else View.GONE
    }

    override fun initData() {
        initViewpager()

    }

    override fun initPresenter() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_chat_tab2
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }

    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking duplicate pages.
        mList.clear()

        mFragment = ChatFragmentCustom.newInstance()
        mList.add(mFragment)


        // Set to the page count (here 1), so no page is destroyed when it is off screen.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        //初始化适配器
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }


    companion object {
        private const val ENTRY_TYPE = "entryType"
        private const val CATEGORY_ID = "categoryId"
        private const val OBJECT_ID = "objectId"
        private const val IS_SEARCH = "isSearch"
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): ChatTabFragment2 {
            val fragment = ChatTabFragment2()
            val args = Bundle()
            args.putInt(ENTRY_TYPE, entryType)
            args.putInt(CATEGORY_ID, categoryId)
            args.putInt(OBJECT_ID, objectId)
            args.putBoolean(IS_SEARCH, isSearch)
            fragment.arguments = args
            return fragment
        }
    }
}
