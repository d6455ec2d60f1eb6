package com.beldevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Robolectric leaves to the tests.
 */
public class Host {
    /** Grants the manifest's permissions, as an install does. */
    public static void install() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Runs what waits on the main thread, lets the SDK's worker finish what that gave it, then runs
     * what the worker posted.
     */
    public static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Util.worker.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
