/*
 * Binds a list of feed posts to a vertical RecyclerView and, for each post, a grid of its photo
 * strings. initData stores the display flags and builds the post adapter once; later calls only
 * refresh it, so the flags read during that build (top padding) come from the first call. Both
 * adapters open a video or detail screen on tap, passing along an eventType string made from the
 * fragment's or activity's hash, and PyqListEvent carries the same tag with delete requests.
 */
package cyvevel.hzy.app.main.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlin.jvm.internal.Ref

import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

class MainPyqListRecyclerData {

    private var isSetTopPadding = true
    internal var entryType = 0//0-普通首页 1-我的主页,2-收藏页
    /**
     * Both flags are read when the adapter is built and again at click time, so a later initData
     * call still changes click handling.
     */
    internal var isDetail = false
    internal var isFromUser = false

    companion object {
        const val OPERATE_TYPE_DELETE = 0

        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MINE = 1
        const val ENTRY_TYPE_COLLECT = 2
    }

    /**
     * Null until the first initData; the notify methods do nothing before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<DataInfoBean>? = null
    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun notifyItemRemoved(pos: Int) {
        mAdapterKind?.notifyItemRemoved(pos)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    //初始化数据
    fun initData(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        entryType: Int,
        mFragment: BaseFragment? = null,
        isDetail: Boolean = false,
        isFromUser: Boolean = false,
        isSetTopPadding: Boolean = true
    ) {
        this.entryType = entryType
        this.isDetail = isDetail
        this.isFromUser = isFromUser
        this.isSetTopPadding = isSetTopPadding

        // Only the first call uses recyclerView and list; later calls ignore them and just refresh
        // the existing adapter, which keeps the first list.
        if (mAdapterKind == null) {
            mAdapterKind =
                    initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.apply {
                notifyDataSetChanged()
            }
        }

    }

    private fun initMainKindRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        mFragment: BaseFragment?
    ): BaseRecyclerAdapter<DataInfoBean> {

        // Tag for this screen: the fragment's hash when a fragment is given, else the activity's.
        // It goes to the adapter and to every screen opened from a click, and
        // PyqDeleteClickListener copies it from the adapter into delete events.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()

        val pxEach = StringUtil.dp2px(8F)
        val pxTop = StringUtil.dp2px(48F)
        val pxMargin = StringUtil.dp2px(12F)
        val pxMarginLeft = StringUtil.dp2px(16F)
        val pxTitlePaddingBottom = AppUtil.dp2px(4f)
        val pxHeadW = AppUtil.dp2px(100F)

        // With clipToPadding off, items scroll through the 12dp top gap instead of being cut at
        // it; the gap is skipped in detail and user views.
        recyclerView.clipToPadding = false
        if (isSetTopPadding && !isDetail && !isFromUser) recyclerView.setPadding(
            0,
            AppUtil.dp2px(12F),
            0,
            0
        )

        val mAdapter = MainPyqKindAdapter(
            this,
            list, pxEach, mContext, eventType, mFragment, pxMarginLeft, pxMargin, pxHeadW,
            pxTitlePaddingBottom, R.layout.main_item_pyq_list, list
        )

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clicks do nothing in detail view, and repeat taps in quick succession are
                // dropped.
                if (isDetail) return
                if (AppUtil.isFastClick()) return

                val bean = list[position]
                // Type 0 opens the post detail by id; any other type opens the video player with a
                // one-item list holding just this post.
                if (bean.type != 0) {
                    val mList = ArrayList<DataInfoBean>()
                    mList.add(bean)
                    VideoPlayFragmentActivity.newInstance(mContext, 0, mList, 0, 1, true, eventType, 0, 0, false)
                } else {
                    PyqInfoActivity.newInstance(mContext, bean.id, eventType)
                }
            }
        })

        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Zero change duration stops the cross-fade when a single item is rebound.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    internal fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>, mFragment: BaseFragment?,
        outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {

        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()

        // shared with the size loader, which fills in the adapter once it exists
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<*>?>()
        adapterRef.element = null

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val pxEach = AppUtil.dp2px(8F)
        recyclerView.setPadding(pxEach, 0, pxEach, 0)

        val pxTop = AppUtil.dp2px(48F)
        val pxMargin = AppUtil.dp2px(12F)

        // Width left for the grid: screen width less the 8dp side padding, and outside detail also
        // less a 12dp margin on each side. Example: 1080px at 3x density gives 1080 - 48 - 72 =
        // 960px.
        val displayW = if (isDetail) AppUtil.getDisplayW() - pxEach * 2 else AppUtil.getDisplayW() - pxMargin * 2 - pxEach * 2

        var column: Int
        // item width and height, shared with the size loader and the adapter
        val w = Ref.IntRef()
        w.element = 0
        val h = Ref.IntRef()
        h.element = 0
        // Photo count picks the layout: 1 photo gets one column, 2 or 4 get two columns, anything
        // else (0 included) three; multi-photo cells are square at a third of displayW, so 960px
        // gives 320px cells.
        when (list.size) {
            1 -> {
                column = 1
                // A single photo is at most displayW wide and 60% of displayW tall (576px for
                // 960). With no known image width, w starts at 0 and the task runs on a background
                // executor holding the shared refs.
                w.element = Math.min(outInfo.imgWidth, displayW)
                h.element = (displayW * 0.6f).toInt()

                if (outInfo.imgWidth == 0) {
                    ExecutorObj.newExecutorService().execute(MainPhotoPreviewTask(mContext, list, outInfo, w, displayW, h, adapterRef))
                }
            }
            2, 4 -> {
                column = 2
                w.element = displayW / 3
                h.element = w.element
            }
            else -> {
                column = 3
                w.element = displayW / 3
                h.element = w.element
            }
        }

        val adapter2 = MainPhotoRecyclerAdapter(
            this, list,
            w, h, StringUtil.dp2px(6F), outInfo, mContext, eventType, R.layout.main_item_pyq_photo, list
        )
        // Set only after construction, so a task already running may still see null here.
        adapterRef.element = adapter2

        adapter2.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (isDetail) return
                if (AppUtil.isFastClick()) return
                // A tap on any photo acts on the parent post, not on the tapped position: video
                // for a non-zero type, detail page otherwise.
                if (outInfo.type != 0) {
                    val mList = ArrayList<DataInfoBean>()
                    mList.add(outInfo)
                    VideoPlayFragmentActivity.newInstance(mContext, 0, mList, 0, 1, true, eventType, 0, 0, false)
                } else {
                    PyqInfoActivity.newInstance(mContext, outInfo.id, eventType)
                }
            }
        })

        val manager2 = GridLayoutManager(mContext, column)
        manager2.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager2
        recyclerView.adapter = adapter2

        return adapter2
    }

    class PyqListEvent {
        var operateType = 0
        var info: DataInfoBean? = null
        var textView: TextView? = null
        var imageView: ImageView? = null
        var eventType: String = ""
    }

}
