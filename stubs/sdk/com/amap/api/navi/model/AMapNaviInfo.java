// Stand-in for the AMap navigation SDK: navigation data (never produced).
package com.amap.api.navi.model;

public class AMapNaviInfo {}
