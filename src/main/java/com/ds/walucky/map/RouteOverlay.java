/*
 * Draws a route on an AMap map and takes it off again. The constructor converts the route's
 * LatLonPoints into LatLngs for the line. addToMap first clears what it drew before, then adds the
 * start and end markers and one polyline in the current color. Subclasses add their own markers
 * through addMarker, so removeFromMap clears those too. color and nodeIconVisible are read only in
 * addToMap, so they must be set before it is called. zoomToSpan frames the route, and
 * resetStartMarker follows the player.
 */
package com.ds.walucky.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.ds.walucky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on a map: a start marker (the player), an end marker (the task point) and the path
 * as one line. Everything added is remembered so removeFromMap takes it all off again.
 */
public class RouteOverlay {
    protected final Context context;
    protected final AMap map;
    protected final List<LatLng> points = new ArrayList<>();
    protected final List<Marker> markers = new ArrayList<>();
    protected LatLng start, end;
    /**
     * Kept apart from markers so resetStartMarker can move it without redrawing anything.
     */
    protected Marker startMarker;
    protected Polyline line;
    protected boolean nodeIconVisible = true;
    protected int color = 0xFF2F8CF5;

    public RouteOverlay(Context context, AMap map, List<LatLonPoint> path, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.map = map;
        this.start = toLatLng(start);
        this.end = toLatLng(target);
        if (path != null) for (LatLonPoint p : path) points.add(toLatLng(p));
        // Example: a null path with both ends gives the two-point straight line from start to end;
        // with only a start it is a single point.
        if (points.isEmpty()) {
            if (this.start != null) points.add(this.start);
            if (this.end != null) points.add(this.end);
        }
    }

    static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) { nodeIconVisible = visible; }

    protected Marker addMarker(LatLng p, int icon, String title) {
        Marker m = map.addMarker(new MarkerOptions().position(p).title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon))));
        markers.add(m);
        return m;
    }

    public void addToMap() {
        // Clearing first means a second addToMap call leaves one set of markers and one line, not
        // two.
        removeFromMap();
        if (start != null) startMarker = addMarker(start, R.drawable.group_12, "起点");
        if (end != null) addMarker(end, R.drawable.icn_map_walucky, "终点");
        line = map.addPolyline(new PolylineOptions().addAll(points).width(18).color(color));
    }

    public void removeFromMap() {
        for (Marker m : markers) m.remove();
        markers.clear();
        startMarker = null;
        if (line != null) line.remove();
        line = null;
    }

    public void zoomToSpan() {
        if (points.isEmpty()) return;
        // start and end are included even when the path does not reach them; 100 is the padding
        // kept around the bounds.
        LatLngBounds.Builder b = LatLngBounds.builder().include(start).include(end);
        for (LatLng p : points) b.include(p);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    // Moves the start marker to the player's new position.
    public void resetStartMarker(LatLng p) {
        // start changes even before addToMap, so the next addToMap places the marker there; the
        // polyline itself is not redrawn.
        start = p;
        if (startMarker != null) startMarker.setPosition(p);
    }
}
