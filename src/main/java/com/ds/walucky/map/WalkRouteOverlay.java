/*
 * Walking route, drawn like the base overlay from the walk path's polyline but in green; a null
 * path falls back to a straight start-to-end line.
 */
package com.ds.walucky.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {
    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(context, map, path == null ? null : path.getPolyline(), start, target);
        color = 0xFF6DB74D;
    }
}
