/*
 * Lists the award activities from "chipActivity/awardList". Tapping the first row opens
 * FlexibleActivity with that row's award_id; tapping any other row only shows a "coming soon"
 * toast. Pull-to-refresh empties the adapter and fetches again. A successful response is passed to
 * addData, and both success and failure stop the refresh spinner, because onFinished is empty.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.adapter.HuntFlexAdapter
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.HuoDongListBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_hunt_flexible.*

class HuntFlexibleActivity : BaseActivity() {
    private var adapter:HuntFlexAdapter?= null

    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int {
        return R.layout.activity_hunt_flexible
    }

    override fun onACreate() {
        showTitle(R.string.hunt_flex1, Gravity.CENTER)
        listView.divider = null
        adapter = HuntFlexAdapter(this)
        listView.adapter = adapter
        listView.setOnItemClickListener {parent, view, position, _ ->
            if (position == 0){
                val intent = Intent(this, FlexibleActivity::class.java)
                val bean = adapter?.getItem(position) as HuoDongListBean
                intent.putExtra("awardid",bean.award_id)
                startActivity(intent)
            }else{
                ToastUtil.showToast("敬请期待")
            }
        }
        getTasks()
        // The adapter is cleared before the request, so addData in the callback fills an emptied
        // list.
        refresh.setOnRefreshListener { adapter?.clearData(); getTasks() }
    }

    private  fun getTasks(){
        NetUtil.instance().post("chipActivity/awardList",null,object : NetListener{
            override fun success(t: String) {
                LogUtil.e("活动列表",t)
                val bean = JSON.parseArray(t,HuoDongListBean::class.java)
                adapter?.addData(bean)
                // The spinner is stopped here and in fail, since onFinished does nothing.
                if (refresh.isRefreshing){
                    refresh.isRefreshing = false
                }
            }

            override fun fail(code: Int, message: String) {
                refresh.isRefreshing = false
            }

            override fun onFinished() {
            }
        }, Any::class.java)
    }
}
