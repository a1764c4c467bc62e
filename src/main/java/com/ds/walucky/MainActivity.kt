/*
 * Home screen that starts location through GaoDeLocationUtil on creation and stores each
 * successful fix in UserUtil.amapLocation, where later screens read it. Each onResume takes the
 * location listener back and asks UserUtil to refresh the user info. The click handlers open the
 * scanner, nearby tasks, the personal page, the notice board and the event screen. Only scanning
 * is gated, on the third entry of PermissionUtils.permissionArray; when that is missing, the grant
 * arrives in onRequestPermissionsResult, which then opens the scanner itself.
 */
package com.ds.walucky

import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.View
import com.amap.api.location.AMapLocation
import com.ds.walucky.activitys.HuntFlexibleActivity
import com.ds.walucky.activitys.MeActicity
import com.ds.walucky.activitys.NearbyTaskActivity
import com.ds.walucky.activitys.NoticeActivity
import com.ds.walucky.activitys.QrCodeScanActivity
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.utils.GaoDeLocationUtil
import com.ds.walucky.utils.LocationListener
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.PermissionUtils
import com.ds.walucky.utils.RefreshUserInfoListener
import com.ds.walucky.utils.UserUtil

/**
 * 首页：持续定位，并进入扫码、附近任务、我的、公告榜和活动
 */
class MainActivity : BaseActivity(), LocationListener {

    override fun setView(): Int = R.layout.activity_main

    override fun isShowBack(): Boolean = false

    override fun onACreate() {
        showTitle(R.string.app_name, Gravity.CENTER)
        // Continuous location keeps UserUtil.amapLocation current for scanning, nearby tasks and
        // the task screen.
        GaoDeLocationUtil.location(2000, this)
    }

    override fun onResume() {
        super.onResume()
        // Nearby and the task screen take the location listener over, so it is taken back here.
        GaoDeLocationUtil.resetListener(this)
        // Both callbacks are empty, so the screen shows nothing whether the refresh succeeds or
        // fails.
        UserUtil.refreshUserInfo(object : RefreshUserInfoListener {
            override fun success() {
            }

            override fun fail() {
            }
        })
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null fix or any non-zero errorCode leaves the last good location in
        // UserUtil.amapLocation instead of overwriting it, so readers keep an older but valid fix.
        if (amapLocation != null && amapLocation.errorCode == 0) {
            UserUtil.amapLocation = amapLocation
        } else {
            // On a null fix the safe calls make both values print as null.
            LogUtil.e("locationerr", "ErrCode:" + amapLocation?.errorCode + ", errInfo:" + amapLocation?.errorInfo)
        }
    }

    /**
     * The View parameter lets the layout name this as an onClick handler; the same holds for the
     * other to* methods.
     */
    fun toScan(v: View) {
        // Request code 3 must match the check in onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(PermissionUtils.permissionArray[2])) {
            startActivity(Intent(this, QrCodeScanActivity::class.java))
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(PermissionUtils.permissionArray[2]), 3)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the request is interrupted. A denial does nothing, and
        // tapping scan again repeats the check.
        if (requestCode == 3 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, QrCodeScanActivity::class.java))
        }
    }

    fun toNearby(v: View) {
        startActivity(Intent(this, NearbyTaskActivity::class.java))
    }

    fun toMe(v: View) {
        startActivity(Intent(this, MeActicity::class.java))
    }

    fun toNotice(v: View) {
        startActivity(Intent(this, NoticeActivity::class.java))
    }

    fun toHuntFlex(v: View) {
        startActivity(Intent(this, HuntFlexibleActivity::class.java))
    }
}
