/*
 * Hosts a chat room screen whose behaviour is chosen by an entry type and an object id passed in
 * through the fragment arguments. newInstance stores both values in a Bundle, onCreate reads them
 * back, and the isFrom helpers classify the entry type. The root layout is built lazily.
 * onCreateView builds it only if the fragment is already visible; otherwise setUserVisibleHint
 * builds it on the first visible hint after the view exists.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseFragment

import cyvevel.hzy.app.R
import cyvevel.hzy.app.service.FloatUtil

class ChatRoomFragment: BaseFragment() {

    /**
     * The ENTRY_TYPE values (0 to 5) are the codes accepted by newInstance as entryType; the
     * string constants are command identifiers kept alongside them.
     */
    companion object {
        const val  TAG = "ChatRoomFragment"
        //从聊天室入口进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM  = 0
        //从主播入口进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO  = 1
        //从主播列表页面进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_LIST  = 2
        //从主播悬浮窗页面进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_FLOAT  = 3
        //从主播中发布房间页面进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_CREATE  = 4
        //从悬浮窗页面进入的 聊天室fragment
        const val ENTRY_TYPE_CHAT_ROOM_FROM_FLOAT  = 5
        //请求申请上麦
        const val YAOQING_CMD_SHENQING_SHANGMAI  = "takeSeat"
        //请求邀请上麦
        const val YAOQING_CMD_YAOQING_SHANGMAI  = "pickSeat"
        //加入聊天室
        const val MSG_CMD_JINRU_ROOM  = "cmd_enter_room"
        //下发上麦邀请
        const val MSG_CMD_SHANGMAI_YAOQING  = "cmd_shangmai_yaoqing"
        //离开房间
        const val MSG_CMD_LIKAI_ROOM  = "cmd_level_room"
        //发送礼物消息
        const val MSG_CMD_SEND_GIFT_INFO  = "cmd_send_gift_info"
        //发送普通消息
        const val MSG_CMD_NORMAL_INFO  = "cmd_send_normal_msg"
        //发送@消息
        const val MSG_CMD_ATE_PERSON_INFO  = "cmd_ate_person_info"
        //下发申请上麦
        const val MSG_CMD_SHENQING_SHANGMAI  = "cmd_shenqing_shangmai"
        //下发上/下麦
        const val MSG_CMD_PERSON_SHANGMAI_XIAMAI  = "cmd_person_shangmai_xiamai"
        //下发禁言/解除
        const val MSG_CMD_PERSON_JINYAN_JIECHU  = "cmd_person_jinyan_jiechu"
        //下发封禁/解除
        const val MSG_CMD_PERSON_FENGJIN_JIECHU  = "cmd_person_fengjin_jiechu"
        //下发房间信息更新
        const val MSG_CMD_UPDATE_ROOM_INFO  = "cmd_update_room_info"


        /**
         * The Bundle keys must match the ones read in onCreate. A fragment created without this
         * method reads 0 for both values, and an entryType of 0 is ENTRY_TYPE_CHAT_ROOM.
         */
        fun newInstance(entryType:Int, objectId:Int):ChatRoomFragment{
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? = mView.findViewById<FrameLayout>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.chat_room_fragment_chat_room
    private var entryType = 0
    private var objectId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so entryType and objectId already hold their
        // values while the base class's onCreate runs.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }

    private fun isFromZhubo():Boolean{
        // True for entry types 1 through 4. ENTRY_TYPE_CHAT_ROOM (0) and
        // ENTRY_TYPE_CHAT_ROOM_FROM_FLOAT (5) give false, so a float-window entry counts here only
        // when it is ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_FLOAT (3).
        return entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO ||
                entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_LIST||
                entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_FLOAT ||
                entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_CREATE
    }

    private fun isFromZhuboChatList():Boolean = entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_LIST
    private fun isFromZhuboFloatView():Boolean = entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_FLOAT
    private fun isFromFloatView():Boolean = entryType == ENTRY_TYPE_CHAT_ROOM_FROM_FLOAT
    private fun isFromZhuboCreate():Boolean = entryType == ENTRY_TYPE_CHAT_ROOM_ZHUBO_FROM_CREATE

    override fun onStart() {
        super.onStart()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Nothing is built until isInitView is set. After that, the root layout is built on a
        // visible hint only while isInitRoot is still unset, so repeated hints do not rebuild it.
        if(!isInitView) return
        if(isUserVisible && !isInitRoot)initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // FloatUtil.resetData runs every time the view is created, before the root layout may be
        // built.
        FloatUtil.resetData()
        // When the fragment is not yet visible, building waits for setUserVisibleHint.
        if(isUserVisible)initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
    }

}
