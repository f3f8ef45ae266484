package dialogs;

import android.app.AlertDialog;

/**
 * Owns the dialog that a deferred action closes.
 */
public class DialogHost {
    public AlertDialog dialog;
}
