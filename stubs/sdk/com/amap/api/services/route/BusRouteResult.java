// Stand-in for the AMap search SDK: bus route answer (never produced).
package com.amap.api.services.route;

public class BusRouteResult {}
