// Replacement for the file chooser library: shows the chooser once read access is granted.
package folderchooser;

public final class PermissionListener {
    public final FolderChooser chooser;

    public PermissionListener(FolderChooser chooser) {
        this.chooser = chooser;
    }

    public void onGranted(String[] permissions) {
        chooser.show();
    }

    public void onDenied(String[] permissions) {
        if (chooser.cancelListener != null && chooser.dialog != null) chooser.cancelListener.onCancel(chooser.dialog);
    }
}
