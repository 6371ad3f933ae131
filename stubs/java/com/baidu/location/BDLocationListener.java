// Stand-in for Baidu location's BDLocationListener: the one callback the app implements.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
