// Stand-in for the AMap navigation SDK: the shared navigator; routes are straight lines, reported async.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean initPosted, routed, navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    private interface Call {
        void to(AMapNaviListener l);
    }

    private void post(final Call c) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) c.to(l);
            }
        });
    }

    // Init is reported once per navigator, after the first listener is added.
    public void addAMapNaviListener(AMapNaviListener l) {
        if (l == null || listeners.contains(l)) return;
        listeners.add(l);
        if (initPosted) return;
        initPosted = true;
        post(new Call() {
            @Override
            public void to(AMapNaviListener l) { l.onInitNaviSuccess(); }
        });
    }

    // The stand-in has no voice guidance.
    public void setUseInnerVoice(boolean b) {}

    // Packs the five preferences into bit flags (avoid congestion, highway, cost, prefer highway, multiple routes).
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean highway, boolean multiple) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (highway ? 8 : 0) | (multiple ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // Only the first end point matters; start, waypoints and strategy are ignored, where AMap
        // plans a road route from them.
        return calculate(to == null || to.isEmpty() ? null : to.get(0));
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(to);
    }

    private boolean calculate(NaviLatLng end) {
        routed = end != null;
        navigating = false;
        final AMapCalcRouteResult r = new AMapCalcRouteResult(routed ? 0 : AMapCalcRouteResult.NO_END_POINT);
        post(new Call() {
            @Override
            public void to(AMapNaviListener l) {
                if (r.getErrorCode() == 0) l.onCalculateRouteSuccess(r);
                else l.onCalculateRouteFailure(r);
            }
        });
        return routed;
    }

    public boolean startNavi(final int type) {
        if (!routed) return false;
        navigating = true;
        post(new Call() {
            @Override
            public void to(AMapNaviListener l) { l.onStartNavi(type); }
        });
        // Only onStartNavi follows; no position, guidance or arrival reports ever come, unlike
        // AMap, which reports progress along the route.
        return true;
    }

    public boolean isNavigating() { return navigating; }

    public void stopNavi() { navigating = false; }

    // Drops listeners and pending reports; the next getInstance makes a new navigator.
    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }
}
