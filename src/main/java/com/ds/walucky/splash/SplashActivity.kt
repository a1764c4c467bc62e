/*
 * Splash screen that waits 1500 ms, then opens MainActivity for a logged-in user or
 * WXEntryActivity otherwise, and finishes itself so back cannot return to it.
 */
package com.ds.walucky.splash

import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import com.ds.walucky.MainActivity
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.utils.UserUtil
import com.ds.walucky.wxapi.WXEntryActivity

class SplashActivity : BaseActivity() {
    /**
     * Handler() binds to the looper of the thread creating the activity, so the delayed routing
     * runs there.
     */
    private val handler=Handler()
    override fun onACreate() {
        handler.postDelayed({
            if(UserUtil.isLogin()){
                startActivity(Intent(this,MainActivity::class.java))
            }else{
                startActivity(Intent(this,WXEntryActivity::class.java))
            }
            finish()
        },1500)
    }


    override fun onDestroy() {
        super.onDestroy()
        // A splash destroyed within the delay routes nothing; its replacement routes once.
        handler.removeCallbacksAndMessages(null)
    }

    override fun isShowBack(): Boolean = false

    /**
     * Consumes the back key so the splash cannot be left early; other keys return false without
     * reaching super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            false
        }
    }

    override fun setView(): Int = R.layout.activity_splash
}
