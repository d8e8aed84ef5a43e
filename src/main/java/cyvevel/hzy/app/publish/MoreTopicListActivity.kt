/*
 * Shows topics fetched from the server in a two-column grid and opens a topic's detail screen when
 * one is tapped. initView builds the adapter over mList and then starts the load, and retry runs
 * the same load again. On success the list is refilled in place and the adapter is notified. The
 * activity and the adapter share the one mList instance, so items must be changed inside that
 * list, never by replacing it.
 */
package cyvevel.hzy.app.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 * 描述：更多话题
 */
class MoreTopicListActivity : AppBaseActivity() {

    /**
     * Null until initView runs, so callbacks reach it through safe calls.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * This same instance is handed to the adapter as dataList, so the adapter reads whatever this
     * list holds.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, MoreTopicListActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_more_topic_list
    }

    override fun initPresenter() {
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_more_topic), true, true)
        // The adapter has to exist before initData, because the response handler notifies it.
        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)
        initData()
    }

    private fun initData(){
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the initial load path: show the empty-layout loading state, then request again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(){
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.topicList(), mContext, this, object : HttpObserver<List<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<DataInfoBean>>) {
                // The shared success handling runs even when data is null, but the list is
                // replaced only for a non-null payload, so a null payload keeps the previous
                // items.
                BaseRequestUtil.nextInfoCommon(mContext, this@MoreTopicListActivity, null)
                t.data?.let {
                    // Clearing and refilling the same list, rather than assigning a new one, keeps
                    // the adapter bound to current data.
                    mList.clear()
                    mList.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MoreTopicListActivity, errorInfo, null)
            }
        })
    }

    /**
     *  初始化RecyclerViewAdapter
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, dataList: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        val t: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>
        (R.layout.public_item_select_topic_list, dataList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = dataList[position]
                    // Prefixes the title with a hash mark, so a title of "travel" shows as
                    // "#travel".
                    holder.itemView.findViewById<TextViewApp>(R.id.topic_tip_item).setText("#" + bean.title)
                }
            }
        }
        t.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Returns early when AppUtil.isFastClick reports a rapid repeat, so a double tap
                // does not open the detail screen twice.
                if (AppUtil.isFastClick())
                    return
                val bean = dataList[position]
                TopicInfoActivity.newInstance(mContext, bean.id, bean)
            }
        })
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = OrientationHelper.VERTICAL
        // A zero change duration stops items from animating when notifyDataSetChanged refreshes
        // them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = t
        return t
    }

}
