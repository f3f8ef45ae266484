/*
 * Reacts to a check change on one of two kinds of targets, chosen by the mode given at
 * construction. Modes 0 to 3 cast the target to the drawing activity and set or clear its square
 * grid flag, but only when the button ends up checked. Any other mode casts the target to the save
 * dialog state and copies in the compression format, file extension and format name that go with
 * the checked radio button.
 */
package app.drawing.handlers;

import android.graphics.Bitmap;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

import grid.image.export.SaveDialogState;

/**
 * Check listener. Modes 0 and 2 set the activity's square grid flag when the
 * button is checked, modes 1 and 3 clear it; any other mode picks the export
 * image format from the checked radio button.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final int mode;
    /**
     * Typed as Object because it holds either the activity or the save dialog state; a target of
     * the wrong type for the mode fails with ClassCastException on the first change.
     */
    private final Object target;

    public CheckChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (mode) {
            // isChecked reflects the new state, so unchecking a button leaves squareGrid as it
            // was.
            case 0:
                if (compoundButton.isChecked()) {
                    ((DrawGridActivity) target).squareGrid = true;
                }
                break;
            case 1:
                if (compoundButton.isChecked()) {
                    ((DrawGridActivity) target).squareGrid = false;
                }
                break;
            case 2:
                if (compoundButton.isChecked()) {
                    ((DrawGridActivity) target).squareGrid = true;
                }
                break;
            case 3:
                if (compoundButton.isChecked()) {
                    ((DrawGridActivity) target).squareGrid = false;
                }
                break;
            default:
                if (checked) {
                    SaveDialogState state = (SaveDialogState) target;
                    AppCompatRadioButton button = (AppCompatRadioButton) compoundButton;
                    // The button is already checked on this path, so setChecked(true) keeps its
                    // state and does not fire this listener a second time.
                    button.setChecked(true);

                    int id = button.getId();
                    // An id that matches none of jpg, png or webp leaves all three fields as they
                    // were, so the earlier choice stays in effect.
                    if (id == R.id.jpg) {
                        state.format = Bitmap.CompressFormat.JPEG;
                        state.extension = ".jpeg";
                        state.formatName = "jpeg";
                    } else if (id == R.id.png) {
                        state.format = Bitmap.CompressFormat.PNG;
                        state.extension = ".png";
                        state.formatName = "png";
                    } else if (id == R.id.webp) {
                        state.format = Bitmap.CompressFormat.WEBP;
                        state.extension = ".webp";
                        state.formatName = "webp";
                    }
                }
                break;
        }
    }
}
