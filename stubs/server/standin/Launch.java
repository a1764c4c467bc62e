// Host part of the start command (README): under Robolectric, the app's host here, it starts the
// server stand-in, opens the manifest's launcher activity, lets the splash timer run and writes a
// PNG of the screen it lands on to target/launch.png. -Dlaunch.login=<phone> first logs that phone
// in on the phone login screen, as a user would, so the launch finds a stored login.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ds.walucky.R;
import com.ds.walucky.activitys.PhoneLoginActivity;
import com.ds.walucky.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("standin.port", 0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            String phone = System.getProperty("launch.login");
            if (phone != null) {
                Activity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
                ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
                login.findViewById(R.id.vercode_tv).performClick();
                waitFor(() -> server.lastCode(phone) != null);
                ((EditText) login.findViewById(R.id.vercode_et)).setText(server.lastCode(phone));
                login.findViewById(R.id.login).performClick();
                waitFor(() -> !ShareUtils.getValue("loginInfo", "").isEmpty());
                shadowOf(app).clearNextStartedActivities();
            }
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = start(launcher);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Activity shown = start(shadowOf(app).getNextStartedActivity());
            settle(2000);
            File png = screenshot(shown, "launch");
            System.out.println("launched " + splash.getLocalClassName() + " -> " + shown.getLocalClassName() + ", screen: " + png);
        } finally {
            server.stop();
        }
    }

    /** Starts the activity that an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets the main looper run for a while, for answers that change nothing to wait on. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the activity's window at 480x800 into target/<name>.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("walucky.out", "target"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
