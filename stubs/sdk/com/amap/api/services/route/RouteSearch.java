// Stand-in for the AMap search web service: a route is the straight line from start to end.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);
        void onDriveRouteSearched(DriveRouteResult result, int code);
        void onWalkRouteSearched(WalkRouteResult result, int code);
        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedBy;

        /**
         * The mode, avoid polygons and avoid road are ignored here, while the AMap service plans
         * the route around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public List<LatLonPoint> getPassedByPoints() { return passedBy; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) { this.fromAndTo = fromAndTo; }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {}

    public void setRouteSearchListener(OnRouteSearchListener l) { listener = l; }

    // Drives through the passed-by points in order; answers 1901 when an end is missing.
    public void calculateDriveRouteAsyn(DriveRouteQuery q) {
        final FromAndTo ft = q.getFromAndTo();
        final List<LatLonPoint> line = line(ft, q.getPassedByPoints());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (line == null) listener.onDriveRouteSearched(null, AMapException.CODE_AMAP_INVALID_PARAMS);
                else listener.onDriveRouteSearched(new DriveRouteResult(new DrivePath(line), ft), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery q) {
        final FromAndTo ft = q.getFromAndTo();
        final List<LatLonPoint> line = line(ft, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (line == null) listener.onWalkRouteSearched(null, AMapException.CODE_AMAP_INVALID_PARAMS);
                else listener.onWalkRouteSearched(new WalkRouteResult(new WalkPath(line), ft), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * The path joins the given points with straight legs, and its distance is the sum of those
     * legs; the AMap service follows the roads.
     */
    private static List<LatLonPoint> line(FromAndTo ft, List<LatLonPoint> via) {
        if (ft == null || ft.getFrom() == null || ft.getTo() == null) return null;
        List<LatLonPoint> l = new ArrayList<>();
        l.add(ft.getFrom());
        if (via != null) l.addAll(via);
        l.add(ft.getTo());
        return l;
    }
}
