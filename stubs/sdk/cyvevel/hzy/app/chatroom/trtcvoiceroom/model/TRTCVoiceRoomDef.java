/*
 * Stand-in for the client of Tencent Cloud's real-time voice room service (TRTCVoiceRoom, from
 * Tencent's TUIKit sources; its SDK is served by no reachable registry). Here: the data it
 * exchanges: room parameters, room, seat and user information.
 */
package cyvevel.hzy.app.chatroom.trtcvoiceroom.model;

import java.util.List;

public class TRTCVoiceRoomDef {
    public static class SeatInfo {
        public static final int STATUS_UNUSED = 0;
        public static final int STATUS_USED = 1;
        public static final int STATUS_CLOSE = 2;

        /** STATUS_UNUSED, STATUS_USED or STATUS_CLOSE */
        public int status;
        public boolean mute;
        public String userId;

        @Override
        public String toString() {
            return "SeatInfo{status=" + status + ", mute=" + mute + ", userId='" + userId + "'}";
        }
    }

    public static class RoomParam {
        public String roomName;
        public String coverUrl;
        /** Whether taking a seat needs the owner's consent. */
        public boolean needRequest;
        public int seatCount;
        public List<SeatInfo> seatInfoList;

        @Override
        public String toString() {
            return "RoomParam{roomName='" + roomName + "', coverUrl='" + coverUrl + "', needRequest="
                    + needRequest + ", seatCount=" + seatCount + "}";
        }
    }

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;

        @Override
        public String toString() {
            return "UserInfo{userId='" + userId + "', userName='" + userName + "', userAvatar='" + userAvatar + "'}";
        }
    }

    public static class RoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public int memberCount;
        public boolean needRequest;

        @Override
        public String toString() {
            return "RoomInfo{roomId=" + roomId + ", roomName='" + roomName + "', ownerId='" + ownerId
                    + "', memberCount=" + memberCount + "}";
        }
    }
}
