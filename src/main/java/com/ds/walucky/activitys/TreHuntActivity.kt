/*
 * Shows a screen with a left-aligned title, a back button and two tabs bound to a swipeable pager.
 * The base class inflates the layout from setView first, then calls onACreate, which sets the
 * title and wires MyFragmentPagerAdapter into mContentViewPager before linking mTabSegment to it.
 * The back button is added afterwards because isShowBack returns true.
 */
package com.ds.walucky.activitys

import android.graphics.Color
import android.view.Gravity
import com.ds.walucky.R
import com.ds.walucky.adapter.MyFragmentPagerAdapter
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.utils.LogUtil
import com.qmuiteam.qmui.widget.QMUITabSegment
import kotlinx.android.synthetic.main.activity_trehunt.*

class TreHuntActivity : BaseActivity() {

    override fun onACreate() {
        showTitle(R.string.trehunt, Gravity.LEFT)
        initView()
    }

    override fun setView(): Int = R.layout.activity_trehunt

    override fun isShowBack(): Boolean = true

    override fun onResume() {
        super.onResume()
    }

    fun initView() {
        initTabAndPager()
    }

    var adapter: MyFragmentPagerAdapter? = null

    private fun initTabAndPager() {
        adapter = MyFragmentPagerAdapter(supportFragmentManager)
        mContentViewPager.adapter = adapter
        // Jumps to the first page without a scroll animation.
        mContentViewPager.setCurrentItem(0, false)
        mTabSegment.setHasIndicator(true)
        mTabSegment.setIndicatorPosition(false)
        // The indicator is not sized to the tab text.
        mTabSegment.setIndicatorWidthAdjustContent(false)
        val tab1 = QMUITabSegment.Tab(getString(R.string.hunt_tab1))
        val tab2 = QMUITabSegment.Tab(getString(R.string.hunt_tab2))
        // The first colour is the normal text colour (black) and the second is the selected colour
        // (green 47, 205, 113).
        tab1.setTextColor(Color.rgb(0, 0, 0), Color.rgb(47, 205, 113))
        tab2.setTextColor(Color.rgb(0, 0, 0), Color.rgb(47, 205, 113))
        mTabSegment.addTab(tab1)
        mTabSegment.addTab(tab2)
        // Passing false keeps the two tabs added above instead of building tabs from the adapter's
        // page titles.
        mTabSegment.setupWithViewPager(mContentViewPager, false)

        // Fixed mode splits the bar width equally between the tabs.
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED)

        //选择事件
        mTabSegment.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {}

            override fun onTabSelected(index: Int) {
                // Clears the tab's badge count once the user opens that tab.
                mTabSegment.hideSignCountView(index)
                LogUtil.e("tableselect", index.toString() + "")
            }

            override fun onTabUnselected(index: Int) {

            }


            override fun onTabReselected(index: Int) {
                // Tapping the tab that is already selected also clears its badge.
                mTabSegment.hideSignCountView(index)
            }

        })
    }


}
