// Stand-in for AMap's AMap (the map controller of a MapView): it draws nothing but keeps its
// markers, camera and my-location state. moveCamera tells the camera listener; a long press tells
// the long-click listener; turning the my-location layer on activates the LocationSource, whose
// fixes become the my-location point.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Owner {

    /** 定位模式：定位后把视角移到该点（只移一次） */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0, 0);
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mLocationActive;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private Location mMyLocation;
    /** LOCATE mode moves the camera to the first fix after the layer is turned on. */
    private boolean mMovedToLocation;

    private final LocationSource.OnLocationChangedListener mLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mLocationActive && location != null) {
                        mMyLocation = location;
                        if (mMyLocationType == LOCATION_TYPE_LOCATE && !mMovedToLocation) {
                            mMovedToLocation = true;
                            moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                    new LatLng(location.getLatitude(), location.getLongitude()),
                                    mCameraPosition.zoom, mCameraPosition.tilt, mCameraPosition.bearing)));
                        }
                    }
                }
            };

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    @Override
    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }


    public void moveCamera(CameraUpdate update) {
        if (update == null || update.mPosition == null) {
            return;
        }
        mCameraPosition = update.mPosition;
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCameraPosition);
            mCameraChangeListener.onCameraChangeFinish(mCameraPosition);
        }
    }


    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    /** The markers on the map, as the real AMap's getMapScreenMarkers lists those in view. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (mLocationActive && mLocationSource != null) {
            mLocationSource.deactivate();
            mLocationActive = false;
        }
        mLocationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationLayer();
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }


    private void updateLocationLayer() {
        if (mMyLocationEnabled && mLocationSource != null && !mLocationActive) {
            mLocationActive = true;
            mMovedToLocation = false;
            mLocationSource.activate(mLocationListener);
        } else if (!mMyLocationEnabled && mLocationActive) {
            mLocationActive = false;
            mMyLocation = null;
            if (mLocationSource != null) {
                mLocationSource.deactivate();
            }
        }
    }

    /**
     * A tap on the map view at (x, y): the topmost marker within slop pixels gets the marker
     * listener; if the listener does not consume it, the marker shows its info window.
     */
    boolean onTap(float x, float y, int width, int height, float slop) {
        LatLng center = mCameraPosition.target;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            PointF pt = Mercator.toScreen(p.latitude, p.longitude, center.latitude, center.longitude,
                    mCameraPosition.zoom, width, height);
            if (Math.abs(pt.x - x) <= slop && Math.abs(pt.y - y) <= slop) {
                boolean consumed = mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
                if (!consumed) {
                    marker.showInfoWindow();
                }
                return true;
            }
        }
        return false;
    }

    /** A long press on the map view at (x, y): the long-click listener gets the point under the finger. */
    void onLongPress(float x, float y, int width, int height) {
        if (mMapLongClickListener != null) {
            LatLng center = mCameraPosition.target;
            mMapLongClickListener.onMapLongClick(Mercator.fromScreen(x, y, center.latitude, center.longitude,
                    mCameraPosition.zoom, width, height));
        }
    }

    /** Called by the MapView when it is destroyed. */
    void destroy() {
        if (mLocationActive && mLocationSource != null) {
            mLocationSource.deactivate();
        }
        mLocationActive = false;
        mMarkers.clear();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
