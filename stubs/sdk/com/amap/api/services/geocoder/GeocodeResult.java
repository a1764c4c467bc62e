// Stand-in for the AMap geocoding web service: forward-geocoding answer (never produced).
package com.amap.api.services.geocoder;

public class GeocodeResult {}
