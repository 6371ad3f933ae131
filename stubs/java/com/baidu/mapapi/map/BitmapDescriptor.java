// Stand-in for Baidu map's BitmapDescriptor: a marker icon from a drawable resource or a view.
// The stand-in map draws nothing, so it only keeps where the icon came from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int mResourceId;
    private final View mView;

    BitmapDescriptor(int resourceId, View view) {
        mResourceId = resourceId;
        mView = view;
    }
}
