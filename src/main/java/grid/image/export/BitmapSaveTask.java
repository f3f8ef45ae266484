/*
 * Writes a bitmap as a PNG file at a given path on a background thread and optionally reports
 * progress and outcome in dialogs. The constructor stores the activity, bitmap and path.
 * doInBackground creates missing parent directories, replaces any existing file, writes it and
 * records the outcome in saved. When showProgress is true, onPreExecute and onPostExecute post
 * SaveStatusRunnable kinds 0, 1 and 2 to show the progress dialog, dismiss it and show the success
 * dialog. A failure shows the error dialog instead.
 */
package grid.image.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.R;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaveTask extends AsyncTask {
  /**
   * Created by SaveStatusRunnable kind 0 and dismissed by kind 1. It stays null when no progress
   * was shown.
   */
  public ProgressDialog progressDialog;

  /**
   * Written on the background thread and read in onPostExecute after the task finishes.
   */
  public boolean saved;

  public boolean showProgress;

  public Activity activity = null;

  public String filePath = null;

  public Bitmap bitmap = null;

  public BitmapSaveTask(Activity activity, Bitmap imageToSave, String fileToSave) {

    this.showProgress = false;
    this.saved = false;

    this.activity = activity;
    this.bitmap = imageToSave;
    this.filePath = fileToSave;

    // showProgress stays false after construction. Unless a caller sets it before execute, no
    // dialog appears.
    this.showProgress = false;
  }

  @Override
  public final Object doInBackground(Object[] strArr) {
    try {

      File photo = new File(filePath);

      // A path with no parent gives null here, and the exception that follows is caught below,
      // leaving saved false.
      File dir = photo.getParentFile();
      if (!dir.exists()) {
        dir.mkdirs();
      }

      if (photo.exists()) {
        photo.delete();
      }

      photo.createNewFile();

      try (FileOutputStream fos = new FileOutputStream(photo)) {
        // The quality argument has no effect on PNG output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      }

      saved = true;

    } catch (Exception e) {
      e.printStackTrace();
      saved = false;
    }
    return null;
  }

  @Override
  public final void onPostExecute(Object result) {
    // result is always null, because doInBackground returns null.
    super.onPostExecute((String) result);

    // Both the success dialog and the error dialog depend on showProgress. Without it, a failure is
    // silent.
    if (showProgress) {
      Runnable runnableDismiss = new SaveStatusRunnable(this, 1);
      this.activity.runOnUiThread(runnableDismiss);

      if (saved) {
        Runnable runnableSaved = new SaveStatusRunnable(this, 2);
        this.activity.runOnUiThread(runnableSaved);
      } else {
        AppUtilsKt.showErrorDialog(this.activity, activity.getString(R.string.prompt_image_save_error));
      }
    }
  }

  @Override
  public final void onPreExecute() {
    if (showProgress) {
      Runnable runnableShowing = new SaveStatusRunnable(this, 0);
      this.activity.runOnUiThread(runnableShowing);
    }
  }
}
