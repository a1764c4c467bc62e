/*
 * Tests the app's helpers directly: request signing, NetUtil's answers from the local server and
 * the xUtils database wrapper. It also covers the activity list, the permission check, map and
 * route helpers, sharing, the log and toast switches, the process-name lookup, and how the two
 * scan views paint. Network calls answer on other threads, so each result is caught in an Answer
 * and awaited by polling. Several helpers are Kotlin singletons (INSTANCE or Companion), so
 * settings made in a test, such as a null permission context or switched-off logging, are held in
 * those objects.
 */
package com.ds.walucky;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.ds.walucky.activitys.LoginActivity;
import com.ds.walucky.config.AppConfig;
import com.ds.walucky.net.NetListener;
import com.ds.walucky.net.NetUtil;
import com.ds.walucky.utils.AppUtil;
import com.ds.walucky.utils.DbUtils;
import com.ds.walucky.utils.LogUtil;
import com.ds.walucky.utils.MapUtils;
import com.ds.walucky.utils.PermissionUtils;
import com.ds.walucky.utils.SocialShareUtils;
import com.ds.walucky.utils.ToastUtil;
import com.ds.walucky.utils.WeChatUtils;
import com.ds.walucky.views.MyScanView;
import com.ds.walucky.views.MyScanView1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Utilities and scan views. */
public class UtilsTest extends AppTestBase {

    /** Keeps a NetListener's answer: "ok <r>" or "<c> <m>". */
    static class Answer implements NetListener {
        /**
         * volatile so that a callback writing on another thread is seen by the test thread polling
         * in await.
         */
        volatile String got;
        /**
         * Success becomes "ok " plus the body and failure becomes the code and message, so either
         * outcome is one string to assert on.
         */
        @Override public void success(String t) { got = "ok " + t; }
        @Override public void fail(int c, String m) { got = c + " " + m; }
        @Override public void onFinished() { }
        String await() throws Exception {
            Launch.waitFor(() -> got != null);
            return got;
        }
    }

    @Test
    public void sign() throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("b", 2);
        m.put("c", "");
        m.put("qr_code_id", 7);
        m.put("a", "x");
        m.put("sign", "s");
        // Expected value: the keys sorted, with empty "c", "qr_code_id" and "sign" left out,
        // giving "a=x&b=2", then "&app_secert=" and the secret. The MD5 of that is written as 32
        // uppercase hex digits, and %032X keeps leading zeros.
        String want = String.format("%032X", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("a=x&b=2&app_secert=K".getBytes())));
        assertEquals(want, NetUtil.instance().createSign(NetUtil.sortMapByKey(m), "K"));
    }

    @Test
    public void netAnswers() throws Exception {
        NetUtil net = NetUtil.instance();
        Map<String, Object> f = new HashMap<>();
        f.put("phone", PHONE);
        f.put("vCode", "x");
        Answer a = new Answer();
        // A wrong verification code fails with code 0 and the server's message, which also appears
        // as a toast.
        net.post("api/user/security/codeLogin", f, a, Object.class);
        assertEquals("0 验证码错误", a.await());
        assertEquals("验证码错误", toast());
        login(PHONE);
        f.put("task_id", 101);
        post("api/user/task/taskStart", f);
        f.put("qr_code_id", "1001");
        f.put("type", 0);
        net.post("api/user/task/getTask", f, a = new Answer(), Object.class);
        // With a task already started, getTask fails with code 4, and the toast count is still one
        // after both failures.
        assertTrue(a.await().startsWith("4 您还有进行中的任务"));
        assertEquals(1, ShadowToast.shownToastCount());

        // The same fields sent as a GET to getCode are expected to be rejected for their
        // signature.
        net.get("api/common/sys/getCode", f, a = new Answer());
        assertTrue(a.await().contains("签名错误"));
        // A made-up token is expected to come back with error 40001.
        WeChatUtils.checkTokenCanUse("t", "o", a = new Answer());
        assertTrue(a.await().contains("40001"));
        File file = File.createTempFile("upl", ".txt");
        // An upload to "/upload" under the "walucky.baseurl" property is expected to fail as code
        // -1.
        net.uploadFile(System.getProperty("walucky.baseurl") + "/upload", file.getPath(), a = new Answer());
        assertEquals("-1 网络错误", a.await());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            // With storage removed, the download throws at once, before the listener, null here,
            // is touched.
            net.downLoadFile("http://h/x.png", "x", null);
            fail();
        } catch (Exception e) {
            assertEquals("sd card not found", e.getMessage());
        }
        ImageView image = new ImageView(app);
        net.bindImage("http://127.0.0.1:" + Integer.getInteger("standin.port") + "/frog-web/pic/x.png", image, true);
        // Waits until the bound bitmap is narrower than 48 pixels.
        Launch.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() < 48);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre keeps a blue level near 0x78, within 4, while the corner pixel is 0, fully
        // transparent.
        assertEquals(0x78, Color.blue(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)), 4);
        assertEquals(0, b.getPixel(0, 0));
    }

    /**
     * An xUtils table whose "id" column is flagged as the id.
     */
    @Table(name = "t1row")
    public static class Row {
        @Column(name = "id", isId = true) public int id;
        @Column(name = "v") public String v;
    }

    @Test
    public void db() throws Exception {
        DbUtils.Companion.init("t1.db", 1);
        assertNotNull(DbUtils.Companion.getDb());
        DbUtils db = new DbUtils();
        // getData is expected to return a row only when the table holds exactly one. It returns
        // none before any save, the row after one save, null with two rows, and the remaining row
        // after one is removed.
        assertNull(db.getData(Row.class));
        Row one = new Row(), two = new Row();
        one.v = "a";
        db.saveData(one);
        assertEquals("a", db.getData(Row.class).v);
        db.saveData(two);
        assertNull(db.getData(Row.class));
        db.removeData(one);
        assertEquals(two.id, db.getData(Row.class).id);
    }

    @Test
    public void activityList() {
        AppUtil u = AppUtil.Companion.getInstance();
        assertEquals("com.ds.walucky", u.getPackageName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Created activities are tracked in creation order.
        assertEquals(Arrays.asList(c.get(), b), u.getAtList());
        u.finishAll();
        assertTrue(c.get().isFinishing() && b.isFinishing());
        c.destroy();
        // Destroying an activity removes it from the list; finishAll alone does not.
        assertEquals(Collections.singletonList(b), u.getAtList());
        u.init(app);
        // init resets the tracked list to empty.
        assertTrue(u.getAtList().isEmpty());
    }

    @Test
    public void permissions() {
        PermissionUtils p = PermissionUtils.INSTANCE;
        assertFalse(p.checkPermission(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(p.checkPermission(Manifest.permission.CAMERA));
        p.setContext(null);
        try {
            // With no context, checkPermission throws "permissionutil not init" instead of
            // answering.
            p.checkPermission(Manifest.permission.CAMERA);
            fail();
        } catch (Exception e) {
            assertEquals("permissionutil not init", e.getMessage());
        }
    }

    @Test
    public void map() throws Exception {
        AMap map = new MapView(app).getMap();
        MapUtils.INSTANCE.moveToCenter(map, LAT, LON, 15f);
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        MapUtils.INSTANCE.addMarker(map, new LatLng(LAT, LON), app, R.drawable.ic_launcher_foreground, "王府井");
        assertEquals("王府井", map.getMapScreenMarkers().get(0).getTitle());
        List<String> got = new ArrayList<>();
        RouteSearch.OnRouteSearchListener l = (RouteSearch.OnRouteSearchListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RouteSearch.OnRouteSearchListener.class},
                (proxy, method, args) -> got.add(method.getName() + args[1]));
        LatLonPoint from = new LatLonPoint(LAT, LON), to = new LatLonPoint(39.911, 116.4103);
        MapUtils.INSTANCE.route(app, l, from, to, 1);
        Launch.waitFor(() -> got.size() == 1);
        MapUtils.INSTANCE.route(app, l, from, to, 2);
        Launch.waitFor(() -> got.size() == 2);
        // Route type 1 searches by car and type 2 on foot, and both answer with code 1000.
        assertEquals(Arrays.asList("onDriveRouteSearched1000", "onWalkRouteSearched1000"), got);
    }

    @Test
    public void shareAndWeChat() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SocialShareUtils.INSTANCE.shareText("蛙", a);
        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent sent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("蛙", sent.getStringExtra(Intent.EXTRA_TEXT));
        SocialShareUtils.INSTANCE.shareImageWithText("蛙2", R.drawable.icn_close, a);
        sent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("蛙2", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(WeChatUtils.isWechatInstalled());
        WeChatUtils.shareForWeChatText("蛙", false);
        // WeChat is not installed in the Robolectric environment, so a WeChat share starts
        // nothing.
        assertNull(nextStarted());
    }

    @Test
    public void debugSwitches() throws Exception {
        LogUtil.INSTANCE.e("t", "m");
        ToastUtil.INSTANCE.showToast("a");
        // Log lines go out under the tag "LogUtil:" plus the given tag.
        assertEquals("m", ShadowLog.getLogsForTag("LogUtil:t").get(0).msg);
        LogUtil.INSTANCE.init(false);
        ToastUtil.INSTANCE.init(false, app);
        LogUtil.INSTANCE.e("t", "m2");
        assertEquals(1, ShadowLog.getLogsForTag("LogUtil:t").size());
        List<ShadowLog.LogItem> plain = ShadowLog.getLogsForTag("LogUtil");
        // After init(false) tagged logging stops, and the latest plain "LogUtil" entry carries
        // LOGNOTUSETAG.
        assertEquals(LogUtil.INSTANCE.getLOGNOTUSETAG(), plain.get(plain.size() - 1).msg);
        ToastUtil.INSTANCE.showToast("b");
        // With toasts switched off, showing "b" adds nothing: the latest toast is still "a" and
        // the count stays at one.
        assertEquals("a", toast());
        assertEquals(1, ShadowToast.shownToastCount());

        // On Linux, /proc/self resolves to the directory named after the test process's own pid.
        String pid = new File("/proc/self").getCanonicalFile().getName();
        // The JVM running the tests is a java process, so its name contains "java"; an id of -1
        // gives null.
        assertTrue(AppConfig.INSTANCE.getProcessName(Integer.parseInt(pid)).contains("java"));
        assertNull(AppConfig.INSTANCE.getProcessName(-1));
    }

    private Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Measuring and laying out at exactly 200 by 200 gives the view that size before it draws
        // into the ARGB bitmap.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 200);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void scanViewsDrawTheirFrame() {
        Bitmap b = draw(new MyScanView(app));
        // MyScanView paints red, alpha ignored, at (50, 100), while (50, 50) stays transparent.
        assertEquals(0xFF0000, b.getPixel(50, 100) & 0xFFFFFF);
        assertEquals(0, b.getPixel(50, 50));
        b = draw(new MyScanView1(app));
        // MyScanView1 paints its frame in the same green at the top edge and the right edge, and
        // the centre stays transparent.
        assertEquals(0xff2fcc71, b.getPixel(100, 1));
        assertEquals(0xff2fcc71, b.getPixel(198, 100));
        assertEquals(0, b.getPixel(100, 100));
    }
}
