/*
 * Robolectric tests that launch MainActivity and check its start-page load, move-to-back
 * behaviour, one queued background task and its permission requests. Permissions granted on the
 * application persist across launches within a test, so each launch sees earlier grants.
 */
package com.talrelio.pracmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create, start and resume, so the activity's whole startup happens before any
     * assertion.
     */
    private MainActivity launch(boolean background) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cdvStartInBackground", background)).setup().get();
    }

    @Test
    public void launchLoadsStartPageWhileProviderUpdateRuns() {
        for (boolean background : new boolean[] {false, true}) {
            PausedExecutorService providerUpdate = new PausedExecutorService();
            // A paused executor holds the task queued, proving the page loads before it runs;
            // runAll returning 1 shows exactly one was queued.
            ShadowPausedAsyncTask.overrideExecutor(providerUpdate);
            MainActivity activity = launch(background);
            WebView webView = activity.findViewById(100);
            assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
            assertEquals(background, shadowOf(activity).isTaskMovedToBack());
            assertEquals(1, providerUpdate.runAll());
            // Idling the main looper delivers the finished task's main-thread callbacks before the
            // next launch.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void asksForEachPermissionGroupNotGranted() {
        // Nothing granted yields both permissions with code 1; granting storage leaves camera with
        // code 2; granting both yields no request.
        assertAsked("android.permission.WRITE_EXTERNAL_STORAGE android.permission.CAMERA", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertAsked("android.permission.CAMERA", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        assertNull(shadowOf(launch(false)).getLastRequestedPermission());
    }

    private void assertAsked(String permissions, int code) {
        PermissionsRequest request = shadowOf(launch(false)).getLastRequestedPermission();
        // Joining with spaces means the expected permissions must appear consecutively and in this
        // order, though others may surround them.
        assertTrue(String.join(" ", request.requestedPermissions).contains(permissions));
        assertEquals(code, request.requestCode);
    }
}
