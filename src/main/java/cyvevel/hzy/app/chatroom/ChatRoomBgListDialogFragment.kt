/*
 * Shows a dialog with a three-column grid of background images, where the user picks one and
 * confirms it. The list of choices does not travel in the arguments bundle; newInstance posts it
 * as a sticky EventBus event, and eventInfo copies it into mList. The view is built eagerly in
 * onCreateView, and setUserVisibleHint builds it again if the root is missing. initView marks the
 * item whose url equals the current roomBg as selected, and the confirm button passes the chosen
 * url to mOnDismissListener. onStart then clears all sticky events.
 */
package cyvevel.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomBgListDialogFragment: BaseDialogFragment() {

    /**
     * Carries the list of choices from newInstance to the eventInfo subscriber through EventBus
     * instead of the arguments bundle.
     */
    class ChatRoomBgInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    companion object {
        fun newInstance(roomBg: String, list: ArrayList<KindInfoBean>?, entryType: Int = 0, title: String = "更换背景", isCancel: Boolean = true): ChatRoomBgListDialogFragment {
            // If the list is null, no event is posted, so the dialog shows whatever mList already
            // holds, which is empty for a new instance.
            if (list != null) {
                EventBusUtil.postSticky(ChatRoomBgInfoEvent().apply { this@apply.list = list })
            }

            val fragment = ChatRoomBgListDialogFragment()

            val bundle = Bundle()
            bundle.putString("roomBg", roomBg)
            bundle.putString("title", title)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)

            fragment.arguments = bundle

            return fragment
        }
    }

    private var entryType: Int = 0
    private lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
    private var isCancel = true
    private var title = ""
    private var roomBg = ""

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_bg_list_dialog
    }

    override fun initPresenter() {

    }

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            isCancel = bundle.getBoolean("isCancel")
            roomBg = bundle.getString("roomBg") ?: ""
            title = bundle.getString("title") ?: ""
        }
    }

    private val mList = arrayListOf<KindInfoBean>()

    /**
     * Because it is sticky, the most recently posted event is delivered when this instance
     * registers, even though it was posted before the fragment existed; the list replaces mList
     * rather than adding to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(msg: ChatRoomBgInfoEvent) {

        msg.list?.apply {
            mList.clear()
            mList.addAll(this)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The visibility hint is ignored until the views exist; after that, the root is built only
        // if it was not built already.
        if(!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            if (!isInitRoot())  {
                initRootLayout()

                initData()
            }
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

    override fun initView(mView: View) {

        val titleText = mView.findViewById<TextViewApp>(R.id.title_text)
        titleText.text = title

        // The back key is consumed, and so ignored, only when isCancel is false; touching outside
        // is governed by the same flag.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object: DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
                return p1 == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        val cancelText = mView.findViewById<TextViewApp>(R.id.cancel_text_share)
        cancelText.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        // With an empty roomBg, the isSelectBase flags are left as they arrived; otherwise exactly
        // the items whose url matches are marked, so stale flags are cleared.
        if (roomBg.isNotEmpty()) {
            mList.forEach {
                it.isSelectBase = it.url == roomBg
            }
        }

        val mainRecyclerView: RecyclerView = mView.findViewById(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mainRecyclerView, mList)

        val confirmText = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirmText.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                var url = ""

                // The loop keeps the last selected item's url, and sends an empty string if
                // nothing is selected.
                mList.forEach {
                    if (it.isSelectBase) {
                        url = it.url
                    }
                }

                mOnDismissListener?.onConfirmClick(url)

                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Clears every sticky event, not only this dialog's, so the list from newInstance is not
        // delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()

        // The dialog height is two thirds of the display height, for example 1920 px gives 1280
        // px.
        setDialogHeight(AppUtil.getDisplayH() * 2 / 3)
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()

    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        // With clipToPadding off and no top padding, items scroll under the side and bottom
        // padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, padding)

        val radius = AppUtil.dp2px(6f)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_room_item_select_bg_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val item = list[position]

                    val imageView = itemView.findViewById<ImageView>(R.id.bg_img_kind)
                    // The thumbnail is loaded from description, while selection and the confirmed
                    // value use url.
                    imageView.setImageURLRound(item.description, radius)

                    val confirmText = itemView.findViewById<TextViewApp>(R.id.confirm_text_kind)
                    confirmText.setBoldBySelected(true)
                    confirmText.isSelected = item.isSelectBase
                    confirmText.text = "使用"
                }
            }
        }

        adapter.apply {
            setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener {
                // Keeps a single selection: tapping the selected item does nothing; tapping
                // another clears all flags, sets this one and redraws.
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                    val item = list[position]

                    if (item.isSelectBase) {
                        return
                    }

                    list.forEach {
                        it.isSelectBase = false
                    }

                    item.isSelectBase = true

                    notifyDataSetChanged()
                }
            })
        }

        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL

        val animator = recyclerView.itemAnimator
        // A change duration of 0 stops notifyDataSetChanged from cross-fading every cell when the
        // selection moves.
        animator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    private fun initData() {


    }

}
