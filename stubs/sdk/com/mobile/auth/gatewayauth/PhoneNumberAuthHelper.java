/*
 * Stand-in for Alibaba Cloud's number-authentication SDK (com.mobile.auth.gatewayauth), the
 * one-key sign-in service no reachable registry serves. The real helper asks the carrier for a
 * token of the SIM's number over mobile data. No carrier can be asked here, so no number is
 * ever had: getLoginToken answers onTokenFailed with code "600008" (mobile network unavailable)
 * on the main thread, never "600000", and the app's own fallback (password login) runs. The
 * environment check records the same answer without calling the listener, so one sign-in attempt
 * gets one failure. No authorization page is ever shown, so quitLoginPage has nothing to close.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final String CODE_NO_MOBILE_NETWORK = "600008";
    public static final String MSG_NO_MOBILE_NETWORK = "移动网络未开启，无法获取本机号码";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String authSDKInfo;
    private boolean envAvailable;
    private AuthUIConfig authUIConfig;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper; a non-null listener replaces the one set before. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** The authorization page's look, used when the page is shown (never, here). */
    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    /** Checks whether one-key sign-in can run (it can't here); the listener isn't called. */
    public void checkEnvAvailable(int type) {
        envAvailable = false;
    }

    /** Asks for a sign-in token; here the listener always gets the failure. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        final String ret = new TokenRet(CODE_NO_MOBILE_NETWORK, MSG_NO_MOBILE_NETWORK, null).toJsonString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed(ret);
            }
        });
    }

    public void quitLoginPage() {
    }
}
