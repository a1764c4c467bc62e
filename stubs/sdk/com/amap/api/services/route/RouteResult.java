// Stand-in for the AMap search SDK: the answer to a route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult<P extends RoutePath> {
    private final List<P> paths;
    private final LatLonPoint startPos, targetPos;

    RouteResult(P path, RouteSearch.FromAndTo ft) {
        // The list holds only one path, unlike the AMap service, which may return several.
        paths = Collections.singletonList(path);
        startPos = ft.getFrom();
        targetPos = ft.getTo();
    }

    public List<P> getPaths() { return paths; }
    public LatLonPoint getStartPos() { return startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
}
