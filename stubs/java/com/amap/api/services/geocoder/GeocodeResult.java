// Stand-in for AMap services' GeocodeResult: the matches of an address search (MapActivity's
// listener reads them; the stand-in's GeocodeSearch only answers point-to-address queries).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> mAddresses;

    public GeocodeResult(List<GeocodeAddress> addresses) {
        mAddresses = addresses == null ? new ArrayList<GeocodeAddress>() : addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return mAddresses;
    }
}
