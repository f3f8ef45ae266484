/*
 * Validates the two fields of the grid row or column dialog and applies them. In mode 0 the first
 * field is the row count and the second the y offset; mode 1 and any other mode read the column
 * count and the x offset. Invalid input reopens the matching dialog and shows an error over it.
 * Valid input sets the offset and recomputes the grid size, through applyGridSize for a square
 * grid or from the image size otherwise. It then resets the text size and both adjustments to 0,
 * redraws and dismisses the dialog.
 */
package app.drawing.handlers;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.AppUtilsKt;
import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

public final class GridSettingsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DrawGridActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;

    public GridSettingsDialogListener(DrawGridActivity activity, EditText firstInput, EditText secondInput, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Spaces are trimmed and also removed from inside the text, so "1 2" is read as
                // 12.
                String rs = firstInput.getText().toString().trim();
                if (rs.contains(" ")) rs = rs.replace(" ", "");
                String rs1 = secondInput.getText().toString().trim();
                if (rs1.contains(" ")) rs1 = rs1.replace(" ", "");
                // An empty field gets its own message, separate from the one for invalid
                // characters.
                if (rs.isEmpty()) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rs1.isEmpty()) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rs.contains(".") || rs.contains("#") || rs.contains("*") || rs.contains(",") || rs.contains("(") || rs.contains(")") || rs.contains("/") || rs.contains("-") || rs.contains("_") || rs.contains("+")) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rs1.contains(".") || rs1.contains("#") || rs1.contains("*") || rs1.contains(",") || rs1.contains("(") || rs1.contains(")") || rs1.contains("/") || rs1.contains("-") || rs1.contains("_") || rs1.contains("+")) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(rs) || !AppUtilsKt.isDigitsOnly(rs1)) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!TextUtils.isDigitsOnly(rs) || !TextUtils.isDigitsOnly(rs1)) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!rs.matches("\\d+(?:\\.\\d+)?") || !rs1.matches("\\d+(?:\\.\\d+)?")) {
                    activity.showRowDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!rs.isEmpty() && !rs1.isEmpty()) {
                    // A digit string beyond the int range, above 2147483647, makes Integer.valueOf
                    // throw NumberFormatException.
                    activity.yOffset = Integer.valueOf(rs1);
                    // For a square grid the column count is derived from the row count by
                    // columnsForRows, and both go to applyGridSize.
                    if (activity.squareGrid) {
                        int rowCount = Integer.valueOf(rs);
                        activity.applyGridSize(rowCount, activity.columnsForRows(rowCount));
                    }
                    if (!activity.squareGrid) {
                        activity.rows = Integer.valueOf(rs);
                        // The height comes from the loaded bitmap when there is one, otherwise
                        // from the last stored value. For example, 1200 px with 8 rows gives a
                        // cell height of 150 and a grid row count of 1200/150 = 8. A row count of
                        // "0" passes validation and, with a positive height, gives an infinite
                        // cell height and a row count of 0.
                        if (activity.sourceBitmap != null) activity.imageHeight = activity.sourceBitmap.getHeight();
                        float height = activity.imageHeight;
                        activity.cellHeight = height / activity.rows;
                        activity.gridRowCount = (int) (height / activity.cellHeight);
                    }
                    activity.textSize = 0f;
                    activity.adjustmentLeftAndRight = 0f;
                    activity.adjustmentTopAndBottom = 0f;
                    activity.redrawImage();
                    dialog.dismiss();
                }
                break;
            // The column branch checks TextUtils digits before the punctuation list and has no
            // second helper check, but it accepts the same inputs as the row branch.
            case 1:
            default:
                String cs = firstInput.getText().toString().trim();
                if (cs.contains(" ")) cs = cs.replace(" ", "");
                String cs1 = secondInput.getText().toString().trim();
                if (cs1.contains(" ")) cs1 = cs1.replace(" ", "");
                if (cs.isEmpty()) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (cs1.isEmpty()) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (!TextUtils.isDigitsOnly(cs) || !TextUtils.isDigitsOnly(cs1)) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (cs.contains(".") || cs.contains("#") || cs.contains("*") || cs.contains(",") || cs.contains("(") || cs.contains(")") || cs.contains("/") || cs.contains("-") || cs.contains("_") || cs.contains("+")) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (cs1.contains(".") || cs1.contains("#") || cs1.contains("*") || cs1.contains(",") || cs1.contains("(") || cs1.contains(")") || cs1.contains("/") || cs1.contains("-") || cs1.contains("_") || cs1.contains("+")) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(cs) || !AppUtilsKt.isDigitsOnly(cs1)) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!cs.matches("\\d+(?:\\.\\d+)?") || !cs1.matches("\\d+(?:\\.\\d+)?")) {
                    activity.showColumnDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!cs.isEmpty() && !cs1.isEmpty()) {
                    activity.xOffset = Integer.valueOf(cs1);
                    if (activity.squareGrid) {
                        int columnCount = Integer.valueOf(cs);
                        activity.applyGridSize(activity.rowsForColumns(columnCount), columnCount);
                    }
                    if (!activity.squareGrid) {
                        activity.columns = Integer.valueOf(cs);
                        // For example, an image 1000 px wide with 4 columns gives a cell width of
                        // 250 and a grid column count of 4.
                        if (activity.sourceBitmap != null) activity.imageWidth = activity.sourceBitmap.getWidth();
                        float width = activity.imageWidth;
                        activity.cellWidth = width / activity.columns;
                        activity.gridColumnCount = (int) (width / activity.cellWidth);
                    }
                    activity.textSize = 0f;
                    activity.adjustmentLeftAndRight = 0f;
                    activity.adjustmentTopAndBottom = 0f;
                    activity.redrawImage();
                    dialog.dismiss();
                }
                break;
        }
    }
}
