/*
 * Shows the user's chip records from "chipActivity/myChipMessage" in a list with pull-to-refresh.
 * onACreate sets up the list and adapter, hooks the refresh gesture to getChipInfo and makes the
 * first request itself. Each response is parsed as a JSON array and handed to the adapter.
 * onFinished is where the refresh spinner is turned off.
 */
package com.ds.walucky.activitys

import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.adapter.FragmentsDetilAdapter
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.FragmentsDetilBean
import com.ds.walucky.utils.LogUtil
import kotlinx.android.synthetic.main.activity_fragmentdetil.*

class FragmentsDetilActivity : BaseActivity() {
    private var adapter: FragmentsDetilAdapter? = null

    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int {
        return R.layout.activity_fragmentdetil
    }

    override fun onACreate() {
        showTitle("碎片详情", Gravity.CENTER)
        listView.divider = null
        adapter = FragmentsDetilAdapter(this)
        listView.adapter = adapter
        // Both the pull-down gesture and the first load use this same request; only the refresh
        // flag tells them apart.
        refresh.setOnRefreshListener { getChipInfo() }
        getChipInfo()
    }

    private fun getChipInfo() {
        NetUtil.instance().post("chipActivity/myChipMessage", null, object : NetListener {
            override fun success(t: String) {
                LogUtil.e("chipinfo", t)
                var bean = JSON.parseArray(t, FragmentsDetilBean::class.java)
                // An empty array leaves the adapter untouched, so rows from an earlier load stay
                // on screen.
                if (bean.size > 0) {
                    // isRefreshing is true only after a pull-down, so a reload goes to cleanData
                    // and the first load goes to setDatas.
                    if (refresh.isRefreshing) {
                        adapter?.cleanData(bean)
                    } else {
                        adapter?.setDatas(bean)
                    }
                }
            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
                refresh.isRefreshing = false
            }
        }, Any::class.java)
    }
}
