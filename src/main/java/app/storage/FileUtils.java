/*
 * Storage helpers that work through the Storage Access Framework. One creates a file under a
 * user-granted folder with a name not yet taken; the other copies a local file into a content URI.
 * The public music and pictures directory paths are resolved once, when the class loads.
 */
package app.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import app.text.StringHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressWarnings({"deprecation"})
public abstract class FileUtils {

	public static final String musicDirectory;
	public static final String picturesDirectory;

	static {
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
		musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
		picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	}

	public static Uri createUniqueFile(Activity activity, String filecontents,
									   String extension, String preferenceFolder) {

		DocumentFile selectedDocument = DocumentFile.fromTreeUri(activity, Uri.parse(preferenceFolder));

		// The first candidate is StringHelper.concat(filecontents, extension). After each hit,
		// counter rises and the name becomes the base plus "(counter-1)" plus the extension.
		// Example: with "grid" and ".png", if the first candidate exists the next try is
		// grid(1).png, then grid(2).png, until findFile returns null.
		int counter = 1;
		boolean notUnique = true;
		String filename = StringHelper.concat(filecontents, extension);
		// append "(n)" to the name until no file of that name exists
		while(notUnique) {
			 DocumentFile file = selectedDocument.findFile(filename);
			if(file == null) {
				notUnique = false;
			} else {
				++counter;
				filename = filecontents+"("+(counter-1)+")"+extension;
			}
		}

                // Returns the URI of the document just created under the chosen name.
                return selectedDocument.createFile("application/octet-stream", filename).getUri();
	}
	
	public static boolean copyFileToUri(Activity activity, File file, Uri saveLoc) {
		// Opens the target for writing and copies in 1 KiB chunks; try-with-resources closes the
		// input, output and descriptor in reverse order, even on failure. Any exception is logged
		// and yields false. An empty source writes nothing and returns true.
		try (ParcelFileDescriptor pfd = activity.getContentResolver()
					.openFileDescriptor(saveLoc, "w");
			FileOutputStream fileOutputStream =
					new FileOutputStream(pfd.getFileDescriptor());
			InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
			byte[] buf = new byte[1024];
			int bufLength;
			while ((bufLength = inputStream.read(buf)) > 0) {
				fileOutputStream.write(buf, 0, bufLength);
				fileOutputStream.flush();
			}
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
