/*
 * Stand-in for Alibaba Cloud's number-authentication SDK (com.mobile.auth.gatewayauth), the
 * one-key sign-in service no reachable registry serves. Here: the SDK's log switch.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
