/*
 * Handles a storage-permission result by starting the choice of an export folder; a denied result
 * does nothing. Before Android Q it builds a directory-only FolderChooser that starts at external
 * storage. A new ExportFolderCallback on the same state receives the chosen folder through
 * UiCallbackHandler. On API 23 and later, the chooser's permission listener is registered in
 * PermissionRequests and PermissionActivity is started to request read access. From Android Q on,
 * it hands the state's FolderPicker a new callback and either launches the picker directly or
 * first offers a list of storage volumes.
 */
package grid.image.export;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obsez.android.lib.filechooser.permissions.PermissionActivity;

import app.billing.UiCallbackHandler;
import app.storage.DialogCancelListener;
import app.storage.DialogClickListener;
import app.storage.FolderPicker;
import app.storage.PermissionResultListener;
import app.util.AppUtilsKt;

import folderchooser.EntryFilter;
import folderchooser.FolderChooser;
import folderchooser.PermissionListener;

import permissions.PermissionRequests;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ExportFolderCallback implements PermissionResultListener {
  /**
   * Supplies the activity and folder picker and is passed on to every callback this class creates.
   */
  public final SaveDialogState state;

  public ExportFolderCallback(SaveDialogState state) {
    this.state = state;
  }

  @Override public final void onResult(boolean granted) {
    if (granted) {
      if (AppUtilsKt.isBeforeAndroidQ()) {
        SaveDialogState state = this.state;
        state.getClass();
        // The chooser's selection is routed back through a fresh callback bound to the same state,
        // via UiCallbackHandler kind 7.
        ExportFolderCallback callback = new ExportFolderCallback( state);
        DrawGridActivity activity = state.activity;
        if (activity != null) {
          int sdkVersion = Build.VERSION.SDK_INT;
          // Nothing is shown once the activity has been destroyed.
          if (!activity.isDestroyed()) {
            Toast.makeText(activity, activity.getString(R.string.prompt_select_directory), Toast.LENGTH_LONG).show();
            FolderChooser chooser = new FolderChooser(activity);
            chooser.directoryOnly = true;
            chooser.fileFilter = new EntryFilter(0);
            String title = activity.getString(R.string.select_output_folder);
            String selectText = activity.getString(R.string.select_folder);
            String cancelText = activity.getString(R.string.cancel);
            chooser.titleText = title;
            chooser.okText = selectText;
            chooser.cancelText = cancelText;
            // Start folder: the external storage root, or findStoragePath when that is null. A
            // non-directory is replaced by its parent, and a null parent falls back to
            // findStoragePath again.
            String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (externalStorageDir != null) {
              chooser.currentDir = new File(externalStorageDir);
            } else {
              chooser.currentDir = new File(AppUtilsKt.findStoragePath(chooser.context, false));
            }
            if (!chooser.currentDir.isDirectory()) {
              chooser.currentDir = chooser.currentDir.getParentFile();
            }
            if (chooser.currentDir == null) {
              chooser.currentDir = new File(AppUtilsKt.findStoragePath(chooser.context, false));
            }
            chooser.chosenListener = new UiCallbackHandler(callback, 7);
            chooser.cancelListener = new DialogCancelListener();
            chooser.build();
            // build runs a second time when the first call left the dialog or the adapter null.
            if (chooser.dialog == null || chooser.adapter == null) {
              chooser.build();
            }
            // Runtime permissions start at API 23, so older releases show the chooser without a
            // request.
            if (sdkVersion < Build.VERSION_CODES.M) {
              chooser.show();
            } else {
              // The permission listener is created lazily and reused if the chooser already has
              // one.
              if (chooser.permissionListener == null) {
                chooser.permissionListener = new PermissionListener(chooser);
              }
              String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
              Context context = chooser.context;
              PermissionListener requestListener = chooser.permissionListener;
              SparseArray callbacks = PermissionRequests.callbacks;
              if (sdkVersion >= Build.VERSION_CODES.M) {
                // The listener is stored in the shared SparseArray under a random code from 0 to
                // 1023, and the same code goes to PermissionActivity as the REQUEST_CODE extra. A
                // code that is already in use has its listener replaced by this put.
                int requestCode = PermissionRequests.random.nextInt(1024);
                PermissionRequests.callbacks.put(requestCode, requestListener);
                context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("PERMISSIONS", permissions).putExtra("REQUEST_CODE", requestCode));
              } else if (requestListener != null) {
                requestListener.onGranted(permissions);
              }
            }
          }
        }
      } else {
        SaveDialogState state = this.state;
        FolderPicker picker = state.activity.folderPicker;
        // The picker keeps this new callback, bound to the same state, for the result of the
        // folder pick.
        picker.callback = new ExportFolderCallback(state);
        AppCompatActivity activity = picker.activity;
        // "storage" is the value of Context.STORAGE_SERVICE.
        StorageManager storageManager = (StorageManager) activity.getSystemService("storage");
        List volumes = null;
        // getStorageVolumes exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) volumes = storageManager.getStorageVolumes();
        int volumeCount = volumes.size();
        // Entries 1 to 3 of the string array are offered, one per volume up to three. For example,
        // two volumes give options[1] and options[2]. Entry 0 is never offered here.
        String[] options = activity.getResources().getStringArray(R.array.storage_options);
        ArrayList idx = new ArrayList();
        if (volumeCount > 0) {
          idx.add(options[1]);
        }
        if (volumeCount > 1) {
          idx.add(options[2]);
        }
        if (volumeCount > 2) {
          idx.add(options[3]);
        }
        // With at most one entry, for example internal storage only (volumeCount 1), the picker
        // opens directly and no choice dialog is shown.
        if (idx.size() <= 1) {
          picker.launchFolderPicker(1, false);
        } else if (!activity.isDestroyed()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle(R.string.select_output_folder);
          // Item taps go to DialogClickListener kind 1. The positive button carries the cancel
          // label and uses kind 0.
          builder.setItems((CharSequence[]) idx.toArray(new String[idx.size()]),
                  new DialogClickListener(picker,1))
                  .setPositiveButton(R.string.cancel,
                          new DialogClickListener(picker,0));
          AlertDialog dialog = builder.create();
          // The activity is checked again just before show, because the dialog could outlive it.
          if (!activity.isDestroyed()) {
            dialog.show();
          }
        }
      }
    }
  }
}
