package com.ds.walucky.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.PermissionUtils

import org.json.JSONArray

class MyPrizeActivity : BaseActivity() {


    override fun onACreate() {
        showTitle("我的奖品", Gravity.CENTER)
        getMyAward()
    }

    /**
     * ACTION_CALL dials at once without a confirmation screen. It needs the CALL_PHONE permission,
     * which is asked for when missing; the user taps again once it is granted.
     */
    @SuppressLint("MissingPermission")
    fun toAddress(v:View){
        if (!PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE)) {
            PermissionUtils.requestPermission(this, arrayOf(Manifest.permission.CALL_PHONE), 0)
            return
        }
        var callIntent =  Intent(Intent.ACTION_CALL)
        callIntent.setData(Uri.parse("tel:05550100000"))
        startActivity(callIntent)//用intent启动拨打电话
    }

    private fun getMyAward() {
        NetUtil.instance().post("chipActivity/myAward", null, object : NetListener {
            override fun success(t: String) {
                LogUtil.e("我的奖品",t)
                // Only the first array element is read. An empty array (no prize yet), or a first
                // element without "sysMessage", leaves the screen as it is.
                val jsonArray = JSONArray(t)
                val jsonObject = jsonArray.optJSONObject(0) ?: return
                val sysMessage = jsonObject.optJSONObject("sysMessage") ?: return
                val pic = sysMessage.optString("pic")
                val find = findViewById<ImageView>(R.id.image)
                NetUtil.instance().bindImage(pic,find,false)

            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
            }
        }, Any::class.java)

    }
    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int {
        return R.layout.activity_myprize
    }
}
