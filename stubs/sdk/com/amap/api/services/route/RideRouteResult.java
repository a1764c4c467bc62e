// Stand-in for the AMap search SDK: ride route answer (never produced).
package com.amap.api.services.route;

public class RideRouteResult {}
