/*
 * Wraps android.util.Log behind a debug switch that init sets and that is off by default. In debug
 * mode each call logs at its own level under the tag LogUtil:<tag>, so e("AppUtil", "x") logs
 * under LogUtil:AppUtil. Otherwise every call logs a fixed notice at error level under LogUtil
 * instead of the message.
 */
package com.ds.walucky.utils

import android.util.Log

object LogUtil {
    val TAG = "LogUtil"
    val LOGNOTUSETAG = "applation is run on release,Log is not to show"

    var isDebug: Boolean = false

    fun init(isdebug: Boolean) {
        isDebug = isdebug
        // Goes through e, so in release mode this itself prints only the fixed notice.
        e("LogUtils", "init:" + isdebug + " " + if (isdebug) "log would show now" else "log would not show")
    }

    fun e(tag: String, message: String): Int {
        var message = message
        val tag2: String
        if (isDebug) {
            tag2 = TAG + ":" + tag
        } else {
            tag2 = TAG
            message = LOGNOTUSETAG
        }
        // Returns Log's result, the number of bytes written.
        return Log.e(tag2, message)
    }

    fun i(tag: String, message: String): Int {
        return if (isDebug) {
            Log.i(TAG + ":" + tag, message)
        } else Log.e(TAG, LOGNOTUSETAG)
    }

    fun d(tag: String, message: String): Int {
        return if (isDebug) {
            Log.d(TAG + ":" + tag, message)
        } else Log.e(TAG, LOGNOTUSETAG)
    }

    fun v(tag: String, message: String): Int {
        return if (isDebug) {
            Log.v(TAG + ":" + tag, message)
        } else Log.e(TAG, LOGNOTUSETAG)
    }

    fun w(tag: String, message: String): Int {
        return if (isDebug) {
            Log.w(TAG + ":" + tag, message)
        } else Log.e(TAG, LOGNOTUSETAG)
    }
}
