// Stand-in for AMap location's LocationManagerProxy: requestLocationData / removeUpdates /
// destroy as MapActivity uses them. There is no positioning: the fix is the position the system
// properties "location.lat" and "location.lng" give (default 31.224571, 121.550866, the default
// place of AceUser), with error code 0. The first fix is posted to the main thread at once,
// then one every minTime ms (when minTime > 0) until the listener is removed.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    /** 默认位置：与 AceUser 未设置坐标时的默认点一致 */
    static final double DEFAULT_LATITUDE = 31.224571;
    static final double DEFAULT_LONGITUDE = 121.550866;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Request> mRequests = new ArrayList<Request>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        Request request = new Request(provider, minTime, listener);
        mRequests.add(request);
        mHandler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        for (int i = mRequests.size() - 1; i >= 0; i--) {
            Request request = mRequests.get(i);
            if (request.mListener == listener) {
                mHandler.removeCallbacks(request);
                mRequests.remove(i);
            }
        }
    }

    public void destroy() {
        for (Request request : mRequests) {
            mHandler.removeCallbacks(request);
        }
        mRequests.clear();
    }

    static double setting(String key, double def) {
        String value = System.getProperty(key);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                // 设置无效时用默认值
            }
        }
        return def;
    }

    private class Request implements Runnable {
        final String mProvider;
        final long mInterval;
        final AMapLocationListener mListener;

        Request(String provider, long interval, AMapLocationListener listener) {
            mProvider = provider;
            mInterval = interval;
            mListener = listener;
        }

        @Override
        public void run() {
            if (!mRequests.contains(this)) {
                return;
            }
            AMapLocation location = new AMapLocation(mProvider,
                    new AMapLocException(AMapLocException.ERROR_CODE_NONE));
            location.setLatitude(setting("location.lat", DEFAULT_LATITUDE));
            location.setLongitude(setting("location.lng", DEFAULT_LONGITUDE));
            location.setTime(System.currentTimeMillis());
            if (mInterval > 0) {
                mHandler.postDelayed(this, mInterval);
            } else {
                mRequests.remove(this);
            }
            mListener.onLocationChanged(location);
        }
    }
}
