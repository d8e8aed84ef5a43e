/*
 * Shows a scrollable dialog listing chat room members in one of three modes: online people, mic
 * requests, or people who can be invited to the mic. newInstance puts the scalar options in the
 * Bundle, while the lists travel in a sticky ChatRoomInfoEvent that eventInfo copies into mList
 * and mListPerson. initView then marks each row's isHasSeat by matching userId against the seated
 * list and builds the adapter over mList. Row buttons, row clicks and the tip text report an
 * ACTION_TYPE code and the bean through mOnDismissListener, then dismiss the dialog.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomPersonListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Action codes passed to onConfirmClick: TONGYI comes from the agree button, YAOQING from
         * the invite button, SUODING from the tip text with a null bean, and PERSON_INFO from a
         * row click.
         */
        const val ACTION_TYPE_TONGYI = 0
        const val ACTION_TYPE_JUJUE = 1
        const val ACTION_TYPE_YAOQING = 2//邀请上麦
        const val ACTION_TYPE_CANCEL = 3//取消邀请
        const val ACTION_TYPE_SUODING = 4
        const val ACTION_TYPE_JIESUO = 5
        const val ACTION_TYPE_PERSON_INFO = 6
        /**
         * 在线人员
         */
        const val ENTRY_TYPE_ZAIXIAN_PERSON = 0
        /**
         * 上麦申请列表
         */
        const val ENTRY_TYPE_SHANGMAI_SHENQING = 1
        /**
         * 可邀请上麦的列表
         */
        const val ENTRY_TYPE_YAOQING_SHANGMAI = 2

        /**
         * Lists are not put in the Bundle but posted as a sticky event; when list is null no event
         * is posted, and mList only fills if a sticky ChatRoomInfoEvent is already pending. With
         * the default empty ownerId, the anchor label appears only on a row whose userId string is
         * empty.
         */
        fun newInstance(entryType: Int, title: String, list: ArrayList<PersonInfoBean>? = null,
                        listPerson: ArrayList<PersonInfoBean>? = null, ownerId: String = "", isCancel: Boolean = true): ChatRoomPersonListDialogFragment {
            if (list != null) {
                val dialog = ChatRoomInfoEvent()
                dialog.list = list
                if(listPerson != null){
                    // The event keeps its own copy of listPerson's elements, but stores list
                    // itself by reference; eventInfo copies both into the fragment's lists.
                    dialog.listPerson.addAll(listPerson)
                }
                EventBusUtil.postSticky(dialog)
            }
            val fragment = ChatRoomPersonListDialogFragment()
            val bundle = Bundle()
            bundle.putString("ownerId", ownerId)
            bundle.putString("title", title)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A null list means "leave mList as it is", while listPerson always replaces the seated list,
     * even when it is empty.
     */
    class ChatRoomInfoEvent{
        var list: ArrayList<PersonInfoBean>? = null
        val listPerson =  ArrayList<PersonInfoBean>()
    }
    private var entryType = ENTRY_TYPE_ZAIXIAN_PERSON
    private var title = ""
    private var isCancel = true
    /**
     * mList is the same instance the adapter is built over, so changes to it show after the
     * adapter is notified; mListPerson is only read to set isHasSeat.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private val mListPerson = ArrayList<PersonInfoBean>()
    /**
     * Compared as a string against bean.userId.toString() to find the anchor's row.
     */
    var ownerId = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Missing string arguments fall back to "", and a missing boolean or int uses Bundle's
     * default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            isCancel = bundle.getBoolean("isCancel")
            ownerId = bundle.getString("ownerId") ?: ""
            title = bundle.getString("title") ?: ""
        }
    }

    private fun isFromZaixian():Boolean{
        return entryType == ENTRY_TYPE_ZAIXIAN_PERSON
    }

    fun isFromYaoqing():Boolean{
        return entryType == ENTRY_TYPE_YAOQING_SHANGMAI
    }

    fun isFromShenqing():Boolean{
        return entryType == ENTRY_TYPE_SHANGMAI_SHENQING
    }

    /**
     * Must have run before initView, because the seat marking and the adapter use whatever mList
     * holds at that moment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(chatRoomInfoEvent: ChatRoomInfoEvent) {
        if(chatRoomInfoEvent.list != null){
            mList.clear()
            mList.addAll(chatRoomInfoEvent.list!!)
        }
        mListPerson.clear()
        mListPerson.addAll(chatRoomInfoEvent.listPerson)
    }

    private fun initData() {

    }

    /**
     * Builds the root only when the fragment becomes visible after its view exists and the root
     * was not built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }

        } else {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root eagerly as well; the isInitRoot check in setUserVisibleHint is what keeps a
     * later visibility change from building it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_person_list_dialog
    }

    override fun initPresenter() {

    }

    override fun initView(view: View) {
        view.findViewById<TextViewApp>(R.id.title_text).text = title
        // The tip text shows only in invite mode; tapping it sends SUODING with no bean and closes
        // the dialog.
        view.findViewById<TextViewApp>(R.id.suoding_tip_text).visibility = if(isFromYaoqing()) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.suoding_tip_text).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(ACTION_TYPE_SUODING, null)
            }
            dismiss()
        }
        // When isCancel is false, touching outside does nothing, and the key listener returns true
        // for BACK, which consumes the key so the dialog stays open.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { _, keyCode, _ ->
            //获取事件监听
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel//拦截返回键事件
        }
        //取消
        view.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // Resets every row first so flags left over from an earlier showing do not persist, then
        // sets 1 on each row whose userId appears in the seated list. Example: rows 5, 7, 9 with
        // seated 7 gives flags 0, 1, 0.
        mList.forEach {
            it.isHasSeat = 0
        }
        mListPerson.forEach {bean->
            mList.forEach {
                if(it.userId == bean.userId){
                    it.isHasSeat = 1
                }
            }
        }
        mAdapter = initMainRecyclerAdapter(view.findViewById<RecyclerView>(R.id.recycler_view), mList)

    }

    /**
     * Set only in initView.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<PersonInfoBean>

    /**
     * Sticky events are removed once the dialog starts, after eventInfo has already copied them.
     * The height is two thirds of the display height: a 1920-pixel display gives 1280.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getDisplayH()*2/3)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()

    }

    /**
     * 初始化主列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val tag = hashCode().toString()
        // The 12dp top padding offsets the first row, and with clipToPadding false the rows still
        // scroll up through that padding.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(12F), 0, 0)
        val dp = AppUtil.dp2px(6F)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val itemView = viewHolder.itemView
                    val bean = list[position]
                    // The current user's row always reads "自己", even when that user is also the
                    // owner, because this check comes before the ownerId check.
                    if(bean.userId == getUserId(mContext)){
                        itemView.findViewById<TextViewApp>(R.id.zhubo_tip_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.zhubo_tip_text).text = "自己"
                    }else{
                        itemView.findViewById<TextViewApp>(R.id.zhubo_tip_text).visibility = if(bean.userId.toString() == ownerId) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.zhubo_tip_text).text = "主播"
                    }
                    //头像
                    itemView.findViewById<CircleImageView>(R.id.header_icon_layout).setImageURLRound(bean.headIcon, dp)
                    itemView.findViewById<CircleImageView>(R.id.header_icon_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        clickSinglePhoto(mContext, itemView.findViewById<CircleImageView>(R.id.header_icon_layout), bean.headIcon)
                    }
                    //VIP
                    itemView.findViewById<ImageView>(R.id.vip_tip_img).visibility = View.GONE
                    //实名
                    itemView.findViewById<ImageView>(R.id.shiming_tip_img).visibility = if(bean.authenticationIdentityInfo.id == 0){
                        View.GONE
                    }else if(bean.authenticationIdentityInfo.status == 1){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                    //名字
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = if(bean.nickname.isNullOrEmpty()) mContext.resources.getString(R.string.app_name) else bean.nickname
                    //年龄 性别
                    itemView.findViewById<TextViewApp>(R.id.sex_text).isSelected = bean.sex != 0
                    itemView.findViewById<TextViewApp>(R.id.sex_text).text = bean.age.toString() + "岁"

                    //身高
                    itemView.findViewById<TextViewApp>(R.id.shengao_text).text = bean.height ?: ""
                    itemView.findViewById<TextViewApp>(R.id.shengao_text).visibility = if (bean.height.isNullOrEmpty()) View.GONE
                    else View.VISIBLE
                    //职业
                    itemView.findViewById<TextViewApp>(R.id.zhiye).text = bean.trade ?: ""
                    itemView.findViewById<TextViewApp>(R.id.zhiye).visibility = if (bean.trade.isNullOrEmpty()) View.GONE
                    else View.VISIBLE
                    //聊天
                    itemView.findViewById<ImageView>(R.id.chat_img).visibility = View.GONE
                    // All three action views are hidden first because holders are reused, so a row
                    // shown in one mode does not keep another row's buttons; each mode then turns
                    // on only its own views.
                    itemView.findViewById<TextViewApp>(R.id.yaoqing_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).visibility = View.GONE
                    if(isFromYaoqing()){
                        // In invite mode, a person not on the mic gets the invite button, and a
                        // seated person gets the "正在麦位上" tip instead.
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).visibility = if(bean.isHasSeat == 0) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).visibility = if(bean.isHasSeat == 0) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).text = "邀请"
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            if (mOnDismissListener != null) {
                                mOnDismissListener?.onConfirmClick(ACTION_TYPE_YAOQING, bean)
                            }
                            dismiss()
                        }

                        itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).text = "正在麦位上"
                    }else if(isFromShenqing()){
                        // In request mode, the agree button appears only for someone who is not
                        // seated and whose request has result 0; in every other case the tip text
                        // shows.
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).visibility = if(bean.isHasSeat == 0 && bean.result == 0) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).visibility = if(bean.isHasSeat == 0 && bean.result == 0) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).text = "同意"
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            if (mOnDismissListener != null) {
                                mOnDismissListener?.onConfirmClick(ACTION_TYPE_TONGYI, bean)
                            }
                            dismiss()
                        }
                        // Tip priority: being seated wins, then result 1 (agreed), then 2
                        // (refused), and any other value reads as handled. Example: isHasSeat 0
                        // with result 2 shows "已拒绝".
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).text = if(bean.isHasSeat != 0) "正在麦位上" else if(bean.result == 1) "已同意" else if(bean.result == 2) "已拒绝" else "已处理"
                    }
                    // The owner's row never shows the tip text, whatever the mode or seat state.
                    if(bean.userId.toString() == ownerId){
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_tip_text).visibility = View.GONE
                    }
                }
            }

        }
        // Tapping anywhere else on a row reports PERSON_INFO with that row's bean and closes the
        // dialog; a fast repeated tap is ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick(ACTION_TYPE_PERSON_INFO, bean)
                }
                dismiss()
            }

            override fun onItemLongClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, viewHolder)

            }
        })
        val layoutManager = ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val defaultItemAnimator = recyclerView.itemAnimator
        // A zero change duration makes rows redraw at once on change notifications, without the
        // default cross-fade.
        defaultItemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
