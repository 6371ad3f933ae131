// Stand-in for Baidu location's BDLocation: a fix's latitude, longitude and radius (metres; the
// stand-in's fixes give 0).
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private float mRadius;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getRadius() {
        return mRadius;
    }
}
