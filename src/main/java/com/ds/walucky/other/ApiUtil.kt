/*
 * Posts a task operation for one task id, with type fixed at 1, and calls the listener's cancel
 * only when the request succeeds; the failure and completion callbacks do nothing.
 */
package com.ds.walucky.other

import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.utils.LogUtil

object ApiUtil {
    fun taskOperate(takeid:Int,listener: TaskOperateListener) {
        val map= mapOf(Pair("take_id",takeid),Pair("type",1))
        NetUtil.instance().post("api/user/task/taskOperate",map,object : NetListener{
            override fun success(t: String) {
                LogUtil.e("taskoperate",t)
                listener.cancel()
            }

            override fun fail(code: Int, message: String) {}
            override fun onFinished() {}
        },Any::class.java)
    }
}
