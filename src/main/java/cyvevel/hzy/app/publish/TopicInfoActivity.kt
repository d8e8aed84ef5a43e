/*
 * Shows a topic's detail screen: a collapsing header with the topic's image, title, description
 * and counts above a pager that holds a single PyqFragment. newInstance can post the topic as a
 * sticky event and then starts the activity with the topic id in the intent. initView sets up the
 * header and pager, then loads the topic by objectId and fills the header once the request
 * succeeds. objectId, mList and isExpand are the state these methods share.
 */
package cyvevel.hzy.app.publish

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.main_activity_topic_info.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicInfoActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    private var objectId:Int = 0
    private var topicInfo: DataInfoBean?=null
    class TopicInfoEvent{
        var topicInfo:DataInfoBean?=null
    }

    /**
     * Sticky delivery lets this receive a topic that newInstance posted before the activity
     * existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TopicInfoEvent) {
        topicInfo=event.topicInfo
    }

    companion object {
        /**
         * The sticky event is posted only for a non-null topic, and always before startActivity,
         * so it is already queued when the new screen subscribes.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, topicInfo: DataInfoBean?) {
            if (topicInfo != null) {
                //首先发送数据
                val topicInfoEvent = TopicInfoActivity.TopicInfoEvent()
                topicInfoEvent.topicInfo = topicInfo
                EventBusUtil.postSticky(topicInfoEvent)
            }
            mContext.startActivity(Intent(mContext, TopicInfoActivity::class.java)
                    .putExtra("objectId", objectId))
        }
    }


    override fun onStart() {
        super.onStart()
        // Clears every sticky event on each start, so a topic posted by newInstance is not handed
        // again to later subscribers.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // Read before super.onCreate runs; if the extra is missing, objectId keeps its default of
        // 0.
        objectId = getIntent().getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_topic_info, true, true)
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, false, false)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======appBarLayout.totalScrollRange:" + appBarLayout.getTotalScrollRange(), "offset")
            // Fully collapsed when the offset reaches the whole scroll range: with a range of 300,
            // an offset of -300 gives 0 (collapsed) and -120 gives 180 (expanded). isExpand
            // changes only on a switch between the two states, so the branches run once per
            // change.
            if (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset) <= 0) {
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                    //当标题栏完全折叠时
                }
            } else {
                if (!isExpand) {
                    isExpand = true
                    LogUtil.show("展开", "expand")
                    //当标题栏完全展开时
                }
            }
        }
        initViewpager()
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // On success the shared handler runs with srl first, and the header is filled only when
        // data is non-null; failures go to the shared error handler.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().topicInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TopicInfoActivity, srl)
                t?.data?.let {
                   initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TopicInfoActivity, errorInfo, srl)
            }

        })
    }

    private fun initViewData(info: DataInfoBean) {
        // Bound again on each successful load. Fast repeat taps are ignored, and the user must be
        // logged in before the publish screen opens with this topic's id and title.
        fabu_img_topic.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                if (mContext.isNoLoginToLogin()) {
                    FabuPhotoVodActivity.newInstance(mContext, false, false, objectId, info.title)
                }
            }
        }
        // A null or empty photo falls back to the bundled gdht drawable; both branches round the
        // corners by 12dp.
        if (TextUtils.isEmpty(info.photo)) {
            //为空时显示默认图片
            topic_info_img.setImageURLRound(R.drawable.gdht, AppUtil.dp2px(12f))
        } else {
            topic_info_img.setImageURLRound(info.photo, AppUtil.dp2px(12f))
        }
        name_text_top.setText(info.title)
        content_text.setText(info.description)
        dongtaishu_text.setText("${info.dynamicCount}条动态")
        canyushu_text.setText("${info.participationCount}人已参与")
        // Deferred with post until layout_top has been measured, so its height is real when the
        // toolbar is sized to match.
        layout_top.post {
            toolbar.viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT,layout_top.height)
        }
    }

    private fun initViewpager() {
        // Clearing first keeps repeated calls from adding a second fragment. The list then holds
        // one fragment, so the offscreen limit is 1.
        mList.clear()
        mList.add(PyqFragment.newInstance(9,0,false,objectId))
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_topic_info
    }


    private var isExpand = true//AppBarLayout是否展开，默认为展开状态
    private val mList = ArrayList<PyqFragment>()

}
