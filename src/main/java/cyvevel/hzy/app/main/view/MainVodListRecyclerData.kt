/*
 * Binds a list of DataInfoBean items to a RecyclerView as a two-column staggered grid of video
 * cards, with one shared adapter per instance. initData builds the adapter on its first call and
 * afterwards only asks it to redraw, so the list passed the first time stays the adapter's data
 * source. Tapping a card or its title opens VideoPlayFragmentActivity with the whole list, the
 * tapped position and the paging values last stored by setParams. The two notify methods let
 * callers refresh the grid after changing that same list.
 */
package cyvevel.hzy.app.main.view

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.initRecyclerStaggerGridLayoutManager
import hzy.app.networklibrary.util.image.setImageURLRoundTop

import kotlinx.android.synthetic.main.main_item_vod_list.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

/**
 * 首页数据适配
 */
class MainVodListRecyclerData {

    /**
     * Does nothing until initData has created the adapter, because the adapter reference is still
     * null.
     */
    fun notifyDataSetChanged() {

        mAdapterKind?.notifyDataSetChanged()
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {

        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    private var mAdapterKind: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * The list argument is used only on the first call. Later calls ignore it and just redraw, so
     * callers must change the original list in place rather than pass a new one.
     */
    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, mFragment: BaseFragment? = null) {
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }

    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<DataInfoBean> {
        val radius = AppUtil.dp2px(6f)

        // Padding of 4dp on every side, with clipping off, lets cards scroll through the padding
        // area instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(4f), AppUtil.dp2px(4f), AppUtil.dp2px(4f), AppUtil.dp2px(4f))


        // Uses the fragment's hash when a fragment is given, otherwise the activity's. The same
        // key is passed to the mention text and to the player.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_vod_list, list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val bean = list[position]

                    // Falls back from title to content, then to an empty string, so a bean with
                    // neither gets its title view hidden.
                    var title = if (bean.title.isNullOrEmpty()) {
                        if (bean.content.isNullOrEmpty()) "" else bean.content
                    } else bean.title


                    itemView.title_text.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.title_text.text = title

                    // Builds two arrays in the same order, so the display name at index i belongs
                    // to the user ID at index i. For example, two entries give arrays of size 2.
                    // The result replaces the plain title text set above.
                    if (!bean.atInfo.isEmpty()) {
                        var user_names = ArrayList<String>()
                        var userIds = ArrayList<Int>()
                        for (atInfoBean in bean.atInfo) {
                            user_names.add("@${atInfoBean.userInfo.nickname}")
                            userIds.add(atInfoBean.userInfo.userId)
                        }
                        val user_name = user_names.toTypedArray()
                        val userId = userIds.toTypedArray()
                        itemView.title_text.text = AppUtil.putStrMultiAte(itemView.title_text, mContext, user_name, userId, StringUtil.decode(title), eventType, R.color.main_color)
                    }

                    itemView.header_icon_layout.setHeadIcon(bean.userInfo.headIcon)

                    itemView.name_text.text = if (bean.userInfo.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else bean.userInfo.nickname

                    itemView.user_info_layout.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(mContext, bean.userInfo.userId)
                    }

                    // Any nonzero sex value puts the label in the selected state.
                    itemView.sex_text.isSelected = bean.userInfo.sex != 0
                    itemView.sex_text.text = "${bean.userInfo.age}岁"

                    itemView.xueli.text = bean.userInfo.education ?: ""
                    itemView.xueli.visibility = if (bean.userInfo.education.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.shengao_text.text = bean.userInfo.height ?: ""
                    itemView.shengao_text.visibility = if (bean.userInfo.height.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.nianshouru_text.text = bean.userInfo.annualIncome ?: ""
                    itemView.nianshouru_text.visibility = if (bean.userInfo.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.dianzan_text.text=bean.praiseNum
                    itemView.dianzan_text.isSelected=bean.isPraise!=0

                    // When there is no photo, the image URL is built by adding the
                    // getOssVodThumb() suffix to the video URL. Only the first entry is shown, and
                    // the placeholder is used when the list is empty.
                    var imgs = AppUtil.getPhotoRealList(if (bean.photo.isNullOrEmpty()) "${bean.url}${getOssVodThumb()}" else bean.photo)
                    if (!imgs.isEmpty()) {
                        itemView.img.setImageURLRoundTop(imgs.get(0), radius)
                    } else {
                        itemView.img.setImageURLRoundTop(R.drawable.default_placeholder, radius)
                    }


                    itemView.title_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                        // This userId is the field set by setParams. The array built above exists
                        // only inside that if block.
                        VideoPlayFragmentActivity.newInstance(mContext, entryType, list, position, pageNum, isLastPage, eventType, categoryId, userId, false)
                    }
                }
            }


            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // When AppUtil.isFastClick() reports true, the tap is ignored.
                if (AppUtil.isFastClick()) return

                // The paging fields are read when the tap happens, not when the adapter is built.
                // A setParams call made after initData therefore still affects later taps.
                VideoPlayFragmentActivity.newInstance(mContext, entryType, list, position, pageNum, isLastPage, eventType, categoryId, userId, false)


            }
        })

        val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        initRecyclerStaggerGridLayoutManager(gridLayoutManager, recyclerView)
        val animator = recyclerView.itemAnimator
        // A zero change duration means notifyDataSetChanged redraws items without an animated
        // transition.
        animator?.changeDuration = 0

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return adapter

    }


    /**
     * Starts at page 1 and marked as the last page until setParams supplies real values.
     */
    private var pageNum = 1
    private var isLastPage = true

    private var categoryId = 0
    private var userId = 0
    private var entryType = 0

    fun setParams(pageNum: Int, isLastPage: Boolean, categoryId: Int, userId: Int, entryType: Int) {
        this.pageNum = pageNum
        this.isLastPage = isLastPage
        this.categoryId = categoryId
        this.userId = userId
        this.entryType = entryType
    }
}
