/*
 * When the save-name dialog appears, attaches NameDialogClickListener kinds 0 and 1 to its
 * negative (-2) and positive (-1) buttons. Set on the button views, these handlers keep the dialog
 * open unless they dismiss it themselves.
 */
package grid.image.export;

import android.content.DialogInterface;

public final class NameDialogShowListener implements DialogInterface.OnShowListener {
  public final SaveDialogState state;

  public NameDialogShowListener(SaveDialogState state) {
    this.state = state;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    SaveDialogState state = this.state;
    state.dialog.getButton(-2).setOnClickListener(new NameDialogClickListener(this, 0));
    state.dialog.getButton(-1).setOnClickListener(new NameDialogClickListener(this, 1));
  }
}
