/*
 * Builds the language picker from two parallel lists: the names in the string array and one
 * LocaleOption per code in CODES. The row a user taps indexes both lists, and the listener then
 * acts on the chosen option. launch only forwards to openLanguageSettings.
 */
package grid.image.export;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.drawing.handlers.ChoiceDialogListener;

import grant.grid.maker.drawing.R;

import java.util.ArrayList;

/**
 * The language list: a tapped row restarts the screen in that language.
 */
public final class ActivityLauncher {
    /** In the order of R.array.languages. */
    public static final String[] CODES = {"en", "sq", "ar", "az", "bs", "bg", "zh", "hr", "cs", "da", "nl", "et",
            "fil", "fi", "fr", "ka", "de", "el", "gu", "iw", "hi", "hu", "in", "it", "ja", "kk", "ko", "lv", "lt", "ms",
            "mr", "nb", "fa", "pl", "pt", "ro", "ru", "sr", "sk", "sl", "es", "sv", "ta", "th", "tr", "uk", "ur", "vi"};

    public static void openLanguageSettings(Activity activity) {
        // A destroyed activity can no longer host a dialog.
        if (activity.isDestroyed()) return;
        ArrayList<LocaleOption> options = new ArrayList<>();
        // Options follow CODES order. The row list and this list must keep the same length and
        // order, or a tap picks the wrong language.
        for (String code : CODES) options.add(new LocaleOption(code));
        new AlertDialog.Builder(activity)
                .setItems(R.array.languages, new ChoiceDialogListener(options, activity, 5))
                .create().show();
    }

    public static void launch(Activity activity) {
        openLanguageSettings(activity);
    }
}
