/*
 * Handles results of picker activities registered by FolderPicker, with the branch chosen by mode.
 * Mode 0 takes a folder tree and keeps a persistable grant on it. When FolderPicker's callback is
 * set, it also checks that the folder is writable and makes it the export destination in the save
 * dialog state, on screen and in preferences. Mode 1 accepts one or several picked documents and
 * mode 2 a single one; both keep a persistable grant on each URI. A result other than RESULT_OK,
 * or a missing intent or URI, leaves everything unchanged.
 */
package app.storage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDialog;
import androidx.documentfile.provider.DocumentFile;

import grant.grid.maker.drawing.R;

import grid.image.export.ExportFolderCallback;
import grid.image.export.SaveDialogState;

import app.util.AppUtilsKt;

import java.util.ArrayList;
import java.util.List;

public final class PickerResultCallback implements ActivityResultCallback {

    public final FolderPicker picker;
    /**
     * Selects the branch in onActivityResult; fixed for each registration made in FolderPicker.
     */
    public final int mode;

    public PickerResultCallback(FolderPicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object output) {
        switch (mode) {
            case 0:
                // Results arrive as ActivityResult because every registration uses the
                // StartActivityForResult contract.
                ActivityResult result = (ActivityResult) output;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if(data != null) {
                        Uri directoryUri = data.getData();
                        if(directoryUri != null) {
                            // Only the read and write bits are kept, because
                            // takePersistableUriPermission takes no other flags. Example: returned
                            // flags READ|WRITE|PERSISTABLE reduce to READ|WRITE. The grant can be
                            // taken because launchFolderPicker requested a persistable one.
                            int modeFlags =
                                    data.getFlags() & (
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The grant is taken before the writability check, so it stays even
                            // when the folder is rejected.
                            if(picker.activity != null)
                                picker.activity.getContentResolver()
                                    .takePersistableUriPermission(directoryUri, modeFlags);
                            ExportFolderCallback callback = picker.callback;
                            if (callback != null) {
                                SaveDialogState state = callback.state;
                                // A folder whose tree cannot be written leaves outputDir unchanged
                                // and shows an error joining the app name and a cannot-save
                                // message.
                                DocumentFile folder = DocumentFile.fromTreeUri(state.activity, directoryUri);
                                boolean canWrite = folder.canWrite();
                                Context context = state.activity;
                                if (canWrite) {
                                    // On success the folder URI becomes the export target in three
                                    // places: the dialog state, the path label shown as .../name/,
                                    // and the CACHE_SELECTED_STORAGE_URI preference.
                                    state.outputDir = directoryUri.toString();
                                    AppCompatDialog dialog = state.dialog;
                                    if (dialog != null) {
                                        ((TextView) dialog.findViewById(R.id.selected_picture_path))
                                                .setText(".../" + folder.getName() + "/");
                                    }
                                    AppUtilsKt.putPref(context, "CACHE_SELECTED_STORAGE_URI",
                                            state.outputDir);
                                } else {
                                    AppUtilsKt.showErrorDialog(context,
                                            context.getString(com.karumi.dexter.R.string.app_name) + " "
                                                    + context.getString(R.string.prompt_cannot_save_to_folder));
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                ActivityResult result1 = (ActivityResult) output;
                List<String> filePaths = new ArrayList<>();
                if (result1.getResultCode() == Activity.RESULT_OK) {
                    Intent data1 = result1.getData();
                    if (data1 != null) {
                        // With several items selected, the picks arrive in ClipData and getData is
                        // not consulted. Each non-null item URI gets its own persistable grant
                        // with the same masked flags.
                        ClipData imageData = data1.getClipData();
                        if (imageData != null) {
                            for (int i = 0; i < imageData.getItemCount(); i++) {
                                ClipData.Item imageItem = imageData.getItemAt(i);
                                if(imageItem != null) {
                                    Uri imageUri = imageItem.getUri();
                                    if (imageUri != null) {
                                        filePaths.add(imageUri.toString());
                                        int modeFlags =
                                                data1.getFlags() & (
                                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        if(picker.activity != null)
                                            picker.activity.getContentResolver()
                                                .takePersistableUriPermission(imageUri, modeFlags);
                                    }
                                }
                            }
                        } else {
                            // A single pick comes back only through getData.
                            Uri imageUri1 = data1.getData();
                            if (imageUri1 != null) {
                                filePaths.add(imageUri1.toString());
                                int modeFlags =
                                        data1.getFlags() & (
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        );
                                if(picker.activity != null) {
                                    picker.activity.getContentResolver()
                                        .takePersistableUriPermission(imageUri1, modeFlags);
                                }
                            }
                        }
                    }
                }
                return;

            default:
                // Single-result variant: one URI gets a persistable read/write grant and nothing
                // else changes.
                ActivityResult result2 = (ActivityResult) output;
                List<String> selectedPaths = new ArrayList<>();
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    Intent data2 = result2.getData();
                    if (data2 != null) {
                        Uri selectedUri = data2.getData();
                        if (selectedUri != null) {
                            selectedPaths.add(selectedUri.toString());
                            int modeFlags =
                                    data2.getFlags() & (
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            picker.activity.getContentResolver()
                                    .takePersistableUriPermission(selectedUri, modeFlags);
                        }
                    }
                }
                return;
        }
    }
}
