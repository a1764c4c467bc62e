/*
 * Shows a map centred on the location stored in UserUtil, with a marker for the user and one
 * marker per nearby task fetched from the server. onCreate wires the map view, registers this
 * activity with GaoDeLocationUtil for location updates, places the user marker and starts the
 * first fetch. Later location updates replace the user marker. The buttons re-centre the map,
 * refetch the tasks, or open the QR scan screen once a runtime permission is granted. The map
 * view's lifecycle is forwarded from the activity's lifecycle callbacks.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.View

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.NearbyCodeBean
import com.ds.walucky.utils.GaoDeLocationUtil
import com.ds.walucky.utils.LocationListener
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.MapUtils
import com.ds.walucky.utils.PermissionUtils
import com.ds.walucky.utils.UserUtil
import kotlinx.android.synthetic.main.activity_nearby.*

class NearbyTaskActivity : BaseActivity(), LocationListener {
    // Null until onCreate reads it from mapView; later map calls use !! and rely on that order.
    var myMap: AMap? = null
    // Marker for the user's own position; onLocationChanged swaps it out on each update.
    var nowMarker: Marker? = null
    // Markers drawn for the last task response, kept so a refresh can take them off the map.
    var markers: ArrayList<Marker>? = null

    override fun onACreate() {
        showTitle("任务点", Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before mapView.map is read below, since the map view is set up from this call.
        mapView.onCreate(savedInstanceState)
        GaoDeLocationUtil.resetListener(this)
        // Created before getNearbyTasks, whose success callback uses markers with !!.
        markers = ArrayList()
        myMap = mapView.map
        myMap?.uiSettings?.isZoomControlsEnabled = false
        // UserUtil.amapLocation must already hold a fix when this screen opens, or the !! here
        // throws; 15f is the zoom level.
        MapUtils.moveToCenter(
            myMap!!,
            UserUtil.amapLocation!!.latitude,
            UserUtil.amapLocation!!.longitude,
            15f
        )
        nowMarker = MapUtils.addMarker(
            myMap!!,
            LatLng(UserUtil.amapLocation!!.latitude, UserUtil.amapLocation!!.longitude),
            this@NearbyTaskActivity, R.drawable.group_12
        )

        // Sends the same stored coordinates that the camera was just centred on.
        getNearbyTasks()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时必须调用mapView. onResume ()
        mapView.onResume()
    }



    override fun onPause() {
        super.onPause()
        //在activity执行onPause时必须调用mapView. onPause ()
        mapView.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时必须调用mapView. onDestroy ()
        mapView.onDestroy()
    }

    private fun getNearbyTasks() {
        val map = mapOf(
            "lat" to UserUtil.amapLocation!!.latitude,
            "lon" to UserUtil.amapLocation!!.longitude
        )
        NetUtil.instance()
            .post("chipActivity/taskListBylocal", map, object : NetListener{
                override fun success(t: String) {
                    // Takes the markers from the previous response off the map before the new set
                    // is drawn.
                    for (i in 0 until markers!!.size) {
                        markers?.get(i)?.remove()
                    }
                    LogUtil.e("nearbyTasks", t)
                    // The response body is parsed as a JSON array of NearbyCodeBean, one marker
                    // per element, labelled with its address.
                    val nearbyTaskBeans = JSON.parseArray(t,
                        NearbyCodeBean::class.java)!!
                    for (bean in nearbyTaskBeans) {
                        markers?.add(
                            MapUtils.addMarker(
                                myMap!!,
                                LatLng(bean.latitude, bean.longitude),
                                this@NearbyTaskActivity, R.drawable.icn_map_walucky, bean.address
                            )!!
                        )
                    }
                }

                override fun fail(code: Int, message: String) {
                }

                override fun onFinished() {
                }

            }, Any::class.java)
    }

    // Button handler: moves the camera back to the stored location at zoom 15, without fetching
    // tasks again.
    fun reLocation(v: View) {
        MapUtils.moveToCenter(
            myMap!!,
            UserUtil.amapLocation!!.latitude,
            UserUtil.amapLocation!!.longitude,
            15f
        )
    }

    fun onRefresh(v: View) {
        getNearbyTasks()
    }

    // Opens the scan screen at once if the permission at index 2 of
    // PermissionUtils.permissionArray is held; otherwise requests it with request code 3.
    fun toSan(v: View) {
        if(PermissionUtils.checkPermission(PermissionUtils.permissionArray[2])){
            startActivity(Intent(this, QrCodeScanActivity::class.java))
        }else{
            ActivityCompat.requestPermissions(this,
                arrayOf(PermissionUtils.permissionArray[2]), 3)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 3 matches the request made in toSan, so a grant here finishes that tap by opening
        // the scan screen.
        if(requestCode == 3){
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, QrCodeScanActivity::class.java))
            }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Skips updates that arrive before onCreate has placed the first user marker.
        if (nowMarker == null) return
        nowMarker?.remove()
        nowMarker = MapUtils.addMarker(myMap!!, LatLng(location?.latitude!!, location.longitude)
            , this@NearbyTaskActivity, R.drawable.group_12)
        // A z-index of 1000 keeps the user marker drawn above task markers with a lower z-index.
        nowMarker?.zIndex = 1000f
    }

    override fun isShowBack(): Boolean = true

    override fun setView(): Int {
        return R.layout.activity_nearby
    }
}
