// Stand-in for AMap's UiSettings: the my-location button switch MapActivity sets.
package com.amap.api.maps;

public class UiSettings {

    private boolean mMyLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}
