/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the WeChat/QQ sign-in service no
 * reachable registry serves. Here: the callbacks of one sign-in (authorize, or fetch the
 * profile: action ACTION_GET_PROFILE_INFO).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE_INFO = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
