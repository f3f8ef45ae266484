// Replacement for the file chooser library: the listeners waiting for a permission answer, by
// request code.
package permissions;

import android.util.SparseArray;

import java.util.Random;

import folderchooser.PermissionListener;

public final class PermissionRequests {
    public static final SparseArray<PermissionListener> callbacks = new SparseArray<>();
    public static final Random random = new Random();
}
