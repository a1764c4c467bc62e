/*
 * Checks the task-hunt screen's two tabs, open and finished, each a pager page holding a list.
 * Tests first set up tasks through the API (taskStart, plus getTask to finish one), then launch
 * TreHuntActivity and find each tab's fragment by the tag FragmentPagerAdapter gives it. They
 * cover how open and finished rows look and react, including row views recycled between the two
 * kinds, a reload of the whole pager, and loading a further page when the finished list is
 * scrolled to its end.
 */
package com.ds.walucky;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ds.walucky.activitys.TreHuntActivity;
import com.ds.walucky.responsebean.GetTaskBean;
import com.ds.walucky.utils.RefreshUserInfoListener;
import com.ds.walucky.utils.UserUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import standin.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My tasks, open (status 0) and finished (status 2), paged. */
public class HuntTest extends AppTestBase {

    /**
     * Starts the task for the logged-in user and returns the take_id the server answers with,
     * which is needed to resume or finish that take.
     */
    private int startTake(int taskId) throws Exception {
        Map<String, Object> task = new HashMap<>();
        task.put("task_id", taskId);
        return JSONObject.parseObject(post("api/user/task/taskStart", task)).getIntValue("take_id");
    }

    /** The view of the tab's page, as the pager adapter tags it. */
    private static View page(AppCompatActivity a, int tab) {
        // The tag is "android:switcher:", then the pager's view id, then the position, the form
        // FragmentPagerAdapter uses for its fragments.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mContentViewPager + ":" + tab).getView();
    }

    /** The list of the tab at that position, once it holds that many rows. */
    private static ListView rows(AppCompatActivity a, int tab, int count) throws Exception {
        ListView list = page(a, tab).findViewById(R.id.listview);
        // For count 0, only the adapter is checked, because no child is laid out; otherwise at
        // least one row must exist, so getChildAt(0) works.
        Launch.waitFor(() -> list.getAdapter().getCount() == count && (count == 0 || list.getChildCount() > 0));
        return list;
    }

    @Test
    public void openTaskResumesAndCancelsFinishedIsGreyed() throws Exception {
        login(PHONE);
        int take = startTake(101);
        AppCompatActivity a = (AppCompatActivity) Launch.start(new Intent(app, TreHuntActivity.class));
        ViewGroup tabs = a.findViewById(R.id.mTabSegment);
        assertEquals("进行中", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        // Clicking the second tab moves the pager to item 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.mContentViewPager)).getCurrentItem());
        ListView open = rows(a, 0, 1);
        View row = open.getChildAt(0);
        assertEquals("寻访王府井", text(row, R.id.tasktitle));
        // The reward is compared as a double, so a text of "8" or "8.0" both pass.
        assertEquals(8, Double.parseDouble(text(row, R.id.wacount)), 0);
        row.findViewById(R.id.tasksitem).performClick();
        // The first click starts nothing; once refreshUserInfo reports success, the same click
        // opens TaskBeginActivity with the take id and the task's bean.
        assertNull(nextStarted());
        final boolean[] done = {false};
        UserUtil.INSTANCE.refreshUserInfo(new RefreshUserInfoListener() {
            @Override public void success() { done[0] = true; }
            @Override public void fail() { }
        });
        Launch.waitFor(() -> done[0]);
        row.findViewById(R.id.tasksitem).performClick();
        Intent begin = nextStarted();
        assertEquals(".activitys.TaskBeginActivity", name(begin));
        assertEquals(take, begin.getIntExtra("takeid", -1));
        assertEquals(101, ((GetTaskBean) begin.getSerializableExtra("bean")).getTask_id());

        // The finished tab holds one row, with a grey status and a hidden reward count.
        View finished = rows(a, 1, 1).getChildAt(0);
        TextView state = finished.findViewById(R.id.tasksquiet);
        assertEquals("已完成", state.getText().toString());
        assertEquals(Color.GRAY, state.getCurrentTextColor());
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.wacount).getVisibility());

        // Recycled rows: the finished row's view bound to the open task, the open row's to the finished one.
        TextView cancel = open.getAdapter().getView(0, finished, open).findViewById(R.id.tasksquiet);
        assertEquals("取消", cancel.getText().toString());
        assertEquals(Color.WHITE, cancel.getCurrentTextColor());
        ListView finishedList = rows(a, 1, 1);
        // Binding the finished item into the open row's view and clicking it starts nothing, so
        // the click behaviour is rebound as well.
        finishedList.getAdapter().getView(0, row, finishedList).findViewById(R.id.tasksitem).performClick();
        assertNull(nextStarted());
        cancel.performClick();
        // Cancelling removes the open take: the open list drains to zero and a success toast
        // shows.
        Launch.waitFor(() -> open.getAdapter().getCount() == 0);
        assertEquals("取消成功", toast());
    }

    @Test
    public void pagerRefreshReloadsItsPages() throws Exception {
        login(PHONE);
        TreHuntActivity a = (TreHuntActivity) Launch.start(new Intent(app, TreHuntActivity.class));
        View page = page(a, 0);
        // With no task, the page shows its no-data text; after a take starts, refeshData reloads
        // the page, which hides the text and shows one row.
        Launch.waitFor(() -> page.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        startTake(101);
        a.getAdapter().refeshData();
        rows(a, 0, 1);
        assertEquals(View.GONE, page.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void finishedListLoadsTheNextPageAtItsEnd() throws Exception {
        login(PHONE);
        // Finishes task 101 ten times, each time with its own take, so the finished tab's first
        // page holds 10 rows.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> end = new HashMap<>();
            end.put("task_id", 101);
            end.put("take_id", startTake(101));
            end.put("type", 3);
            end.put("qr_code_id", "1002");
            post("api/user/task/getTask", end);
        }
        AppCompatActivity a = (AppCompatActivity) Launch.start(new Intent(app, TreHuntActivity.class));
        ListView done = rows(a, 1, 10);
        // The scroll listener is read from the private mOnScrollListener field, so an idle event
        // can be sent without a real fling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(done, "mOnScrollListener");
        // Selects the last row and waits until it is visible; reporting idle there makes the list
        // fetch the next page, which adds one row.
        done.setSelection(9);
        Launch.waitFor(() -> done.getLastVisiblePosition() == 9);
        scroll.onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(a, 1, 11);
        // A second idle at the end finds nothing further: a toast says so, and the count stays 11.
        scroll.onScrollStateChanged(done, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Launch.waitFor(() -> "暂无更多数据".equals(toast()));
        assertEquals(11, done.getAdapter().getCount());
    }
}
