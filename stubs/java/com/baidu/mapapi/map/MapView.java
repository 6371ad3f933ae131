// Stand-in for Baidu map's MapView: a plain android View (the layout places it, Map2Activity
// casts it) that draws nothing and holds one BaiduMap. It takes the activity lifecycle calls; a
// tap on it goes to the marker under the finger (see BaiduMap).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap(this);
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

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mMap.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_UP:
            float slop = 24 * getResources().getDisplayMetrics().density;
            if (!mMap.onTap(event.getX(), event.getY(), slop)) {
                performClick();
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
