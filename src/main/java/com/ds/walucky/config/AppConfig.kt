/*
 * Holds app-wide settings as mutable properties and resolves a process name from its pid by
 * reading /proc/<pid>/cmdline.
 */
package com.ds.walucky.config

import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 应用配置
 */
object AppConfig {


    var isDebug: Boolean = true
    var APPID: String = "YOUR_APP_ID"
    var WXAPPID: String = "YOUR_WX_APP_ID"
    var APPSECRET: String = "YOUR_APP_SECRET"
    var APPTYPE: Int = 1
    val DEVICETYPE: Int = 1
    val UMMESSAGESECRET: String = "YOUR_UMENG_MESSAGE_SECRET"



    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the NUL-separated launch arguments, with the process name first.
            reader = BufferedReader(FileReader("/proc/" + pid + "/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every character at or below a space also strips trailing NUL bytes, so
                // "app\0\0" becomes "app".
                processName = processName.trim { it <= ' ' }
            }
            // An empty file makes readLine return null, and that null is returned unchanged.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        // Reached only when reading fails, for example for a pid that no longer exists.
        return null
    }
}
