/*
 * Stand-in for Alibaba Cloud's real-person identity SDK (com.alibaba.security.realidentity),
 * a verification service no reachable registry serves. Here: the callback a check reports to.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    /**
     * @param auditResult the outcome
     * @param code        the service's result code as text
     * @param msg         a readable description
     */
    public abstract void onFinish(RPResult auditResult, String code, String msg);
}
