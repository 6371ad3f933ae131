// Stand-in for Baidu map's Overlay: something added to the map (Map2Activity adds markers),
// kept until remove().
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            BaiduMap map = mMap;
            mMap = null;
            map.removeOverlay(this);
        }
    }
}
