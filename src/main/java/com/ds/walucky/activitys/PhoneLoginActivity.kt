/*
 * Phone-number login screen. Two text watchers copy the phone and code fields into phoneValue and
 * vercodeValue, then call checkState, which enables or greys out the send-code label and the login
 * button. A successful code request sets isCountDown and starts a 60-second MyCountDownTimer,
 * whose ticks rewrite the label until onFinish clears the flag. Login posts both values, keeps the
 * parsed LoginBean in UserUtil and the raw response in ShareUtils, then opens MainActivity and
 * finishes.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ds.walucky.MainActivity
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.config.AppConfig
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.LoginBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.Matchers
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.UserUtil

class PhoneLoginActivity : BaseActivity() ,TextWatcher{

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }

    /**
     * Keeps phoneValue in step with the phone field on every edit; checkState and both requests
     * read this field, not the view.
     */
    override fun afterTextChanged(s: Editable?) {
        phoneValue = s.toString()
        LogUtil.e("phoneLogin_phone","length = "+s?.length+"  text="+s.toString())
        checkState()
    }

    private val TAG = "phonelogin"
    override fun onACreate() {
        findViewById<EditText>(R.id.phone_et).addTextChangedListener(this)
        // The code field needs its own watcher because the activity's own TextWatcher methods are
        // registered only on the phone field.
        findViewById<EditText>(R.id.vercode_et).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                vercodeValue = s.toString()
                LogUtil.e("phoneLogin_vercode","length = "+s?.length)
                checkState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // 60,000 ms with a 1,000 ms interval gives about sixty ticks, one a second, before
        // onFinish.
        countTimer = MyCountDownTimer(60000,1000)
        findViewById<Button>(R.id.login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                login()
            }

        })
        // Runs once before any typing so both controls start out matching the empty fields; after
        // setOnClickListener, which would make the grey login button clickable again.
        checkState()
    }

    /**
     * The button reaches this only while clickable, that is after checkState saw a six-character
     * code and a valid phone. On success the parsed bean becomes UserUtil.loginBean and the raw
     * JSON is saved under "loginInfo" before MainActivity replaces this screen.
     */
    fun login(){

        LogUtil.e(TAG,"phonelogin: phone=${findViewById<EditText>(R.id.phone_et).text.toString()}")
        NetUtil.instance().post("api/user/security/codeLogin", mapOf("phone" to phoneValue, "vCode" to vercodeValue, "type" to AppConfig.APPTYPE,"user_id" to "00"), object : NetListener {
            override fun success(data: String) {
                LogUtil.e("login",data)
                val loginBean = JSON.parseObject(data,LoginBean::class.java)
                UserUtil.loginBean = loginBean
                LogUtil.e("loginbean",loginBean.userInfo.phone)
                ShareUtils.save("loginInfo",data)
                startActivity(Intent(this@PhoneLoginActivity, MainActivity::class.java))
                finish()

            }

            override fun fail(errorCode: Int, message: String) {

            }

            override fun onFinished() {
            }
        }, Any::class.java)
    }
    fun getTAG():String{
        return TAG
    }
    override fun setView(): Int {
        return R.layout.activity_phonelogin
    }
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Clearing the flag before checkState lets the label turn green again if the phone number
         * is still valid.
         */
        override fun onFinish() {
            isCountDown = false
            checkState()
            findViewById<TextView>(R.id.vercode_tv).text = "发送验证码"

        }

        override fun onTick(millisUntilFinished: Long) {

            // Whole seconds left, truncated, so 42,700 ms shows 42.
            val s = millisUntilFinished / 1000
            findViewById<TextView>(R.id.vercode_tv).text = "$s"+"秒"
            // With isCountDown set, this keeps the send-code label grey on every tick.
            checkState()
        }

    }
    var countTimer: MyCountDownTimer? = null
    /**
     * True from a successful code request until the timer finishes; it blocks only the send-code
     * label, not login.
     */
    var isCountDown :Boolean = false
    var phoneValue = ""
    var vercodeValue = ""
    /**
     * Posts phoneValue with type 0. The flag is set before start(), so checkState in the first
     * onTick already sees the cooldown. A failed request leaves the label enabled.
     */
    fun getVerCode(v:View){
        LogUtil.e(TAG,"getVerCode")
        NetUtil.instance().post("api/common/sys/getCode", mapOf( "phone" to phoneValue,"type" to 0), object : NetListener {
            override fun success(data: String) {
                LogUtil.e("getVercode",data)
                isCountDown = true
                countTimer?.start()
            }

            override fun fail(errorCode: Int, message: String) {

            }

            override fun onFinished() {
            }
        }, Any::class.java)
    }
    /**
     * Colour and clickability change together, so a grey button also ignores taps.
     */
    fun useLogin(isUse:Boolean){
        if (isUse){
            findViewById<Button>(R.id.login).setBackgroundResource(R.drawable.btn_back_green)
        }else{
            findViewById<Button>(R.id.login).setBackgroundResource(R.drawable.btn_back_gray)
        }
        findViewById<Button>(R.id.login).isClickable = isUse
    }
    fun useVerBtn(isUse:Boolean){
        if (isUse){
            findViewById<TextView>(R.id.vercode_tv).setTextColor(Color.GREEN)
        }else{
            findViewById<TextView>(R.id.vercode_tv).setTextColor(Color.GRAY)
        }
        findViewById<TextView>(R.id.vercode_tv).isClickable = isUse
    }
    /**
     * Two independent rules. The send-code label needs a phone that passes Matchers.isMobile and
     * no running countdown. Login needs exactly six code characters and a valid phone. Example:
     * valid phone, five-character code, countdown running gives a grey label and a grey button;
     * typing a sixth character turns only the button green.
     */
    fun checkState(){
        if (Matchers.isMobile(phoneValue) && !isCountDown){
            useVerBtn(true)
        }else{
            useVerBtn(false)
        }
        if (vercodeValue.length == 6 && Matchers.isMobile(phoneValue)){
            useLogin(true)
        }else{
            useLogin(false)
        }
    }
    override fun isShowBack(): Boolean {
        return true
    }

    /**
     * Cancelling stops tick callbacks from reaching the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        countTimer?.cancel()
    }
}
