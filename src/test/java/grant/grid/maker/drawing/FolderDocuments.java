package grant.grid.maker.drawing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The documents of one folder, standing in for the folder a user picks in the system's folder
 * picker. Robolectric cannot query a DocumentsProvider, so this answers the documents contract's
 * query, create and open calls itself. Document ids are "root" and "root/" plus a file name.
 */
public final class FolderDocuments extends ContentProvider {
    static final String AUTHORITY = "test.documents";
    /**
     * Shared by every instance and set only by install; each test that installs a new folder
     * replaces it for all later calls.
     */
    static File root;

    /** Registers the provider over the folder and returns the tree Uri of the folder. */
    static Uri install(File folder) {
        root = folder;
        Robolectric.setupContentProvider(FolderDocuments.class, AUTHORITY);
        // The tree's own document id is "root", which file maps back to the folder itself.
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    }

    private static File file(Uri uri) {
        String id = DocumentsContract.getDocumentId(uri);
        // A child id drops the five characters of "root/", so "root/grid.png" becomes
        // root/grid.png; any id other than "root" is assumed to carry that prefix.
        return id.equals("root") ? root : new File(root, id.substring("root/".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        // A missing file yields a cursor with no rows, which callers read as "no such document".
        if (!file.exists()) return cursor;
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, DocumentsContract.getDocumentId(uri));
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(files.FileExtension.fromName(file.getName())));
        // Folders only advertise that children can be created in them; files advertise write and
        // delete.
        row.add(Document.COLUMN_FLAGS, file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // For create this Uri is the parent folder; for delete it is the document itself.
        Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
        Bundle out = new Bundle();
        if ("android:createDocument".equals(method)) {
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            try {
                // createNewFile leaves an existing file as it is, so creating a name twice returns
                // the same Uri rather than a renamed copy.
                new File(file(parent), name).createNewFile();
            } catch (IOException e) {
                return null;
            }
            // The returned id is built the same way file parses it, so the new Uri opens the file
            // just created.
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, "root/" + name));
        } else if ("android:deleteDocument".equals(method)) {
            file(parent).delete();
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The contract's mode string, such as "w" or "r", is turned into open flags, so writes
        // reach the real file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(files.FileExtension.fromName(file(uri).getName()));
    }

    /**
     * Plain insert, delete and update change nothing; the documents calls arrive through call and
     * openFile instead.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
