// Stand-in for the AMap map SDK: the map's state (camera, markers, lines); draws nothing.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90872, 116.3975), 10, 0, 0);

    public CameraPosition getCameraPosition() { return camera; }
    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate u) { camera = u.applyTo(camera); }

    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    // The camera jumps at once; the callback comes when the animation would have ended.
    public void animateCamera(CameraUpdate u, long ms, final CancelableCallback cb) {
        moveCamera(u);
        if (cb != null) handler.postDelayed(new Runnable() {
            @Override
            public void run() { cb.onFinish(); }
        }, ms);
    }

    public Marker addMarker(MarkerOptions o) {
        Marker m = new Marker(markers, o);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions o) {
        Polyline p = new Polyline(polylines, o);
        polylines.add(p);
        return p;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * Lists every added marker whatever the camera shows, unlike AMap, which gives only markers on
     * screen.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
}
