/*
 * Keeps the logged-in user's LoginBean, a task-in-progress flag and the last location as
 * process-wide state. isLogin treats the saved loginInfo JSON as the source of truth and parses it
 * into loginBean only when needed. refreshUserInfo fetches fresh info, overwrites both the stored
 * JSON and loginBean, sets haveTaskGoing from whether the user has an address, and then calls the
 * listener.
 */
package com.ds.walucky.utils

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.LoginBean

object UserUtil{
    // Fields plus the accessor functions below, which the Kotlin and Java callers both call by name.
    @JvmField var loginBean: LoginBean? =null

    @JvmField var haveTaskGoing:Boolean=false
    fun getLoginBean() = loginBean
    fun setLoginBean(bean: LoginBean?) { loginBean = bean }
    fun getHaveTaskGoing() = haveTaskGoing
    fun setHaveTaskGoing(going: Boolean) { haveTaskGoing = going }
    var amapLocation:AMapLocation?=null
    fun isLogin():Boolean{
        // An empty saved string means logged out. A saved string with a null loginBean is parsed
        // once here, and later calls reuse the cached bean.
        var loginInfo:String= ShareUtils.getValue("loginInfo","")
        if(loginInfo.length==0){
            return false
        }else if(loginBean==null){
            loginBean=JSON.parseObject(ShareUtils.getValue("loginInfo",""),LoginBean::class.java)
        }
        return true
    }


    fun refreshUserInfo(listener: RefreshUserInfoListener){
        NetUtil.instance().post("api/user/security/getUserPersonalInfo", null, object : NetListener {
            override fun success(t: String) {
                val bean: LoginBean = JSON.parseObject(t, LoginBean::class.java)
                loginBean = bean
                ShareUtils.save("loginInfo", t)
                // A non-null address is what marks a task as in progress: an address present gives
                // true, a missing one gives false.
                if(bean.userInfo.address!=null){
                    LogUtil.e("MeActivity", "${bean.userInfo.task_id}")
                    haveTaskGoing = true
                }else{
                    haveTaskGoing=false
                }
                listener.success()
            }

            // On failure the cached bean and the saved JSON are left unchanged.
            override fun fail(code: Int, message: String) {
                listener.fail()
            }

            override fun onFinished() {
            }
        }, Any::class.java)
    }
}
