/*
 * Login screen shell: it shows a left-aligned "登录" title with a back button over activity_login
 * and adds no other behavior.
 */
package com.ds.walucky.activitys

import android.view.Gravity
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity

/**
 * 登录
 */
class LoginActivity : BaseActivity(){
    override fun isShowBack(): Boolean {
        return true
    }

    override fun onACreate() {
        showTitle("登录", Gravity.LEFT)
    }

    override fun setView(): Int {
        return R.layout.activity_login
    }
}
