/*
 * Checks storage access before the caller proceeds. Persisted tree grants are looked up directly.
 * Runtime storage permission is checked against the permission that applies to the running Android
 * version, with a non-cancelable prompt when it is missing.
 */
package app.storage;

import app.drawing.handlers.ChoiceDialogListener;
import app.drawing.handlers.DialogClickListener;

import android.Manifest;
import android.app.Activity;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

import java.util.List;

public abstract class StoragePermissionHelper {

    public static boolean hasPersistedUriPermission(DrawGridActivity activity, Uri uri) {
        final List<UriPermission> systemPermissions = activity.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : systemPermissions) {
            // Matches only the exact URI with both read and write held; a read-only grant or a
            // child document URI gives false.
            if (permission.getUri().equals(uri) && permission.isReadPermission() && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    public static void requestStoragePermission
            (Activity activity, PermissionResultListener listener) {

        // Branches split by API level. Below 23 there are no runtime permissions; 23 to 32 check
        // WRITE_EXTERNAL_STORAGE; 33 and up check READ_MEDIA_IMAGES. Since S_V2 is 32 and TIRAMISU
        // is 33, every level takes exactly one branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onResult(true);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                listener.onResult(true); //already ok
            } else {
                showStoragePermissionDialog(activity, listener);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED) {
                listener.onResult(true); //already ok
            } else {
                showStoragePermissionDialog(activity, listener);
            }
        }
    }

    public static void showStoragePermissionDialog(Activity activity, PermissionResultListener listener) {
        // The listener is answered later by the dialog handlers from app.drawing.handlers, built
        // with mode 3; since the dialog cannot be cancelled, nothing is reported until the user
        // taps a button.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.prompt_storage_access_title)
                .setMessage(R.string.prompt_storage_access)
                .setNegativeButton(R.string.cancel, new DialogClickListener(listener, 3))
                .setPositiveButton(R.string.grant, new ChoiceDialogListener(listener, 3, activity))
                .create();
        dialog.show();
    }
}
