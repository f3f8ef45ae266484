/*
 * No-op completion callback passed to MediaScannerConnection.scanFile after an image is saved.
 */
package grid.image.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class EmptyScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public final void onScanCompleted(String path, Uri uri) {}
}
