/*
 * Dialog button handler that only dismisses its dialog; ImageSaveTask uses it for the neutral
 * "okay" button.
 */
package grid.image.export;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
