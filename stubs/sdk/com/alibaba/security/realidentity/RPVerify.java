/*
 * Stand-in for Alibaba Cloud's real-person identity SDK (com.alibaba.security.realidentity),
 * a verification service no reachable registry serves. The real start() runs a face check
 * against the token. No face check can run here, so start() never passes anyone: it answers
 * AUDIT_NOT (not verified) with code "-1" and a message, on the main thread, as the SDK does.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPVerify {
    public static final String CODE_UNAVAILABLE = "-1";
    public static final String MSG_UNAVAILABLE = "实人认证服务不可用";

    private RPVerify() {
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }
}
