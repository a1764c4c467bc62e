/*
 * Shows short toasts through a context stored by init(), but only when init() marked the build as
 * debug; otherwise each message is dropped and an error line is logged instead.
 */
package com.ds.walucky.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

object ToastUtil {
    val TAG: String = "ToastUtil"
    var isDebug: Boolean = false
    var context: Context? = null
    fun init(isdebug: Boolean, appContext: Context) {
        isDebug = isdebug
        context = appContext
        LogUtil.i(TAG, "init")
    }

    fun showToast(message: String?) {
        LogUtil.i(TAG, "Toast Message")
        if (isDebug) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            Log.e(TAG, "isRelease,no Toast to show")
        }
    }
}
