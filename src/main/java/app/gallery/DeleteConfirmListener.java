/*
 * Runs when the delete confirmation dialog is answered: it closes the dialog and deletes the file.
 * On success it drops the path from the stored conversion list, reloads the activity's images and
 * posts a scroll; on failure it only shows an error dialog.
 */
package app.gallery;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.util.AppUtilsKt;

import model.ConversionItem;

import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SavedImageActivity;

import java.util.ArrayList;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final int pos;
    public final String path;
    public final SavedImageAdapter adapter;

    public DeleteConfirmListener(SavedImageAdapter adapter, String path, int pos){
        this.adapter = adapter;
        this.path = path;
        this.pos = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (dialog != null) {
            dialog.dismiss();
        }

        // The stored list is only rewritten when deletion reports success. On failure it is left
        // as is and a message is shown. From Android Q on the path is a document Uri.
        boolean r = AppUtilsKt.isBeforeAndroidQ() ? AppUtilsKt.deleteFile(path)
                : DocumentFile.fromSingleUri(adapter.activity, Uri.parse(path)).delete();
        if (r) {
            Toast.makeText(adapter.activity,
                    adapter.activity.getText(R.string.prompt_delete_succeed), Toast.LENGTH_SHORT)
                    .show();

            SavedImageActivity activity = adapter.activity;
            // The list is read again from storage rather than taken from adapter.images, so the
            // stored copy is what gets edited and written back.
            final ArrayList newPaths = AppUtilsKt.loadConversions(activity);
            for (int i = 0; i < newPaths.size(); ++i) {
                ConversionItem item = (ConversionItem) newPaths.get(i);
                // Entries are matched by exact string equality with the path the adapter bound,
                // which is a file path before Android Q and a Uri string after.
                if (item.path.equals(path)) {
                    newPaths.remove(i);
                }
            }
            AppUtilsKt.saveConversions(activity, newPaths);
            activity.loadImages();

            // Posting defers the scroll to the RecyclerView's message queue, so it runs after the
            // reload above has been handled.
            adapter.recyclerView.post(new ScrollToLastRunnable(this));
        }
        else {
            AppUtilsKt.showErrorDialog(adapter.activity, adapter.activity.getString(R.string.prompt_delete_fail));
        }
    }
}
