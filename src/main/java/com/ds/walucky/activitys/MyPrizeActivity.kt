package com.ds.walucky.activitys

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

import org.json.JSONArray

class MyPrizeActivity : BaseActivity() {


    override fun onACreate() {
        showTitle("我的奖品", Gravity.CENTER)
        getMyAward()
    }

    /**
     * ACTION_CALL dials at once without a confirmation screen. It needs the CALL_PHONE permission,
     * and the lint check for that is suppressed here.
     */
    @SuppressLint("MissingPermission")
    fun toAddress(v:View){
        var callIntent =  Intent(Intent.ACTION_CALL)
        callIntent.setData(Uri.parse("tel:05550100000"))
        startActivity(callIntent)//用intent启动拨打电话
    }

    private fun getMyAward() {
        NetUtil.instance().post("chipActivity/myAward", null, object : NetListener {
            override fun success(t: String) {
                LogUtil.e("我的奖品",t)
                // Only the first array element is read. An empty array, or a first element without
                // "sysMessage", throws here.
                val jsonArray = JSONArray(t)
                val jsonObject = jsonArray.getJSONObject(0)
                val sysMessage = jsonObject.optJSONObject("sysMessage")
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
