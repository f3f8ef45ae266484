/*
 * A Runnable whose work depends on kind. For kind 4 it reaches the save dialog's state through a
 * NameDialogClickListener and closes the soft keyboard.
 */
package app.billing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import grid.image.export.NameDialogClickListener;
import grid.image.export.SaveDialogState;

/**
 * Kind 4 hides the keyboard of the save dialog before its name is checked.
 */
public final class UiTask implements Runnable {
    public final Object owner;
    public final int kind;

    public UiTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind returns at once.
        if (kind != 4) return;
        NameDialogClickListener listener = (NameDialogClickListener) owner;
        SaveDialogState state = listener.holder.state;
        // With no dialog, or no focused view in it, there is no window token to use, so the
        // keyboard is left as it is.
        View focus = state.dialog != null ? state.dialog.getCurrentFocus() : null;
        if (focus != null) {
            ((InputMethodManager) state.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
