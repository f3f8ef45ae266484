/*
 * Single-method callback that receives whether a permission request ended with access granted.
 */
package app.storage;

public interface PermissionResultListener {
    void onResult(boolean isGranted);
}
