/*
 * Tests the main screen and the QR scan flow. The main-screen test starts a task, places the
 * phone, and waits until UserUtil sees both the running task and a location. It then checks that
 * the nearby screen takes over location updates until the main screen resumes, that the buttons
 * open their screens, and that scan asks for the camera permission. The scan tests feed codes and
 * check which screen the scanned task opens, or that an unknown code stops and restarts the camera
 * preview.
 */
package com.ds.walucky;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.ds.walucky.activitys.QrCodeScanActivity;
import com.ds.walucky.responsebean.GetTaskBean;
import com.ds.walucky.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.Launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen and scan. */
public class MainScanTest extends AppTestBase {

    private static double lat() {
        // Latitude of the location UserUtil last kept.
        return UserUtil.INSTANCE.getAmapLocation().getLatitude();
    }

    @Test
    public void mainScreenLocatesRefreshesAndOpensScreens() throws Exception {
        login(PHONE);
        post("api/user/task/taskStart", map("task_id", 101));
        placePhone(LAT, LON);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The running task and the location fix arrive separately, so the test waits until both
        // are set.
        Launch.waitFor(() -> UserUtil.haveTaskGoing && UserUtil.INSTANCE.getAmapLocation() != null);
        assertEquals(101, UserUtil.loginBean.getUserInfo().getTask_id());
        assertEquals(LAT, lat(), 1e-9);
        // Nearby takes the location over; back on the main screen, the new fixes are kept again.
        clickText(main, "附近任务");
        // While the nearby screen runs, a new fix two seconds later leaves UserUtil's location at
        // LAT.
        Launch.start(nextStarted());
        placePhone(39.911, 116.4103);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LAT, lat(), 1e-9);
        // Pausing and resuming the main screen makes it keep fixes again, so the 39.911 fix shows.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(39.911, lat(), 1e-9);

        String[][] opens = {{"我的", ".activitys.MeActicity"}, {"公告榜", ".activitys.NoticeActivity"}, {"活动", ".activitys.HuntFlexibleActivity"}};
        for (String[] o : opens) {
            clickText(main, o[0]);
            assertEquals(o[1], name(nextStarted()));
        }
        // Scan: without the camera permission it is asked for, and the grant opens the scanner.
        clickText(main, "扫一扫");
        // Without the permission, the intent started has no component, so it is not the scanner.
        assertNull(nextStarted().getComponent());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Returns the grant with request code 3, and the scanner then opens.
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(".activitys.QrCodeScanActivity", name(nextStarted()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the permission already granted, the click opens the scanner directly.
        clickText(main, "扫一扫");
        assertEquals(".activitys.QrCodeScanActivity", name(nextStarted()));
    }

    @Test
    public void scanOffersTheCodesTask() throws Exception {
        login(PHONE);
        at(LAT, LON);
        // Code 1001 at the test spot offers task 101, with taskRange about 1121, within 1.
        Intent next = scan("1001");
        assertEquals(".activitys.GetTaskActivity", name(next));
        GetTaskBean task = (GetTaskBean) next.getSerializableExtra("bean");
        assertEquals(101, task.getTask_id());
        assertEquals("王府井步行街南口", task.getAddress());
        assertEquals(1121, task.getTaskRange(), 1);
    }

    @Test
    public void scanWithATaskRunningOpensThatTask() throws Exception {
        login(PHONE);
        post("api/user/task/taskStart", map("task_id", 103));
        at(LAT, LON);
        // With task 103 running, scanning 1002 opens TaskBeginActivity for the running take 2 and
        // task 103, not for the task behind the code.
        Intent next = scan("1002");
        assertEquals(".activitys.TaskBeginActivity", name(next));
        assertEquals(2, next.getIntExtra("takeid", -1));
        GetTaskBean task = (GetTaskBean) next.getSerializableExtra("bean");
        assertEquals(103, task.getTask_id());
        assertEquals(1, task.getTask_type());
        assertEquals("首都机场T3航站楼", task.getAddress());
    }

    @Test
    public void unknownCodeRestartsTheCamera() throws Exception {
        login(PHONE);
        at(LAT, LON);
        QrCodeScanActivity scan = scanner(new Intent(app, QrCodeScanActivity.class));
        QRCodeReaderView view = scan.findViewById(R.id.qrdecoderview);
        // The phone's back camera and the preview surface coming up.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        view.surfaceCreated(view.getHolder());
        Camera camera = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mCameraManager"), "openCamera"), "getCamera");
        // An id the server does not know stops the preview at once, and the preview later starts
        // again; nothing opens, and the screen stays.
        scan.onQRCodeRead("http://walucky/qr?id=9999", null);
        assertFalse(shadowOf(camera).isPreviewing());
        Launch.waitFor(() -> shadowOf(camera).isPreviewing());
        assertFalse(scan.isFinishing());
        assertNull(nextStarted());
        // A code that carries no id is passed over; the camera keeps scanning.
        scan.onQRCodeRead("walucky", null);
        // After 200 ms, the preview is still running.
        Launch.settle(200);
        assertTrue(shadowOf(camera).isPreviewing());
        assertFalse(scan.isFinishing());
    }
}
