// Stand-in for the Baidu location SDK listener (vendor SDK).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
