/*
 * Shows one VideoPlayFragment full screen, playing a single video or a list of videos. Callers
 * start it only through a newInstance overload: it posts a sticky VodEvent with the videos, then
 * starts the activity with Intent extras. onCreate copies those extras into fields, and initView
 * hands them to the fragment. Because the event is posted first, EventBus already holds it when
 * the new screen is created. The loading and failure callbacks do nothing here.
 */
package cyvevel.hzy.app.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.video_activity_video_play_fragment.*

import org.greenrobot.eventbus.EventBus

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 * 视频播放页：全屏放一个 VideoPlayFragment（isFromActivity = true）。
 * 要播放的视频（一个 info，或一个列表）通过粘性的 VodEvent 交给 fragment；
 * 没有视频只有 vodId 时（推送、链接打开）由 fragment 按 id 请求详情。
 */
class VideoPlayFragmentActivity : AppBaseActivity() {

    /**
     * 交给 VideoPlayFragment 的视频：listInfo 不为空时播放列表（从 positionInfo 开始），
     * 否则播放单个 info
     */
    class VodEvent {
        var info: DataInfoBean? = null
        /**
         * A val, so callers fill it with addAll instead of replacing it; the single-video overload
         * leaves it empty.
         */
        val listInfo = ArrayList<DataInfoBean>()
    }

    companion object {
        /**
         * 播放一个视频：info 为空时按 vodId 请求视频详情；isLocalVod 为本地/预览视频（不可点赞、评论）
         */
        fun newInstance(mContext: Context, info: DataInfoBean?, vodId: Int = 0, isLocalVod: Boolean = false) {
            val event = VodEvent()
            event.info = info
            // Posted before startActivity; a sticky event stays stored in EventBus, so a
            // subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(event)
            // No paging extras are sent here, so onCreate falls back to page 1, last page true and
            // an empty event type.
            mContext.startActivity(Intent(mContext, VideoPlayFragmentActivity::class.java)
                    .putExtra("entryType", 0)
                    .putExtra("vodId", vodId)
                    .putExtra("isLocalVod", isLocalVod))
        }

        /**
         * 从列表打开：list 为已加载的视频，从第 positionInfo 个开始播放；
         * pageNum、isLastPage、categoryId、userId 用于滑到底部时继续加载，
         * eventType 为列表页的事件类型（删除、点赞等同步回列表）
         */
        fun newInstance(mContext: Context, entryType: Int, list: List<DataInfoBean>, positionInfo: Int,
                        pageNum: Int, isLastPage: Boolean, eventType: String, categoryId: Int,
                        userId: Int, isLocalVod: Boolean = false) {
            val event = VodEvent()
            // addAll copies the elements into the event's own list, so later adds or removes on
            // the caller's list do not reach the player.
            event.listInfo.addAll(list)
            EventBus.getDefault().postSticky(event)
            mContext.startActivity(Intent(mContext, VideoPlayFragmentActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("positionInfo", positionInfo)
                    .putExtra("pageNum", pageNum)
                    .putExtra("isLastPage", isLastPage)
                    .putExtra("eventType", eventType)
                    .putExtra("categoryId", categoryId)
                    .putExtra("userId", userId)
                    .putExtra("isLocalVod", isLocalVod))
        }
    }

    private var entryType = 0
    private var positionInfo = 0
    private var pageNumInfo = 1
    private var isLastPageInfo = true
    private var eventType = ""
    private var categoryId = 0
    private var userId = 0
    private var vodId = 0
    private var isLocalVod = false

    /**
     * All extras are read before super.onCreate runs; each getter's default applies when the
     * opening overload did not send that extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", 0)
        positionInfo = intent.getIntExtra("positionInfo", 0)
        pageNumInfo = intent.getIntExtra("pageNum", 1)
        isLastPageInfo = intent.getBooleanExtra("isLastPage", true)
        // getStringExtra gives null when the extra is absent, and the elvis operator keeps
        // eventType non-null.
        eventType = intent.getStringExtra("eventType") ?: ""
        categoryId = intent.getIntExtra("categoryId", 0)
        userId = intent.getIntExtra("userId", 0)
        vodId = intent.getIntExtra("vodId", 0)
        isLocalVod = intent.getBooleanExtra("isLocalVod", false)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.video_activity_video_play_fragment
    }

    override fun getEmptyLayout(): View? {
        return null
    }

    override fun initView() {
        back_img.setOnClickListener {
            // Taps for which AppUtil.isFastClick returns true are ignored.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }
        // 被系统回收后恢复时 fragment 已由 FragmentManager 重建
        if (supportFragmentManager.findFragmentById(R.id.fragment_layout) == null) {
            val fragment = VideoPlayFragment.newInstance(entryType, true, positionInfo, pageNumInfo, isLastPageInfo,
                    eventType, categoryId, userId, vodId, isLocalVod)
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // in that case the commit may be lost.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss()
        }
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }
}
