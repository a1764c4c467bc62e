/*
 * Runs turn-by-turn navigation with the AMap navigation SDK toward a point passed in the intent.
 * onCreate reads the destination and task type, sets up the navigation view and registers this
 * activity as listener on the shared AMapNavi instance. The SDK then calls onInitNaviSuccess,
 * which asks for a driving route when the task type is 1 and a walking route otherwise. The
 * route-result callback starts guidance. Cancelling from the view finishes the activity, and
 * onDestroy stops and destroys the navigator. Most other callbacks are empty or only log.
 */
package com.ds.walucky.activitys

import android.app.Activity
import android.os.Bundle
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.autonavi.tbt.TrafficFacilityInfo
import com.ds.walucky.R
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.UserUtil
import kotlinx.android.synthetic.main.activity_daohang.*

class DaoHang : Activity(), AMapNaviListener, AMapNaviViewListener {
    // Filled in onCreate from the "endpoint" extra; both route requests use it as the destination.
    var endPoint: NaviLatLng? = null
    var mAMapNavi: AMapNavi? = null
    // 1 selects driving; any other value, including the default -1 when the extra is absent,
    // selects walking.
    var taskType = -1
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<out AMapNaviTrafficFacilityInfo>?) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo?) {

    }

    override fun notifyParallelRoad(i: Int) {

    }

    override fun onTrafficStatusUpdate() {

    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation?) {

    }

    override fun onGetNavigationText(i: Int, s: String?) {

    }

    override fun onGetNavigationText(s: String?) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onArriveDestination() {

    }

    override fun onArrivedWayPoint(i: Int) {

    }

    override fun onCalculateRouteFailure(i: Int) {

    }

    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult?) {

    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {

    }

    // Only this result-object overload starts guidance; the IntArray overload above does nothing.
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        if (null != mAMapNavi)
            mAMapNavi!!.startNavi(1)
    }

    override fun onInitNaviFailure() {

    }

    // The start point is the user's last location held in UserUtil, which must already be set when
    // the SDK finishes initialising.
    override fun onInitNaviSuccess() {
        val start: MutableList<NaviLatLng> = ArrayList()
        val end: MutableList<NaviLatLng> = ArrayList()
        val startPoint = NaviLatLng(UserUtil.amapLocation!!.latitude, UserUtil.amapLocation!!.longitude)

        if (taskType == 1) {
            // Stays 0 if strategyConvert throws; the exception is only printed.
            var strategy = 0
            try {
                strategy = mAMapNavi!!.strategyConvert(true, false, false, false, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            start.add(startPoint)
            end.add(endPoint!!)
            // Driving takes lists of start and end points; the null third argument means no
            // waypoints.
            mAMapNavi!!.calculateDriveRoute(
                    start, end,
                    null,
                    strategy
            )
        } else if (null != mAMapNavi) {
            // Walking takes single points and no strategy.
            mAMapNavi!!.calculateWalkRoute(startPoint, endPoint)
        }
    }

    override fun onStartNavi(i: Int) {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onGpsOpenStatus(b: Boolean) {

    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {

    }

    override fun onNaviInfoUpdated(aMapNaviInfo: AMapNaviInfo?) {

    }

    override fun onPlayRing(i: Int) {

    }

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(
            aMapNaviCameraInfo: AMapNaviCameraInfo?,
            aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int
    ) {

    }

    override fun onServiceAreaUpdate(aMapServiceAreaInfos: Array<out AMapServiceAreaInfo>?) {

    }

    override fun showCross(aMapNaviCross: AMapNaviCross?) {

    }

    override fun hideCross() {

    }

    override fun showModeCross(aMapModelCross: AMapModelCross?) {

    }

    override fun hideModeCross() {

    }

    override fun showLaneInfo(aMapLaneInfos: Array<out AMapLaneInfo>?, bytes: ByteArray?, bytes1: ByteArray?) {

    }

    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {

    }

    override fun hideLaneInfo() {

    }

    override fun updateAimlessModeStatistics(l: AimLessModeStat?) {

    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {
    }

    // Finishing the activity leads to onDestroy, which stops and releases the navigator.
    override fun onNaviCancel() {
        LogUtil.e("nav", "cancel")
        finish()
    }

    override fun onNaviTurnClick() {
        LogUtil.e("nav", "onNaviTurnClick")
    }

    override fun onNaviViewLoaded() {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    override fun onNaviBackClick(): Boolean {
        LogUtil.e("nav", "onNaviViewLoaded")
        return false
    }

    override fun onNaviMapMode(i: Int) {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    override fun onNextRoadClick() {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    override fun onScanViewButtonClick() {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    override fun onLockMap(b: Boolean) {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    override fun onNaviSetting() {
        LogUtil.e("nav", "onNaviViewLoaded")
    }

    // setContentView must come first, because mAMapNaviView is looked up in that layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daohang)
        endPoint = intent.getParcelableExtra("endpoint")
        taskType = intent.getIntExtra("tasktype", -1)
        mAMapNaviView.setAMapNaviViewListener(this)
        // The navigation view needs the activity's lifecycle events forwarded to it, starting here
        // with the saved state.
        mAMapNaviView.onCreate(savedInstanceState)
        LogUtil.e("nav", "onNaviViewLoaded")
        // Uses the application context to get the shared navigator; registering this activity as
        // its listener makes the callbacks above fire.
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        if (null != mAMapNavi) {
            mAMapNavi!!.addAMapNaviListener(this)
        }
        if (null != mAMapNavi) {
            // Turns on the SDK's built-in voice guidance.
            mAMapNavi!!.setUseInnerVoice(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwarded so the navigation view resumes along with the activity.
        mAMapNaviView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the navigation view pauses along with the activity.
        mAMapNaviView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAMapNaviView.onDestroy()
        // Guidance is stopped before the navigator is destroyed.
        if (null != mAMapNavi) {
            mAMapNavi!!.stopNavi()
        }
        if (null != mAMapNavi) {
            mAMapNavi!!.destroy()
        }
    }
}
