package app.drawing.handlers;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.AppUtilsKt;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

/**
 * Positive button of the grid size dialogs. Reads four inputs, validates
 * them and applies the grid to the activity. Mode 0 applies the size through
 * the activity's fixed grid; other modes derive row height and column width
 * from the bitmap size.
 */
public final class GridInputListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final DrawGridActivity activity;
    private final EditText firstInput;
    private final EditText secondInput;
    private final EditText thirdInput;
    private final EditText fourthInput;

    public GridInputListener(DrawGridActivity activity,
                             EditText firstInput, EditText secondInput,
                             EditText thirdInput, EditText fourthInput,
                             int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
    }

    @Override
    public final void onClick(final DialogInterface arbiter, int which) {
        // Mode 0 feeds the fixed grid and reopens showFixedGridDialog on any rejection. Every
        // other mode feeds the cell grid and reopens showCellGridDialog. Both branches run the
        // same checks in the same order. The first failing check shows one toast and stops, and
        // arbiter.dismiss is reached only when every check passes.
        switch (mode) {
            case 0:
                // Each field is trimmed and then has every inner space removed, so " 1 2 " becomes
                // "12". Tabs and other whitespace inside the text are kept and fail the later
                // checks.
                String str = firstInput.getText().toString().trim();
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                }

                String str2 = secondInput.getText().toString().trim();
                if (str2.contains(" ")) {
                    str2 = str2.replace(" ", "");
                }

                String str3 = thirdInput.getText().toString().trim();
                if (str3.contains(" ")) {
                    str3 = str3.replace(" ", "");
                }

                String str4 = fourthInput.getText().toString().trim();
                if (str4.contains(" ")) {
                    str4 = str4.replace(" ", "");
                }

                // Empty fields are tested in the order first, third, second, fourth, and the first
                // empty one gets prompt_empty_value. Each empty check runs before any character
                // check, so an empty field is never reported as invalid.
                if (str.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str3.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str2.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str4.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str.contains(".")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains(".")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str2.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains(".")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str3.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains(".")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str4.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(str) || !AppUtilsKt.isDigitsOnly(str2)
                        || !AppUtilsKt.isDigitsOnly(str3) || !AppUtilsKt.isDigitsOnly(str4)) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!TextUtils.isDigitsOnly(str) || !TextUtils.isDigitsOnly(str2) || !TextUtils.isDigitsOnly(str3) || !TextUtils.isDigitsOnly(str4)) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str.matches("\\d+(?:\\.\\d+)?") && str2.matches("\\d+(?:\\.\\d+)?") && str3.matches("\\d+(?:\\.\\d+)?") && str4.matches("\\d+(?:\\.\\d+)?")) {
                    // The third and fourth fields become the row and column line widths. They are
                    // set before applyGridSize, which receives the first and second fields in that
                    // order.
                    activity.yOffset = Integer.valueOf(str3);
                    activity.xOffset = Integer.valueOf(str4);

                    activity.applyGridSize(
                            Integer.valueOf(str),
                            Integer.valueOf(str2));

                    // A successful apply resets contrast, brightness and saturation to 0 and
                    // enables the grid in fixed mode. All of this is set before refreshImage so
                    // the redraw sees the new state.
                    activity.textSize = 0.0f;
                    activity.adjustmentLeftAndRight = 0.0f;
                    activity.adjustmentTopAndBottom = 0.0f;
                    activity.squareGrid = true;
                    activity.showGrid = true;

                    activity.redrawImage();
                    // The dialog is dismissed only on this path. Every rejection path shows the
                    // grid dialog again with a toast.
                    arbiter.dismiss();
                } else {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                }

                break;
            default:
                // The fields are normalised the same way as in mode 0: trimmed, then inner spaces
                // removed.
                String str5 = firstInput.getText().toString().trim();
                if (str5.contains(" ")) {
                    str5 = str5.replace(" ", "");
                }

                String str6 = secondInput.getText().toString().trim();
                if (str6.contains(" ")) {
                    str6 = str6.replace(" ", "");
                }

                String str7 = thirdInput.getText().toString().trim();
                if (str7.contains(" ")) {
                    str7 = str7.replace(" ", "");
                }

                String str8 = fourthInput.getText().toString().trim();
                if (str8.contains(" ")) {
                    str8 = str8.replace(" ", "");
                }

                // The empty-field order matches mode 0 (first, third, second, fourth), but a
                // rejection reopens the cell grid dialog.
                if (str5.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str7.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str6.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str8.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (str5.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str6.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str7.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str8.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(str5) || !AppUtilsKt.isDigitsOnly(str6)
                        || !AppUtilsKt.isDigitsOnly(str7) || !AppUtilsKt.isDigitsOnly(str8)) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!TextUtils.isDigitsOnly(str5) || !TextUtils.isDigitsOnly(str6) || !TextUtils.isDigitsOnly(str7) || !TextUtils.isDigitsOnly(str8)) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (str5.matches("\\d+(?:\\.\\d+)?") && str6.matches("\\d+(?:\\.\\d+)?") && str7.matches("\\d+(?:\\.\\d+)?") && str8.matches("\\d+(?:\\.\\d+)?")) {
                    // The third and fourth fields again set the line widths. The first field
                    // drives rows and the second drives columns.
                    activity.yOffset = Integer.valueOf(str7);
                    activity.xOffset = Integer.valueOf(str8);

                    // Without a bitmap, imageWidth and imageHeight keep whatever values they
                    // already held, and the cell sizes below are derived from those.
                    if (activity.sourceBitmap != null) {
                        activity.imageWidth = activity.sourceBitmap.getWidth();
                        activity.imageHeight = activity.sourceBitmap.getHeight();
                    }

                    if (!str5.isEmpty() && !str7.isEmpty()) {
                        // rowHeight is the image height split into rowCount equal float bands. For
                        // example, 1200 / 4 gives 300.0, and gridRows is then (int)(1200 / 300.0)
                        // = 4. A count of 0 is not rejected: rowHeight becomes Infinity and
                        // gridRows becomes 0.
                        activity.rows = Integer.valueOf(str5);
                        activity.cellHeight = ((float) activity.imageHeight) / ((float) activity.rows);
                        activity.gridRowCount = (int) (((float) activity.imageHeight) / activity.cellHeight);
                    }

                    if (!str6.isEmpty() && !str8.isEmpty()) {
                        // Columns follow the same rule with the image width. For example, 900 / 3
                        // gives a columnWidth of 300.0 and gridColumns of 3. A count of 0 likewise
                        // gives Infinity and 0.
                        activity.columns = Integer.valueOf(str6);
                        activity.cellWidth = ((float) activity.imageWidth) / ((float) activity.columns);
                        activity.gridColumnCount = (int) (((float) activity.imageWidth) / activity.cellWidth);
                    }

                    // Same reset as mode 0, except that fixedGrid is false so the grid is drawn
                    // from the derived cell sizes.
                    activity.textSize = 0.0f;
                    activity.adjustmentLeftAndRight = 0.0f;
                    activity.adjustmentTopAndBottom = 0.0f;
                    activity.squareGrid = false;
                    activity.showGrid = true;

                    activity.redrawImage();
                    arbiter.dismiss();
                } else {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                }

                break;
        }
    }
}
