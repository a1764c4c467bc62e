// Stand-in for the AMap location SDK: options of a location client (only once and interval matter).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    private boolean once;
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean b) { once = b; return this; }
    public boolean isOnceLocation() { return once; }
    public AMapLocationClientOption setInterval(long ms) { interval = Math.max(ms, 1000); return this; }
    public long getInterval() { return interval; }
    // Accepted for compatibility; the fix always comes from Android's LocationManager.
    public AMapLocationClientOption setLocationMode(AMapLocationMode m) { return this; }
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose p) { return this; }
    public AMapLocationClientOption setGpsFirst(boolean b) { return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean b) { return this; }
    public AMapLocationClientOption setSensorEnable(boolean b) { return this; }
}
