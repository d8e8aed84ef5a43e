/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no reachable registry serves.
 * Here: the listener a LocationClient delivers each fix (or failure) to, on the main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
