/*
 * Handles a click in a picker-choice dialog: mode 0 only dismisses, and any other mode maps the
 * chosen list item to a FolderPicker launch and then dismisses.
 */
package app.storage;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final FolderPicker picker;
    public final int mode;

    public DialogClickListener(FolderPicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                // "which" is the index of the chosen list item
                switch (which) {
                    case 2:
                        picker.launchFolderPicker(3, true);
                        break;

                    case 0:
                        picker.launchFolderPicker(1, false);
                        break;

                    case 1:
                        picker.launchFolderPicker(2, true);
                        break;
                }
                dialog.dismiss();
                break;
        }
    }

}
