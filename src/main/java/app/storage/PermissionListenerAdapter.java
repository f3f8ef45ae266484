/*
 * Adapts a Dexter single-permission result to the app's callbacks. Modes 0 and 1 forward the
 * outcome to a PermissionResultListener; any other mode forwards it to a BooleanResultCallback's
 * onImageSourceChosen. The target is cast on each call, so its type must match the mode or a
 * ClassCastException follows.
 */
package app.storage;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class PermissionListenerAdapter implements PermissionListener {

    public final int mode;
    public final Object target;

    public PermissionListenerAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // Example: mode 2 with the permission granted calls onImageSourceChosen(true) on the
        // target.
        switch (mode) {
            case 0:
                ((PermissionResultListener) target).onResult(true);
                break;
            case 1:
                ((PermissionResultListener) target).onResult(true);
                break;
            default:
                ((app.storage.BooleanResultCallback) target).onImageSourceChosen(true);
                break;
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        switch (mode) {
            case 0:
                ((PermissionResultListener) target).onResult(false);
                break;
            case 1:
                ((PermissionResultListener) target).onResult(false);
                break;
            default:
                ((app.storage.BooleanResultCallback) target).onImageSourceChosen(false);
                break;
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissions, PermissionToken token) {
        // In every mode the request continues without any rationale UI, so the outcome still
        // arrives through the granted or denied callback.
        switch (mode) {
            case 0:
                token.continuePermissionRequest();
                break;
            case 1:
                token.continuePermissionRequest();
                break;
            default:
                token.continuePermissionRequest();
                break;
        }
    }
}
