/*
 * Runs the task flow against the local server: a scan at code 1001 opens an offer, and starting it
 * opens the task screen. A finishing scan then ends the task with a reward dialog or moves on to
 * the next one. The helpers chain in that order: offer logs in and scans, begin starts the offered
 * task, and scanEnd plays the scanner and hands its result back. Robolectric records started
 * activities instead of launching them, so each step builds the next screen from the intent the
 * previous one recorded. The dialog helper then waits for the newest dialog of a given type.
 */
package com.ds.walucky;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.ds.walucky.activitys.GetTaskActivity;
import com.ds.walucky.activitys.QrCodeScanActivity;
import com.ds.walucky.activitys.TaskBeginActivity;
import com.ds.walucky.dialog.WaNextDialog;
import com.ds.walucky.dialog.WaSuccessDialog;
import com.ds.walucky.responsebean.GetTaskBean;
import com.ds.walucky.service.FootCountService;
import com.ds.walucky.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import standin.Launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The task offer, the task under way, finishing, and finishing and going on: the chain from a scan at code 1001. */
public class TaskTest extends AppTestBase {

    /**
     * Returns the resource id the ImageView's drawable was created from, read off its shadow, so
     * icons can be compared with R.drawable constants.
     */
    private static int image(Object screen, int id) {
        return shadowOf(((ImageView) view(screen, id)).getDrawable()).getCreatedFromResId();
    }

    /** The offer screen as the scan at code 1001 opens it. */
    private GetTaskActivity offer() throws Exception {
        login(PHONE);
        at(LAT, LON);
        return (GetTaskActivity) Launch.start(scan("1001"));
    }

    /** Starts the offered task; returns the task screen the offer opens, its route drawn. */
    private TaskBeginActivity begin(GetTaskActivity offer) throws Exception {
        clickText(offer, "开始任务");
        Launch.waitFor(offer::isFinishing);
        // The offer only records the start, so the task screen is built here from the recorded
        // intent.
        TaskBeginActivity t = (TaskBeginActivity) Launch.start(nextStarted());
        Launch.waitFor(() -> text(t, R.id.taskBeginNowPlace).endsWith("附近"));
        return t;
    }

    /** The finishing scan of the code from the button's scanner, handed back to the task screen. */
    private void scanEnd(TaskBeginActivity t, String button, String code) throws Exception {
        clickText(t, button);
        // The button starts the scanner for a result; its recorded request supplies the intent
        // that builds the scanner and later matches the reply.
        ShadowActivity.IntentForResult request = shadowOf(t).getNextStartedActivityForResult();
        QrCodeScanActivity scan = scanner(request.intent);
        // The scanner is expected to return the id after "id=" in the text it read as "qrcodeid",
        // so code "1002" comes back as "1002".
        scan.onQRCodeRead("http://walucky/qr?id=" + code, null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(code, shadowOf(scan).getResultIntent().getStringExtra("qrcodeid"));
        // Robolectric does not pass results between activities, so the scanner's result is
        // delivered to the task screen by hand.
        shadowOf(t).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    private static Dialog dialog(Class<?> type) throws Exception {
        // Only the most recently created dialog is examined, and it must also be showing.
        Launch.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offerShowsRefreshesAndStarts() throws Exception {
        GetTaskActivity offer = offer();
        // The first offer at code 1001 is the walking task worth 8.0 coins.
        assertEquals("步行任务", text(offer, R.id.getTask_type));
        assertEquals(R.drawable.icn_walk, image(offer, R.id.gettask_type_image));
        assertEquals("8.0", text(offer, R.id.getTaskCoin));
        assertEquals("寻访王府井", text(offer, R.id.getTaskTitle));
        assertEquals("步行前往王府井步行街南口，扫描那里的二维码", text(offer, R.id.getTaskDes));
        // Each refresh moves to the next offer; the third is a driving task worth 30.0.
        clickText(offer, "刷新");
        Launch.waitFor(() -> text(offer, R.id.getTaskTitle).equals("登景山望故宫"));
        clickText(offer, "刷新");
        Launch.waitFor(() -> text(offer, R.id.getTaskTitle).equals("驾车去机场"));
        assertEquals("驾驶任务", text(offer, R.id.getTask_type));
        assertEquals(R.drawable.icn_car, image(offer, R.id.gettask_type_image));
        assertEquals("30.0", text(offer, R.id.getTaskCoin));

        // A leftover count of 7 must drop to 0 when the task starts.
        ShareUtils.saveInt("footcount", 7);
        TaskBeginActivity t = begin(offer);
        assertEquals(0, ShareUtils.getInt("footcount"));
        // The task screen's intent carries the take id (2 here) and the offer bean for task 103.
        assertEquals(2, t.getIntent().getIntExtra("takeid", -1));
        assertEquals(103, ((GetTaskBean) t.getIntent().getSerializableExtra("bean")).getTask_id());
        // A driving task is routed by car.
        assertEquals("驾驶", text(t, R.id.taskBeginType));
        assertEquals("总时间需要36分钟", text(t, R.id.taskBeginTime));
        // Drive routes use a different colour from walk routes; compare the walking test.
        assertEquals(0xFF1AAD19, t.getMyMap().getPolylines().get(0).getColor());
    }

    @Test
    public void taskUnderWayShowsRouteAndCancels() throws Exception {
        TaskBeginActivity t = begin(offer());
        // Beginning a task starts FootCountService.
        assertEquals(FootCountService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The current position shows six decimal places, followed by the suffix.
        assertEquals("39.908700,116.397500附近", text(t, R.id.taskBeginNowPlace));
        assertEquals("步行", text(t, R.id.taskBeginType));
        assertEquals(R.drawable.icn_walk, image(t, R.id.taskbegin_image));
        assertEquals("总时间需要15分钟", text(t, R.id.taskBeginTime));
        assertEquals("王府井步行街南口", text(t, R.id.taskBeginEndPlace));
        AMap map = t.getMyMap();
        assertEquals(new LatLng(LAT, LON), map.getMapScreenMarkers().get(0).getPosition());
        // Marker 0 is the start and marker 1 the task's end point; the walk route is a single
        // polyline of two points.
        assertEquals(new LatLng(39.911, 116.4103), map.getMapScreenMarkers().get(1).getPosition());
        assertEquals(0xFF6DB74D, map.getPolylines().get(0).getColor());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());

        clickText(t, "任务详情");
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("寻访王府井", text(info, R.id.taskName));
        assertEquals("步行前往王府井步行街南口，扫描那里的二维码", text(info, R.id.taskInfo_tv));

        clickText(t, "取消任务");
        // Cancelling goes through the server first, so the test waits until the main screen is
        // recorded.
        Launch.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(".MainActivity", name(nextStarted()));
        assertEquals(FootCountService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Status 0 lists the user's tasks under way, and after cancelling the list must be empty.
        assertTrue(post("api/user/task/allMyTask", map("page", 1, "status", 0)).contains("\"myTaskList\":[]"));
    }

    @Test
    public void finishShowsChipOrCoins() throws Exception {
        TaskBeginActivity t = begin(offer());
        // A second service instance fed three detector events of value 1 adds 3 steps to the
        // stored count.
        FootCountService steps = Robolectric.buildService(FootCountService.class).create().startCommand(0, 1).get();
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        for (int i = 0; i < 3; i++)
            steps.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        scanEnd(t, "完成任务", "1002");
        Dialog chip = dialog(WaSuccessDialog.class);
        assertEquals("恭喜,获得碎片", text(chip, R.id.text));
        assertEquals(R.drawable.icn_l_normol, image(chip, R.id.image));
        // The steps went with the completion.
        JSONObject user = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("users").getJSONObject(0);
        // The server's stored take at index 1 received those 3 steps along with the completion.
        assertEquals(3, user.getJSONArray("takes").getJSONObject(1).getIntValue("footStep"));
        // right2 on the chip dialog opens FlexibleActivity and closes the task screen.
        chip.findViewById(R.id.right2).performClick();
        assertEquals(".activitys.FlexibleActivity", name(nextStarted()));
        assertTrue(t.isFinishing());

        // Task 102 (the next offer at 1001) gives coins only.
        GetTaskActivity offer = offer();
        // One refresh reaches task 102.
        clickText(offer, "刷新");
        Launch.waitFor(() -> text(offer, R.id.getTaskTitle).equals("登景山望故宫"));
        t = begin(offer);
        scanEnd(t, "完成任务", "1003");
        Dialog coins = dialog(WaSuccessDialog.class);
        // The coins dialog must be a new dialog object, not the earlier chip dialog.
        assertNotSame(chip, coins);
        assertEquals("10", text(coins, R.id.countv));
        // left2 goes to the main screen and right2 to the coin list.
        coins.findViewById(R.id.left2).performClick();
        assertEquals(".MainActivity", name(nextStarted()));
        coins.findViewById(R.id.right2).performClick();
        assertEquals(".activitys.MyWaCoinActivity", name(nextStarted()));
    }

    @Test
    public void finishAndGoOnStartsTheNextTask() throws Exception {
        TaskBeginActivity t = begin(offer());
        scanEnd(t, "完成并继续", "1002");
        // Finish-and-continue shows the next-task dialog in place of a reward dialog, with 8 coins
        // and the next task's place.
        Dialog next = dialog(WaNextDialog.class);
        assertEquals("8", text(next, R.id.countv1));
        assertEquals("天安门广场东侧", text(next, R.id.addressv));
        // left1 leaves for the main screen; right1 continues on the same task screen.
        next.findViewById(R.id.left1).performClick();
        assertEquals(".MainActivity", name(nextStarted()));
        next.findViewById(R.id.right1).performClick();
        Launch.waitFor(() -> text(t, R.id.taskBeginEndPlace).equals("天安门广场东侧"));
        // The next task runs as take 3. Its end marker sits at the new place, and the old route is
        // replaced by a single polyline.
        assertEquals(3, t.getTakeid());
        assertEquals(new LatLng(39.9055, 116.3976), t.getMyMap().getMapScreenMarkers().get(1).getPosition());
        assertEquals(1, t.getMyMap().getPolylines().size());
        // The server now lists task 201 as under way.
        assertTrue(post("api/user/task/allMyTask", map("page", 1, "status", 0)).contains("\"task_id\":201"));
    }
}
