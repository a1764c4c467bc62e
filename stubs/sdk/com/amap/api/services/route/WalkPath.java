// Stand-in for the AMap search SDK: a walking path (~1.2 m/s).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath extends RoutePath {
    WalkPath(List<LatLonPoint> polyline) { super(polyline, 1.2); }
}
