/*
 * Process-wide singleton, created lazily through instance, that caches package, device and screen
 * details and tracks open activities. init must run first: it reads the app label, Android ID,
 * Wi-Fi MAC, display size and version data into the fields and creates the activity list.
 * Activities are then registered with addActivity and removeActivity, and finishAll or
 * finishExcept ask the tracked ones to finish.
 */
package com.ds.walucky.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics

class AppUtil private constructor() {
    var versionCode: Int? = null
    var versionName: String? = null
    var packageName: String = ""
    var imei: String?=null;
    var imsi: String?=null;
    var num: String?=null;
    var sn: String?=Build.SERIAL;
    var sim: String?=null;
    var androidId: String?=null;
    var mac: String?=null;
    var country: String?=null
    var language: String?=null
    var screenHeight: Int? = null
    var screenWidth: Int? = null
    var appName: String?=null
    /**
     * Null until init; before then addActivity silently drops activities, while removeActivity,
     * finishAll and finishExcept throw through !!.
     */
    var atList: ArrayList<Activity>?=null
    fun init(context: Context) {
        // A second init replaces the list, forgetting activities registered before it.
        atList= ArrayList()
        packageName = context.packageName
        val pm = context.packageManager
        appName = getAppName(pm, this.packageName)
        androidId = getAndroidId(context)
        mac = getMac(context)
        var metrics: DisplayMetrics? = getDisPlayM(context)
        // Falls back to 0 when no metrics are returned, so both sizes are non-null after init.
        screenHeight = metrics?.heightPixels ?: 0
        screenWidth = metrics?.widthPixels ?: 0
        versionCode = getVersionCode(context)
        versionName = getVersionName(context)
        LogUtil.e(TAG, mac ?: "mac is null")
        LogUtil.e(TAG, "appName" + (appName ?: "mac is null"))
        LogUtil.e(TAG, "versioncode" + (versionCode ?: "versionCode is null"))
    }
    fun addActivity(activity: Activity) {
         atList?.add(activity)
    }
    fun removeActivity(activity: Activity) {
        // Removing an activity that was never added is a no-op.
        if(atList!!.contains(activity)){
            atList?.remove(activity)
        }
    }
    fun finishAll() {
        // Only calls finish; entries stay in the list until removeActivity takes them out.
        atList!!.forEach({
            it?.finish()
        })
    }
    fun finishExcept(activity: Activity) {
        // Equality with the kept activity skips it; every other tracked entry is asked to finish
        // and, as in finishAll, stays in the list.
        atList!!.forEach({
            if(activity==it){

            }else{
                it?.finish()
            }
        })
    }

    private fun getAppPermissions(packageName: String, pm: PackageManager): Array<String> {
        var info = getPackageInfo(PackageManager.GET_PERMISSIONS, pm, packageName)
        // Logs each permission the package requests before returning the same array.
        for (permission in info.requestedPermissions) {
            LogUtil.e(TAG, permission)
        }
        return info.requestedPermissions
    }

    private fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    private fun getAppName(pm: PackageManager, packageName: String): String {
        // Uses the application label as shown to users, resolved through the package manager.
        val info = pm.getApplicationInfo(packageName, 0)
        return info.loadLabel(pm).toString()
    }

    private fun getPackageInfo(flag: Int, pm: PackageManager, packageName: String): PackageInfo {
        return pm.getPackageInfo(packageName, flag)
    }

    private fun getMac(context: Context): String {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.macAddress
    }

    private fun getDisPlayM(context: Context): DisplayMetrics? {
        return context.resources.displayMetrics
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private fun getVersionCode(context: Context): Int {
        val pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
        return pi.versionCode
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    private fun getVersionName(context: Context): String {
        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        return pi.versionName
    }

    companion object {
        /**
         * The lazy delegate creates the single instance on first access, synchronized by default.
         */
        val instance: AppUtil by lazy { AppUtil() }
    }

    val TAG = "AppUtil"
}
