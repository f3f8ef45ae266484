// Replacement for the file chooser library's button listener: kind 1 cancels the running task it
// was given, any kind closes the dialog.
package folderchooser;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1 && target instanceof AsyncTask) ((AsyncTask) target).cancel(true);
        dialog.dismiss();
    }
}
