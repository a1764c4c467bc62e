/*
 * Lists the user's wacoin records one page at a time and shows the total and current balance.
 * initListView attaches MyWaCoinAdapter and a scroll listener. getMyWaCoin posts the user id and
 * page number, writes both balances, hands a non-empty page to the adapter and advances nowPage.
 * The listener sets canLoadMore while the last row is visible and requests nowPage once scrolling
 * stops there, so both fields are shared between the listener and the reply handler.
 */
package com.ds.walucky.activitys

import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.adapter.MyWaCoinAdapter
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.MyWaCoinBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.ToastUtil
import com.ds.walucky.utils.UserUtil

import org.json.JSONObject

class MyWaCoinActivity : BaseActivity() {
    var adapter: MyWaCoinAdapter? = null
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty reply.
     */
    var nowPage = 1
    /**
     * True while the last row is visible. onScroll sets it and onScrollStateChanged reads it.
     */
    var canLoadMore = false
    override fun onACreate() {
        showTitle(R.string.mywacoin,Gravity.LEFT)
        initListView()
        getMyWaCoin(nowPage)

    }

    fun initListView(){
        findViewById<ListView>(R.id.waCoinList).divider = null
        adapter = MyWaCoinAdapter(this)
        findViewById<ListView>(R.id.waCoinList).adapter = adapter
        findViewById<ListView>(R.id.waCoinList).setOnScrollListener(object:AbsListView.OnScrollListener{
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                LogUtil.e("listview","firstVisItme:"+firstVisibleItem+" visableItemCount:"+visibleItemCount+" totalItemCount:"+totalItemCount)
                // Example: 10 rows visible from row 5 of 15 gives 5 + 10 == 15, which is the
                // bottom. An empty list also counts, since 0 + 0 == 0.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount){
                    canLoadMore = true
                } else{
                    canLoadMore = false
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Loads only once scrolling has come to rest, not on every onScroll call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (canLoadMore) {
                        getMyWaCoin(nowPage)

                    }
                }
            }

        })
    }

    fun getMyWaCoin(page:Int){
        NetUtil.instance().post("api/user/security/myWaCoin", mapOf(Pair("user_id",UserUtil.getLoginBean()?.userInfo?.user_id) ,Pair("page",page)), object : NetListener {
            override fun success(t: String) {
                LogUtil.e("wacoin",t)
                val jsonObject = JSONObject(t)
                val myAwardsList = jsonObject.optJSONArray("myAwardsList")
                // userInfo is read as a string and parsed again to get total_balance and balance.
                val wacoinobj = JSONObject(jsonObject.optString("userInfo"))

                findViewById<TextView>(R.id.totalcount).text = wacoinobj.optString("total_balance")
                findViewById<TextView>(R.id.mewacount).text = wacoinobj.optString("balance")
                val parseArray = JSON.parseArray(myAwardsList.toString(), MyWaCoinBean::class.java)
                // An empty page leaves nowPage unchanged, so the next stop at the bottom asks for
                // the same page again.
                if (parseArray.size>0){
                    adapter?.setDatas(parseArray)
                    nowPage++
                } else{
                    ToastUtil.showToast("无更多数据！")
                }
                // The empty view follows the adapter's row count after this reply, not the size of
                // this page.
                if (adapter != null && adapter!!.count==0){
                    findViewById<LinearLayout>(R.id.nodata_tv).visibility = View.VISIBLE
                } else{
                    findViewById<LinearLayout>(R.id.nodata_tv).visibility = View.GONE
                }


            }

            // A failed request changes nothing, and nowPage stays, so the next idle stop at the
            // bottom retries the same page.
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
        return R.layout.activity_mywacoin
    }
}
