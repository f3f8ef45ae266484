package files;

/**
 * File name helpers for the saved pictures and the editor's cached copy.
 */
public final class FileExtension {
    /** The text after the last dot, or "" when there is none: "a/b.png" gives "png". */
    public static String fromName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
    }

    /** The last path segment, the name the picture has in the cache folder. */
    public static String toCacheName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The part of a decoded document Uri after the tree's last ':', e.g. "Pictures/grid.png". */
    public static String relativePath(String uri) {
        String path = uri.substring(uri.lastIndexOf(':') + 1);
        return path.substring(path.indexOf('/') + 1);
    }
}
