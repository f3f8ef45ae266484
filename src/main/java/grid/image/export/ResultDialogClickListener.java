/*
 * Button handler for the saved-image dialogs that opens or shares a file path or URI through
 * AppUtilsKt. Kinds 0 and 3 share, kinds 1 and 2 open, and any other kind shares as well. Kinds 0
 * and 1 act before dismissing; kind 2 and the default dismiss first.
 */
package grid.image.export;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.util.AppUtilsKt;

public final class ResultDialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Context context;
  public final String path;

  /**
   * The activity is kept as a Context for the open and share calls.
   */
  public ResultDialogClickListener(Activity context, String path, int id) {
    super();
    this.kind = id;
    this.context = context;
    this.path = path;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int kind = this.kind;
    String path = this.path;
    Context context = this.context;
    switch (kind) {
      case 0:
        {
          AppUtilsKt.shareFile(context, path);
          dialog.dismiss();
          return;
        }
      case 1:
        {
          AppUtilsKt.openFile(context, path);
          dialog.dismiss();
          return;
        }
      case 2:
        {
          dialog.dismiss();
          AppUtilsKt.openFile(context, path);
          return;
        }
      default:
        {
          dialog.dismiss();
          AppUtilsKt.shareFile(context, path);
          return;
        }
    }
  }
}
