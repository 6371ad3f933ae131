// Stand-in for AMap location's AMapLocationListener (the old API that extends android's
// LocationListener): fixes arrive in onLocationChanged(AMapLocation).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
