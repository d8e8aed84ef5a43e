/*
 * Shows a dialog for picking KindInfoBean entries, either from one flat grid or from a two-level
 * list in which each group row holds its own grid. newInstance puts the flags in the arguments and
 * posts the list as a sticky KindListEvent; eventInfo copies that list into mList, and initView
 * builds the adapters from it. Each bean has two flags: isSelectBase is the working choice that
 * taps change, and isConfirmSelectBase is the committed choice. initView copies committed to
 * working when the dialog opens, and the confirm button copies working back to committed before it
 * passes the selected beans to mOnDismissListener.onConfirmClick. Tap rules such as single choice,
 * the 5 or 10 item caps and keeping at least one choice all live in the grid click handler.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KindSelectDialogFragment : BaseDialogFragment() {


    /**
     * Grouped mode (isContainList) builds only mAdapterMore and flat mode builds only
     * mAdapterItem, so one of the two stays null in each instance.
     */
    private var mAdapterMore: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterItem: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * These flags hold their defaults until onCreate reads the arguments, and initView reads them
     * when it builds the dialog.
     */
    private var isContainList = false
    private var isNeedDefaultSelect = false
    private var isSelectSingle = false//是否单选

    /**
     * The cap counts only the items of the grid that was tapped, so in grouped mode each group may
     * hold up to 10.
     */
    private var isXqah: kotlin.Boolean = false//最多选择10个

    /**
     * The maximum of 5 is checked per grid on each tap, while the minimum of 3 is checked only by
     * the flat-mode confirm button.
     */
    private var isWantPerson: kotlin.Boolean = false//最少选择3个，最多选择5个

    private var isCancel: Boolean = true//是否点击外部可关闭
    private var title = ""
    /**
     * This sets the column count for the flat grid only; the nested grids in grouped mode always
     * get the default of 4.
     */
    private var spanCount: Int = 4

    /**
     * Both addAll copies share bean references, so the selection flags set here change the very
     * KindInfoBean objects the caller passed to newInstance.
     */
    private val mList: ArrayList<KindInfoBean> = ArrayList()

    /**
     * The received event is kept so that onDestroy can remove exactly that sticky instance.
     */
    private var mListEvent: KindListEvent? = null

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }


    override fun initPresenter() {

    }

    /**
     * A key missing from the arguments reads as false, "" or 0, and newInstance always writes
     * every key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            isWantPerson = getBoolean("isWantPerson")
            isNeedDefaultSelect = getBoolean("isNeedDefaultSelect")
            isContainList = getBoolean("isContainList")
            isSelectSingle = getBoolean("isSelectSingle")
            isXqah = getBoolean("isXqah")
            title = getString("title") ?: ""
            spanCount = getInt("spanCount")
        }
    }

    class KindListEvent {
        val list: ArrayList<KindInfoBean> = ArrayList()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: KindListEvent) {
        // Clearing first means a repeat delivery of the sticky event replaces the content instead
        // of appending duplicates.
        mListEvent = event
        mList.clear()
        mList.addAll(event.list)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This rebuilds only after the view exists and only when the root has not been set up yet,
        // so repeated visibility changes do not rebuild the lists.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            if (!isInitRoot()) {
                //加载属性
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null activity also counts as not changing configuration, so the event is removed in
        // that case as well.
        if (activity?.isChangingConfigurations != true) {
            mListEvent?.let { EventBus.getDefault().removeStickyEvent(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }


    override fun initView(mView: View) {
        // The key listener returns true to consume Back, so with isCancel false neither an outside
        // touch nor Back closes the dialog and only close_img or confirm does.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else false
        }
        mView.findViewById<TextViewApp>(R.id.title_text).apply {
            text = title
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        if (isContainList) {
            //预处理
            var size = 0
            // Taps that were not confirmed in an earlier showing are discarded here, because each
            // working flag is reset from its committed flag while the confirmed items are counted.
            mList.forEach { kindInfoBean ->
                kindInfoBean.items.forEach {
                    //默认选中
                    it.isSelectBase = it.isConfirmSelectBase
                    if (it.isSelectBase) {
                        size++
                    }
                }
            }
            // Only the first item of the first group is a candidate, so if that group is empty
            // nothing is preselected even when later groups have items.
            if (isNeedDefaultSelect && size == 0 && mList.isNotEmpty()) {
                //默认选中第一项
                if (mList[0].items.isNotEmpty()) {
                    mList[0].items[0].isSelectBase = true
                    mList[0].items[0].isConfirmSelectBase = true
                }
            }
            mAdapterMore = initMoreRecyclerAdapter(getMContext(), mView.findViewById(R.id.recycler_view_more), mList)

            mView.findViewById<TextViewApp>(R.id.confirm_text).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Grouped mode has no minimum check, so whatever is currently selected is
                    // committed and returned.
                    val list = getSelectDataMore(mAdapterMore)
                    mOnDismissListener?.onConfirmClick(list)
                    dismiss()
                }
            }
        } else {
            //预处理
            var size = 0
            // Flat mode does the same reset and count over the beans themselves, with no nesting.
            mList.forEach {
                //默认选中
                it.isSelectBase = it.isConfirmSelectBase
                if (it.isSelectBase) {
                    size++
                }
            }
            // The default item is marked committed too, so it stays selected the next time the
            // same beans are shown.
            if (isNeedDefaultSelect && size == 0 && mList.isNotEmpty()) {
                //默认选中第一个
                mList[0].isSelectBase = true
                mList[0].isConfirmSelectBase = true
            }
            mAdapterItem =
                initMoreItemRecyclerAdapter(
                    getMContext(),
                    mView.findViewById(R.id.recycler_view_more),
                    mList,
                    spanCount
                )
            mView.findViewById<TextViewApp>(R.id.confirm_text).apply {
                setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // For example, with 2 beans selected the toast appears and the dialog stays
                    // open.
                    if (isWantPerson) {
                        var size = 0
                        mList.forEach {
                            if (it.isSelectBase) {
                                size++
                            }
                        }
                        //至少3个
                        if (size < 3) {
                            getMContext().showToast("最少选择3个")
                            return@setOnClickListener
                        }
                    }

                    val list = getSelectDataItem(mAdapterItem)
                    mOnDismissListener?.onConfirmClick(list)
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The KindListEvent stays sticky until this dialog is finally destroyed, so a recreated
        // dialog still receives its list.
        //按内容高度设置弹窗高度
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the full content height;
        // mView and root_layout must exist by onStart or the !! throws.
        setDialogHeight(mView?.findViewById<LinearLayout>(R.id.root_layout)?.measuredHeight!!)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }


    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }


    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }


    /**
     * 获取分组数据中的选中项
     */
    private fun getSelectDataMore(mAdapterMore: BaseRecyclerAdapter<KindInfoBean>?): ArrayList<KindInfoBean> {
        // Every item in every group is visited, and its committed flag is set to match its working
        // flag. With groups A[x selected, y] and B[z selected], the result is [x, z], and y ends
        // up uncommitted.
        val list = ArrayList<KindInfoBean>()
        mAdapterMore?.list?.forEach {
            it.items.forEach { kindInfoBean ->
                if (kindInfoBean.isSelectBase) {
                    kindInfoBean.isConfirmSelectBase = true
                    list.add(kindInfoBean)
                } else {
                    kindInfoBean.isConfirmSelectBase = false
                }
            }
        }

        // The fallback adds the first item of the first group, if there is one, and marks it
        // committed only when nothing at all was selected.
        if (isNeedDefaultSelect && list.isEmpty() && (mAdapterMore?.list?.isNotEmpty() == true)) {
            //默认选中第一个
            if (mAdapterMore.list.isNotEmpty() == true) {
                if (mAdapterMore.list[0].items.isNotEmpty()) {
                    mAdapterMore.list[0].items[0].isConfirmSelectBase = true
                    list.add(mAdapterMore.list[0].items[0])
                }
            }
        }
        return list
    }

    /**
     * 获取选中数据
     */
    private fun getSelectDataItem(mAdapterMore: BaseRecyclerAdapter<KindInfoBean>?): ArrayList<KindInfoBean> {
        // Here the list is flat, and each bean's committed flag is overwritten with its working
        // flag. In flat mode nothing stops the user from clearing every choice, so this list can
        // be empty.
        val list = ArrayList<KindInfoBean>()
        mAdapterMore?.list?.forEach {
            if (it.isSelectBase) {
                it.isConfirmSelectBase = true
                list.add(it)
            } else {
                it.isConfirmSelectBase = false
            }
        }

        // With isNeedDefaultSelect, an empty result becomes the first bean, which is marked
        // committed.
        if (isNeedDefaultSelect && list.isEmpty() && (mAdapterMore?.list?.isNotEmpty() == true)) {
            //默认选中第一个
            if (mAdapterMore.list.isNotEmpty() == true) {
                mAdapterMore.list[0].isConfirmSelectBase = true
                list.add(mAdapterMore.list[0])
            }
        }
        return list
    }

    /**
     * 初始化分组RecyclerView
     */
    private fun initMoreRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Each time a group row is bound, it creates a new nested grid adapter for that group's
        // items. The adapter passes in the full group list and the outer adapter, so that single
        // choice can clear items across all groups and then redraw every row.
        val mAdapter: BaseRecyclerAdapter<KindInfoBean>? =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_pick_view_more, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemBean: KindInfoBean = list[position]
                        holder.itemView.let { item ->
                            item.findViewById<TextViewApp>(R.id.select_more_title_text).apply {
                                text = itemBean.name
                            }
                            item.findViewById<RecyclerView>(R.id.recycler_view_more_item)
                                .apply { isNestedScrollingEnabled = false }
                            // No spanCount is passed here, so every group grid uses 4 columns.
                            initMoreItemRecyclerAdapter(
                                baseActivity,
                                item.findViewById(R.id.recycler_view_more_item),
                                itemBean.items,
                                outList = list,
                                outAdapter = this
                            )
                        }
                    }
                }
            }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter!!
    }

    /**
     * This builds a grid over list and wires the tap rules. In flat mode outList and outAdapter
     * are null, and in grouped mode list is one group's items while outList holds all groups.
     */
    fun initMoreItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>,
        spanCount: Int = 4,
        outList: ArrayList<KindInfoBean>? = null,
        outAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    ): BaseRecyclerAdapter<KindInfoBean> {
        val mAdapter: BaseRecyclerAdapter<KindInfoBean>? =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_pick_view_more_item, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemBean: KindInfoBean = list[position]
                        holder.itemView.let { item ->
                            item.findViewById<TextViewApp>(R.id.select_more_item_text).run {
                                text = itemBean.name
                            }
                            item.findViewById<TextViewApp>(R.id.select_more_item_text).run {
                                // The view's selected state shows the working flag, so calling
                                // notifyDataSetChanged after any tap redraws the highlight.
                                isSelected = itemBean.isSelectBase
                            }
                        }
                    }
                }
            }
        mAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val itemBean: KindInfoBean = list[position]
                // The branches run in order: single choice first, then deselecting an item that is
                // already selected, then selecting one with its caps.
                when {
                    // Tapping the selected item does nothing. Otherwise every item is cleared,
                    // across all groups when outList is given, and the tapped item becomes the
                    // only selection.
                    isSelectSingle -> {
                        if (itemBean.isSelectBase) {
                            return
                        }
                        if (outList != null) {
                            outList.forEach {
                                it.items.forEach {
                                    it.isSelectBase = false
                                }
                            }
                        } else {
                            list.forEach {
                                it.isSelectBase = false
                            }
                        }
                        itemBean.isSelectBase = true
                        mAdapter?.notifyDataSetChanged()
                        // The outer adapter is refreshed so that the other groups' grids redraw
                        // without the selection they just lost.
                        outAdapter?.notifyDataSetChanged()
                    }
                    // In grouped mode the selected items of all groups are counted, and removing
                    // the last one is refused. For example, one selected item in group A and none
                    // elsewhere gives a size of 1, so the tap is ignored. Flat mode has no such
                    // guard.
                    itemBean.isSelectBase -> {
                        if (outList != null) {
                            var size = 0
                            outList.forEach {
                                it.items.forEach {
                                    if (it.isSelectBase) {
                                        size++
                                    }
                                }
                            }
                            //至少保留一个
                            if (size == 1) {
                                return
                            }
                        }
                        itemBean.isSelectBase = false
                        mAdapter?.notifyDataSetChanged()
                    }
                    else -> {
                        // Only list is counted, which is the tapped grid. For example, with 5
                        // already selected there, a sixth tap shows the toast and nothing changes.
                        if (isWantPerson) {
                            var size = 0
                            list.forEach {
                                if (it.isSelectBase) {
                                    size++
                                }
                            }
                            //最多5个
                            if (size >= 5) {
                                getMContext().showToast("最多选择5个")
                                return
                            }
                        }

                        // This counts the same way but caps at 10, and it runs after the
                        // isWantPerson check, so when both flags are set the lower cap of 5 wins.
                        if (isXqah) {
                            var size = 0
                            list.forEach {
                                if (it.isSelectBase) {
                                    size++
                                }
                            }
                            //最多10个
                            if (size >= 10) {
                                getMContext().showToast("最多选择10个")
                                return
                            }
                        }

                        itemBean.isSelectBase = true
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        // The grid fills row by row, spanCount items per row, and scrolls vertically.
        val layoutManager = GridLayoutManager(baseActivity, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter!!
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_kind_select
    }

    /**
     * newInstance is the way to create this dialog, because the list must be posted as a sticky
     * event before the fragment subscribes.
     */
    companion object {

        /**
         * @param list 数据
         * @param isContainList 是否数据包含list  二级联动
         * @param isNeedDefaultSelect 不选中  默认第一项为选中状态
         * @param isSelectSingle 是否单选
         * @param title 标题
         * @param spanCount 列数
         * @param isCancel 是否点击外部可关闭
         */
        fun newInstance(list: ArrayList<KindInfoBean>, isSelectSingle: Boolean, title: String, spanCount: Int = 4, isContainList: Boolean = false, isNeedDefaultSelect: Boolean = false, isCancel: Boolean = true, isWantPerson: Boolean = false, isXqah: Boolean = false): KindSelectDialogFragment {
            // The event holds a new ArrayList, but it shares the caller's bean objects, so the
            // selection flags set in the dialog show up in the caller's list.
            val infoEvent = KindListEvent()
            infoEvent.list.addAll(list)
            // The list travels as a sticky event rather than in the Bundle, and onDestroy removes
            // that event unless the dialog is being recreated.
            EventBusUtil.postSticky(infoEvent)
            // Every flag is written, including the default spanCount of 4, so onCreate never falls
            // back to the Bundle defaults for an instance built here.
            val fragment = KindSelectDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putBoolean("isNeedDefaultSelect", isNeedDefaultSelect)
                putBoolean("isContainList", isContainList)
                putBoolean("isXqah", isXqah)
                putBoolean("isWantPerson", isWantPerson)
                putBoolean("isSelectSingle", isSelectSingle)
                putBoolean("isCancel", isCancel)
                putInt("spanCount", spanCount)
            }
            return fragment
        }
    }
}
