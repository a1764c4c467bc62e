// Stand-in for the AMap map SDK: makes camera updates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p, null, Float.NaN); }

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, null, zoom); }

    // Centres on the bounds; the zoom is kept (the stand-in has no screen size to fit to).
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) { return new CameraUpdate(null, b.getCenter(), Float.NaN); }
}
