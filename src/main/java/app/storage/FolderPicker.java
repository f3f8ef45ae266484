/*
 * Opens the system folder picker and chooses where it starts: at the primary storage root, or at
 * the root of a given storage volume when the device reports one. The constructor registers result
 * callbacks on the host activity; only the mode 0 registration is kept. So every launch from here
 * returns through PickerResultCallback mode 0, which takes a lasting grant on the folder and hands
 * it to the ExportFolderCallback held in callback. That field must be set beforehand for the
 * chosen folder to reach an export dialog.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import grant.grid.maker.drawing.R;

import grid.image.export.ExportFolderCallback;

import java.util.List;

public final class FolderPicker {

    /**
     * Launcher for the mode 0 registration; launchFolderPicker does nothing while it is null.
     */
    public ActivityResultLauncher
            launcher;
    public final AppCompatActivity activity;
    /**
     * Receives the folder result; PickerResultCallback skips the export update while this is null.
     */
    public ExportFolderCallback
            callback;

    @SuppressWarnings("deprecation")
    public FolderPicker(AppCompatActivity activity) {
        this.activity = activity; // retain a reference to the instantiating Activity
        // registerForActivityResult must run before the activity reaches STARTED, so this object
        // has to be built while the activity is being created. The three registrations are made in
        // the order mode 2, 1, 0.
        activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PickerResultCallback(this, 2));

        activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PickerResultCallback(this, 1));

        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PickerResultCallback(this, 0));
    }

    @SuppressWarnings("deprecation")
    public final void launchFolderPicker(int type, boolean fromStorageVolume) {
        // choose a directory using the system's file picker
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        // Documents authority of the external storage provider. It builds the primary-root URI
        // below and filters volume URIs, so only URIs from this provider become the start
        // location.
        String authority = "com.android.externalstorage.documents";

        if (fromStorageVolume) {
            StorageManager storageManager;
            storageManager = (StorageManager)
                    activity.getSystemService(Context.STORAGE_SERVICE);
            // Stays null below Android 7.0, where the volume list call is unavailable. Each branch
            // below tests for Android 10 before calling size(), and the short-circuit && keeps
            // size() from running on null.
            List<StorageVolume> storageVolumes = null;
            Uri initialUri = null;
            // Getting all the storage volumes on device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                storageVolumes = storageManager.getStorageVolumes();
            }

            StorageVolume sdCardVolume = null;
            // Type 1 picks volume 0; types 2 and 3 both pick volume 1 and need at least two
            // volumes. Example: type 2 on a device reporting one volume fails the size check,
            // initialUri stays null, and the picker opens at its own default.
            if (type == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && storageVolumes.size() > 0) {
                    // This is device's own external storage volume
                    sdCardVolume = storageVolumes.get(0);
                    // On Android 10 and up, the volume's own tree intent carries its root as
                    // EXTRA_INITIAL_URI. It is read back, parsed and kept only when its authority
                    // matches; otherwise no start location is set.
                    Intent openIntent = sdCardVolume.createOpenDocumentTreeIntent();
                    String startDir = "";
                    // Get the URI that points to the storage volume
                    if (openIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(openIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                            Bundle bundle = openIntent.getExtras();
                            if(bundle != null) {
                                Object objUri = bundle.get(DocumentsContract.EXTRA_INITIAL_URI);
                                if(objUri != null) {
                                    String nullCheck = objUri.toString();
                                    if(nullCheck != null) {
                                        startDir = nullCheck;
                                        Uri parentUri = Uri.parse(startDir);
                                        if (parentUri != null) {
                                            if (authority.equals(parentUri.getAuthority())) {
                                                initialUri = parentUri;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (type == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && storageVolumes.size() > 1) {
                    sdCardVolume = storageVolumes.get(1);
                    // Same extraction as for type 1, applied to volume 1.
                    Intent openIntent = sdCardVolume.createOpenDocumentTreeIntent();
                    String startDir = "";
                    // Get the URI that points to the storage volume
                    if (openIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(openIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                            Bundle bundle = openIntent.getExtras();
                            if(bundle != null) {
                                Object objUri = bundle.get(DocumentsContract.EXTRA_INITIAL_URI);
                                if(objUri != null) {
                                    String nullCheck = objUri.toString();
                                    if(nullCheck != null) {
                                        startDir = nullCheck;
                                        Uri parentUri = Uri.parse(startDir);
                                        if (parentUri != null) {
                                            if (authority.equals(parentUri.getAuthority())) {
                                                initialUri = parentUri;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (type == 3) {
                // Same steps as type 2, so types 2 and 3 open at the same start location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && storageVolumes.size() > 1) {
                    sdCardVolume = storageVolumes.get(1);
                    Intent openIntent = sdCardVolume.createOpenDocumentTreeIntent();
                    String startDir = "";
                    // Get the URI that points to the storage volume
                    if (openIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(openIntent.hasExtra(DocumentsContract.EXTRA_INITIAL_URI)) {
                            Bundle bundle = openIntent.getExtras();
                            if(bundle != null) {
                                Object objUri = bundle.get(DocumentsContract.EXTRA_INITIAL_URI);
                                if(objUri != null) {
                                    String nullCheck = objUri.toString();
                                    if(nullCheck != null) {
                                        startDir = nullCheck;
                                        Uri parentUri = Uri.parse(startDir);
                                        if (parentUri != null) {
                                            if (authority.equals(parentUri.getAuthority())) {
                                                initialUri = parentUri;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (initialUri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            }
        } else {
            // Without a storage volume the type is ignored, and the picker starts at the primary
            // root document built from the authority and the "primary:" document id.
            String externalStorage = "primary:";
            Uri initialUri = DocumentsContract.buildDocumentUri(authority, externalStorage);

            // Add the URI to the intent
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        // The persistable grant flag requested here is what lets PickerResultCallback keep access
        // to the chosen tree through takePersistableUriPermission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        if (launcher != null) {
            launcher.launch(intent);
            // The hint toast is shown only while the activity is not destroyed.
            if(!activity.isDestroyed()) {
                Toast.makeText(activity, activity.getString(R.string.prompt_select_directory), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
