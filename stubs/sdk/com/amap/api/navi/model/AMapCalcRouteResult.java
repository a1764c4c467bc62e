// Stand-in for the AMap navigation SDK: outcome of a route calculation (0 = success).
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    public static final int NO_END_POINT = 1;
    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
