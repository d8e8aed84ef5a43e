/*
 * Stand-in for the client of Tencent Cloud's real-time voice room service (TRTCVoiceRoom, from
 * Tencent's TUIKit sources; its SDK is served by no reachable registry). The real client streams
 * the room's audio through Tencent's servers. No such service can be reached here, so every
 * action answers its callback, on the main thread, with ERROR_SERVICE_UNAVAILABLE and a message;
 * no room is created.
 */
package cyvevel.hzy.app.chatroom.trtcvoiceroom.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TRTCVoiceRoom {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;
    public static final String MSG_SERVICE_UNAVAILABLE = "语音房服务不可用";

    private static TRTCVoiceRoom sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected TRTCVoiceRoom() {
    }

    public static synchronized TRTCVoiceRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCVoiceRoom();
        }
        return sInstance;
    }

    /**
     * Creates room roomId with the parameters and enters it as its owner.
     *
     * @param extra a further value the app passes along (0 where it creates a room)
     */
    public void createRoom(int roomId, TRTCVoiceRoomDef.RoomParam roomParam,
                           TRTCVoiceRoomCallback.ActionCallback callback, int extra) {
        fail(callback);
    }

    private void fail(final TRTCVoiceRoomCallback.ActionCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(ERROR_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE);
                }
            }
        });
    }
}
