/*
 * Handles a dialog button press according to an integer kind fixed at construction. Every kind
 * dismisses the dialog. Kinds 2 and 3 also report a negative outcome (false) to the target, and
 * kind 5 cancels the task held by the target.
 */
package app.drawing.handlers;

import android.content.DialogInterface;

import app.storage.BooleanResultCallback;
import app.storage.PermissionResultListener;

import grid.image.export.SaveStatusRunnable;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Cast to a different type depending on kind: BooleanResultCallback for 2,
     * PermissionResultListener for 3, SaveStatusRunnable for 5. A target that does not match its
     * kind fails with ClassCastException on click.
     */
    public final Object target;


    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                // Only kind 1 tolerates a null dialog; the other kinds call dismiss
                // unconditionally.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    return;
                }
                return;
            case 2:
                dialogInterface.dismiss();
                ((BooleanResultCallback) target).onImageSourceChosen(false);
                return;
            case 3:
                dialogInterface.dismiss();
                ((PermissionResultListener) target).onResult(false);
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                SaveStatusRunnable saveStatusRunnable = (SaveStatusRunnable) target;
                saveStatusRunnable.task.getClass();
                // The argument true allows the running task to be interrupted, not just prevented
                // from starting.
                saveStatusRunnable.task.cancel(true);
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }


}
