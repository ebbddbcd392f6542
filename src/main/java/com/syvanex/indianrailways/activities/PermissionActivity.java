package com.syvanex.indianrailways.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent of MainActivity: asks for runtime permissions and hands the user's answer to a callback.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionCallback permissionCallback;

    /**
     * Returns true when every permission is already granted; the caller then goes on at once.
     * Otherwise it asks for the missing ones, returns false, and the callback hears the answer.
     */
    public boolean checkAndRequestPermissions(PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    /**
     * Granted only when every asked permission was granted; an interrupted request counts as
     * denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (requestCode != PERMISSION_REQUEST || callback == null) {
            return;
        }
        permissionCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(this);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
