package com.ds.walucky;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.ds.walucky.activitys.QrCodeScanActivity;
import com.ds.walucky.net.NetListener;
import com.ds.walucky.net.NetUtil;
import com.ds.walucky.responsebean.LoginBean;
import com.ds.walucky.utils.ShareUtils;
import com.ds.walucky.utils.UserUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.Launch;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the server stand-in (fresh state per test), a logged-in user and a position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    /** The seeded QR point, near which the phone stands. */
    public static final double LAT = 39.9087, LON = 116.3975;
    protected static StandInServer server;
    protected Application app;

    @Before
    public void setUpServer() {
        if (server == null) {
            server = StandInServer.start(Integer.getInteger("standin.port", 0));
        }
        server.reset();
        app = RuntimeEnvironment.getApplication();
        UserUtil.loginBean = null;
        UserUtil.haveTaskGoing = false;
        UserUtil.INSTANCE.setAmapLocation(null);
    }

    /** Logs the phone in through the back end, storing the login the way the login screens do. */
    protected LoginBean login(String phone) throws Exception {
        post("api/common/sys/getCode", map("phone", phone, "type", 0));
        String json = post("api/user/security/codeLogin", map("phone", phone, "vCode", server.lastCode(phone), "type", 1));
        ShareUtils.save("loginInfo", json);
        UserUtil.loginBean = JSON.parseObject(json, LoginBean.class);
        return UserUtil.loginBean;
    }

    /** Posts through NetUtil and returns r, failing the test on any other answer. */
    protected String post(String path, Map<String, Object> fields) throws Exception {
        final String[] result = new String[2];
        NetUtil.instance().post(path, fields, new NetListener() {
            @Override public void success(String t) { result[0] = t; }
            @Override public void fail(int code, String message) { result[1] = code + " " + message; }
            @Override public void onFinished() { }
        }, Object.class);
        Launch.waitFor(() -> result[0] != null || result[1] != null);
        if (result[1] != null) throw new AssertionError(path + ": " + result[1]);
        return result[0];
    }

    /** The phone's GPS at the seeded point, with the location permission granted. */
    protected void placePhone(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the last view showing this text or description (android:onClick buttons have no id). */
    protected static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(found.size() - 1).performClick();
    }

    /** A view of an activity, a dialog or a row. */
    protected static View view(Object screen, int id) {
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id)
                : screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    protected static String text(Object screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Waits until the stand-in's picture (8x8), not the placeholder, is in the view. */
    protected static void loaded(ImageView image) throws Exception {
        Launch.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
    }

    /** Opens the scanner an intent names, on a phone that has a camera. */
    protected static QrCodeScanActivity scanner(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        return (QrCodeScanActivity) Launch.start(intent);
    }

    /** Scans the code in a scanner opened with no tag; returns what that opens. */
    protected Intent scan(String code) throws Exception {
        QrCodeScanActivity scan = scanner(new Intent(app, QrCodeScanActivity.class));
        scan.onQRCodeRead("http://walucky/qr?id=" + code, null);
        Launch.waitFor(scan::isFinishing);
        return nextStarted();
    }

    /** The position as a location fix would leave it. */
    protected static void at(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        UserUtil.INSTANCE.setAmapLocation(new AMapLocation(l));
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
