// Stand-in for the AMap geocoding web service: an address is the point's coordinates as text.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public void getFromLocationAsyn(final RegeocodeQuery q) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                LatLonPoint p = q == null ? null : q.getPoint();
                if (p == null) {
                    listener.onRegeocodeSearched(null, AMapException.CODE_AMAP_INVALID_PARAMS);
                    return;
                }
                // Latitude comes first, with six decimals and a dot in any locale; the AMap
                // service answers with a street address instead.
                String text = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
