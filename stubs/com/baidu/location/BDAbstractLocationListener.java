/* Stand-in for the Baidu Location SDK's listener type (see LocationClient). */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
