// Stand-in for the AMap navigation SDK: traffic facility data (never produced).
package com.autonavi.tbt;

public class TrafficFacilityInfo {}
