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

    private final int mode;
    private final DrawGridActivity activity;

    public ButtonActionListener(DrawGridActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Only modes 6, 9, 10, 11, 16 and 17 do more than dismiss the dialog. Any other value,
        // including unlisted ones, reaches a plain dismiss, and `which` is read only by mode 10.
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
                // The three adjustments are zeroed before refreshImage so that the redraw uses
                // neutral values.
                activity.contrast = 0.0f;
                activity.brightness = 0.0f;
                activity.saturation = 0.0f;

                activity.refreshImage();
                // Dismissal is skipped once the activity is destroyed. The reset and the redraw
                // above still run.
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
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
                break;
            case 10:
                // maps the picked list position to the option value
                switch (which) {
                    // Positions 1 and 2 are crossed: 0→1, 1→3, 2→2, 3→4, and from 3 to 22 the
                    // value is the position plus one (e.g. 22→23). Any other position leaves
                    // selectedOption unchanged and skips the redraw. Mode 10 never dismisses the
                    // dialog itself.
                    case 0:
                        activity.selectedOption = 1;
                        activity.refreshImage();
                        break;
                    case 1:
                        activity.selectedOption = 3;
                        activity.refreshImage();
                        break;
                    case 2:
                        activity.selectedOption = 2;
                        activity.refreshImage();
                        break;
                    case 3:
                        activity.selectedOption = 4;
                        activity.refreshImage();
                        break;
                    case 4:
                        activity.selectedOption = 5;
                        activity.refreshImage();
                        break;
                    case 5:
                        activity.selectedOption = 6;
                        activity.refreshImage();
                        break;
                    case 6:
                        activity.selectedOption = 7;
                        activity.refreshImage();
                        break;
                    case 7:
                        activity.selectedOption = 8;
                        activity.refreshImage();
                        break;

                    case 8:
                        activity.selectedOption = 9;
                        activity.refreshImage();
                        break;
                    case 9:
                        activity.selectedOption = 10;
                        activity.refreshImage();
                        break;
                    case 10:
                        activity.selectedOption = 11;
                        activity.refreshImage();
                        break;
                    case 11:
                        activity.selectedOption = 12;
                        activity.refreshImage();
                        break;
                    case 12:
                        activity.selectedOption = 13;
                        activity.refreshImage();
                        break;
                    case 13:
                        activity.selectedOption = 14;
                        activity.refreshImage();
                        break;
                    case 14:
                        activity.selectedOption = 15;
                        activity.refreshImage();
                        break;
                    case 15:
                        activity.selectedOption = 16;
                        activity.refreshImage();
                        break;
                    case 16:
                        activity.selectedOption = 17;
                        activity.refreshImage();
                        break;
                    case 17:
                        activity.selectedOption = 18;
                        activity.refreshImage();
                        break;
                    case 18:
                        activity.selectedOption = 19;
                        activity.refreshImage();
                        break;
                    case 19:
                        activity.selectedOption = 20;
                        activity.refreshImage();
                        break;
                    case 20:
                        activity.selectedOption = 21;
                        activity.refreshImage();
                        break;
                    case 21:
                        activity.selectedOption = 22;
                        activity.refreshImage();
                        break;
                    case 22:
                        activity.selectedOption = 23;
                        activity.refreshImage();
                        break;
                }
                break;

            case 11:
                // Clearing the flag and zeroing all four bounds together means no area is left
                // over. This happens before refreshImage, so the redraw shows no selection.
                activity.areaSelected = false;
                activity.areaLeft = 0;
                activity.areaTop = 0;
                activity.areaRight = 0;
                activity.areaBottom = 0;
                activity.refreshImage();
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
                // This is the only branch besides 17 that tolerates a null dialog. The cleanup
                // below runs whether or not there is one.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The steps run in a fixed order: release resources, clear the "CACHE" preference,
                // delete image.png from the app's Pictures files directory, and only then finish
                // the activity.
                if (activity.resourceManager != null) {
                    activity.resourceManager.release();
                }
                AppUtilsKt.putPreference(activity, "CACHE", null);
                AppUtilsKt.deleteFile(
                        new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/image.png").getAbsolutePath());
                activity.finish();
                break;
            case 17:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // Mode values without a case behave like the plain-dismiss modes.
            default:
                dialog.dismiss();
                break;
        }
    }
}
