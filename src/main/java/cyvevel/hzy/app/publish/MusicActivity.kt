/*
 * Builds a music picker with two pager tabs, a search entry and a category grid that expands and
 * collapses. The category grid is drawn twice from the same adapter setup: recycler_view_real over
 * mListReal and recycler_view_hide over mListHide. hide_show_text swaps between the two views and
 * animates recycler_view_layout between hideHeight and realHeight. Tapping a category or the
 * search text opens SearchMusicActivity. The screen finishes when a FinishEvent reaches updateInfo
 * through EventBus.
 */
package cyvevel.hzy.app.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.publish_activity_music.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicActivity : AppBaseActivity() {
    /**
     * mList and mListTitle are parallel, so the fragment at index i gets the title at index i, and
     * the order of adding sets the tab order.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private val mListTitle: ArrayList<String> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Both pages are created once with the activity, and the pager shows these same instances.
     */
    private val musicRemenFragment = MusicRemenFragment.newInstance()
    private val musicShoucangFragment = MusicShoucangFragment.newInstance()
    private var mListReal: ArrayList<BaseDataBean> = ArrayList()
    private var mAdapterReal: BaseRecyclerAdapter<BaseDataBean>? = null
    private var mListHide: ArrayList<BaseDataBean> = ArrayList()
    private var mAdapterHide: BaseRecyclerAdapter<BaseDataBean>? = null
    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, MusicActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * An event with no fields; receiving it only closes this screen.
     */
    class FinishEvent

    /**
     * MAIN thread mode makes finish run on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: FinishEvent) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity_music
    }

    override fun initPresenter() {
    }

    /**
     * showLoading, hideLoading and showFail are overridden with empty bodies and do not call
     * super, so this screen shows no loading or failure UI for these callbacks.
     */
    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun initView() {
        mListTitle.add("热门歌曲")
        mListTitle.add("我的收藏")
        mList.add(musicRemenFragment)
        mList.add(musicShoucangFragment)
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mListTitle)
        viewpager.adapter = mAdapter
        // The tab strip is linked to the pager, so selecting a tab and swiping pages stay in step.
        tab_layout.setupWithViewPager(viewpager)
        search_music_text.setOnClickListener {
            SearchMusicActivity.newInstance(mContext, 0, "", true)
        }
       hide_show_text.setOnClickListener {
            // The selected state is the expanded flag: selected means expanded and shows "收起",
            // unselected means collapsed and shows "展开".
            hide_show_text.isSelected = !hide_show_text.isSelected
            if (hide_show_text.isSelected) {
                hide_show_text.setText("收起")
                // On expand, the full grid is made visible before the height grows, so it is
                // revealed during the animation.
                recycler_view_real.visibility = View.VISIBLE
                recycler_view_hide.visibility = View.GONE
                ViewAnimator.animate(recycler_view_layout).height(hideHeight.toFloat(), realHeight.toFloat())
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .start()
            } else {
                hide_show_text.setText("展开")
                // On collapse, the full grid stays visible while the container shrinks and is
                // swapped for the short grid only in onStop, once the animation ends.
                ViewAnimator.animate(recycler_view_layout).height(realHeight.toFloat(), hideHeight.toFloat())
                        .onStop {
                            recycler_view_hide.visibility = View.VISIBLE
                            recycler_view_real.visibility = View.GONE
                        }
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .start()
            }
        }
        // The two grids differ only in their data list; item layout and click handling are
        // identical.
        mAdapterReal = initSelectRecyclerAdapter(recycler_view_real, mListReal)
        mAdapterHide = initSelectRecyclerAdapter(recycler_view_hide, mListHide)
        initData()
    }

    private fun initData() {
        requestKindList()
    }

    /**
     *  初始化RecyclerViewAdapter
     */
    private fun initSelectRecyclerAdapter(recyclerView: RecyclerView, dataList: ArrayList<BaseDataBean>)
            : BaseRecyclerAdapter<BaseDataBean> {
        val t: BaseRecyclerAdapter<BaseDataBean> = object : BaseRecyclerAdapter<BaseDataBean>
        (R.layout.publish_item_select, dataList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = dataList[position]
                    // Only KindInfoBean items are bound; an item of any other type leaves the
                    // recycled view's previous image and text.
                    if (bean is KindInfoBean) {
                        val itemView = holder.itemView
                        itemView.findViewById<CircleImageView>(R.id.img_select).setCircleImageUrl(bean.url)
                        itemView.findViewById<TextViewApp>(R.id.text_select).setText(bean.name)
                    }
                }
            }
        }
        t.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = dataList[position]
                // Items that are not KindInfoBean do nothing when tapped.
                if (bean is KindInfoBean)
                    SearchMusicActivity.newInstance(mContext, bean.id, bean.name)
            }
        })
        // Four columns, so for example eight categories fill two rows.
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.orientation = OrientationHelper.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = t
        return t
    }

    /**
     * Start and end heights for the recycler_view_layout animation: expanding goes from hideHeight
     * to realHeight, and collapsing goes back.
     */
    private var realHeight: Int = 0
    private var hideHeight: Int = 0
    private fun requestKindList() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Clears every sticky event on the default bus, not only ones tied to this screen, before
        // the activity is destroyed.
        EventBus.getDefault().removeAllStickyEvents()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

}
