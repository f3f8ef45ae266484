/*
 * Dismiss listener whose kind decides how target is cast. Kind 0 clears the dialog reference of a
 * SaveDialogState, so the state no longer points at a closed dialog.
 */
package grid.image.export;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
  public final int kind;
  public final Object target;

  public DismissListener(Object target, int kind) {
    this.kind=kind;
    this.target = target;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // The target must match kind: a SaveDialogState for 0, and a SaveProgressDialog for any other
    // value.
    switch (this.kind) {
      case 0:
        {
          ((SaveDialogState) this.target).dialog = null;
          return;
        }
      default:
        {
          ((SaveProgressDialog) this.target).getClass();
          return;
        }
    }
  }
}
