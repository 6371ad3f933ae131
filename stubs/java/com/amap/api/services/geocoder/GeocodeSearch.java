// Stand-in for AMap services' GeocodeSearch: getFromLocationAsyn (point to address) as
// MapActivity.search uses it. There is no network: the answer, posted to the main thread with
// result code 0, is the address the system property "location.address" gives; without it the
// address is the queried point written as "latitude,longitude".
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        if (listener == null || query == null) {
            return;
        }
        String address = System.getProperty("location.address");
        LatLonPoint point = query.getPoint();
        if ((address == null || address.length() == 0) && point != null) {
            address = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 0);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
