/*
 * Checks the splash screen's timed routing by idling the paused main looper in fixed steps, so the
 * 1500 ms delay is measured exactly without real waiting.
 */
package com.ds.walucky;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.ds.walucky.splash.SplashActivity;
import com.ds.walucky.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the stored login after 1500 ms and swallows Back meanwhile. */
public class StartTest extends AppTestBase {

    private Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void withoutLoginGoesToLoginScreen() {
        Activity splash = splash();
        // A true return from onKeyDown means Back was consumed and did not close the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // At 1400 ms nothing has started yet and the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        // The last 100 ms reach the 1500 ms mark: the login screen starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(".wxapi.WXEntryActivity", name(nextStarted()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginGoesToMainScreen() throws Exception {
        login(PHONE);
        Activity splash = splash();
        // With a stored login the same delay leads to the main screen, and the stored login still
        // holds the phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(".MainActivity", name(nextStarted()));
        assertTrue(ShareUtils.getValue("loginInfo", "").contains(PHONE));
    }
}
