// Stand-in for Baidu map's Projection: screen point <-> LatLng for the map's current status and
// view size, by plain web-Mercator arithmetic (256-pixel world at zoom 0, doubling per zoom
// level, the status target at the view's centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final LatLng mCenter;
    private final double mScale;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mCenter = status.target;
        mScale = 256 * Math.pow(2, status.zoom);
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(mCenter.longitude) + mWidth / 2.0;
        double y = worldY(latLng.latitude) - worldY(mCenter.latitude) + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = point.x - mWidth / 2.0 + worldX(mCenter.longitude);
        double wy = point.y - mHeight / 2.0 + worldY(mCenter.latitude);
        double lng = wx / mScale * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * wy / mScale);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private double worldX(double lng) {
        return (lng + 180.0) / 360.0 * mScale;
    }

    private double worldY(double lat) {
        double rad = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * mScale;
    }
}
