/*
 * Handles the prompt's positive button: rateApp opens the store, and the dontshowagain flag is
 * written to the rater preferences.
 */
package rater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.util.AppUtilsKt;

/**
 * The prompt's Rate button: opens the store page and stops asking.
 */
public final class RatePositiveListener implements DialogInterface.OnClickListener {
    public final AppRater rater;
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final int kind;

    public RatePositiveListener(AppRater rater, Context context, SharedPreferences.Editor editor, int kind) {
        this.rater = rater;
        this.context = context;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtilsKt.rateApp(context);
        // With a null editor the store still opens, but no flag is written, so the prompt can
        // appear again.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            // commit writes synchronously, so the flag is stored before the dialog closes.
            editor.commit();
        }
        dialog.dismiss();
    }
}
