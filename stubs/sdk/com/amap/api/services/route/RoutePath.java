// Stand-in for the AMap search SDK: one path of a route (distance in metres, duration in seconds).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RoutePath {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    RoutePath(List<LatLonPoint> polyline, double speed) {
        this.polyline = polyline;
        double d = 0;
        for (int i = 1; i < polyline.size(); i++) d += haversine(polyline.get(i - 1), polyline.get(i));
        distance = (float) d;
        duration = Math.round(d / speed);
    }

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }

    // Great-circle distance in metres on a sphere of the earth's mean radius.
    static double haversine(LatLonPoint a, LatLonPoint b) {
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
