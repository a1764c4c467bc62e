package com.ds.walucky;

import android.provider.Settings;

/**
 * Robolectric runs the app with this class (Test + the manifest's application name): a phone has
 * an ANDROID_ID, which the host leaves unset, before the app's set-up reads it.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
