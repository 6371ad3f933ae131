// Part of the AMap stand-in: the plain web-Mercator arithmetic the stand-in MapView uses to find
// which marker a tap hits and which point a long press means (256-pixel world at zoom 0, doubling per zoom level, camera target at
// the view's centre).
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;

final class Mercator {

    private Mercator() {
    }

    static PointF toScreen(double lat, double lng, double centerLat, double centerLng, float zoom,
            int width, int height) {
        double scale = 256 * Math.pow(2, zoom);
        double x = worldX(lng, scale) - worldX(centerLng, scale) + width / 2.0;
        double y = worldY(lat, scale) - worldY(centerLat, scale) + height / 2.0;
        return new PointF((float) x, (float) y);
    }

    /** The inverse of toScreen: the point shown at (x, y). */
    static LatLng fromScreen(float x, float y, double centerLat, double centerLng, float zoom, int width, int height) {
        double scale = 256 * Math.pow(2, zoom);
        double wx = x - width / 2.0 + worldX(centerLng, scale);
        double wy = y - height / 2.0 + worldY(centerLat, scale);
        double n = Math.PI * (1 - 2 * wy / scale);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / scale * 360.0 - 180.0);
    }

    private static double worldX(double lng, double scale) {
        return (lng + 180.0) / 360.0 * scale;
    }

    private static double worldY(double lat, double scale) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double rad = Math.toRadians(clamped);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * scale;
    }
}
