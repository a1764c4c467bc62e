/*
 * Wraps AMap calls for camera movement, marker placement, coordinate conversion and route search,
 * each as a stateless function that takes the map or a Context from the caller. The camera and
 * marker helpers act directly on the AMap they are given. route() builds a RouteSearch, attaches
 * the caller's listener and starts an asynchronous query, so results arrive only through that
 * listener. Errors while starting a route search go to ToastUtil, which shows nothing unless it
 * was initialised in debug mode.
 */
package com.ds.walucky.utils

import android.content.Context
import android.graphics.BitmapFactory

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch

object MapUtils {
    fun moveToCenter(amp: AMap, lat: Double, lng: Double, zoom: Float) {
        // Animates over 1000 ms to the given point and zoom with a 30 degree tilt and 0 bearing;
        // the null callback means no completion notice.
        amp.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lng), zoom, 30F, 0F)),
                1000, null)
    }

    fun changeZoom(amp: AMap, zoom: Float) {
        amp.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    /**
     * Decodes the drawable resource imageId into a bitmap on each call, then places a
     * non-draggable, non-flat marker at latLng and returns what AMap.addMarker gives back.
     */
    fun addMarker(amp: AMap, latLng: LatLng, context: Context, imageId: Int): Marker? {
        var options: MarkerOptions = MarkerOptions()

        options.position(latLng)
        options.draggable(false)
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources,
                imageId)))
        options.isFlat = false
        return amp.addMarker(options)
    }

    /**
     * Builds the same marker as the overload above, then sets the title on the returned marker
     * after it has been added.
     */
    fun addMarker(amp: AMap, latLng: LatLng, context: Context, imageId: Int, title: String): Marker? {
        var options: MarkerOptions = MarkerOptions()

        options.position(latLng)
        options.draggable(false)
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources,
                imageId)))
        options.isFlat = false
        val m =amp.addMarker(options)
        m.title=title
        return m
    }

    /**
     * Converts a point from the given source coordinate system into AMap's system, using a new
     * converter on each call.
     */
    fun transGps(sourceLatLng: LatLng, context: Context, type: CoordinateConverter.CoordType): LatLng {
        val converter = CoordinateConverter(context)
        converter.from(type)
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng)
        // 执行转换操作
        return converter.convert()
    }

    /**
     * Any type other than 1 falls back to walking. Results reach listener asynchronously, and
     * exceptions thrown while building or starting the query are caught and toasted rather than
     * propagated.
     */
    fun route(context: Context, listener: RouteSearch.OnRouteSearchListener, startLatlng: LatLonPoint, endLatlng: LatLonPoint, type: Int) {
        val mRouteSearch = RouteSearch(context)
        mRouteSearch.setRouteSearchListener(listener)

        try {
            if (type == 1) {
                // Passes drive mode 0, null waypoint and avoid-area lists, and an empty avoid-road
                // string.
                val query = RouteSearch.DriveRouteQuery(RouteSearch.FromAndTo(startLatlng,
                        endLatlng), 0, null, null, "")

                //开启驾车路径规划
                mRouteSearch.calculateDriveRouteAsyn(query)
            } else {
                val query = RouteSearch.WalkRouteQuery(RouteSearch.FromAndTo(startLatlng, endLatlng))

                //开启步行路径规划
                mRouteSearch.calculateWalkRouteAsyn(query)
            }
        } catch (e: Exception) {
            ToastUtil.showToast("请求失败" + e.toString())
        }

    }
}
