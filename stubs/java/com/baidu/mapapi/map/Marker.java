// Stand-in for Baidu map's Marker: a point overlay with its icon. Each marker has its own id,
// which is also its toString() (Map2Activity compares markers through toString()).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private static int sNextId = 1;

    private final String mId;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    final int mZIndex;

    Marker(MarkerOptions options) {
        synchronized (Marker.class) {
            mId = "Marker" + sNextId++;
        }
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mZIndex = options.mZIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String toString() {
        return mId;
    }
}
