// Replacement for the file chooser library (legacy-storage export): receives the chosen folder.
package folderchooser;

public interface PathChosenListener {
    void setPicturePath(String path);
}
