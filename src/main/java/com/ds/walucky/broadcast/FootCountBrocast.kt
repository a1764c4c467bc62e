/*
 * Starts or stops FootCountService, depending on whether the intent action matches one of the two
 * companion constants. Any other action, or a null context, does nothing.
 */
package com.ds.walucky.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ds.walucky.service.FootCountService

/**
 * 启动或停止计步服务
 */
class FootCountBrocast : BroadcastReceiver() {
    companion object {
        val FOOTCOUNT_ACTION_START = "footcount_action_start"
        val FOOTCOUNT_ACTION_STOP = "footcount_action_stop"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val serviceIntent = Intent(context, FootCountService::class.java)
        // The two checks are independent, but one action cannot match both constants.
        if (intent?.action == FOOTCOUNT_ACTION_START && context != null) {
            context.startService(serviceIntent)
        }
        if (intent?.action == FOOTCOUNT_ACTION_STOP && context != null) {
            context.stopService(serviceIntent)
        }
    }
}
