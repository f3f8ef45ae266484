/*
 * Ensures camera access before the caller proceeds, reporting true through the callback's
 * onImageSourceChosen when access already holds, and otherwise prompting the user first.
 */
package app.storage;

import app.drawing.handlers.ChoiceDialogListener;
import app.drawing.handlers.DialogClickListener;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import grant.grid.maker.drawing.R;

public abstract class CameraPermissionHelper {

    public static void requestCameraPermission
            (Activity activity, BooleanResultCallback listener) {

        // Below Android 6.0 there are no runtime permissions, so true is reported at once without
        // a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onImageSourceChosen(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                listener.onImageSourceChosen(true); //already ok
            } else {
                // The prompt is non-cancelable, so the user must pick a button; the cancel and
                // grant handlers from app.drawing.handlers receive the callback with mode 2 and
                // give the reply. If the activity is null or destroyed, no dialog is shown and the
                // callback is not called.
                if (activity != null && !activity.isDestroyed()) {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle(R.string.prompt_camera_access_title)
                            .setMessage(R.string.prompt_camera_access)
                            .setNegativeButton(R.string.cancel,
                                    new DialogClickListener(listener, 2))
                            .setPositiveButton(R.string.grant,
                                    new ChoiceDialogListener(listener, 2, activity))
                            .create();
                    dialog.show();
                }
            }
        }
    }
}
