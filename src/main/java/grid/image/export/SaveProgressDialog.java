package grid.image.export;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The progress dialog of a save: a message in a dialog that ImageSaveTask builds and closes.
 */
public final class SaveProgressDialog {
    public final Activity activity;
    public final AlertDialog.Builder builder;
    public final TextView messageView;
    public AlertDialog dialog;

    public SaveProgressDialog(Activity activity) {
        this.activity = activity;
        messageView = new TextView(activity);
        messageView.setPadding(48, 48, 48, 48);
        builder = new AlertDialog.Builder(activity).setView(messageView);
    }
}
