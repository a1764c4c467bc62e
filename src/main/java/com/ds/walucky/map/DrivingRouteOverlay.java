package com.ds.walucky.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.ds.walucky.R;

import java.util.List;

/**
 * Driving route; its through points get node markers unless node icons are hidden.
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private final List<LatLonPoint> throughPoints;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target,
                               List<LatLonPoint> throughPoints) {
        super(context, map, path == null ? null : path.getPolyline(), start, target);
        this.throughPoints = throughPoints;
    }

    // A colourful line stands for traffic colouring: green instead of the plain blue.
    public void setIsColorfulline(boolean colorful) {
        color = colorful ? 0xFF1AAD19 : 0xFF2F8CF5;
    }

    @Override
    public void addToMap() {
        super.addToMap();
        if (nodeIconVisible && throughPoints != null)
            for (LatLonPoint p : throughPoints) addMarker(toLatLng(p), R.drawable.icn_map_walucky, "途经点");
    }
}
