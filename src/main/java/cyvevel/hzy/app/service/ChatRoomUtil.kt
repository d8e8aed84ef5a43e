/*
 * Keeps voice-room state for the whole process and relays voice-room callbacks to a UI listener.
 * The object holds the current room id and the message and online-person lists, which live as long
 * as the process and are emptied together by resetData. TxChatRoomDelegate implements
 * TRTCVoiceRoomDelegate and handles every callback the same way: it logs the arguments under one
 * tag, then forwards them to a ChatRoomListener that it reaches through a weak reference. Because
 * that reference is weak, handing out the delegate does not keep the listener alive. Once the
 * listener is collected, events are still logged but go nowhere.
 */
package cyvevel.hzy.app.service

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import java.lang.ref.WeakReference
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate

/**
 * 语聊房工具类
 */
object ChatRoomUtil {

    /**
     * 房间ID
     */
    var roomId: Int = 0

    /**
     * 消息集合
     */
    val mListComment = ArrayList<DataInfoBean>()

    /**
     * 在线人数集合
     */
    val mListPerson = ArrayList<PersonInfoBean>()

    /**
     * Clears all three pieces of state at once and sets roomId back to 0. The lists are emptied in
     * place, not replaced, so any code holding mListComment or mListPerson sees them become empty.
     * The lists are plain ArrayLists with no locking of their own.
     */
    fun resetData() {
        roomId = 0
        mListComment.clear()
        mListPerson.clear()
    }

    /**
     * 分发出去腾讯云回调
     */
    interface ChatRoomListener {

        /**
         * Has one method for each delegate callback, so a screen can implement this interface
         * instead of the delegate and be wrapped by TxChatRoomDelegate.
         */
        fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo)

        /**
         * The room id arrives here as a String, while ChatRoomUtil.roomId is an Int, so comparing
         * the two needs a conversion.
         */
        fun onRoomDestroy(roomId: String)

        fun onRecvRoomTextMsg(message: String, userInfo: TRTCVoiceRoomDef.UserInfo)

        fun onRecvRoomCustomMsg(
            cmd: String,
            message: String,
            userInfo: TRTCVoiceRoomDef.UserInfo
        )


        /**
         * Takes a read-only List, but TxChatRoomDelegate passes the same MutableList instance it
         * received, without copying it.
         */
        fun onSeatListChange(seatInfoList: List<TRTCVoiceRoomDef.SeatInfo>)
        fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo)
        fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo)

        fun onInvitationCancelled(id: String, inviter: String)

        fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo)

        fun onSeatClose(index: Int, isClose: Boolean)
        fun onSeatMute(index: Int, isMute: Boolean)
        fun onReceiveNewInvitation(
            id: String,
            inviter: String,
            cmd: String,
            content: String
        )

        fun onInviteeRejected(id: String, invitee: String)
        fun onWarning(code: Int, message: String)
        fun onUserMicrophoneMute(userId: String, mute: Boolean)
        fun onInviteeAccepted(id: String, invitee: String)
        fun onError(code: Int, message: String)
        fun onDebugLog(message: String)
        fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo)
    }

    /**
     *   腾讯云语音房间监听
     */
    class TxChatRoomDelegate(listener: ChatRoomListener) : TRTCVoiceRoomDelegate {
        /**
         * Holds the listener weakly, so the delegate does not stop the listener, or anything it
         * references, from being collected. The caller must keep its own strong reference to the
         * listener for events to arrive.
         */
        private val weakReference = WeakReference<ChatRoomListener>(listener)

        /**
         * Every override follows this pattern: read the weak reference once into a local, log,
         * then forward only if the local is non-null. Reading it once means the null check and the
         * call use the same reference, even if collection happens in between.
         */
        override fun onError(code: Int, message: String) {
            val listener = weakReference.get()
            // The log message includes the listener, so a logged null shows that the event came
            // after the listener was collected and was dropped.
            LogUtil.show("onError code:${code}  message:${message} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onError(code, message)
            }
        }

        override fun onWarning(code: Int, message: String) {
            val listener = weakReference.get()
            LogUtil.show("onWarning code:${code}  message:${message} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onWarning(code, message)
            }
        }


        /**
         * Debug messages are logged here as well as forwarded, so each one reaches the log even
         * when no listener is left.
         */
        override fun onDebugLog(message: String) {
            val listener = weakReference.get()
            LogUtil.show("onDebugLog  message:${message} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onDebugLog(message)
            }
        }


        /**
         * Nothing in ChatRoomUtil is cleared here; roomId and the lists keep their values until
         * resetData is called.
         */
        override fun onRoomDestroy(roomId: String) {
            val listener = weakReference.get()
            LogUtil.show("onRoomDestroy  roomId:${roomId}  listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onRoomDestroy(roomId)
            }
        }

        override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo) {
            val listener = weakReference.get()
            LogUtil.show("onRoomInfoChange  roomInfo:${roomInfo} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onRoomInfoChange(roomInfo)
            }
        }

        override fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>) {
            val listener = weakReference.get()
            LogUtil.show(
                "onSeatListChange  seatInfoList:${seatInfoList} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                // Hands on the delegate's mutable list under the listener's read-only List type;
                // the listener gets the same object.
                listener.onSeatListChange(seatInfoList)
            }
        }

        /**
         * Seat enter and leave callbacks carry the seat index together with the user, and both are
         * passed through unchanged.
         */
        override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo) {
            val listener = weakReference.get()
            LogUtil.show(
                "onAnchorEnterSeat  index:${index}  user:${user} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onAnchorEnterSeat(index, user)
            }
        }

        override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo) {
            val listener = weakReference.get()
            LogUtil.show(
                "onAnchorLeaveSeat  index:${index}  user:${user} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onAnchorLeaveSeat(index, user)
            }
        }

        /**
         * onSeatMute and onSeatClose report per-seat state by index, while onUserMicrophoneMute
         * reports by user id.
         */
        override fun onSeatMute(index: Int, isMute: Boolean) {
            val listener = weakReference.get()
            LogUtil.show(
                "onSeatMute  index:${index}  isMute:${isMute} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onSeatMute(index, isMute)
            }
        }


        override fun onUserMicrophoneMute(userId: String, mute: Boolean) {
            val listener = weakReference.get()
            LogUtil.show(
                "onUserMicrophoneMute  userId:${userId}  mute:${mute} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onUserMicrophoneMute(userId, mute)
            }
        }

        override fun onSeatClose(index: Int, isClose: Boolean) {
            val listener = weakReference.get()
            LogUtil.show(
                "onSeatClose  index:${index}  isClose:${isClose} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onSeatClose(index, isClose)
            }
        }

        override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo) {
            val listener = weakReference.get()
            LogUtil.show("onAudienceEnter  userInfo:${userInfo} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onAudienceEnter(userInfo)
            }
        }

        override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo) {
            val listener = weakReference.get()
            LogUtil.show("onAudienceExit  userInfo:${userInfo} listener:${listener}", "请求腾讯云")
            if (listener != null) {
                listener.onAudienceExit(userInfo)
            }
        }

        override fun onRecvRoomTextMsg(message: String, userInfo: TRTCVoiceRoomDef.UserInfo) {
            val listener = weakReference.get()
            LogUtil.show(
                "onRecvRoomTextMsg  message:${message}  userInfo:${userInfo} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onRecvRoomTextMsg(message, userInfo)
            }
        }

        /**
         * Custom messages put a cmd string ahead of the payload; all three values are forwarded
         * without looking at cmd.
         */
        override fun onRecvRoomCustomMsg(
            cmd: String,
            message: String,
            userInfo: TRTCVoiceRoomDef.UserInfo
        ) {
            val listener = weakReference.get()
            LogUtil.show(
                "onRecvRoomCustomMsg  cmd:${cmd}  message:${message}  userInfo:${userInfo} listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onRecvRoomCustomMsg(cmd, message, userInfo)
            }
        }

        /**
         * Invitation callbacks carry only strings, and none of them is parsed or checked before it
         * is forwarded.
         */
        override fun onReceiveNewInvitation(
            id: String,
            inviter: String,
            cmd: String,
            content: String
        ) {
            val listener = weakReference.get()
            LogUtil.show(
                "onReceiveNewInvitation  id:${id}  inviter:${inviter}  cmd:${cmd}  content:${content}  listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onReceiveNewInvitation(id, inviter, cmd, content)
            }
        }

        /**
         * The id is forwarded as received; this class keeps no record of earlier invitations to
         * match it against.
         */
        override fun onInviteeAccepted(id: String, invitee: String) {
            val listener = weakReference.get()
            LogUtil.show(
                "onInviteeAccepted  id:${id}  invitee:${invitee}  listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onInviteeAccepted(id, invitee)
            }
        }

        override fun onInviteeRejected(id: String, invitee: String) {
            val listener = weakReference.get()
            LogUtil.show(
                "onInviteeRejected  id:${id}  invitee:${invitee}  listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onInviteeRejected(id, invitee)
            }
        }

        override fun onInvitationCancelled(id: String, inviter: String) {
            val listener = weakReference.get()
            LogUtil.show(
                "onInvitationCancelled  id:${id}  inviter:${inviter}  listener:${listener}",
                "请求腾讯云"
            )
            if (listener != null) {
                listener.onInvitationCancelled(id, inviter)
            }
        }
    }

}
