// Stand-in for the AMap search SDK: a driving path (~11 m/s).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends RoutePath {
    DrivePath(List<LatLonPoint> polyline) { super(polyline, 11); }
}
