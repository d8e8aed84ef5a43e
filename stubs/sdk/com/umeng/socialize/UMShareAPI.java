/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the share and WeChat/QQ sign-in service
 * no reachable registry serves. The real getPlatformInfo signs in through the platform's app and
 * returns the profile. No such app can be reached here, so it reports, on the main thread,
 * onStart and then onError (ACTION_GET_PROFILE_INFO, "app not installed"); no one is signed in.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE_INFO,
                        new Throwable(ShareAction.NOT_INSTALLED));
            }
        });
    }

    /** Results of the platforms' screens; none are opened here, so there is nothing to route. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
