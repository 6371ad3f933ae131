// Stand-in for AMap's BitmapDescriptorFactory: defaultMarker(hue) (MapActivity's chosen-place
// pin) and fromView(view) (MapMark's user icons).
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view, 0f);
    }
}
