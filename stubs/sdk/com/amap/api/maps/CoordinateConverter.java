// Stand-in for the AMap map SDK: converts GPS (WGS-84) points to the map's GCJ-02 datum.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class CoordinateConverter {
    public enum CoordType { GPS, BAIDU, GOOGLE }

    private CoordType type;
    private LatLng point;

    public CoordinateConverter(Context context) {}

    public CoordinateConverter from(CoordType t) { type = t; return this; }

    public CoordinateConverter coord(LatLng p) { point = p; return this; }

    // Other datums are returned unchanged; points outside China get no offset.
    public LatLng convert() {
        // BAIDU points come back unconverted here, while AMap converts them to GCJ-02.
        if (point == null || type != CoordType.GPS) return point;
        double lat = point.latitude, lng = point.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return point;
        double x = lng - 105, y = lat - 35;
        double c = 0.1 * x * y + (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3;
        double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.2 * sqrt(abs(x)) + c
                + (20 * sin(y * PI) + 40 * sin(y / 3 * PI)) * 2 / 3 + (160 * sin(y / 12 * PI) + 320 * sin(y * PI / 30)) * 2 / 3;
        double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * sqrt(abs(x)) + c
                + (20 * sin(x * PI) + 40 * sin(x / 3 * PI)) * 2 / 3 + (150 * sin(x / 12 * PI) + 300 * sin(x / 30 * PI)) * 2 / 3;
        // Krasovsky ellipsoid: semi-major axis and eccentricity squared.
        double a = 6378245.0, ee = 0.00669342162296594323;
        double r = lat / 180 * PI, m = 1 - ee * sin(r) * sin(r), s = sqrt(m);
        return new LatLng(lat + dLat * 180 / (a * (1 - ee) / (m * s) * PI), lng + dLng * 180 / (a / s * cos(r) * PI));
    }
}
