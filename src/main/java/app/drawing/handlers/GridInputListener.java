/*
 * Checks the four numbers typed into a grid size dialog and, when all of them pass, writes them
 * into the drawing activity and redraws. On each click, every field is trimmed and its inner
 * spaces are removed. The fields then go through a fixed chain of checks: empty values, a list of
 * forbidden punctuation for each field, two digit-only tests and a final numeric pattern. Mode 0
 * passes the first two numbers to applyGridSize for a square grid. Every other mode works out cell
 * height and width from the bitmap size for a rectangular grid. Both paths store the offsets and
 * reset text size and adjustments before the redraw.
 */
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
 * the activity's square grid; other modes derive cell height and cell width
 * from the bitmap size.
 */
public final class GridInputListener implements DialogInterface.OnClickListener {

    /**
     * Selects the square path (0) or the rectangular path (any other value); it is fixed for the
     * instance.
     */
    private final int mode;
    private final DrawGridActivity activity;
    /**
     * The four inputs are only read. The first two give the row and column counts, and the third
     * and fourth give the y and x offsets on both paths.
     */
    private final EditText rowsInput;
    private final EditText columnsInput;
    private final EditText yOffsetInput;
    private final EditText xOffsetInput;

    /**
     * The argument order is rows, columns, y offset, x offset, which is not the order in which the
     * fields are checked for emptiness.
     */
    public GridInputListener(DrawGridActivity activity,
                             EditText rowsInput, EditText columnsInput,
                             EditText yOffsetInput, EditText xOffsetInput,
                             int mode) {
        this.mode = mode;
        this.activity = activity;
        this.rowsInput = rowsInput;
        this.columnsInput = columnsInput;
        this.yOffsetInput = yOffsetInput;
        this.xOffsetInput = xOffsetInput;
    }

    /**
     * which, the pressed button, is ignored; all behaviour comes from mode and the text of the
     * four fields.
     */
    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Mode 0 feeds the square grid and reopens showSquareGridDialog on any rejection. Every
        // other mode feeds the rectangular grid and reopens showRectangularGridDialog. Both
        // branches run the same checks in the same order. The first failing check shows one error
        // dialog and stops, and dialog.dismiss is reached only when every check passes.
        switch (mode) {
            // On the square path, rows and columns go to applyGridSize and no cell size is
            // computed here.
            case 0:
                // trim drops leading and trailing whitespace and replace drops inner spaces, so "
                // 1 2 " becomes "12". A tab inside the text is left in place and is rejected later
                // by the digit tests.
                String rowsText = rowsInput.getText().toString().trim();
                if (rowsText.contains(" ")) {
                    rowsText = rowsText.replace(" ", "");
                }

                String columnsText = columnsInput.getText().toString().trim();
                if (columnsText.contains(" ")) {
                    columnsText = columnsText.replace(" ", "");
                }

                String yOffsetText = yOffsetInput.getText().toString().trim();
                if (yOffsetText.contains(" ")) {
                    yOffsetText = yOffsetText.replace(" ", "");
                }

                String xOffsetText = xOffsetInput.getText().toString().trim();
                if (xOffsetText.contains(" ")) {
                    xOffsetText = xOffsetText.replace(" ", "");
                }

                // Empty fields are tested in the order first, third, second, fourth. With the
                // first and second both blank, the error belongs to the first. Each rejection
                // reopens the grid dialog first and shows the error second.
                if (rowsText.isEmpty()) {
                    // A field that held only spaces is empty after cleaning, so it is reported as
                    // empty, not as invalid.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (yOffsetText.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (columnsText.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (xOffsetText.isEmpty()) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rowsText.contains(".")) {
                    // This starts a scan of each field for ten characters in a fixed order:
                    // period, hash, asterisk, comma, both parentheses, slash, minus, underscore
                    // and plus. A minus is caught here, so "-3" never reaches the parse, and "2.5"
                    // is refused here even though the final pattern would allow a decimal part.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains(".")) {
                    // Column checks run only after every row check has passed, so when both fields
                    // are bad the error is raised by the row field.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (columnsText.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains(".")) {
                    // The offset fields go through the same ten checks last, the y offset before
                    // the x offset.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (yOffsetText.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains(".")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("#")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("*")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains(",")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("(")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains(")")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("/")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("-")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("_")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (xOffsetText.contains("+")) {
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(rowsText) || !AppUtilsKt.isDigitsOnly(columnsText)
                        || !AppUtilsKt.isDigitsOnly(yOffsetText) || !AppUtilsKt.isDigitsOnly(xOffsetText)) {
                    // Characters outside the forbidden list, such as letters, are left to the
                    // digit tests. Any one field failing rejects the whole input with the same
                    // invalid-value message.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!TextUtils.isDigitsOnly(rowsText) || !TextUtils.isDigitsOnly(columnsText) || !TextUtils.isDigitsOnly(yOffsetText) || !TextUtils.isDigitsOnly(xOffsetText)) {
                    // TextUtils.isDigitsOnly accepts any Unicode digit, for example Arabic-Indic
                    // digits, so such text can still pass this test and go on to the pattern.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rowsText.matches("\\d+(?:\\.\\d+)?") && columnsText.matches("\\d+(?:\\.\\d+)?") && yOffsetText.matches("\\d+(?:\\.\\d+)?") && xOffsetText.matches("\\d+(?:\\.\\d+)?")) {
                    // The third and fourth fields become the y and x offsets. They are set before
                    // applyGridSize, which receives the first and second fields in that order.
                    activity.yOffset = Integer.valueOf(yOffsetText);
                    activity.xOffset = Integer.valueOf(xOffsetText);

                    // Integer.valueOf parses in base 10; the text holds only digits at this point,
                    // so no sign or decimal point reaches it.
                    activity.applyGridSize(
                            Integer.valueOf(rowsText),
                            Integer.valueOf(columnsText));

                    // A successful apply resets the label size and offsets to 0 and shows the grid
                    // in square mode. All of this is set before redrawImage so the redraw sees the
                    // new state.
                    activity.textSize = 0.0f;
                    activity.adjustmentLeftAndRight = 0.0f;
                    activity.adjustmentTopAndBottom = 0.0f;
                    activity.squareGrid = true;
                    // showGrid is switched on even if the grid was hidden, so every successful
                    // apply makes it visible.
                    activity.showGrid = true;

                    // The redraw runs after all the new values are stored, and the dialog closes
                    // only after it returns.
                    activity.redrawImage();
                    // The dialog is dismissed only on this path. Every rejection path shows the
                    // grid dialog again with an error dialog.
                    dialog.dismiss();
                } else {
                    // Reached when the pattern fails. By default, Java's \d matches only ASCII 0
                    // to 9, so text made of other digits ends here with the invalid-value error.
                    activity.showSquareGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                }

                break;
            default:
                // The cleaning is the same as in mode 0, so " 1 2 " again becomes "12" and a field
                // of only spaces becomes empty.
                String rectangleRowsText = rowsInput.getText().toString().trim();
                if (rectangleRowsText.contains(" ")) {
                    rectangleRowsText = rectangleRowsText.replace(" ", "");
                }

                String rectangleColumnsText = columnsInput.getText().toString().trim();
                if (rectangleColumnsText.contains(" ")) {
                    rectangleColumnsText = rectangleColumnsText.replace(" ", "");
                }

                String rectangleYOffsetText = yOffsetInput.getText().toString().trim();
                if (rectangleYOffsetText.contains(" ")) {
                    rectangleYOffsetText = rectangleYOffsetText.replace(" ", "");
                }

                String rectangleXOffsetText = xOffsetInput.getText().toString().trim();
                if (rectangleXOffsetText.contains(" ")) {
                    rectangleXOffsetText = rectangleXOffsetText.replace(" ", "");
                }

                // The empty-field order matches mode 0 (first, third, second, fourth), but a
                // rejection reopens the rectangular grid dialog.
                if (rectangleRowsText.isEmpty()) {
                    // A blank first field is reported first here too, and the rectangular dialog
                    // is reopened instead of the square one.
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rectangleYOffsetText.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rectangleColumnsText.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rectangleXOffsetText.isEmpty()) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_empty_value));
                } else if (rectangleRowsText.contains(".")) {
                    // The forbidden-character scan repeats the mode 0 list and order field by
                    // field, so a given text fails at the same check in both modes.
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleColumnsText.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleYOffsetText.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains(".")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("#")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("*")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains(",")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("(")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains(")")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("/")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("-")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("_")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleXOffsetText.contains("+")) {
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!AppUtilsKt.isDigitsOnly(rectangleRowsText) || !AppUtilsKt.isDigitsOnly(rectangleColumnsText)
                        || !AppUtilsKt.isDigitsOnly(rectangleYOffsetText) || !AppUtilsKt.isDigitsOnly(rectangleXOffsetText)) {
                    // These are the same two digit tests as in mode 0; they are joined with ||, so
                    // one failing field rejects all four.
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (!TextUtils.isDigitsOnly(rectangleRowsText) || !TextUtils.isDigitsOnly(rectangleColumnsText) || !TextUtils.isDigitsOnly(rectangleYOffsetText) || !TextUtils.isDigitsOnly(rectangleXOffsetText)) {
                    // As in mode 0, Unicode digits outside ASCII can pass this test and are
                    // stopped only by the pattern below.
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                } else if (rectangleRowsText.matches("\\d+(?:\\.\\d+)?") && rectangleColumnsText.matches("\\d+(?:\\.\\d+)?") && rectangleYOffsetText.matches("\\d+(?:\\.\\d+)?") && rectangleXOffsetText.matches("\\d+(?:\\.\\d+)?")) {
                    // The third and fourth fields again set the offsets. The first field
                    // drives rows and the second drives columns.
                    activity.yOffset = Integer.valueOf(rectangleYOffsetText);
                    activity.xOffset = Integer.valueOf(rectangleXOffsetText);

                    // With no bitmap loaded, the image width and height kept from earlier are used
                    // unchanged for the cell sizes below.
                    if (activity.sourceBitmap != null) {
                        // The size is read from the bitmap on each apply, so the cell sizes follow
                        // the image that is loaded now.
                        activity.imageWidth = activity.sourceBitmap.getWidth();
                        activity.imageHeight = activity.sourceBitmap.getHeight();
                    }

                    // Empty fields were rejected earlier, so on this path both tests hold and the
                    // row values are always set.
                    if (!rectangleRowsText.isEmpty() && !rectangleYOffsetText.isEmpty()) {
                        // cellHeight is the image height split into rows equal float bands. For
                        // example, 1200 / 4 gives 300.0, and gridRowCount is then
                        // (int)(1200 / 300.0) = 4. A count of 0 is not rejected: cellHeight
                        // becomes Infinity and gridRowCount becomes 0.
                        activity.rows = Integer.valueOf(rectangleRowsText);
                        activity.cellHeight = ((float) activity.imageHeight) / ((float) activity.rows);
                        activity.gridRowCount = (int) (((float) activity.imageHeight) / activity.cellHeight);
                    }

                    // As with rows, both tests hold here, so the column values are always set on
                    // this path.
                    if (!rectangleColumnsText.isEmpty() && !rectangleXOffsetText.isEmpty()) {
                        // Columns follow the same rule with the image width. For example, 900 / 3
                        // gives a cellWidth of 300.0 and gridColumnCount of 3. A count of 0 likewise
                        // gives Infinity and 0.
                        activity.columns = Integer.valueOf(rectangleColumnsText);
                        activity.cellWidth = ((float) activity.imageWidth) / ((float) activity.columns);
                        activity.gridColumnCount = (int) (((float) activity.imageWidth) / activity.cellWidth);
                    }

                    // Same reset as mode 0, except that squareGrid is false so the grid is drawn
                    // from the derived cell sizes.
                    activity.textSize = 0.0f;
                    activity.adjustmentLeftAndRight = 0.0f;
                    activity.adjustmentTopAndBottom = 0.0f;
                    activity.squareGrid = false;
                    // As in mode 0, a successful apply turns the grid on.
                    activity.showGrid = true;

                    // The redraw runs after the cell sizes, counts, offsets and flags are all
                    // stored, and the dismiss that follows is the only one on the rectangular
                    // path.
                    activity.redrawImage();
                    dialog.dismiss();
                } else {
                    // Reached when the final pattern fails, for example on non-ASCII digits; the
                    // rectangular dialog is reopened with the invalid-value error.
                    activity.showRectangularGridDialog();
                    AppUtilsKt.showErrorDialog(activity, activity.getString(R.string.prompt_valid_value));
                }

                break;
        }
    }
}
