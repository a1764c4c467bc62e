/*
 * Callback receiving an AMap location update; the parameter type admits null.
 */
package com.ds.walucky.utils

import com.amap.api.location.AMapLocation

interface LocationListener {
    fun onLocationChanged(amapLocation: AMapLocation?)
}
