/*
 * Shows the user's tasks in a paged list, fetching pages from the task endpoint and appending them
 * to a FragmentHuntingAdapter. Each onResume clears the adapter and reloads from page 1 through
 * freshData. After that, scrolling the list to its end and letting it come to rest requests the
 * page held in nowPage. The scroll listener's onScroll sets canLoadMore and onScrollStateChanged
 * reads it, so the two callbacks share that flag, while tag chooses task status 0 or 2 for every
 * request.
 */
package com.ds.walucky.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView

import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.adapter.FragmentHuntingAdapter
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.TaskListBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.ToastUtil

class TreHuntingFragment : Fragment() {

    var adapter: FragmentHuntingAdapter? = null
    /**
     * Only a value of 0 selects status 0; the default -1, or any other value, selects status 2.
     */
    var tag: Int? = -1
    var canLoadMore = false
    var nowPage = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_terhunting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<ListView>(R.id.listview).divider = null
        adapter = FragmentHuntingAdapter(activity)
        this.view!!.findViewById<ListView>(R.id.listview).adapter = adapter
        this.view!!.findViewById<ListView>(R.id.listview)
            .setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                    LogUtil.e("listview","firstVisItme:${firstVisibleItem} visableItemCount:${visibleItemCount} totalItemCount:${totalItemCount}")
                    // This is true when the last item is on screen: first 5 plus 10 visible equals
                    // a total of 15. An empty list gives 0 + 0 == 0, so it also counts as being at
                    // the end.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        canLoadMore = true
                    } else {
                        canLoadMore = false
                    }
                }

                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (canLoadMore) {
                            // nowPage advances only in success, so after a failed request the next
                            // idle stop asks for the same page again.
                            getMyTask(tag == 0, nowPage)
                        }
                    }
                }
            })
    }

    fun freshData() {
        adapter?.cleanData()
        nowPage = 1
        getMyTask(tag == 0, nowPage)
    }

    fun getMyTask(isHunting: Boolean, page: Int) {
        val status = if (isHunting) 0 else 2
        val params = mapOf("page" to page, "status" to status)
        NetUtil.instance().post("api/user/task/allMyTask", params, object : NetListener {
            override fun success(t: String) {
                val data = JSON.parseObject(t, TaskListBean::class.java)
                // Data is added and nowPage advanced only when haveMore is 1; otherwise a toast is
                // shown and the list is left as it was.
                if (data.haveMore == 1) {
                    if (adapter?.getData() == null) {
                        adapter?.setData(data)
                    } else {
                        adapter?.addData(data)
                    }
                    nowPage += 1
                } else {
                    ToastUtil.showToast("暂无更多数据")
                }

                // The view is gone when the screen was left before the answer came.
                if (adapter?.count == 0) {
                    view?.findViewById<LinearLayout>(R.id.nodata_tv)?.visibility =
                        View.VISIBLE
                } else {
                    view?.findViewById<LinearLayout>(R.id.nodata_tv)?.visibility =
                        View.GONE
                }
            }

            override fun fail(code: Int, message: String) {

            }

            override fun onFinished() {

            }

        }, Any::class.java)
    }

    override fun onResume() {
        super.onResume()
        freshData()
    }

}
