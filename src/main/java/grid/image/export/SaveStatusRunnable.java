/*
 * UI-thread actions that BitmapSaveTask posts through runOnUiThread, selected by kind. Kind 0
 * creates, stores and shows a non-cancelable ProgressDialog on the task. Kind 1 dismisses it if it
 * is showing. Any other kind shows the success dialog with the file path and view, share and okay
 * buttons, then records the path with addConversion and asks the media scanner to index the file.
 */
package grid.image.export;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.Html;

import app.drawing.handlers.DialogClickListener;
import app.util.AppUtilsKt;

import grant.grid.maker.drawing.R;

public final class SaveStatusRunnable implements Runnable {
  public final int kind;
  public final BitmapSaveTask task;

  public SaveStatusRunnable(BitmapSaveTask task, int kind) {
    super();
    this.kind = kind;
    this.task = task;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    BitmapSaveTask task = this.task;
    switch (kind) {
      case 0:
        {
          task.progressDialog = new ProgressDialog(task.activity);
          task.progressDialog.setMessage(task.activity
              .getResources()
              .getString(R.string.prompt_saving));
          // Style 0 is ProgressDialog.STYLE_SPINNER.
          task.progressDialog.setProgressStyle(0);
          task.progressDialog.setCancelable(false);
          // -1 is the positive button slot. It carries the cancel label and is handled by
          // DialogClickListener kind 5.
          task.progressDialog.setButton(-1,
              task.activity.getResources().getString(R.string.cancel), new DialogClickListener(this,5));
          task.progressDialog.show();
          return;
        }
      case 1:
        {
          // The null check means a dismiss with no earlier show does nothing.
          if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
          }
          return;
        }
      default:
        {
          Activity activity = task.activity;
          String msg = activity.getString(R.string.prompt_image_saved);
          String filePath = task.filePath;
          // The file path follows the bold message after a blank line, for example "<b>" + message
          // + "</b><br/><br/>" + "/storage/Grids/a.png".
          msg = "<b>" + msg + "</b><br/><br/>" + filePath;

          AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
          builder.setCancelable(false);
          // From API 24 the message is read in compact mode; older releases use the one-argument
          // Html.fromHtml.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
          } else {
            builder.setMessage(Html.fromHtml(msg));
          }
          // Kinds 1 and 0 open or share first and then dismiss. The neutral button only dismisses.
          builder.setPositiveButton(activity.getString(R.string.view_image),
              new ResultDialogClickListener(activity, filePath, 1));
          builder.setNegativeButton(activity.getString(R.string.share_image),
              new ResultDialogClickListener(activity, filePath, 0));
          builder.setNeutralButton(activity.getString(R.string.okay), new DismissClickListener(1));
          builder.create().show();
          Activity scanActivity = task.activity;
          // The success dialog is shown first, and then the path is recorded and scanned with the
          // same activity.
          AppUtilsKt.addConversion(scanActivity, filePath);
          MediaScannerConnection.scanFile(scanActivity, new String[]{filePath}, null,
                  new EmptyScanCompletedListener());
          return;
        }
    }
  }

}
