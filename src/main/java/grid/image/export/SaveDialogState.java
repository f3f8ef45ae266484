/*
 * Mutable state shared across the save flow: the name dialog, the bitmap to save, the chosen
 * output folder and the output format. The default format is JPEG.
 */
package grid.image.export;

import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import app.drawing.handlers.CheckChangeListener;

import grant.grid.maker.drawing.DrawGridActivity;

public final class SaveDialogState {
  public AlertDialog dialog = null;
  public final CheckChangeListener showListener = new CheckChangeListener(this, 4);
  public final DrawGridActivity activity;
  public Bitmap preview;
  public String outputDir;
  /**
   * format, extension and formatName must change together. ImageSaveTask uses format for
   * compression, extension for local file names, and formatName for the MIME type and document
   * name.
   */
  public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  public String extension = ".jpeg";
  public String formatName = "jpeg";

  public SaveDialogState(DrawGridActivity activity) { this.activity = activity; }
}
