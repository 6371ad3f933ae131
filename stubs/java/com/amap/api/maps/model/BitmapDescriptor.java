// Stand-in for AMap's BitmapDescriptor: a marker icon, either the default pin in a hue or a
// view (MapMark builds its icons from views). The stand-in map draws nothing, so it only keeps
// where the icon came from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private final View mView;
    private final float mHue;

    BitmapDescriptor(View view, float hue) {
        mView = view;
        mHue = hue;
    }
}
