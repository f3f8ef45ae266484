/*
 * Handles a click on a dialog button for the drawing activity, with the action chosen by the mode
 * fixed at construction. Most modes only close the dialog. Modes 6 and 11 reset values on the
 * activity, redraw, and then close the dialog if the activity is still alive. Mode 10 turns the
 * picked list position into an effect index and redraws without closing. Mode 16 tears down the
 * screen: it releases the banner, clears the cached preference, deletes the saved image and
 * finishes the activity. Every change is written straight into public fields of the activity
 * before redrawImage is called.
 */
package app.drawing.handlers;

import android.content.DialogInterface;
import android.os.Environment;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.DrawGridActivity;

import java.io.File;

/**
 * Dialog button handler for {@link DrawGridActivity}. The {@code mode} given
 * at construction selects the action run when the button is clicked.
 */
public final class ButtonActionListener implements DialogInterface.OnClickListener {

    /**
     * Read on every click and never changed after construction, so one instance always performs
     * the same action.
     */
    private final int mode;
    /**
     * The activity whose public fields this listener writes and whose redraw, lifecycle and file
     * methods it calls.
     */
    private final DrawGridActivity activity;

    /**
     * Both values are stored as given; a mode with no case below falls to the default branch,
     * which only closes the dialog.
     */
    public ButtonActionListener(DrawGridActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Modes 0 to 5, 7, 8, 12 to 15 and any unlisted value do nothing but dismiss; each has its
        // own case, but they all behave the same.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 6:
                // The three adjustments are zeroed before redrawImage so that the redraw uses
                // neutral values.
                activity.textSize = 0.0f;
                activity.adjustmentLeftAndRight = 0.0f;
                activity.adjustmentTopAndBottom = 0.0f;

                activity.redrawImage();
                // redrawImage has already run, so the reset values stay in place either way; only
                // the dismiss is skipped once the activity is destroyed.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
                break;
            case 1:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 9:
                // This is the same destroyed-activity guard as mode 6, with no state change, so
                // the click only closes the dialog while the activity is alive.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
                break;
            case 10:
                // maps the picked list position to the option value
                switch (which) {
                    // Positions 1 and 2 are crossed: 0→1, 1→3, 2→2, 3→4, and from 3 to 22 the
                    // value is the position plus one (e.g. 22→23). Any other position leaves
                    // effectIndex unchanged and skips the redraw. Mode 10 never dismisses the
                    // dialog itself.
                    case 0:
                        activity.effectIndex = 1;
                        activity.redrawImage();
                        break;
                    case 1:
                        activity.effectIndex = 3;
                        activity.redrawImage();
                        break;
                    case 2:
                        activity.effectIndex = 2;
                        activity.redrawImage();
                        break;
                    case 3:
                        activity.effectIndex = 4;
                        activity.redrawImage();
                        break;
                    case 4:
                        activity.effectIndex = 5;
                        activity.redrawImage();
                        break;
                    case 5:
                        activity.effectIndex = 6;
                        activity.redrawImage();
                        break;
                    case 6:
                        activity.effectIndex = 7;
                        activity.redrawImage();
                        break;
                    case 7:
                        activity.effectIndex = 8;
                        activity.redrawImage();
                        break;

                    case 8:
                        activity.effectIndex = 9;
                        activity.redrawImage();
                        break;
                    case 9:
                        activity.effectIndex = 10;
                        activity.redrawImage();
                        break;
                    case 10:
                        activity.effectIndex = 11;
                        activity.redrawImage();
                        break;
                    case 11:
                        activity.effectIndex = 12;
                        activity.redrawImage();
                        break;
                    case 12:
                        activity.effectIndex = 13;
                        activity.redrawImage();
                        break;
                    case 13:
                        activity.effectIndex = 14;
                        activity.redrawImage();
                        break;
                    case 14:
                        activity.effectIndex = 15;
                        activity.redrawImage();
                        break;
                    case 15:
                        activity.effectIndex = 16;
                        activity.redrawImage();
                        break;
                    case 16:
                        activity.effectIndex = 17;
                        activity.redrawImage();
                        break;
                    case 17:
                        activity.effectIndex = 18;
                        activity.redrawImage();
                        break;
                    case 18:
                        activity.effectIndex = 19;
                        activity.redrawImage();
                        break;
                    case 19:
                        activity.effectIndex = 20;
                        activity.redrawImage();
                        break;
                    case 20:
                        activity.effectIndex = 21;
                        activity.redrawImage();
                        break;
                    case 21:
                        activity.effectIndex = 22;
                        activity.redrawImage();
                        break;
                    case 22:
                        activity.effectIndex = 23;
                        activity.redrawImage();
                        break;
                }
                break;

            case 11:
                // Clearing the flag and zeroing all four bounds together means no area is left
                // over. This happens before redrawImage, so the redraw shows no selection.
                activity.editImage = false;
                // Each of the four colour values is set to 0 here, so redrawImage below reads 0
                // for brightness, contrast, saturation and hue.
                activity.brightness = 0;
                activity.contrast = 0;
                activity.saturation = 0;
                activity.hue = 0;
                // As in mode 6, the redraw comes after the reset and before the guarded dismiss.
                activity.redrawImage();
                if (!activity.isDestroyed())
                    dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                // Teardown runs in a fixed order: close the dialog, release the banner if one
                // exists, store null under the CACHE preference, delete image.png in the app's
                // external Pictures directory, and finish the activity last.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (activity.adBannerManager != null) {
                    activity.adBannerManager.release();
                }
                AppUtilsKt.putPref(activity, "CACHE", null);
                AppUtilsKt.deleteFile(
                        new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/image.png").getAbsolutePath());
                activity.finish();
                break;
            case 17:
                // This mode only closes the dialog and, like mode 16, tolerates a null dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
