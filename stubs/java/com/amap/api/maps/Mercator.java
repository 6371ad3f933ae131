// Part of the AMap stand-in: the plain web-Mercator arithmetic the stand-in MapView uses to find
// which marker a tap hits (256-pixel world at zoom 0, doubling per zoom level, camera target at
// the view's centre).
package com.amap.api.maps;

import android.graphics.PointF;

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

    private static double worldX(double lng, double scale) {
        return (lng + 180.0) / 360.0 * scale;
    }

    private static double worldY(double lat, double scale) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double rad = Math.toRadians(clamped);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * scale;
    }
}
