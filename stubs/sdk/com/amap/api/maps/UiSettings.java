// Stand-in for the AMap map SDK: on-map control switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true;

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
}
