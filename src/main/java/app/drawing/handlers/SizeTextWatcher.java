package app.drawing.handlers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Mode 0 fills the result from columnsForRows, and any other mode from rowsForColumns.
        // beforeTextChanged and afterTextChanged are intentionally empty.
        TextView result = resultField;
        View source = sourceField;
        if (mode == 0) {
                // Only edits made while the source field has focus are propagated. Text that code
                // sets into an unfocused field does not trigger a recompute from that field.
                if (source.hasFocus()) {
                    String trimmed = text.toString().trim();
                    String str = trimmed;
                    if (trimmed.contains(" ")) {
                        str = trimmed.replace(" ", "");
                    }
                    // Mode 0 additionally rejects "N" and ";". Text that fails any check leaves
                    // the result field unchanged. There is no toast, because this runs on every
                    // keystroke.
                    if (!str.isEmpty() && AppUtilsKt.isDigitsOnly(str) && !str.contains(".") && !str.contains("#")
                            && !str.contains("*") && !str.contains(",") && !str.contains("(")
                            && !str.contains(")") && !str.contains("/") && !str.contains("-")
                            && !str.contains("N") && !str.contains(";") && !str.contains("_") && !str.contains("+")
                            && TextUtils.isDigitsOnly(str) && str.matches("\\d+(?:\\.\\d+)?")) {
                        // A digit string above 2147483647 makes parseInt throw
                        // NumberFormatException. "-" is rejected above, so the clamp below only
                        // turns "0" into 1.
                        int maxValue = Integer.parseInt(str);
                        if (maxValue <= 0) {
                            maxValue = 1;
                        }
                        result.setText(String.valueOf(activity.columnsForRows(maxValue)));
                    }
                }
        } else {
            if (source.hasFocus()) {
                String trimmed = text.toString().trim();
                String str2 = trimmed;
                if (trimmed.contains(" ")) {
                    str2 = trimmed.replace(" ", "");
                }
                // This is the same filter as in mode 0, minus the "N" and ";" checks.
                if (!str2.isEmpty() && AppUtilsKt.isDigitsOnly(str2) && !str2.contains(".") && !str2.contains("#")
                        && !str2.contains("*") && !str2.contains(",") && !str2.contains("(")
                        && !str2.contains(")") && !str2.contains("/") && !str2.contains("-")
                        && !str2.contains("_") && !str2.contains("+") && TextUtils.isDigitsOnly(str2)
                        && str2.matches("\\d+(?:\\.\\d+)?")) {
                    int maxValue2 = Integer.parseInt(str2);
                    if (maxValue2 <= 0) {
                        maxValue2 = 1;
                    }
                    result.setText(String.valueOf(activity.rowsForColumns(maxValue2)));
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
