// Stand-in for the AMap map SDK: a marker on a map; remove() takes it off.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private float zIndex;
    private final BitmapDescriptor icon;

    public Marker(List<Marker> owner, MarkerOptions o) {
        this.owner = owner;
        position = o.position;
        title = o.title;
        zIndex = o.zIndex;
        icon = o.icon;
    }

    /**
     * Removal only drops the marker from its owner list; the icon stays the one given at creation,
     * while AMap's Marker also offers setIcon.
     */
    public void remove() { owner.remove(this); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float z) { zIndex = z; }
    public BitmapDescriptor getIcon() { return icon; }
}
