// Stand-in for AMap's MapView: a plain android View (layouts place it, MapActivity casts it)
// that draws nothing and holds one AMap. It takes the activity lifecycle calls; a tap on it
// goes to the marker under the finger, a long press (held past the long-press timeout) to the map's long-click
// listener (see AMap).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {

    private final AMap mMap = new AMap();
    private boolean mCreated;
    private boolean mResumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
    }

    public AMap getMap() {
        return mMap;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mResumed = false;
        mCreated = false;
        mMap.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_UP:
            if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                mMap.onLongPress(event.getX(), event.getY(), getWidth(), getHeight());
                return true;
            }
            float slop = 24 * getResources().getDisplayMetrics().density;
            if (!mMap.onTap(event.getX(), event.getY(), getWidth(), getHeight(), slop)) {
                performClick();
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
