// Stand-in for AMap's Marker: a point the map keeps until remove(), with title, snippet and an
// info-window flag. Each marker has its own id, which is also its toString() (MapActivity
// compares markers through toString()).
package com.amap.api.maps.model;

public class Marker {

    /** Removes the marker from the map that holds it. */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private static int sNextId = 1;

    private final String mId;
    private final Owner mOwner;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;
    private boolean mInfoWindowShown;
    private boolean mRemoved;

    public Marker(Owner owner, MarkerOptions options) {
        synchronized (Marker.class) {
            mId = "Marker" + sNextId++;
        }
        mOwner = owner;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }


    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            mInfoWindowShown = false;
            if (mOwner != null) {
                mOwner.removeMarker(this);
            }
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }


    /** Shows the info window (title and snippet) while the marker is on the map. */
    public void showInfoWindow() {
        mInfoWindowShown = !mRemoved;
    }


    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String toString() {
        return mId;
    }
}
