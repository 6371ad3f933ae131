// Stand-in for Baidu map's MyLocationConfiguration: how the my-location point is shown (mode,
// direction arrow, custom icon or null for the default).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        /** 普通模式：只显示位置，不移动地图 */
        NORMAL
    }
}
