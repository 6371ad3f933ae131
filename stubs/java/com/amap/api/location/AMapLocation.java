// Stand-in for AMap location's AMapLocation: an android Location (MapActivity passes it on to the
// map as one) with the fix's error record.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapLocException mException;

    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        mException = exception;
    }

    public AMapLocException getAMapException() {
        return mException;
    }
}
