/*
 * Handles a click in one of several choice dialogs, with the integer mode fixed at construction
 * deciding what the click does. The two untyped fields hold whatever objects that mode needs and
 * are cast on every click. Mode 0 applies a NumberPicker value as the stroke width and redraws.
 * Modes 1 and default switch the app locale to the chosen list entry and restart the activity.
 * Modes 2 and 3 request camera or image-storage permission through Dexter, and mode 4 stores a
 * "don't show again" flag in preferences.
 */
package app.drawing.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.NumberPicker;

import app.storage.BooleanResultCallback;
import app.storage.PermissionListenerAdapter;
import app.storage.PermissionResultListener;

import com.karumi.dexter.Dexter;

import grant.grid.maker.drawing.DrawGridActivity;
import grid.image.export.LocaleOption;

import java.util.ArrayList;
import java.util.Locale;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object secondary;
    public final Object primary;

    /**
     * This constructor takes the activity as the secondary object, which modes 2 and 3 cast back
     * to Activity. The other constructor takes the arguments in a different order, so check which
     * one a caller uses.
     */
    public ChoiceDialogListener(Object primary, int mode, Activity secondary) {
        this.mode = mode;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Each case casts primary and secondary to different types. A listener built with objects
        // that do not match its mode throws ClassCastException on the first click.
        switch (mode) {
            case 0:
                ((DrawGridActivity) primary).strokeWidth = ((NumberPicker) secondary).getValue();
                ((DrawGridActivity) primary).redrawImage();
                break;
            case 1:
                dialog.dismiss();
                // The id is the position of the clicked item, so the list must be in the same
                // order as the dialog's items.
                String lan = ((ArrayList<LocaleOption>) secondary).get(id).languageCode;
                Resources res = ((DrawGridActivity) primary).getResources();
                Configuration conf = res.getConfiguration();
                // Changing the configuration alone does not rebuild visible views. The activity is
                // therefore finished and started again with its own intent plus the RESTART_APP
                // extra, and overridePendingTransition(0, 0) suppresses the transition animation
                // around both steps.
                conf.locale = new Locale(lan);
                res.updateConfiguration(conf, res.getDisplayMetrics());
                ((DrawGridActivity) primary).overridePendingTransition(0, 0);
                ((DrawGridActivity) primary).finish();
                ((DrawGridActivity) primary).overridePendingTransition(0, 0);
                ((DrawGridActivity) primary).startActivity(((DrawGridActivity) primary).getIntent().putExtra("RESTART_APP", "RESTART_APP"));
                ((DrawGridActivity) primary).overridePendingTransition(0, 0);
                break;
            case 2:
                dialog.dismiss();
                int currentapiVersion2 = Build.VERSION.SDK_INT;
                // Runtime permission is only requested on API 23 (M) and later. On older versions
                // this case just dismisses the dialog.
                if (currentapiVersion2 >= Build.VERSION_CODES.M) {
                    Dexter.withContext(((Activity) secondary))
                            .withPermission("android.permission.CAMERA")
                            .withListener(new PermissionListenerAdapter(((BooleanResultCallback) primary), 2)).check();
                }
                break;
            case 3:
                dialog.dismiss();
                int currentapiVersion = Build.VERSION.SDK_INT;
                // Levels up to 32 (S_V2) ask for WRITE_EXTERNAL_STORAGE with code 1, and levels
                // from 33 (TIRAMISU) ask for READ_MEDIA_IMAGES with code 0. The two branches
                // together cover every API level.
                if (currentapiVersion <= Build.VERSION_CODES.S_V2) {
                    Dexter.withContext(((Activity) secondary))
                            .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .withListener(new PermissionListenerAdapter(((PermissionResultListener) primary), 1)).check();
                } else if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withContext(((Activity) secondary))
                            .withPermission("android.permission.READ_MEDIA_IMAGES")
                            .withListener(new PermissionListenerAdapter(((PermissionResultListener) primary), 0)).check();
                }
                break;
            case 4:
                SharedPreferences.Editor editor = (SharedPreferences.Editor) secondary;
                // If the editor is null the flag is not saved, but the dialog is still dismissed.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit() writes synchronously and returns only after the preference is
                    // stored.
                    editor.commit();
                }
                dialog.dismiss();
                break;
            default:
                // This does the same locale switch as mode 1, but here the list is in primary and
                // the activity in secondary. It skips everything when the activity is already
                // destroyed or has no resources.
                dialog.dismiss();
                String language = ((ArrayList<LocaleOption>) primary).get(id).languageCode;
                if (!((Activity) secondary).isDestroyed()) {
                    Resources resources = ((Activity) secondary).getResources();
                    if (resources != null) {
                        Configuration configuration = resources.getConfiguration();
                        configuration.setLocale(new Locale(language));
                        ((Activity) secondary).getApplicationContext().createConfigurationContext(configuration);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                        ((Activity) secondary).overridePendingTransition(0, 0);
                        ((Activity) secondary).finish();
                        ((Activity) secondary).overridePendingTransition(0, 0);
                        ((Activity) secondary).startActivity(((Activity) secondary).getIntent().putExtra("RESTART_APP", "RESTART_APP"));
                        ((Activity) secondary).overridePendingTransition(0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Takes (primary, secondary, mode), unlike the first constructor's (primary, mode, activity)
     * order.
     */
    public ChoiceDialogListener(Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }
}
