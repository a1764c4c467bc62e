/*
 * Robolectric tests for three device-facing features: starting navigation from a running drive
 * task, counting steps in FootCountService, and the nearby-task map. Each test runs the real
 * screen or service and checks what the shadows record. Those records are started intents, sensor
 * listeners, started and stopped services, markers, the camera position and permission requests.
 * Step counts live under the "footcount" key of ShareUtils, which the service test seeds and reads
 * back.
 */
package com.ds.walucky;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.ds.walucky.activitys.NearbyTaskActivity;
import com.ds.walucky.activitys.QrCodeScanActivity;
import com.ds.walucky.broadcast.FootCountBrocast;
import com.ds.walucky.service.FootCountService;
import com.ds.walucky.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

import standin.Launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Navigation, steps, nearby tasks. */
public class NaviStepsNearbyTest extends AppTestBase {

    @Test
    public void navigationStartsAndCancelCloses() throws Exception {
        // The running drive task (to the airport) as the scanner opens it, then its navigation button.
        login(PHONE);
        // Task 103 is started on the server, so the scan at code 1001 shows it as under way with a
        // navigation button.
        post("api/user/task/taskStart", map("task_id", 103));
        at(LAT, LON);
        clickText(Launch.start(scan("1001")), "导航");
        Intent intent = nextStarted();
        // The started intent carries the drive destination as a NaviLatLng and task type 1.
        assertEquals(new NaviLatLng(40.0521, 116.6118), intent.getParcelableExtra("endpoint"));
        assertEquals(1, intent.getIntExtra("tasktype", -1));
        Activity navi = Launch.start(intent);
        // Robolectric only records the intent, so the navigation screen is built here, and the
        // test waits for the navigation singleton to report navigating.
        Launch.waitFor(() -> AMapNavi.getInstance(app).isNavigating());
        ((AMapNaviView) navi.findViewById(R.id.mAMapNaviView)).getCancelButton().performClick();
        assertTrue(navi.isFinishing());
    }

    @Test
    public void stepsAreCountedAndBroadcastsStartAndStopTheService() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // A step detector has to be registered with the shadow manager, or the service finds no
        // sensor to listen to.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadow.addSensor(detector);
        // Seeds the stored count at 5 so that the additions below show.
        ShareUtils.saveInt("footcount", 5);
        ServiceController<FootCountService> c = Robolectric.buildService(FootCountService.class).create().startCommand(0, 1);
        FootCountService service = c.get();
        assertTrue(shadow.hasListener(service, detector));
        float[] values = {1f, 0f, 1f};
        // Detector values 1, 0 and 1 plus one step counter event take the count from 5 to 7, so
        // only the two detector events with value 1 are expected to add a step.
        for (float v : values)
            service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{v}).build());
        service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{1f}).build());
        assertEquals(7, ShareUtils.getInt("footcount"));
        c.destroy();
        // Destroying the service must remove its sensor listener.
        assertFalse(shadow.hasListener(service));

        app.sendBroadcast(new Intent(FootCountBrocast.Companion.getFOOTCOUNT_ACTION_START()));
        // Broadcasts are delivered on the main looper, so it is idled before the started service
        // is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FootCountService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(FootCountBrocast.Companion.getFOOTCOUNT_ACTION_STOP()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FootCountService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nearbyShowsTaskPointsRelocatesAndScans() throws Exception {
        login(PHONE);
        at(LAT, LON);
        NearbyTaskActivity nearby = Robolectric.buildActivity(NearbyTaskActivity.class).setup().get();
        AMap map = nearby.getMyMap();
        assertEquals(new LatLng(LAT, LON), map.getCameraPosition().target);
        // Four markers: the user's position first, then three task points.
        Launch.waitFor(() -> map.getMapScreenMarkers().size() == 4);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(new LatLng(LAT, LON), markers.get(0).getPosition());
        assertEquals("天安门广场东侧", markers.get(1).getTitle());
        assertEquals(new LatLng(39.9055, 116.3976), markers.get(1).getPosition());
        assertEquals("王府井步行街南口", markers.get(2).getTitle());
        assertEquals("景山公园东门", markers.get(3).getTitle());
        clickText(nearby, "刷新");
        // Refresh replaces the marker objects, so the wait compares identity of the second marker
        // rather than the count.
        Launch.waitFor(() -> map.getMapScreenMarkers().get(1) != markers.get(1));
        assertEquals(4, map.getMapScreenMarkers().size());

        at(39.911, 116.4103);
        clickText(nearby, "定位");
        // Relocating re-centres the camera on the newly set position.
        assertEquals(new LatLng(39.911, 116.4103), map.getCameraPosition().target);

        clickText(nearby, "扫一扫");
        // Without the camera permission, the click only requests it, and the recorded intent has
        // no component, so no scanner was opened.
        assertNull(nextStarted().getComponent());
        assertEquals(Manifest.permission.CAMERA, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        clickText(nearby, "扫一扫");
        // Once the permission is granted, the same click opens the scanner.
        assertEquals(".activitys.QrCodeScanActivity", name(nextStarted()));
    }
}
