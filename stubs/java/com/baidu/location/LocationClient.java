// Stand-in for Baidu location's LocationClient: register/unregister listeners, setLocOption,
// start, stop. There is no positioning: the fix is a network fix at the position the system properties
// "location.lat" and "location.lng" give (default 31.224571, 121.550866, the default place of
// AceUser). After start() the first fix is posted to the main thread at once, then one every
// scan span ms (when the span is 1000 or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** 默认位置：与 AceUser 未设置坐标时的默认点一致 */
    static final double DEFAULT_LATITUDE = 31.224571;
    static final double DEFAULT_LONGITUDE = 121.550866;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            int span = mOption.getScanSpan();
            if (span >= 1000) {
                mHandler.postDelayed(this, span);
            }
            BDLocation location = new BDLocation();
            location.setLocType(BDLocation.TypeNetWorkLocation);
            location.setLatitude(setting("location.lat", DEFAULT_LATITUDE));
            location.setLongitude(setting("location.lng", DEFAULT_LONGITUDE));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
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
}
