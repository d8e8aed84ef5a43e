/*
 * Dialog fragment that shows a 240dp emoji panel: a ViewPager over three emoji lists from
 * ChatConstant, with a row of dots tracking the selected page. initView wires the adapter, which
 * forwards taps and the back key to the listener from setOnEmojiClick, and onStart sizes and
 * animates the dialog window.
 */
package cyvevel.hzy.app.publish

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.EmojiViewPagerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import cyvevel.hzy.app.R

//表情包
class PublishEmojiFragment : BaseDialogFragment() {
    /**
     * Page last selected, starting at 0 to match the first dot that setPoint marks selected;
     * onPageSelected uses it to clear the old dot.
     */
    var lastPosition: Int = 0
    private var type: Int = 0
    /**
     * Null until setOnEmojiClick is called; taps made before then are dropped by the safe calls.
     */
    private var mListener: EmojiFragment.OnEmojiClick? = null

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.viewpage_layout_comment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The null check makes !! safe here; a missing key gives 0.
            type = arguments!!.getInt("type")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initPresenter() {
    }

    /**
     * Replaces any earlier listener; it may be called before or after the view exists, since it is
     * read only when a tap arrives.
     */
    fun setOnEmojiClick(listener: EmojiFragment.OnEmojiClick) {
        mListener = listener
    }

    override fun initView(mView: View) {
        // Width -1 and height 240dp, the same height onStart gives the dialog window.
        mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment).viewSetLayoutParamsWh(-1, AppUtil.dp2px(240f))
        // Three pages, one per emoji list; views.size drives the page limit, the dot count and the
        // modulo below.
        val views = arrayListOf(ChatConstant.mListEmoji1, ChatConstant.mListEmoji2, ChatConstant.mListEmoji3)
        val adpater = EmojiViewPagerAdapter(mContext!!,views)
        adpater.setEmojiClickListener(object : EmojiFragment.OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                mListener?.emojiClick(emoji)
            }
            override fun onEmojiBack() {
                mListener?.emojiDelete()
            }
        })
        // With a limit equal to the page count, all three pages stay alive while swiping.
        mView.findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = views.size
        mView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = adpater
        mView.findViewById<ViewPager>(R.id.view_pager_comment).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }
            override fun onPageSelected(i: Int) {
                // Modulo keeps indexes within the dot count; e.g. moving from page 0 to page 2
                // clears dot 0 and selects dot 2.
                mView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(lastPosition % views.size).isSelected = false
                mView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(i % views.size).isSelected = true
                lastPosition = i
            }
        })
        setPoint(views, mView.findViewById(R.id.point_layout_comment))
    }

    /**
     * Rebuilds the dot row, one 12x4dp dot per list entry; the first starts selected and each
     * later dot gets an 8dp left margin, so three lists give 12+8+12+8+12 = 52dp.
     */
    private fun setPoint(list: ArrayList<*>, point_layout: LinearLayout) {
        point_layout.removeAllViews()
        val size = list.size
        for (i in 0 until size) {
            val point = ImageView(context)
            point.setBackgroundResource(R.drawable.viewpager_point_selector)
            val pointParams = LinearLayout.LayoutParams(StringUtil.dp2px(12f), StringUtil.dp2px(4f))
            if (i == 0) {
                point.isSelected = true
            } else {
                point.isSelected = false
                pointParams.leftMargin = StringUtil.dp2px(8f)
            }
            point.layoutParams = pointParams
            point_layout.addView(point)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the dialog with a 240dp height, MATCH_PARENT and the AnimToUp animation style.
        this.setDialogHeight(AppUtil.dp2px(240f),80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp,0,0,false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_fragment_emoji
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    private fun initData() {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    companion object {
        fun newInstance(): PublishEmojiFragment {
            val fragment = PublishEmojiFragment()
            val args = Bundle()
            args.putInt("type", 0)
            fragment.arguments = args
            return fragment
        }
    }
}
