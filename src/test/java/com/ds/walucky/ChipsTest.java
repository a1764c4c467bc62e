/*
 * Drives the notice board, activity list, award screen, chip details, prize and contact-form
 * screens against the test back end after a phone login. Each test launches one screen through
 * open, waits for its list or text to fill, then checks rows, pictures, toasts and the intents
 * that clicks start. Refreshes go through pull, which sets the spinner and calls the
 * SwipeRefreshLayout's stored listener, then waits for the spinner to stop. Some tests first edit
 * the server's JSON data or post task requests, so that the refresh has something new to show.
 */
package com.ds.walucky;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ds.walucky.activitys.AddressActivity;
import com.ds.walucky.activitys.FlexibleActivity;
import com.ds.walucky.activitys.FragmentsDetilActivity;
import com.ds.walucky.activitys.HuntFlexibleActivity;
import com.ds.walucky.activitys.MyPrizeActivity;
import com.ds.walucky.activitys.NoticeActivity;
import com.ds.walucky.utils.UserUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import standin.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notice board, activities, award screen, chip details, my prize, contact form. */
public class ChipsTest extends AppTestBase {

    /**
     * Logs in with the shared test phone before the launch, because these screens load data for
     * the current user.
     */
    private Activity open(Intent intent) throws Exception {
        login(PHONE);
        return Launch.start(intent);
    }

    private static ListView rows(Activity a, int count) throws Exception {
        // Waits until the adapter holds count items and the ListView has laid out that many child
        // views, so getChildAt for any index below count is usable right after.
        ListView list = a.findViewById(R.id.listView);
        Launch.waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Pulls the list down as a finger would: the spinner shows and the layout's listener runs. */
    private static void pull(Activity a) throws Exception {
        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh);
        refresh.setRefreshing(true);
        // No touch gesture is simulated, so the listener is read from the private mListener field
        // and called by hand, running the screen's own reload.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The spinner clearing marks the reload as done, and it clears even when the back end
        // refuses the request.
        Launch.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void noticeBoardRefreshesAndShowsNoData() throws Exception {
        Activity a = open(new Intent(app, NoticeActivity.class));
        ListView list = rows(a, 3);
        View row = list.getChildAt(0);
        // Row numbers start at "1", and the third row shows "3".
        assertEquals("1", text(row, R.id.num));
        assertEquals("蛙小宝", text(row, R.id.title));
        assertEquals("集齐碎片，兑换了蛙蛙帆布包", text(row, R.id.info));
        assertEquals("3", text(list.getChildAt(2), R.id.num));
        loaded(row.findViewById(R.id.image));
        // Keeps the second row's ImageView, so that after the refresh rebinds this same view its
        // picture can be checked as cleared.
        ImageView second = list.getChildAt(1).findViewById(R.id.image);
        loaded(second);
        // The second notice loses its picture: its row, recycled, shows none.
        ReflectionHelpers.<JSONObject>getField(server, "data").getJSONArray("notices").getJSONObject(1).remove("pic");
        pull(a);
        // The count stays 3 because only the picture field was removed.
        assertEquals(3, list.getAdapter().getCount());
        assertNull(second.getDrawable());
        // The back end has no notices any more.
        ReflectionHelpers.<JSONObject>getField(server, "data").getJSONArray("notices").clear();
        pull(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void activitiesOpenTheFirstAward() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Pins the default zone to GMT+8 so the formatted time "01月01号 08:00" is fixed; the
        // finally block restores the saved zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            Activity a = open(new Intent(app, HuntFlexibleActivity.class));
            ListView list = rows(a, 2);
            View row = list.getChildAt(0);
            assertEquals("集齐LUCKY五个碎片，兑换蛙蛙帆布包", text(row, R.id.des));
            assertEquals("01月01号 08:00", text(row, R.id.time));
            loaded(row.findViewById(R.id.imageView1));
            // The first row opens FlexibleActivity with awardid 1, while the second row opens
            // nothing and only shows a toast.
            list.performItemClick(row, 0, 0);
            Intent next = nextStarted();
            assertEquals(".activitys.FlexibleActivity", name(next));
            assertEquals(1, next.getIntExtra("awardid", -1));
            list.performItemClick(list.getChildAt(1), 1, 0);
            assertEquals("敬请期待", toast());
            pull(a);
            // After the pull, the list is back to two rows.
            rows(a, 2);
            // The back end refuses the refresh: the spinner stops all the same.
            UserUtil.loginBean.getUserInfo().setUser_id(99);
            pull(a);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void awardScreenShowsChipsAndOpensItsScreens() throws Exception {
        // awardid 2 selects the second award, whose text names a different prize than award 1.
        Activity a = open(new Intent(app, FlexibleActivity.class).putExtra("awardid", 2));
        View v = a.getWindow().getDecorView();
        Launch.waitFor(() -> text(v, R.id.awardInfo).length() > 0);
        assertEquals("集齐LUCKY五个碎片，兑换蛙蛙保温杯", text(v, R.id.awardInfo));
        // The chip views follow the letters L, U, C, K, Y in order; this user holds one L and one
        // U, so the counts read x1, x1, x0, x0, x0.
        int[] chips = {R.id.chipCountL, R.id.chipCountU, R.id.chipCountC, R.id.chipCountK, R.id.chipCountY};
        String[] counts = {"x1", "x1", "x0", "x0", "x0"};
        for (int i = 0; i < 5; i++) assertEquals(counts[i], text(v, chips[i]));
        loaded(a.findViewById(R.id.awardImage));
        // Each button opens its own screen, and nextStarted takes each intent off so the next
        // check sees only the next one.
        clickText(a, "碎片详情");
        assertEquals(".activitys.FragmentsDetilActivity", name(nextStarted()));
        clickText(a, "我的奖品");
        assertEquals(".activitys.MyPrizeActivity", name(nextStarted()));
        clickText(a, "填写联系方式");
        assertEquals(".activitys.AddressActivity", name(nextStarted()));
    }

    @Test
    public void chipDetailsRefreshShowsFreshRows() throws Exception {
        Activity a = open(new Intent(app, FragmentsDetilActivity.class));
        ListView list = rows(a, 2);
        assertEquals("完成任务", text(list.getChildAt(0), R.id.taskdes));
        assertEquals("好友赠送碎片U", text(list.getChildAt(0), R.id.wacount));
        // A task that gives chip L is finished meanwhile.
        Map<String, Object> take = new HashMap<>();
        take.put("task_id", 101);
        // taskStart answers with a take_id that getTask needs, together with type 3 and code id
        // 1002, to finish task 101; taskStart is given a copy of the map.
        take.put("take_id", JSONObject.parseObject(post("api/user/task/taskStart", new HashMap<>(take))).get("take_id"));
        take.put("type", 3);
        take.put("qr_code_id", "1002");
        post("api/user/task/getTask", take);
        pull(a);
        // The new record comes first: the list grows from 2 to 3, and row 0 ends with chip L.
        list = rows(a, 3);
        assertTrue(text(list.getChildAt(0), R.id.wacount).endsWith("获得碎片L"));
    }

    @Test
    public void myPrizeShowsThePictureAndDials() throws Exception {
        // A new player has no prize yet: the empty list is no error.
        login("13900139000");
        Launch.start(new Intent(app, MyPrizeActivity.class));
        Launch.settle(1000);
        assertNotEquals("数据解析异常", toast());
        Activity a = open(new Intent(app, MyPrizeActivity.class));
        loaded(a.findViewById(R.id.image));
        // Without the phone permission it is asked for, and nothing dials.
        clickText(a, "联系客服");
        // The first permission of the last request must be CALL_PHONE, and the intent started is
        // not a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, nextStarted().getAction());
        // Once the permission is granted on the shadow application, the same click starts
        // ACTION_CALL with the service number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        clickText(a, "联系客服");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05550100000", call.getDataString());
    }

    /**
     * Fills name, phone and address in that order, only as many fields as are given, so passing
     * two fields leaves the address alone; then presses submit.
     */
    private static void submit(Activity a, String... fields) {
        int[] ids = {R.id.name, R.id.phone, R.id.address};
        for (int i = 0; i < fields.length; i++) ((EditText) a.findViewById(ids[i])).setText(fields[i]);
        click(a, R.id.submit);
    }

    @Test
    public void mailFormKeepsOpenUntilComplete() throws Exception {
        Activity a = open(new Intent(app, AddressActivity.class));
        Launch.settle(50);
        // The form opens on the left tab, which has the address field: its underline shows and the
        // right tab's is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.leftline).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rightline).getVisibility());
        // An empty address is refused with a toast and the screen stays open; with all three
        // fields filled, the screen finishes.
        submit(a, "张三", PHONE, "");
        Launch.waitFor(() -> "请填写完整信息".equals(toast()));
        assertFalse(a.isFinishing());
        submit(a, "张三", PHONE, "北京市东城区");
        Launch.waitFor(a::isFinishing);
    }

    @Test
    public void pickUpTabSendsWithoutAddress() throws Exception {
        Activity a = open(new Intent(app, AddressActivity.class));
        TextView left = a.findViewById(R.id.lefttext), right = a.findViewById(R.id.righttext);
        // Records the selected and unselected colours as they are at start, so the swap can be
        // checked without knowing their values.
        int green = left.getCurrentTextColor(), black = right.getCurrentTextColor();
        right.performClick();
        Launch.settle(50);
        assertEquals(green, right.getCurrentTextColor());
        assertEquals(black, left.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rightline).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.leftline).getVisibility());
        // On the right tab the address field is not in the view tree at all, so submit is given
        // only a name and a phone.
        assertNull(a.findViewById(R.id.address));
        submit(a, "张三", PHONE);
        Launch.waitFor(a::isFinishing);
    }
}
