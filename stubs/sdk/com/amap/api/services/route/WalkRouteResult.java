// Stand-in for the AMap search SDK: a walking route.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult<WalkPath> {
    WalkRouteResult(WalkPath path, RouteSearch.FromAndTo ft) { super(path, ft); }
}
