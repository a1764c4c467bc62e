/*
 * Initialises the shared helpers once per process, before any activity runs: the xUtils framework,
 * preferences, logging and toasts (both driven by AppConfig.isDebug), app utilities, permissions,
 * AMap location and the WeChat registration.
 */
package com.ds.walucky

import android.app.Application
import com.ds.walucky.config.AppConfig
import com.ds.walucky.utils.AppUtil
import com.ds.walucky.utils.GaoDeLocationUtil
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.PermissionUtils
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.ToastUtil
import com.ds.walucky.utils.WeChatUtils
import org.xutils.x

/**
 * 应用入口：初始化各工具类
 */
open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        x.Ext.init(this)
        ShareUtils.init(this)
        LogUtil.init(AppConfig.isDebug)
        ToastUtil.init(AppConfig.isDebug, this)
        AppUtil.instance.init(this)
        PermissionUtils.init(this)
        GaoDeLocationUtil.init(this)
        WeChatUtils.regist(this)
    }
}
