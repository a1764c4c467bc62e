// Stand-in for the AMap map SDK: what a new marker looks like.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    boolean draggable, flat;
    float zIndex;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    /**
     * The draggable flag is stored but never read back in this stub; AMap's MarkerOptions reports
     * it.
     */
    public MarkerOptions draggable(boolean d) { draggable = d; return this; }
    public MarkerOptions zIndex(float z) { zIndex = z; return this; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean f) { flat = f; }
    public LatLng getPosition() { return position; }
}
