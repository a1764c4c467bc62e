/*
 * Shows a pull-to-refresh list of rewards loaded from the server, with a no-data message when the
 * response is empty. onACreate attaches the adapter and refresh listener, then loads once; each
 * pull calls getReward again. In the success callback, a load that happens during a pull replaces
 * the adapter's data, while the initial load appends. onFinished turns off the refresh spinner.
 */
package com.ds.walucky.activitys

import android.view.Gravity
import android.view.View

import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.adapter.NoticeAdapter
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.RewardBean
import com.ds.walucky.utils.LogUtil
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity : BaseActivity() {
    private var adapter: NoticeAdapter? = null
    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int = R.layout.activity_notice

    override fun onACreate() {
        showTitle("公告榜", Gravity.CENTER)
        // Each pull calls the same loader; the success callback then tells a pull from the first
        // load by refresh.isRefreshing.
        refresh.setOnRefreshListener{
            getReward()
        }
        listView.setDivider(null)
        adapter = NoticeAdapter(this)
        listView.adapter = adapter

        getReward()
    }

    private fun getReward() {
        // Posts with no parameters; the response body is parsed as a JSON array of RewardBean.
        NetUtil.instance().post("chipActivity/rewardList", null,
            object : NetListener {
                override fun onFinished() {
                    // Stops the spinner after a pull; this also runs after a failed request, since
                    // fail itself does nothing.
                    if(refresh.isRefreshing){
                        refresh.isRefreshing = false
                    }
                }
                override fun success(t: String) {
                    LogUtil.e("rewards", t)
                    val rewards = JSON.parseArray(t, RewardBean::class.java)
                    // An empty array hides the list and shows nodata_tv, leaving the adapter's
                    // earlier rows unchanged.
                    if (rewards.size == 0) {
                        nodata_tv.visibility = View.VISIBLE
                        listView.visibility = View.GONE
                    }else{
                       if(refresh.isRefreshing){
                            adapter?.clearData()
                            adapter?.addData(rewards)
                        }else{
                            adapter?.addData(rewards)
                        }
                        nodata_tv.visibility = View.GONE
                        listView.visibility = View.VISIBLE

                    }

                }

                override fun fail(code: Int, message: String) {
                }

            }, Any::class.java)
    }


}
