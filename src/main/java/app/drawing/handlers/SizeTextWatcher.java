/*
 * Keeps a paired count field in step while the user types in another. Each text change in the
 * focused source field is cleaned and checked. If it is a whole number, the activity turns it into
 * the matching count, which is written to the result field. Mode 0 passes the value to
 * columnsForRows, and every other mode passes it to rowsForColumns. Because work happens only
 * while the source field has focus, text set from code on an unfocused field does nothing. So if
 * the result field carries a watcher of its own, that watcher writes nothing back.
 */
package app.drawing.handlers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * Watches a count field and, while it has focus, writes the matching count
 * into the result field. Mode 0 uses {@code columnsForRows}, other modes
 * {@code rowsForColumns}. Values below 1 are treated as 1.
 */
public final class SizeTextWatcher implements TextWatcher {

    private final int mode;
    private final DrawGridActivity activity;
    private final EditText sourceField;
    private final EditText resultField;

    public SizeTextWatcher(DrawGridActivity activity,
                           EditText sourceField, EditText resultField,
                           int mode) {
        this.mode = mode;
        this.activity = activity;
        this.sourceField = sourceField;
        this.resultField = resultField;
    }

    /**
     * Left empty; all the work happens in onTextChanged, which already receives the new text.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (mode == 0) {
                // Without focus the change came from code, not typing, so it is skipped.
                if (sourceField.hasFocus()) {
                    String trimmed = text.toString().trim();
                    String digits = trimmed;
                    if (trimmed.contains(" ")) {
                        digits = trimmed.replace(" ", "");
                    }
                    // Mode 0 additionally rejects "N" and ";". Text that fails any check leaves
                    // the result field unchanged. There is no error dialog, because this runs on
                    // every keystroke.
                    if (!digits.isEmpty() && AppUtilsKt.isDigitsOnly(digits) && !digits.contains(".") && !digits.contains("#")
                            && !digits.contains("*") && !digits.contains(",") && !digits.contains("(")
                            && !digits.contains(")") && !digits.contains("/") && !digits.contains("-")
                            && !digits.contains("N") && !digits.contains(";") && !digits.contains("_") && !digits.contains("+")
                            && TextUtils.isDigitsOnly(digits) && digits.matches("\\d+(?:\\.\\d+)?")) {
                        // Only digits reach the parse, so "0" or "000" parses to 0 and is raised
                        // to 1 below; the activity is never asked about a count below 1.
                        int rows = Integer.parseInt(digits);
                        if (rows <= 0) {
                            rows = 1;
                        }
                        resultField.setText(String.valueOf(activity.columnsForRows(rows)));
                    }
                }
        } else {
            if (sourceField.hasFocus()) {
                String trimmed = text.toString().trim();
                String digits = trimmed;
                if (trimmed.contains(" ")) {
                    digits = trimmed.replace(" ", "");
                }
                // These are the same checks as in mode 0 without the N and semicolon tests; text
                // that fails any check, including text that is empty after cleaning, leaves the
                // result field as it was.
                if (!digits.isEmpty() && AppUtilsKt.isDigitsOnly(digits) && !digits.contains(".") && !digits.contains("#")
                        && !digits.contains("*") && !digits.contains(",") && !digits.contains("(")
                        && !digits.contains(")") && !digits.contains("/") && !digits.contains("-")
                        && !digits.contains("_") && !digits.contains("+") && TextUtils.isDigitsOnly(digits)
                        && digits.matches("\\d+(?:\\.\\d+)?")) {
                    // As in mode 0, a parsed 0 is raised to 1 before it is passed on.
                    int columns = Integer.parseInt(digits);
                    if (columns <= 0) {
                        columns = 1;
                    }
                    // setText replaces the whole text of the result field with the count returned
                    // for the typed column count.
                    resultField.setText(String.valueOf(activity.rowsForColumns(columns)));
                }
            }
        }
    }

    /**
     * Left empty; the result field is already updated in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
