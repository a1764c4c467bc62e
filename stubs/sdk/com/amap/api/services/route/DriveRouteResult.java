// Stand-in for the AMap search SDK: a driving route with a taxi fare estimate in yuan.
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult<DrivePath> {
    DriveRouteResult(DrivePath path, RouteSearch.FromAndTo ft) { super(path, ft); }

    // 13 yuan for the first 3 km, then 2.3 yuan a km.
    public float getTaxiCost() { return 13 + 2.3f * Math.max(0, getPaths().get(0).getDistance() / 1000 - 3); }
}
