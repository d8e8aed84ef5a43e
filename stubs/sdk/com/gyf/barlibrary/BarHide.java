/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary), which no reachable registry serves. Here: which
 * system bars ImmersionBar.hideBar hides.
 */
package com.gyf.barlibrary;

public enum BarHide {
    /** Hide the status bar. */
    FLAG_HIDE_STATUS_BAR,
    /** Hide the navigation bar. */
    FLAG_HIDE_NAVIGATION_BAR,
    /** Hide both. */
    FLAG_HIDE_BAR,
    /** Show both. */
    FLAG_SHOW_BAR
}
