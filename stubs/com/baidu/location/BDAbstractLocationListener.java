// Stand-in for the Baidu location SDK abstract listener (vendor SDK).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
