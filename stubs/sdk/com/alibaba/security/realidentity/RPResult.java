/*
 * Stand-in for Alibaba Cloud's real-person identity SDK (com.alibaba.security.realidentity),
 * a verification service no reachable registry serves. Here: the outcomes of a check.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    /** Verified. */
    AUDIT_PASS(1),
    /** Checked and rejected. */
    AUDIT_FAIL(2),
    /** Not verified (cancelled, or the check could not run). */
    AUDIT_NOT(-1),
    /** Sent for manual review. */
    AUDIT_IN_AUDIT(0);

    public final int code;

    RPResult(int code) {
        this.code = code;
    }
}
