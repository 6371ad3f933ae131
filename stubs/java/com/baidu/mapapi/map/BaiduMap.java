// Stand-in for Baidu map's BaiduMap (the map controller of a MapView): it draws nothing but keeps
// its map status, overlays and my-location data. setMapStatus/animateMapStatus tell the status
// listener (start, change, finish); a tap on the view goes to the marker under it.
package com.baidu.mapapi.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private MapStatus mStatus = new MapStatus.Builder().build();
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfiguration;
    private MyLocationData mLocationData;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** The stand-in has no animation: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(mStatus);
        OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mStatus);
        }
        mStatus = next;
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }


    public void setMapType(int type) {
        mMapType = type;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /** Turning the my-location layer off also forgets the my-location data. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (!enabled) {
            mLocationData = null;
        }
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    /** Kept only while the my-location layer is on. */
    public void setMyLocationData(MyLocationData data) {
        if (mMyLocationEnabled) {
            mLocationData = data;
        }
    }


    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }


    public Projection getProjection() {
        return new Projection(mStatus, mView.getWidth(), mView.getHeight());
    }

    /** A tap on the map view at (x, y): the topmost marker within slop pixels gets the listener. */
    boolean onTap(float x, float y, float slop) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Overlay overlay : mOverlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(p.x - x) <= slop && Math.abs(p.y - y) <= slop
                    && (hit == null || marker.mZIndex >= hit.mZIndex)) {
                hit = marker;
            }
        }
        if (hit == null) {
            return false;
        }
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(hit);
        }
        return true;
    }

    /** Called by the MapView when it is destroyed. */
    void destroy() {
        mOverlays.clear();
        mLocationData = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
