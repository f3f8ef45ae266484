// Replacement for the file chooser library's permission screen: asks for the permissions it is
// given and reports the answer to the listener kept under its request code.
package com.obsez.android.lib.filechooser.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import folderchooser.PermissionListener;
import permissions.PermissionRequests;

public final class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("PERMISSIONS");
        requestPermissions(permissions, getIntent().getIntExtra("REQUEST_CODE", 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        PermissionListener listener = PermissionRequests.callbacks.get(requestCode);
        PermissionRequests.callbacks.remove(requestCode);
        boolean granted = results.length > 0;
        for (int result : results) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (listener != null) {
            if (granted) listener.onGranted(permissions);
            else listener.onDenied(permissions);
        }
        finish();
    }
}
