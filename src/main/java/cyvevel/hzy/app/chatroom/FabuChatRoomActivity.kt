/*
 * Builds the create-room screen for a voice chat room and creates the room first on the server,
 * then in the shared TRTCVoiceRoom. One kind-list request fills three lists by type: name
 * suggestions, background images and room categories. initViewData then builds the selection views
 * from those lists. Every choice is stored in the beans' isSelectBase flags, and
 * requestCreateChatRoom reads those flags back when the user taps create. A callback that holds
 * only a weak reference to the activity opens ChatRoomActivity with the server's room id and
 * closes this screen.
 */
package cyvevel.hzy.app.chatroom

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.android.synthetic.main.chat_room_activity_fabu_chat_room.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoom
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomCallback
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import cyvevel.hzy.app.util.isNoLoginToLogin

//发布聊天室
class FabuChatRoomActivity : AppBaseActivity() {
    companion object {
        /**
         * Launches the screen only when isNoLoginToLogin returns true; otherwise it returns
         * without starting anything.
         */
        fun newInstance(mContext: Context) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val intent = Intent(mContext, FabuChatRoomActivity::class.java)
            mContext.startActivity(intent)
        }

        //最多麦位
        const val MAX_SEAT_SIZE = 9
    }

    /**
     * Assigned in initView, so requestCreateChatRoom must not run before initView.
     */
    lateinit var mVoiceRoom: TRTCVoiceRoom

    /**
     * Holds the type 10 items; the one flagged isSelectBase gives the typeId sent to the server.
     */
    val mListKind = ArrayList<KindInfoBean>()//房间分类列表
    /**
     * Holds the type 8 items, read only by the random-name button.
     */
    private val mListName = ArrayList<KindInfoBean>()//房间名称列表
    /**
     * Holds the type 9 items; each row shows its description as the image, and the selected bean's
     * url is sent as the cover.
     */
    private val mListBg = ArrayList<KindInfoBean>()//房间背景图列表

    private var mAdapterBg: BaseRecyclerAdapter<KindInfoBean>? = null
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_activity_fabu_chat_room
    }

    override fun initPresenter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        mVoiceRoom = TRTCVoiceRoom.sharedInstance(mContext)
        layout_header.setTitle("创建房间")
        layout_header.getFabiaoText2().visibility = View.VISIBLE
        layout_header.getFabiaoText2().text = "创建"
        // The create button first drops rapid repeat taps and rejects an empty name. Only a
        // granted RECORD_AUDIO permission leads to requestCreateChatRoom; both denial paths show
        // the same settings dialog.
        layout_header.getFabiaoText2().setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val nameText = name_edit.text
            if (nameText.isNullOrEmpty()) {
                mContext.showToast("给房间起个名字吧")
                return@setOnClickListener
            }

            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    requestCreateChatRoom()
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext, "需要 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext, "需要 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }
            }, Manifest.permission.RECORD_AUDIO)
        }

        mAdapterBg = initMainRecyclerAdapter(
            recycler_view_bg, mListBg
        )

        // Caps the room name input at 16 characters.
        AppUtil.setLengthInputFilter(name_edit, 16)

        initData()
    }

    //初始化数据
    private fun initData() {
        // retry repeats these two steps, so a failed load can be requested again from the empty
        // view.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        requestKindList()
    }

    @SuppressLint("SetTextI18n")
    //初始化显示
    private fun initViewData() {
        // Preselects the first category so a typeId is sent even if the user never taps one; with
        // no categories, typeId stays 0.
        if (mListKind.isNotEmpty()) {
            mListKind[0].isSelectBase = true
        }
        auto_layout.removeAllViews()
        for (bean in mListKind) {
            val layout = RoomKindLayout(mContext)
            layout.findViewById<TextViewApp>(R.id.text_item).text = bean.name ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item).isSelected = bean.isSelectBase
            // Tapping an unselected chip clears every flag and every chip view, then selects this
            // one. Tapping a selected chip deselects it only when more than one is counted as
            // selected.
            layout.findViewById<TextViewApp>(R.id.text_item).setOnClickListener {
                if (bean.isSelectBase) {
                    var num = 0
                    for (bean2 in mListKind) {
                        if (bean2.isSelectBase) {
                            num++
                        }
                    }
                    if (num > 1) {
                        bean.isSelectBase = false
                        layout.findViewById<TextViewApp>(R.id.text_item).isSelected = false
                    }
                } else {
                    //取消全部选中
                    mListKind.forEachIndexed { index, kindInfoBean ->
                        kindInfoBean.isSelectBase = false
                        // Relies on the chips being added in the same order as mListKind after
                        // removeAllViews, so child index matches list index.
                        auto_layout.getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item)?.isSelected =
                            false
                    }
                    bean.isSelectBase = true
                    layout.findViewById<TextViewApp>(R.id.text_item).isSelected = true
                }
            }
            auto_layout.addView(layout)
        }

        if (mListBg.isNotEmpty()) {
            // Picks a random starting background; with 5 backgrounds, nextInt(5) flags one of
            // indexes 0 to 4.
            mListBg[Random().nextInt(mListBg.size)].isSelectBase = true
        }
        mAdapterBg?.notifyDataSetChanged()

        suiji_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mListName.isEmpty()) {
                return@setOnClickListener
            }

            // Fills the name with a random suggestion and moves the cursor to its end; nothing
            // happens if no names were loaded.
            val bean = mListName[Random().nextInt(mListName.size)]
            val text = bean.name ?: ""
            name_edit.setText(text)
            //光标到底部
            name_edit.setSelection(text.length)
        }
    }

    /**
     * Sets up a 3-column grid over the given list. Selection is single-choice and held in each
     * bean's isSelectBase.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val p8 = AppUtil.dp2px(8f)
        // With clipToPadding off, rows scroll through the 8dp side and bottom padding instead of
        // being cut at it.
        recyclerView.setPadding(p8, 0, p8, p8)

        val p6 = AppUtil.dp2px(6f)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chat_room_item_select_bg_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]
                    //背景图
                    view.findViewById<ImageView>(R.id.bg_img_kind).setImageURLRound(
                        bean.description,
                        p6
                    )
                    // The "使用" label's selected state mirrors the bean's flag, so it marks the
                    // chosen background.
                    view.findViewById<TextViewApp>(R.id.confirm_text_kind).setBoldBySelected(true)
                    view.findViewById<TextViewApp>(R.id.confirm_text_kind).isSelected = bean.isSelectBase
                    view.findViewById<TextViewApp>(R.id.confirm_text_kind).text = "使用"
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]

                // A tap on the already selected row does nothing, avoiding a needless full rebind.
                if (bean.isSelectBase) {//已经是当前选中了
                    return
                }

                //取消所有选中
                for (bean2 in list) {
                    bean2.isSelectBase = false
                }

                bean.isSelectBase = true
                // Rebinds all rows, because both the old and the new selection changed; the zero
                // changeDuration set below keeps this from animating.
                mAdapter.notifyDataSetChanged()
            }
        })
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    //创建聊天室
    fun requestCreateChatRoom() {
        // Collects name, cover url and category from the current selections before the server
        // call.
        mContext.showDialogLoading(true)

        val name = name_edit.text.toString()
        var url = ""//背景图
        // Takes the last flagged background; if none is flagged, url stays empty. The category
        // loop below works the same way with a default typeId of 0.
        for (bean in mListBg) {
            if (bean.isSelectBase) {
                url = bean.url
            }
        }
        var typeId = 0
        for (bean in mListKind) {
            if (bean.isSelectBase) {
                typeId = bean.id
            }
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().fabuChatRoom(
                getUserId(mContext), name, url, typeId
            ), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val data = t.data
                    if (data != null) {
                        val param = TRTCVoiceRoomDef.RoomParam()
                        // The server's txRoomId becomes the room name here and also the id passed
                        // to createRoom and to the callback.
                        param.roomName = data.voiceRoom.txRoomId.toString()
                        param.needRequest = true
                        //最多麦位
                        param.seatCount = MAX_SEAT_SIZE

                        param.coverUrl = url

                        // The outcome arrives in MyActionCallback rather than in this observer.
                        mVoiceRoom.createRoom(
                            data.voiceRoom.txRoomId,
                            param,
                            MyActionCallback(data.voiceRoom.txRoomId, this@FabuChatRoomActivity),
                            0
                        )
                    }
                }

                // A failed server request stops here, and no TRTC room is created.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@FabuChatRoomActivity, errorInfo, null, 1
                    )
                }
            })
    }

    /**
     * Holds the activity only weakly, so a late TRTC result does not keep a destroyed screen
     * alive; if it has been collected, the result is ignored.
     */
    class MyActionCallback(val txRoomId: Int, activity: FabuChatRoomActivity) :
        TRTCVoiceRoomCallback.ActionCallback {
        private val weakReference = WeakReference<FabuChatRoomActivity>(activity)
        override fun onCallback(code: Int, msg: String?) {
            weakReference.get()?.let {
                // On code 0 the room opens in mode 1 and this screen finishes.
                if (code == 0) {
                    BaseRequestUtil.nextInfoCommon(it.mContext, it, null, 1)

                    LogUtil.show("创建房间成功", "请求腾讯云")
                    ChatRoomActivity.newInstance(it.mContext, txRoomId, 1)

                    it.finish()
                } else {
                    LogUtil.show("创建房间失败 $msg", "请求腾讯云")
                    //已在该房间中时可以直接进入房间
                    if (msg != null && msg.contains("you have been in room", true)) {

                        BaseRequestUtil.nextInfoCommon(it.mContext, it, null, 1)
                        LogUtil.show("创建进入房间成功", "请求腾讯云")

                        ChatRoomActivity.newInstance(it.mContext, txRoomId, 4)

                        it.finish()
                    } else {
                        // Any other failure passes the fixed message "创建房间失败" to the shared error
                        // handler and leaves this screen open.
                        BaseRequestUtil.errorInfoCommon(
                            it.mContext, it, "创建房间失败", null, 1
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //房间分类
    private fun requestKindList() {
        // One request returns all kinds at once, and the type field separates them: 8 is names, 9
        // is backgrounds, 10 is categories, and any other type is dropped.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(null, null, null, 1), mContext, this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // Runs before the data check, so it is called even when the response has no
                    // data.
                    BaseRequestUtil.nextInfoCommon(mContext, this@FabuChatRoomActivity, null)
                    val datas = t.data
                    if (datas != null) {
                        // Clearing first keeps a retry from duplicating entries; a null data field
                        // leaves the previous lists and views as they were.
                        mListName.clear()
                        mListBg.clear()
                        mListKind.clear()
                        for (bean in datas) {
                            if (bean.type == 8) {
                                mListName.add(bean)
                            } else if (bean.type == 9) {
                                mListBg.add(bean)
                            } else if (bean.type == 10) {
                                mListKind.add(bean)
                            }
                        }
                        initViewData()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@FabuChatRoomActivity, errorInfo, null
                    )
                }
            })
    }
}
