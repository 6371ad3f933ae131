// Stand-in for AMap's LocationSource: the map activates it when its my-location layer is turned
// on (setMyLocationEnabled(true)) and hands it a listener for the fixes to show.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
