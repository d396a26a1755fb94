/*
 * Cordova start-up activity: on creation it may send its task to the background, starts an
 * asynchronous security provider update, asks for storage and camera permissions, then loads the
 * launch URL.
 */
package com.talrelio.pracmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{

    /**
     * Request codes tag each permission request so a result callback can tell which request it
     * answers.
     */
    private static final int REQUEST_EXTERNALSTORAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static String[] PERMISSIONS_CAMERA = {
            "android.permission.CAMERA",
            "android.permission.MANAGE_DOCUMENTS"
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing flag leaves the activity in front, since getBoolean
        // defaults to false here.
        if ((extras != null) && extras.getBoolean("cdvStartInBackground", false)) {
            // Passing true moves the whole task back even when this activity is not the task's
            // root.
            moveTaskToBack(true);
        }
        // Runs asynchronously, so the permission check and page load below do not wait for the
        // provider install.
        upGradeSecurityProvider();
        verifyStoragePermissions(this);
        loadUrl(launchUrl);
    }


    /**
     * Only WRITE_EXTERNAL_STORAGE and CAMERA are checked. Android takes one request at a time, so
     * the storage one (code 1) asks for camera too; camera alone is code 2.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write storage and camera permissions
        int writePermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int cameraPermission = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");

        // Cases: write denied asks for all four permissions under code 1 whatever the camera
        // state; write granted but camera denied asks for the camera pair under code 2; both
        // granted asks for nothing.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] {PERMISSIONS_STORAGE[0], PERMISSIONS_STORAGE[1],
                    PERMISSIONS_CAMERA[0], PERMISSIONS_CAMERA[1]}, REQUEST_EXTERNALSTORAGE);
        } else if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    private void upGradeSecurityProvider() {
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {

            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent) {
                // On failure only a notification built from the error code is shown, and start-up
                // is not blocked.
                GooglePlayServicesUtil.showErrorNotification(errorCode, MainActivity.this);
            }
        });

    }
}
