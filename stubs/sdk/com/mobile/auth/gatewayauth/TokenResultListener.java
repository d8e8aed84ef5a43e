/*
 * Stand-in for Alibaba Cloud's number-authentication SDK (com.mobile.auth.gatewayauth), the
 * one-key sign-in service no reachable registry serves. Here: the listener results reach, each a
 * JSON text TokenRet.fromJson reads.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
