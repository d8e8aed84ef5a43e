/*
 * Stand-in for the client of Tencent Cloud's real-time voice room service (TRTCVoiceRoom, from
 * Tencent's TUIKit sources; its SDK is served by no reachable registry). Here: the callback of
 * one action (code 0 is success; anything else is an error, with a message).
 */
package cyvevel.hzy.app.chatroom.trtcvoiceroom.model;

public class TRTCVoiceRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
