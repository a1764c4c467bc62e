/*
 * Shows one award. onACreate reads the optional "awardid" extra, and getAwardDetail posts it to
 * Api.AWARDDETIL. The success callback parses the reply as a JSON object and fills the award
 * picture, its description and the five letter-chip counters. Failure and completion are ignored,
 * which leaves the views as laid out. The three click handlers only open the chip history, the
 * prize list and the address screen.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.Api
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.utils.LogUtil
import org.json.JSONObject

/**
 * 活动详情：奖品与集齐的LUCKY碎片
 */
class FlexibleActivity : BaseActivity() {

    override fun setView(): Int = R.layout.activity_flexible

    override fun isShowBack(): Boolean = true

    override fun onACreate() {
        showTitle("活动详情", Gravity.CENTER)
        // -1 marks a missing extra; getAwardDetail then sends no award_id at all.
        getAwardDetail(intent.getIntExtra("awardid", -1))
    }

    /**
     * Without an "awardid" extra (opened after winning a chip) the server answers with the current
     * award.
     */
    private fun getAwardDetail(awardId: Int) {
        val map = HashMap<String, Any>()
        if (awardId != -1) {
            map["award_id"] = awardId
        }
        NetUtil.instance().post(Api.AWARDDETIL, map, object : NetListener {
            override fun success(t: String) {
                LogUtil.e("awardDetail", t)
                // Reply text that is not a JSON object makes this constructor throw inside the
                // callback.
                val json = JSONObject(t)
                NetUtil.instance().bindImage(json.optString("pic"), findViewById<ImageView>(R.id.awardImage), false)
                findViewById<TextView>(R.id.awardInfo).text = json.optString("info")
                // chip_one..chip_fiv are the letters L U C K Y.
                findViewById<TextView>(R.id.chipCountL).text = "x" + json.optInt("chip_one")
                findViewById<TextView>(R.id.chipCountU).text = "x" + json.optInt("chip_two")
                findViewById<TextView>(R.id.chipCountC).text = "x" + json.optInt("chip_thr")
                findViewById<TextView>(R.id.chipCountK).text = "x" + json.optInt("chip_for")
                findViewById<TextView>(R.id.chipCountY).text = "x" + json.optInt("chip_fiv")
            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
            }
        }, Any::class.java)
    }

    fun toChipDetail(v: View) {
        startActivity(Intent(this, FragmentsDetilActivity::class.java))
    }

    fun toMyPrize(v: View) {
        startActivity(Intent(this, MyPrizeActivity::class.java))
    }

    fun toAddress(v: View) {
        startActivity(Intent(this, AddressActivity::class.java))
    }
}
