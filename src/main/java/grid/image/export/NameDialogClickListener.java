/*
 * Handles the buttons of the save-name dialog that NameDialogShowListener installs. Kind 0 (the
 * negative button) dismisses the dialog. Any other kind (the positive button) posts UiTask kind 4
 * to the UI thread, checks the typed name and the output folder, and on success closes the dialog
 * and starts an ImageSaveTask with the state's preview bitmap and chosen folder.
 */
package grid.image.export;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.billing.UiTask;
import app.util.AppUtilsKt;

import grant.grid.maker.drawing.R;

import java.util.regex.Pattern;

public final class NameDialogClickListener implements View.OnClickListener {
  public final int kind;
  public final NameDialogShowListener holder;

  /**
   * The first argument is stored as holder and the second as kind.
   */
  public NameDialogClickListener(NameDialogShowListener kind, int id) {
    this.kind = id;
    this.holder = kind;
  }

  @Override
  public final void onClick(View v) {
    int kind = this.kind;
    NameDialogShowListener holder = this.holder;
    switch (kind) {
      case 0:
        {
          holder.state.dialog.dismiss();
          return;
        }
      default:
        {
          // The UiTask is posted before validation, so it runs whether or not the save starts.
          Activity a = holder.state.activity;
          if (a != null) {
            a.runOnUiThread(new UiTask(this,4));
          }
          SaveDialogState state = holder.state;
          // When state.dialog has been cleared, for example by DismissListener kind 0, the click
          // does nothing beyond the posted task.
          if (state.dialog != null) {
            String fileName = ((TextView) state.dialog.findViewById(R.id.file_name)).getText().toString();
            // Checks run in order: empty name, disallowed characters, then no output directory.
            // The first failure shows its error dialog and leaves the dialog open. The pattern allows
            // only ASCII word characters, whitespace and the quoted punctuation, so "grid 1"
            // passes and "é" fails.
            if (fileName.isEmpty()) {
              AppUtilsKt.showErrorDialog(state.activity, state.activity.getString(R.string.prompt_enter_name));
            } else if (!Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.:;<=>?@[]^_`{|}~\\E]+$")
                .matcher(fileName)
                .matches()) {
              AppUtilsKt.showErrorDialog(state.activity,
                  state.activity.getString(R.string.prompt_enter_valid_name));
            } else if (state.outputDir == null) {
              AppUtilsKt.showErrorDialog(state.activity,
                  state.activity.getString(R.string.prompt_select_directory));
            } else {
              AppCompatDialog dialog = state.dialog;
              if (dialog != null) {
                dialog.dismiss();
              }
              // The empty String array is ignored by doInBackground.
              new ImageSaveTask(state, state.activity, state.preview, fileName,
                  state.outputDir).execute(new String[0]);
            }
          }
        }
    }
  }
}
