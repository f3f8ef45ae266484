// Replacement for the file chooser library: mode 0 lets only readable folders through.
package folderchooser;

import java.io.File;
import java.io.FileFilter;

public final class EntryFilter implements FileFilter {
    public final int mode;

    public EntryFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(File file) {
        return file.canRead() && (mode != 0 || file.isDirectory());
    }
}
