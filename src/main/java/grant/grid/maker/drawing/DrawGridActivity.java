/*
 * Loads an image into a full-screen Android activity and draws a configurable grid over it, plus
 * optional row and column labels, cell diagonals, a picture effect and colour edits. The image can
 * come from the launching intent, from a JSON snapshot kept in preferences under "CACHE", from a
 * picker, from a fixed camera file or from the cropper. Grid and image settings live in public
 * fields that dialogs, menu items and the handler objects built with this activity all read and
 * change. redrawImage rebuilds the displayed bitmap from sourceBitmap on every change, then runs
 * any pending print, save, share or split action on the new result and saves the settings snapshot
 * again. A source bitmap and a sized grid (initImageState or applyGridSize) must exist before
 * redrawImage runs; without a source it clears the cache and finishes the activity.
 */
package grant.grid.maker.drawing;

import app.drawing.handlers.ButtonActionListener;
import app.drawing.handlers.CheckChangeListener;
import app.drawing.handlers.ChoiceDialogListener;
import app.drawing.handlers.ColorPickerListener;
import app.drawing.handlers.DialogClickListener;
import app.drawing.handlers.DragTouchListener;
import app.drawing.handlers.DrawGridActionListener;
import app.drawing.handlers.DrawSliderListener;
import handlers.GestureListener;
import app.drawing.handlers.GridInputListener;
import app.drawing.handlers.GridSettingsDialogListener;
import app.drawing.handlers.ImageLoadTarget;
import handlers.PixelModeTouchListener;
import app.drawing.handlers.PixelProbeTask;
import app.drawing.handlers.SizeTextWatcher;
import app.drawing.handlers.TextSizeSeekListener;
import handlers.UnitSpinnerListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.print.PrintHelper;

import cn.Ragnarok.BitmapFilter;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devs.sketchimage.SketchImage;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.billing.BillingLogger;

import app.storage.CameraPermissionHelper;
import app.storage.FileUtils;
import app.storage.FolderPicker;
import app.storage.StoragePermissionHelper;

import app.util.AppUtilsKt;

import menu.MenuBuilder;

import ads.AdBannerManager;
import ads.DelayedClickListener;

import app.state.AdCounter;

import grant.image.cropper.CroppedImage;

import rater.AppRater;
import rater.RatePositiveListener;

import grid.image.export.BitmapSaveTask;
import export.BitmapUtils;
import grid.image.export.DismissListener;
import grid.image.export.LocaleOption;
import grid.image.export.NameDialogShowListener;
import grid.image.export.SaveDialogState;

import effects.EffectMapper;

import io.uuddlrlrba.closepixelate.Pixelate;
import io.uuddlrlrba.closepixelate.PixelateLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import files.FileExtension;


import org.json.JSONObject;

import rating.RateStarsListener;

import units.UnitConversion;

import json.JsonPairs;

/**
 * All settings are public, mutable fields. The handler classes are constructed with this activity
 * plus an integer case number, so changing a field's meaning here affects them too.
 */
public class DrawGridActivity extends AppCompatActivity {

    /**
     * Zero is the reset value for counts, colours, offsets and the four colour edits. In
     * showEffectsDialog it is also the preselected list position when no case matches.
     */
    public static final int defaultValue = 0;
    public FolderPicker folderPicker;
    /**
     * Holds the last dialog built by the square or rectangular grid dialog. The other dialog
     * methods use locals of the same name and leave this field unchanged.
     */
    public AlertDialog dialog = null;
    /**
     * Created lazily by showRateDialog. It is set back to null when the "dontshowagain" preference
     * is true, so each later call reads the preferences again.
     */
    public AppRater rateHelper = null;
    /**
     * Stays false until loadInitialImage has built the menu bar. Until then onCreateOptionsMenu
     * inflates nothing.
     */
    public boolean menuReady = false;
    /**
     * Absolute path of the PNG copy that saveBitmapToFile writes. It is stored as "image_path" in
     * the cache JSON and read back on a "CACHE" launch.
     */
    public String imagePath = null;
    /**
     * originalUri records the image as first loaded, so that the refresh action can return to it
     * after crops.
     */
    public Uri imageUri = null, originalUri = null;
    /**
     * sourceBitmap feeds every redraw and is only read there, through a copy. workingBitmap is
     * replaced on each redraw and is what the screen, print, save and share use. originalBitmap is
     * kept for refresh.
     */
    public Bitmap sourceBitmap = null, originalBitmap = null, workingBitmap = null;
    /**
     * rows and columns are the requested counts and are also written to the cache. gridRowCount
     * and gridColumnCount are the counts the drawing loops iterate over; applyGridSize sets each
     * pair to the same values.
     */
    public int rows = 2, columns = 2;
    public int gridRowCount = defaultValue;
    public int gridColumnCount = defaultValue;

    /**
     * An effectIndex of 1 means no effect, and redrawImage skips the whole effect chain for it.
     * gridColor is set to Color.BLACK by each image-loading path before the grid is sized.
     */
    public int effectIndex = 1, gridColor = defaultValue;
    /**
     * Size of the working bitmap after any square-grid crop. buildSizeTitle reads these, and
     * initImageState seeds them from the source.
     */
    public int imageWidth = defaultValue, imageHeight = defaultValue;
    /**
     * Pixel shifts added to every grid line, label and diagonal. The dialogs limit them to four
     * typed characters.
     */
    public int xOffset = defaultValue, yOffset = defaultValue;
    /**
     * Applied only while editImage is true. The edit dialog's seek bars run from 0 to 100.
     */
    public int brightness = defaultValue, contrast = defaultValue, saturation = defaultValue, hue = defaultValue;
    /**
     * In square mode cells have equal sides (applyGridSize) and redrawImage centre-crops the image
     * to whole cells. Otherwise cell width and height are independent and nothing is cropped.
     */
    public boolean squareGrid = true;
    public Toolbar toolbar = null;
    /**
     * Colour of the diagonals, kept apart from gridColor. The diagonal picker opens with gridColor
     * as its starting colour.
     */
    public int diagonalColor = defaultValue;
    /**
     * showDiagonalColorPicker turns this off and redraws straight away.
     */
    public boolean diagonalLines = false;
    public boolean editImage = false;
    /**
     * Each pending flag makes the end of redrawImage act on the freshly drawn bitmap. Print, save
     * and share clear their own flag there; the split's permission result clears splitPending.
     */
    public boolean printPending = false, saveDialogPending = false, sharePending = false, splitPending = false;


    /**
     * Receives onStart, onResume, onPause, onStop and onDestroy in turn. incrementAdCounter asks
     * it to show an ad.
     */
    public AdBannerManager adBannerManager = null;

    /**
     * showGrid is flipped by the grid menu action. menuBarVisible picks the hide or show title of
     * the menu toggle and the visibility of the menu bar.
     */
    public boolean showGrid = true, menuBarVisible = true;


    /**
     * -5 means the menu bar is not built yet, and updateLockIcon returns early for it.
     * loadInitialImage sets 14: the lock item is the 14th added (child index 13), and
     * updateLockIcon subtracts one to reach it.
     */
    public int menuLockIndex = -5;

    /**
     * The stroke dialog's picker keeps this between 1 and 10. Both grid lines and diagonals use
     * it.
     */
    public int strokeWidth = 2;


    /**
     * Cell size in source-image pixels, and equal in square mode. For example, a 3000x2000 image
     * with 10 square rows gets 200x200 cells. Both stay 0 until a grid is sized.
     */
    public float cellWidth = 0f, cellHeight = 0f;

    /**
     * Row letters for labels. Row 0 is A, row 25 is Z, and row 26 wraps back to A.
     */
    public final String[] labelGroup = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index into labelGroup for the row being labelled. It is reset to zero at the start of each
     * label pass.
     */
    public int labelCount = defaultValue;
    public boolean showLabel = false;
    /**
     * 0 means "not chosen". The next redraw with labels on derives a size from the smaller cell
     * side and stores it here.
     */
    public float textSize = 0f;
    /**
     * Added to label positions. The label dialog shows them on a 0..100 slider whose midpoint 50
     * stands for 0.
     */
    public float adjustmentLeftAndRight = 0f;
    public float adjustmentTopAndBottom = 0f;
    /**
     * fullscreen hides the menu bar and toolbar. locked disables pan and zoom of the gesture view;
     * see lockGestures.
     */
    public boolean fullscreen = false;
    public boolean locked = false;
    /**
     * Null until loadInitialImage looks them up. showMainMenu checks for null, while
     * enterFullscreen and enterPixelMode need them to be set already.
     */
    public FloatingActionButton lockFab = null, minimizeFab = null, closePixelFab = null;
    public View activeView = null;

    /**
     * Builds an HTML fragment with the working bitmap's width and height converted from unit id
     * 300 to the requested id. Returns "" when there is no working bitmap. An id missing from the
     * table passes null as the target unit.
     */
    public static String formatImageSize(DrawGridActivity activity, int unit) {
        Bitmap bitmap = activity.workingBitmap;
        String result;
        if (bitmap == null) {
            result = "";
        } else {
            double width = bitmap.getWidth();
            double height = activity.workingBitmap.getHeight();
            // Factor per meter for each unit id
            HashMap<Integer, UnitConversion> table = new HashMap<>();
            // Pixel sizes are always converted from id 300, so its factor is the basis for every
            // other entry.
            table.put(300, new UnitConversion(300, 11811.0));
            table.put(301, new UnitConversion(301, 2834.65));
            table.put(302, new UnitConversion(302, 236.2223365));
            table.put(400, new UnitConversion(400, 0.001));
            table.put(401, new UnitConversion(401, 0.0006213711922373339));
            table.put(402, new UnitConversion(402, 1.0));
            table.put(403, new UnitConversion(403, 100.0));
            table.put(404, new UnitConversion(404, 1000.0));
            table.put(405, new UnitConversion(405, 1E06));
            table.put(406, new UnitConversion(406, 1E09));
            table.put(407, new UnitConversion(407, 1.0936132983377078));
            table.put(408, new UnitConversion(408, 3.2808398950131235));
            table.put(409, new UnitConversion(409, 39.37007874015748));
            table.put(410, new UnitConversion(410, 0.0005399568034557236));
            table.put(411, new UnitConversion(411, 0.0049709695379));
            table.put(412, new UnitConversion(412, 1.0570008340246154e-16));
            double convertedWidth = BillingLogger.convertLength(width, table.get(300), table.get(unit));
            double convertedHeight = BillingLogger.convertLength(height, table.get(300), table.get(unit));
            String widthLabel = activity.getString(R.string.width);
            String heightLabel = activity.getString(R.string.height);
            // Id 402, whose factor is 1.0 per meter, is shown with five decimals and every other
            // id with two. String.format without a Locale uses the default locale, so the decimal
            // separator may be a comma.
            result = unit == 402
                    ? new StringBuilder("<b>").append(widthLabel).append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                    .append(String.format("%.5f", Double.valueOf(convertedWidth))).append(" <br/><b>").append(heightLabel)
                    .append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                    .append(String.format("%.5f", Double.valueOf(convertedHeight))).append(" ").toString()
                    : new StringBuilder("<b>").append(widthLabel).append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                    .append(String.format("%.2f", Double.valueOf(convertedWidth))).append(" <br/><b>").append(heightLabel)
                    .append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                    .append(String.format("%.2f", Double.valueOf(convertedHeight))).append(" ").toString();
        }
        return result;
    }

    /**
     * Same output as formatImageSize but for one cell, from cellWidth and cellHeight. There is no
     * null check, and before a grid is sized both values print as zero.
     */
    public static String formatCellSize(DrawGridActivity activity, int unit) {
        double width = activity.cellWidth;
        double height = activity.cellHeight;
        // Factor per meter for each unit id
        HashMap<Integer, UnitConversion> table = new HashMap<>();
        table.put(300, new UnitConversion(300, 11811.0));
        table.put(301, new UnitConversion(301, 2834.65));
        table.put(302, new UnitConversion(302, 236.2223365));
        table.put(400, new UnitConversion(400, 0.001));
        table.put(401, new UnitConversion(401, 0.0006213711922373339));
        table.put(402, new UnitConversion(402, 1.0));
        table.put(403, new UnitConversion(403, 100.0));
        table.put(404, new UnitConversion(404, 1000.0));
        table.put(405, new UnitConversion(405, 1E06));
        table.put(406, new UnitConversion(406, 1E09));
        table.put(407, new UnitConversion(407, 1.0936132983377078));
        table.put(408, new UnitConversion(408, 3.2808398950131235));
        table.put(409, new UnitConversion(409, 39.37007874015748));
        table.put(410, new UnitConversion(410, 0.0005399568034557236));
        table.put(411, new UnitConversion(411, 0.0049709695379));
        table.put(412, new UnitConversion(412, 1.0570008340246154e-16));
        double convertedWidth = BillingLogger.convertLength(width, table.get(300), table.get(unit));
        double convertedHeight = BillingLogger.convertLength(height, table.get(300), table.get(unit));
        String widthLabel = activity.getString(R.string.width);
        String heightLabel = activity.getString(R.string.height);
        return unit == 402
                ? new StringBuilder("<b>").append(widthLabel).append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                .append(String.format("%.5f", Double.valueOf(convertedWidth))).append(" <br/><b>").append(heightLabel)
                .append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;").append(String.format("%.5f", Double.valueOf(convertedHeight)))
                .append(" ").toString()
                : new StringBuilder("<b>").append(widthLabel).append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;")
                .append(String.format("%.2f", Double.valueOf(convertedWidth))).append(" <br/><b>").append(heightLabel)
                .append("&nbsp;&nbsp;&nbsp;:</b>&nbsp;&nbsp;&nbsp;").append(String.format("%.2f", Double.valueOf(convertedHeight)))
                .append(" ").toString();
    }

    /**
     * Scales a font size linearly so that the glyph "9" is about width pixels wide. For example,
     * if "9" measures 24 px at size 48 and width is 20, the result is 20*48/24 = 40. The paint is
     * left at size 48 afterwards.
     */
    public static float getAdjustedTextSize(Paint paint, float width) {
        float testSize = 48;
        paint.setTextSize(testSize);
        Rect bounds = new Rect();
        paint.getTextBounds("9", 0, 1, bounds);
        return (width * testSize / bounds.width());
    }

    /**
     * Swaps the title and icon of the menu bar's lock item to match locked. It does nothing until
     * the menu bar exists.
     */
    public final void updateLockIcon() {
        if (menuLockIndex == -5) {
            return;
        }
        if (locked) {
            // The child index is one less than menuLockIndex; with the lock item added 14th, this
            // is child 13.
            View view = ((LinearLayout) findViewById(R.id.menu_bar)).getChildAt(this.menuLockIndex - 1);
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.unlock));
            Glide.with(this).load(R.drawable.unlock).fitCenter().into((ImageView) view.findViewById(R.id.icon));
        } else {
            View view = ((LinearLayout) findViewById(R.id.menu_bar)).getChildAt(this.menuLockIndex - 1);
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.lock));
            Glide.with(this).load(R.drawable.lock).fitCenter().into((ImageView) view.findViewById(R.id.icon));
        }
    }

    /**
     * Returns from fullscreen or pixel mode to the normal layout. It clears locked and fullscreen,
     * turns gestures back on, shows the menu bar and toolbar, hides all three floating buttons and
     * saves the new state.
     */
    public final void showMainMenu() {
        locked = false;
        fullscreen = false;
        configureGestureSettings();
        updateLockIcon();
        ((LinearLayout) findViewById(R.id.menu_bar)).setVisibility(View.VISIBLE);
        ((HorizontalScrollView) findViewById(R.id.menu_bar_scroll)).setVisibility(View.VISIBLE);
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
        if (lockFab != null) lockFab.setVisibility(View.GONE);
        if (minimizeFab != null) minimizeFab.setVisibility(View.GONE);
        if (closePixelFab != null) closePixelFab.setVisibility(View.GONE);
        saveStateToCache();
    }

    /**
     * Both the back key and the toolbar home button route here, so leaving always goes through
     * this prompt. The two buttons use listener cases 16 and 17.
     */
    public final void confirmDiscardChanges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setMessage(getString(R.string.prompt_discard_changes));
        builder.setPositiveButton(getString(R.string.prompt_yes_discard), new ButtonActionListener(this, 16));
        builder.setNegativeButton(getString(R.string.prompt_no_edit), new ButtonActionListener(this, 17));
        builder.create().show();
    }

    /**
     * Builds the rectangular-grid dialog by hand: rows and columns limited to three characters,
     * offsets to four, each with the current value filled in. Proceed goes to GridInputListener
     * with case 1; the square dialog uses case 0.
     */
    public final void showRectangularGridDialog() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutparametersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersEditText.setMargins(50, 10, 40, 10);
        LinearLayout.LayoutParams layoutparametersTextInput = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersTextInput.setMargins(50, 50, 0, 0);
        int maxLength = 3;
        TextInputLayout rowsLayout = new TextInputLayout(this);
        final EditText rowsEditText = new EditText(this);
        rowsEditText.setText(String.valueOf(rows));
        rowsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The phone input type brings up a numeric keypad, but the field still accepts symbols
        // such as + or -. The limit here is length only.
        rowsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        rowsLayout.addView(rowsEditText, layoutparametersEditText);
        rowsLayout.setHint(getString(R.string.no_of_rows));
        rowsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        rowsLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        rowsLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        TextInputLayout columnsLayout = new TextInputLayout(this);
        final EditText columnsEditText = new EditText(this);
        columnsEditText.setText(String.valueOf(columns));
        columnsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        columnsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        columnsLayout.addView(columnsEditText, layoutparametersEditText);
        columnsLayout.setHint(getString(R.string.no_of_columns));
        columnsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        columnsLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        columnsLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        // The offset fields allow one more character than the counts.
        maxLength = 4;
        TextInputLayout xOffSetLayout = new TextInputLayout(this);
        final EditText xOffSetEditText = new EditText(this);
        xOffSetEditText.setText(String.valueOf(xOffset));
        xOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        xOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        xOffSetLayout.addView(xOffSetEditText, layoutparametersEditText);
        xOffSetLayout.setHint(getString(R.string.x_offset));
        xOffSetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        xOffSetLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        xOffSetLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        TextInputLayout yOffSetLayout = new TextInputLayout(this);
        final EditText yOffSetEditText = new EditText(this);
        yOffSetEditText.setText(String.valueOf(yOffset));
        yOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        yOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        yOffSetLayout.addView(yOffSetEditText, layoutparametersEditText);
        yOffSetLayout.setHint(getString(R.string.y_offset));
        yOffSetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        yOffSetLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        yOffSetLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        root.addView(rowsLayout, layoutparametersTextInput);
        root.addView(columnsLayout, layoutparametersTextInput);
        root.addView(xOffSetLayout, layoutparametersTextInput);
        root.addView(yOffSetLayout, layoutparametersTextInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // The offset fields are passed y before x, in the same order as in the square dialog.
        // Because the dialog is not cancelable, only its two buttons close it.
        builder.setTitle(getString(R.string.rectangle_grid)).setCancelable(false).setView(root).setPositiveButton(R.string.action_proceed,
                new GridInputListener(DrawGridActivity.this, rowsEditText, columnsEditText, yOffSetEditText, xOffSetEditText, 1)).setNegativeButton(R.string.cancel, new ButtonActionListener(this, 1));
        dialog = builder.create();
        // Building the dialog is harmless on a destroyed activity, but showing it is not, so the
        // check comes just before show.
        if (isDestroyed()) return;
        dialog.show();
    }

    /**
     * Writes every setting that a "CACHE" relaunch needs as one JSON string under the preference
     * key "CACHE". Float sizes are truncated to int, so fractions of a label size or nudge are
     * lost. The effect is stored as EffectMapper's menu number, not as effectIndex. redrawImage
     * calls this at its end, so every redraw refreshes the snapshot.
     */
    public final void saveStateToCache() {
        JSONObject json = JsonPairs.of(
                "image_path", imagePath,
                "draw_diagonal_lines", diagonalLines,
                "show_grid", showGrid,
                "square_grid", squareGrid,
                "show_label", showLabel,
                "edit_image", editImage,
                "is_fullscreen", fullscreen,
                "rows", rows,
                "columns", columns,
                "x_offset", xOffset,
                "y_offset", yOffset,
                "text_paint_size", (int) textSize,
                "adjustment_left_right", (int) adjustmentLeftAndRight,
                "adjustment_top_bottom", (int) adjustmentTopAndBottom,
                "color", gridColor,
                "color_diagonal_line", diagonalColor,
                "stroke_width", strokeWidth,
                "brightness", brightness,
                "contrast", contrast,
                "saturation", saturation,
                "hue", hue,
                "effects", EffectMapper.toMenuNumber(effectIndex)
        );
        AppUtilsKt.putPref(this, "CACHE", new JsonPairs(json.toString()).toString());
    }

    /**
     * Resets per-image edits (lock, fullscreen, diagonals, colour edits, effect, labels) and sizes
     * a default grid. Offsets, stroke width, grid colour and the square flag are kept. With no
     * source bitmap it clears the cache, deletes the cached copy of imagePath and finishes the
     * activity.
     */
    public final void initImageState() {
        locked = fullscreen = diagonalLines = editImage = false;
        brightness = contrast = saturation = hue = defaultValue;
        effectIndex = 1;
        showLabel = false;
        textSize = adjustmentLeftAndRight = adjustmentTopAndBottom = 0f;
        if (sourceBitmap != null) {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
            // Square default: 10 rows with columns derived from the aspect ratio. For a 3000x2000
            // image, columnsForRows(10) = 15 and the cells are 200 px.
            if (squareGrid) {
                rows = 10;
                columns = columnsForRows(rows);
                applyGridSize(rows, columns);
            } else {
                rows = 5;
                // Rectangular default: 5x5 cells of a fifth of the image each way. cellHeight is
                // assigned inside the expression, and the grid count then comes from dividing the
                // height by it, normally 5.
                gridRowCount = (int) (imageHeight / (cellHeight = imageHeight / 5f));
                columns = 5;
                gridColumnCount = (int) (imageWidth / (cellWidth = imageWidth / 5f));
            }
        } else {
            AppUtilsKt.putPref(this, "CACHE", null);
            // The cached file is deleted only for a non-empty path containing a slash. Its name
            // comes from FileExtension.toCacheName.
            if (this.imagePath != null && !this.imagePath.isEmpty() && this.imagePath.contains("/")) {
                String realPath = FileExtension.toCacheName(this.imagePath);
                File cacheFile = new File(getCacheDir(), realPath);
                String actualPath = cacheFile.getAbsolutePath();
                AppUtilsKt.deleteFile(actualPath);
            }
            this.finish();
        }
    }

    /**
     * Steps a counter shared through the AdCounter singleton that cycles 0..5. An ad is requested
     * when the counter reads 3 before the step. Starting from 0, the fourth call shows an ad, the
     * sixth wraps to 0, and after that one call in every six shows an ad.
     */
    public final void incrementAdCounter() {
        if (AdCounter.instance().count == 3 && adBannerManager != null) {
            adBannerManager.showAd();
        }
        AdCounter.instance().count += 1;
        if (AdCounter.instance().count >= 6) {
            AdCounter.instance().count = 0;
        }
    }

    /**
     * Runs the rating prompt bookkeeping in the "apprater" preferences. Each call adds one to
     * launch_count and records the first-launch time once. The dialog appears only when at least 2
     * launches and 2 days have passed and "dontshowagain" is false.
     */
    public final void showRateDialog() {
        if (rateHelper == null) {
            rateHelper = new AppRater(this);
            rateHelper.daysUntilPrompt = 2;
            rateHelper.launchesUntilPrompt = 2;
            AppRater.appName = getString(R.string.app_name).toLowerCase(Locale.getDefault());
            // Preferences are read through AppRater.activity, a static member, not through this
            // activity's own context.
            SharedPreferences prefs = AppRater.activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            if (prefs.getBoolean("dontshowagain", false)) {
                rateHelper = null;
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                long launch_count = prefs.getLong("launch_count", defaultValue) + 1;
                editor.putLong("launch_count", launch_count);
                Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
                if (date_firstLaunch == 0) {
                    date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch);
                }
                if (launch_count >= rateHelper.launchesUntilPrompt) {
                    // The 2-day wait equals 2*24*60*60*1000 = 172,800,000 ms after the first
                    // recorded launch.
                    if (System.currentTimeMillis() >= date_firstLaunch + (rateHelper.daysUntilPrompt * 24 * 60 * 60 * 1000)) {
                        Activity myContext = AppRater.activity;
                        final ImageView image = new ImageView(myContext);
                        image.setImageResource(R.drawable.rating);
                        android.app.AlertDialog.Builder AlertBuilder = new android.app.AlertDialog.Builder(myContext);
                        AlertBuilder.setView(image);
                        AlertBuilder.setMessage("\n" + myContext.getString(R.string.rate_message_one) + " " + AppRater.appName + " , " + myContext.getString(R.string.rate_message_two) + "\n\n" + myContext.getString(R.string.rate_message_three));
                        AlertBuilder.setTitle(myContext.getResources().getString(R.string.rate_app));
                        AlertBuilder.setNegativeButton(myContext.getResources().
                                getString(R.string.no_thanks), new DialogClickListener(rateHelper, 4));
                        AlertBuilder.setNeutralButton(myContext.getResources().getString(R.string.dontask), new ChoiceDialogListener(rateHelper, editor, 4));
                        AlertBuilder.setPositiveButton("          " + myContext.getResources().getString(R.string.rate), new RatePositiveListener(rateHelper, myContext, editor, 0));
                        rateHelper.dialog = AlertBuilder.create();
                        // The dialog is shown only if the activity is still alive. The click
                        // listener on the star image is attached even when the dialog is not
                        // shown.
                        if (!myContext.isDestroyed()) {
                            rateHelper.dialog.show();
                        }
                        image.setOnClickListener(new RateStarsListener(rateHelper, myContext, editor));
                    }
                }
                // commit writes the launch count and first-launch time synchronously, whether or
                // not the prompt appeared.
                editor.commit();
            }
        }
    }

    /**
     * Same layout as the rectangular dialog, but the columns field starts at the value derived
     * from the current rows instead of the stored columns. Proceed uses GridInputListener case 0.
     */
    public final void showSquareGridDialog() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutparametersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersEditText.setMargins(50, 10, 40, 10);
        LinearLayout.LayoutParams layoutparametersTextInput = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersTextInput.setMargins(50, 50, 0, 0);
        int maxLength = 3;
        TextInputLayout rowsLayout = new TextInputLayout(this);
        final EditText rowsEditText = new EditText(this);
        rowsEditText.setText(String.valueOf(rows));
        rowsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        rowsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        rowsLayout.addView(rowsEditText, layoutparametersEditText);
        rowsLayout.setHint(getString(R.string.no_of_rows));
        rowsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        rowsLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        rowsLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        TextInputLayout columnsLayout = new TextInputLayout(this);
        final EditText columnsEditText = new EditText(this);
        columnsEditText.setText(String.valueOf(columnsForRows(rows)));
        columnsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        columnsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        columnsLayout.addView(columnsEditText, layoutparametersEditText);
        columnsLayout.setHint(getString(R.string.no_of_columns));
        columnsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        columnsLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        columnsLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        maxLength = 4;
        TextInputLayout xOffSetLayout = new TextInputLayout(this);
        final EditText xOffSetEditText = new EditText(this);
        xOffSetEditText.setText(String.valueOf(xOffset));
        xOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        xOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        xOffSetLayout.addView(xOffSetEditText, layoutparametersEditText);
        xOffSetLayout.setHint(getString(R.string.x_offset));
        xOffSetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        xOffSetLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        xOffSetLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        TextInputLayout yOffSetLayout = new TextInputLayout(this);
        final EditText yOffSetEditText = new EditText(this);
        yOffSetEditText.setText(String.valueOf(yOffset));
        yOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        yOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        yOffSetLayout.addView(yOffSetEditText, layoutparametersEditText);
        yOffSetLayout.setHint(getString(R.string.y_offset));
        yOffSetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        yOffSetLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        yOffSetLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        root.addView(rowsLayout, layoutparametersTextInput);
        root.addView(columnsLayout, layoutparametersTextInput);
        root.addView(xOffSetLayout, layoutparametersTextInput);
        root.addView(yOffSetLayout, layoutparametersTextInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getString(R.string.square_grid)).setCancelable(false).setView(root).setPositiveButton(R.string.action_proceed,
                new GridInputListener(DrawGridActivity.this, rowsEditText, columnsEditText, yOffSetEditText, xOffSetEditText, 0)).setNegativeButton(R.string.cancel, new ButtonActionListener(this, 0));
        // Each watcher gets the edited field first and the other field second, with cases 0 and 1.
        rowsEditText.addTextChangedListener(new SizeTextWatcher(DrawGridActivity.this, rowsEditText, columnsEditText, 0));
        columnsEditText.addTextChangedListener(new SizeTextWatcher(DrawGridActivity.this, columnsEditText, rowsEditText, 1));
        dialog = builder.create();
        if (isDestroyed()) return;
        dialog.show();
    }

    /**
     * Clears the lock and restores normal pan and zoom.
     */
    public final void unlockGestures() {
        locked = false;
        configureGestureSettings();
    }

    /**
     * Normal gesture settings: pan, zoom and double tap on, zoom up to 50x, no overscroll. The
     * fullscreen, main-menu and unlock paths all call this, so a change here affects all of them.
     */
    public final void configureGestureSettings() {
        ((GestureFrameLayout) findViewById(R.id.gestureView)).getController().getSettings().setMaxZoom(50f)
                .setDoubleTapZoom(-1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f);
    }

    /**
     * Pixel mode starts from fullscreen, then swaps the lock and minimize buttons for the close
     * button and shows the pixel colour bar. It requires loadInitialImage to have set the floating
     * buttons.
     */
    public final void enterPixelMode() {
        enterFullscreen();
        lockFab.setVisibility(View.GONE);
        minimizeFab.setVisibility(View.GONE);
        closePixelFab.setVisibility(View.VISIBLE);
        findViewById(R.id.pixel_color_bar).setVisibility(View.VISIBLE);
        ((GestureFrameLayout) findViewById(R.id.gestureView)).getController().getSettings().setMaxZoom(1f).setDoubleTapZoom(-1f).setPanEnabled(true).setZoomEnabled(true)
                .setDoubleTapEnabled(false)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f);
        // The detector is rebuilt on each entry from gestureListener, and a probe task (case 1) is
        // posted for 1.5 s later.
        gestureDetector = new GestureDetectorCompat(this, gestureListener);
        new Handler().postDelayed(new PixelProbeTask(this, 1), 1500);
        ((GestureFrameLayout) findViewById(R.id.gestureView)).setOnTouchListener(new PixelModeTouchListener(this));
    }


    /**
     * Null until enterPixelMode first runs.
     */
    public GestureDetectorCompat gestureDetector = null;

    /**
     * Handles three request codes independently, not as else branches. Code 3 is the cropper
     * launched from the crop action. Code 1 is a returned content Uri. Code 2 is a fixed JPEG in
     * the cache "images" folder.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result needs RESULT_OK and a non-null shared bitmap. A cancelled crop leaves
        // everything as it was.
        if (requestCode == 3 && resultCode == RESULT_OK && CroppedImage.instance().cropped_image != null) {
            incrementAdCounter();
            // The crop result is handed over through CroppedImage.instance().cropped_image, not
            // through the Intent.
            CroppedImage cropped = CroppedImage.instance();
            sourceBitmap = cropped.cropped_image;
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
            textSize = adjustmentLeftAndRight = adjustmentTopAndBottom = 0f;
            squareGrid = true;
            // Keeps the column count and recomputes rows for the new aspect. For example, 15
            // columns on a 1500x1500 crop give rowsForColumns(15) = 15. initImageState is not
            // called here, so effects and labels survive, and originalBitmap still holds the
            // uncropped image.
            applyGridSize(rowsForColumns(columns), columns);
            redrawImage();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(buildSizeTitle());
            }
            saveBitmapToFile();
        }
        // Code 1 reads the picked Uri from the result intent and needs no resultCode check,
        // because a missing intent or Uri skips the branch.
        if (requestCode == 1 && data != null) {
            imageUri = data.getData();
            if (imageUri != null) {
                sourceBitmap = BitmapUtils.decodeBitmap(this, imageUri);
                if (sourceBitmap != null) {
                    incrementAdCounter();
                    saveBitmapToFile();
                    originalUri = imageUri;
                    originalBitmap = sourceBitmap;
                    // New images always start with a black grid. initImageState then resets the
                    // other edits and sizes the default grid before the first redraw.
                    gridColor = Color.BLACK;
                    initImageState();
                    redrawImage();
                } else {
                    AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_load_image_error));
                }
            }
        }
        if (requestCode == 2) {
            final File folder = new File(this.getCacheDir(), "images");
            String path = new File(folder.getAbsolutePath() + "/grid_maker_for_drawing.jpg").getAbsolutePath();
            File sourceFile = new File(path);
            long fileSize = sourceFile.length();
            // File.length is 0 for a missing or empty file, so a cancelled capture leaves the
            // current image as it is.
            if (fileSize > 0) {
                imageUri = Uri.fromFile(new File(path));
                if (imageUri != null) {
                    sourceBitmap = BitmapUtils.decodeBitmap(this, imageUri);
                    if (sourceBitmap != null) {
                        incrementAdCounter();
                        saveBitmapToFile();
                        originalUri = imageUri;
                        originalBitmap = sourceBitmap;
                        gridColor = Color.BLACK;
                        initImageState();
                        redrawImage();
                    } else {
                        AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_load_image_error));
                    }
                }
            }
        }
    }

    /**
     * Starts a BitmapSaveTask that writes sourceBitmap as image.png in the app's external Pictures
     * folder, deleting any older copy first. imagePath and imageUri then point at that file, and
     * the cache snapshot is saved with the new path.
     */
    public final void saveBitmapToFile() {
        final File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/image.png");
        if (folder.exists()) {
            folder.delete();
        }
        Bitmap bitmap = sourceBitmap;
        BitmapSaveTask task = new BitmapSaveTask(this, bitmap, folder.getAbsolutePath());
        task.execute(new String[0]);
        imagePath = folder.getAbsolutePath();
        imageUri = Uri.fromFile(new File(imagePath));
        saveStateToCache();
    }

    /**
     * Sizes square cells for r rows and c columns, but only when the pair matches the image aspect
     * as columnsForRows or rowsForColumns derives it; any other pair changes nothing. For a
     * 3000x2000 image with r=7 and c=11, columnsForRows(7) = 10 fails, rowsForColumns(11) = 7
     * matches, and the cell is 3000/11 ≈ 272.7 px.
     */
    public final void applyGridSize(int r, int c) {
        if (sourceBitmap == null) return;
        // These locals hide the fields of the same names, and the imageWidth and imageHeight
        // fields are not changed here.
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();
        // First branch: the cell comes from the height. For 3000x2000 with r=10 and c=15 the cell
        // is 200 and the width needed is 3000.
        if (columnsForRows(r) == c) {
            float mutableCellWidth = (float) imageHeight / r;
            rows = r;
            cellHeight = mutableCellWidth;
            gridRowCount = r;
            columns = c;
            cellWidth = mutableCellWidth;
            gridColumnCount = c;
            int newWidth = (int) (mutableCellWidth * c);
            // If the cells would overrun the width, the cell is shrunk to width / c.
            if (newWidth > imageWidth) {
                mutableCellWidth = imageWidth / (float) c;
                rows = r;
                cellHeight = mutableCellWidth;
                gridRowCount = r;
                columns = c;
                cellWidth = mutableCellWidth;
                gridColumnCount = c;
            }
        } else if (rowsForColumns(c) == r) {
            float mutableCellHeight = (float) imageWidth / c;
            rows = r;
            cellHeight = mutableCellHeight;
            gridRowCount = r;
            columns = c;
            cellWidth = mutableCellHeight;
            gridColumnCount = c;
            // The mirrored check: if the rows would overrun the height, the cell shrinks to height
            // / r.
            int newHeight = (int) (mutableCellHeight * r);
            if (newHeight > imageHeight) {
                mutableCellHeight = imageHeight / (float) r;
                rows = r;
                cellHeight = mutableCellHeight;
                gridRowCount = r;
                columns = c;
                cellWidth = mutableCellHeight;
                gridColumnCount = c;
            }
        }
    }

    /**
     * Hides the loading views, then loads the image by one of three routes. It then enables the
     * options menu, builds the bottom menu bar, wires the floating buttons and sets the size
     * title. The "INTENT" route and the default route decode the intent's data Uri the same way.
     * The "CACHE" route reloads the saved file asynchronously.
     */
    public final void loadInitialImage() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.progress_text).setVisibility(View.GONE);
        if (getIntent().hasExtra("INTENT")) {
            imageUri = getIntent().getData();
            sourceBitmap = BitmapUtils.decodeBitmap(this, imageUri);
            if (sourceBitmap != null) {
                saveBitmapToFile();
                originalUri = imageUri;
                originalBitmap = sourceBitmap;
                gridColor = Color.BLACK;
                initImageState();
                redrawImage();
            } else {
                AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_load_image_error));
            }
        } else if (getIntent().hasExtra("CACHE")) {
            // A "CACHE" launch with no stored JSON clears the key and finishes the activity.
            String jsonString = AppUtilsKt.getPrefString(this, "CACHE");
            if (jsonString != null) {
                JsonPairs json = new JsonPairs(jsonString);
                imagePath = json.get("image_path").asString();
                imageUri = Uri.fromFile(new File(imagePath));
                if (!isDestroyed()) {
                    // Both of Glide's caches are skipped, so the file just written is read fresh.
                    // ImageLoadTarget receives the decoded bitmap later, after this method has
                    // returned.
                    Glide.with(this).asBitmap().load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new ImageLoadTarget(this));
                }
            } else {
                AppUtilsKt.putPref(this, "CACHE", null);
                this.finish();
            }
        } else {
            imageUri = getIntent().getData();
            sourceBitmap = BitmapUtils.decodeBitmap(this, imageUri);
            if (sourceBitmap != null) {
                saveBitmapToFile();
                originalUri = imageUri;
                originalBitmap = sourceBitmap;
                gridColor = Color.BLACK;
                initImageState();
                redrawImage();
            } else {
                AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_load_image_error));
            }
        }
        menuReady = true;
        invalidateOptionsMenu();
        configureGestureSettings();
        // The order of the addItem calls fixes each item's position in the menu bar. Inserting an
        // item before lock means menuLockIndex must change too.
        MenuBuilder menu = new MenuBuilder(this, this, (LinearLayout) findViewById(R.id.menu_bar));
        menu.addItem(R.string.image, R.drawable.new_image);
        menu.addItem(R.string.square, R.drawable.grid);
        menu.addItem(R.string.rectangle, R.drawable.rectangle);
        menu.addItem(R.string.grid, R.drawable.apply_grids);
        menu.addItem(R.string.diagonal, R.drawable.diagonal);
        menu.addItem(R.string.rows, R.drawable.rows);
        menu.addItem(R.string.columns, R.drawable.columns);
        menu.addItem(R.string.color, R.drawable.color);
        menu.addItem(R.string.label, R.drawable.label);
        menu.addItem(R.string.stroke, R.drawable.width);
        menu.addItem(R.string.size, R.drawable.image_size);
        menu.addItem(R.string.cell_size, R.drawable.cell_size);
        menu.addItem(R.string.fullscreen, R.drawable.fullscreen);
        menu.addItem(R.string.lock, R.drawable.lock);
        // The lock item is the 14th added, so the stored index is 14 and updateLockIcon uses child
        // 13.
        menuLockIndex = 13 + 1;
        menu.addItemWithText(R.drawable.compare, getString(R.string.compare_drawing_1) + "  " + getString(R.string.compare_drawing_2));
        menu.addItem(R.string.effect, R.drawable.effect);
        menu.addItem(R.string.pixels, R.drawable.palette);
        menu.addItem(R.string.split, R.drawable.scissors);
        menu.addItem(R.string.crop, R.drawable.crop);
        menu.addItem(R.string.rotate, R.drawable.rotate);
        menu.addItem(R.string.flip_v, R.drawable.flip_v);
        menu.addItem(R.string.flip_h, R.drawable.flip_hhh);
        menu.addItem(R.string.edit_image, R.drawable.edit_2);
        menu.addItem(R.string.saved_images, R.drawable.history_2);
        menu.addItem(R.string.print, R.drawable.print);
        menu.addItem(R.string.share, R.drawable.share);
        menu.addItem(R.string.save_, R.drawable.save_2);
        menu.addItemWithText(R.drawable.language, getString(R.string.language_));
        menu.addItem(R.string.remove_ads_, R.drawable.money);
        // One listener with case 4 handles taps on every menu bar item.
        menu.selectedItem = new DrawGridActionListener(DrawGridActivity.this, 4);
        lockFab = findViewById(R.id.lock_unlock);
        lockFab.setVisibility(View.GONE);
        // The lock button's icon follows the locked field when it is wired up.
        if (locked) {
            lockFab.setImageResource(R.drawable.unlock);
        } else {
            lockFab.setImageResource(R.drawable.lock);
        }
        // The three floating buttons share DragTouchListener, with cases 0, 1 and 2.
        lockFab.setOnTouchListener(new DragTouchListener(this, 0));
        minimizeFab = findViewById(R.id.minimize);
        minimizeFab.setVisibility(View.GONE);
        minimizeFab.setOnTouchListener(new DragTouchListener(this, 1));
        closePixelFab = findViewById(R.id.close_pixel_mode);
        closePixelFab.setVisibility(View.GONE);
        closePixelFab.setOnTouchListener(new DragTouchListener(this, 2));
        // getSupportActionBar is not null-checked here; onCreate sets the toolbar as the action
        // bar first.
        getSupportActionBar().setTitle(buildSizeTitle());
    }

    /**
     * Acts as a toggle. If diagonals are on, it turns them off and redraws without any dialog;
     * otherwise it opens a colour wheel starting from gridColor. OK goes to DrawGridActionListener
     * case 5.
     */
    public final void showDiagonalColorPicker() {
        if (isDestroyed()) {
            return;
        }
        if (diagonalLines) {
            diagonalLines = false;
            redrawImage();
            return;
        }
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(DrawGridActivity.this);
        builder.setTitle(getString(R.string.draw_diagonal_lines)).initialColor(gridColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new ColorPickerListener(1))
                .setPositiveButton(getString(R.string.okay), new DrawGridActionListener(DrawGridActivity.this, 5)).setNegativeButton(getString(R.string.cancel), new ButtonActionListener(this, 5));
        Dialog colorPicker = builder.build();
        colorPicker.getWindow().setGravity(Gravity.BOTTOM);
        colorPicker.show();
    }

    /**
     * Rebuilds the displayed bitmap from scratch in a fixed order: copy the source, centre-crop
     * for square grids, apply one effect, apply colour edits, then draw labels, grid lines and
     * diagonals. Later layers paint over earlier ones. It then shows the result, runs any pending
     * action and saves the cache. A null source clears the cache and finishes the activity.
     */
    public final void redrawImage() {
        if (sourceBitmap == null) {
            AppUtilsKt.putPref(this, "CACHE", null);
            finish();
            return;
        }
        // Effects and drawing work on a mutable ARGB_8888 copy, so sourceBitmap stays untouched
        // and each redraw starts from the same pixels.
        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageWidth = workingBitmap.getWidth();
        imageHeight = workingBitmap.getHeight();
        // The space the whole grid needs, truncated to ints. For 10 rows and 15 columns of 200 px
        // this is 2000x3000.
        final int requiredHeight = (int) (cellHeight * rows);
        final int requiredWidth = (int) (cellWidth * columns);
        // A square grid keeps only the whole cells, cut from the centre. For example, a 3050x2000
        // image with 200 px cells needs 3000x2000; the 50 px surplus gives a left offset of 25,
        // and the cut starts at x 25.
        if (squareGrid) {
            int heightDiff = imageHeight - requiredHeight;
            int topOffset = 0, leftOffset = 0;
            if (heightDiff > 0 && heightDiff > 0) {
                topOffset = (heightDiff / 2);
            }
            int widthDiff = imageWidth - requiredWidth;
            if (widthDiff > 0 && widthDiff > 0) {
                leftOffset = (widthDiff / 2);
            }
            // A zero size means no grid has been sized yet, so nothing is cropped.
            if (requiredHeight != 0 && requiredWidth != 0) {
                // Clamping keeps the subset inside the bitmap. Bitmap.createBitmap throws when the
                // rectangle leaves the source.
                int newHeight = (requiredHeight > imageHeight) ? imageHeight : requiredHeight;
                int newWidth = (requiredWidth > imageWidth) ? imageWidth : requiredWidth;
                workingBitmap = Bitmap.createBitmap(workingBitmap, leftOffset, topOffset, newWidth, newHeight);
                imageWidth = workingBitmap.getWidth();
                imageHeight = workingBitmap.getHeight();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(buildSizeTitle());
                }
            }
        } else {
            imageWidth = workingBitmap.getWidth();
            imageHeight = workingBitmap.getHeight();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(buildSizeTitle());
            }
        }
        // Each effectIndex value picks one filter; 1 means none. Several filters return a new
        // bitmap with another config, so the ones whose result must be drawn on are copied back to
        // a mutable ARGB_8888 bitmap.
        if (effectIndex != 1) {
            if (effectIndex == 3) {
                workingBitmap = BitmapUtils.toGrayscale(workingBitmap);
                // Effect 3 is greyscale followed by a fixed adjustColors pass.
                workingBitmap = BitmapUtils.adjustColors(workingBitmap, 0, 80, 10, 100);
            } else if (effectIndex == 2) {
                Bitmap src = workingBitmap;
                // Effect 2 runs a 3x3 convolution through RenderScript: input and output
                // allocations share one type, and the result is copied into a new bitmap of the
                // same size and config.
                RenderScript rsctx = RenderScript.create(this);
                Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                float[] coeffs7 = {0.f, 2.857143f, 0.f, 2.857143f, -8.428572f, 2.857143f,
                        0.14285715f, 1.8571428f, 0.f};
                Allocation input = Allocation.createFromBitmap(rsctx, src);
                Allocation output = Allocation.createTyped(rsctx, input.getType());
                ScriptIntrinsicConvolve3x3 matScript = ScriptIntrinsicConvolve3x3
                        .create(rsctx, Element.U8_4(rsctx));
                matScript.setInput(input);
                matScript.setCoefficients(coeffs7);
                matScript.forEach(output);
                output.copyTo(dest);
                // The RenderScript context is destroyed only after copyTo, because the allocations
                // belong to it.
                rsctx.destroy();
                workingBitmap = dest;
            } else if (effectIndex == 7) {
                Bitmap intermediate = workingBitmap;
                // Effect 7 works on a mutable RGB_565 copy. Each inner pixel becomes the
                // difference from its right neighbour plus 127, clamped to 0..255. For example,
                // red 100 next to red 130 gives 157.
                Bitmap bmp = intermediate.copy(Bitmap.Config.RGB_565, true);
                Bitmap toReturn = null;
                if (bmp.isMutable()) {
                    final int width = bmp.getWidth();
                    final int height = bmp.getHeight();
                    int[] rgb = new int[width * height];
                    bmp.getPixels(rgb, 0, width, 0, 0, width, height);
                    int color;
                    int r;
                    int g;
                    int b;
                    int index;
                    int index2;
                    // The pass runs left to right, so each pixel's right neighbour is still
                    // unmodified when it is read. The one-pixel border is left as it was.
                    for (int y = 1; y < (height - 1); ++y) {
                        for (int x = 1; x < (width - 1); ++x) {
                            index = (y * width) + x;
                            color = rgb[index];
                            r = Color.red(color);
                            g = Color.green(color);
                            b = Color.blue(color);
                            index2 = index + 1;
                            color = rgb[index2];
                            r = Color.red(color) - r + 127;
                            g = Color.green(color) - g + 127;
                            b = Color.blue(color) - b + 127;
                            rgb[index] = Color.argb(255, Math.min(255, Math.max(0, r)), Math.min(255, Math.max(0, g)), Math.min(255, Math.max(0, b)));
                        }
                    }
                    bmp.setPixels(rgb, 0, width, 0, 0, width, height);
                }
                // The RGB_565 copy is a different bitmap, so the ARGB copy it came from is
                // recycled to free its memory.
                if (bmp != intermediate) {
                    intermediate.recycle();
                }
                toReturn = bmp;
                workingBitmap = toReturn;
            } else if (effectIndex == 19) {
                Bitmap src = workingBitmap;
                RenderScript rsctx = RenderScript.create(this);
                Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                float[] coeffs9 = {
                        1.438f, -0.062f, -0.062f, 0.f,
                        -0.122f, 1.378f, -0.122f, 0.f,
                        -0.016f, -0.016f, 1.483f, 0.f,
                        -0.03f, 0.050f, -0.020f, 0.f
                };
                Allocation input = Allocation.createFromBitmap(rsctx, src);
                Allocation output = Allocation.createTyped(rsctx, input.getType());
                final ScriptIntrinsicConvolve3x3 matScript = ScriptIntrinsicConvolve3x3.create(rsctx, Element.U8_4(rsctx));
                matScript.setInput(input);
                matScript.setCoefficients(coeffs9);
                matScript.forEach(output);
                output.copyTo(dest);
                rsctx.destroy();
                workingBitmap = dest;
            } else if (effectIndex == 4) {
                Bitmap src = workingBitmap;
                RenderScript rsctx = RenderScript.create(this);
                Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                float[] coeffs10 = {
                        -2, -1, 0,
                        -1, 1, 1,
                        0, 1, 2
                };
                Allocation input = Allocation.createFromBitmap(rsctx, src);
                Allocation output = Allocation.createTyped(rsctx, input.getType());
                ScriptIntrinsicConvolve3x3 matScript = ScriptIntrinsicConvolve3x3.create(rsctx, Element.U8_4(rsctx));
                matScript.setInput(input);
                matScript.setCoefficients(coeffs10);
                matScript.forEach(output);
                output.copyTo(dest);
                rsctx.destroy();
                workingBitmap = dest;
            } else if (effectIndex == 5) {
                Bitmap intermediate = workingBitmap;
                // Effects 5, 21, 22 and 23 all use SketchImage and differ only in the two
                // arguments passed to getImageAs.
                SketchImage sketchImage = new SketchImage.Builder(DrawGridActivity.this, intermediate).build();
                Bitmap toReturn = sketchImage.getImageAs(2, 90);
                workingBitmap = toReturn;
            } else if (effectIndex == 6) {
                // Effects 6 and 17 stack several Pixelate layers; the layers are drawn in the
                // order listed.
                workingBitmap = Pixelate.fromBitmap(workingBitmap,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(10)
                                .setOffset(5)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(10)
                                .setOffset(0)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(10)
                                .setSize(5)
                                .setOffset(0)
                                .setAlpha(0.6f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(10)
                                .setSize(5)
                                .setOffset(8)
                                .setAlpha(0.6f)
                                .build()

                );
            } else if (effectIndex == 8) {
                Bitmap intermediate = workingBitmap;
                // The BitmapFilter effects (8, 9, 11, 13 to 16, 18 and 20) differ only in the
                // style number. Each result is copied to mutable ARGB_8888 because the Canvas
                // drawing later needs a mutable bitmap.
                intermediate = BitmapFilter.changeStyle(intermediate, 16);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 9) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 12);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 10) {
                workingBitmap = BitmapUtils.toGrayscale(workingBitmap);
            } else if (effectIndex == 11) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 14);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 12) {
                Bitmap source = workingBitmap;
                int width = source.getWidth();
                int height = source.getHeight();
                // Effect 12 inverts each RGB channel into a new RGB_565 bitmap, which drops alpha.
                // The bitmap is created mutable, so the later Canvas drawing still works.
                Bitmap inverted = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                int[] pixel = new int[width * height];
                source.getPixels(pixel, 0, width, 0, 0, width, height);
                for (int i = 0; i < width; ++i) {
                    for (int j = 0; j < height; ++j) {
                        pixel[(j * width) + i] = Color.rgb(255 - Color.red(pixel[(j * width) + i]), 255 - Color.green(pixel[(j * width) + i]), 255 - Color.blue(pixel[(j * width) + i]));
                        inverted.setPixel(i, j, pixel[(j * width) + i]);
                    }
                }
                workingBitmap = inverted;
            } else if (effectIndex == 13) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 13);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 14) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 5);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 15) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 10);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 16) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 4);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 17) {
                workingBitmap = Pixelate.fromBitmap(workingBitmap,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(10)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12)
                                .setSize(5)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12)
                                .setSize(8)
                                .setOffset(6)
                                .build()
                );
            } else if (effectIndex == 18) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 6);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 20) {
                Bitmap intermediate = workingBitmap;
                intermediate = BitmapFilter.changeStyle(intermediate, 11);
                intermediate = intermediate.copy(Bitmap.Config.ARGB_8888, true);
                workingBitmap = intermediate;
            } else if (effectIndex == 21) {
                Bitmap intermediate = workingBitmap;
                SketchImage sketchImage = new SketchImage.Builder(DrawGridActivity.this, intermediate).build();
                Bitmap toReturn = sketchImage.getImageAs(1, 90);
                workingBitmap = toReturn;
            } else if (effectIndex == 22) {
                Bitmap intermediate = workingBitmap;
                SketchImage sketchImage = new SketchImage.Builder(DrawGridActivity.this, intermediate).build();
                Bitmap toReturn = sketchImage.getImageAs(3, 90);
                workingBitmap = toReturn;
            } else if (effectIndex == 23) {
                Bitmap intermediate = workingBitmap;
                SketchImage sketchImage = new SketchImage.Builder(DrawGridActivity.this, intermediate).build();
                Bitmap toReturn = sketchImage.getImageAs(1, 80);
                workingBitmap = toReturn;
            }
        }
        if (editImage) {
            // Colour edits are applied after the effect, so they adjust the filtered image and not
            // the original.
            workingBitmap = BitmapUtils.adjustColors(workingBitmap, brightness, contrast, saturation, hue);
        }


        // Labels use the grid colour. Each row gets a letter, and each column index from 0 to
        // gridColumnCount+1 gets a number, giving texts like "A0", "A1" and so on.
        if (showLabel) {
            Canvas canvas = new Canvas(workingBitmap);
            Paint paint = new Paint();
            paint.setColor(gridColor);
            paint.setAntiAlias(true);
            // An unset size becomes the size at which "9" is a tenth of the smaller cell side.
            // With 200x200 cells the target width is 20 px.
            if (textSize == 0f) {
                if (cellWidth > cellHeight) {
                    float maxSize = (cellHeight / 10f);
                    textSize = getAdjustedTextSize(paint, maxSize);
                } else {
                    float maxSize = (cellWidth / 10f);
                    textSize = getAdjustedTextSize(paint, maxSize);
                }
            }
            paint.setTextSize(textSize);
            labelCount = 0;
            for (int r = 0; r <= gridRowCount; r++) {
                // After Z (index 25) the letters start again at A.
                if (labelCount > 25) labelCount = 0;
                for (int c = 0; c <= gridColumnCount + 1; c++) {
                    String text = (labelGroup[labelCount] + c);
                    // Simplified, x is (c + 0.5)·cellWidth − textSize + nudge + xOffset, so the
                    // text for column c lands a text size left of that cell's centre. Text drawn
                    // past the bitmap edge is clipped by the Canvas.
                    float left = (c * cellWidth) - (cellWidth / 2f) - (paint.getTextSize() / 1f);
                    // The baseline sits half a text size below the cell's vertical middle, then
                    // the nudge and yOffset are added.
                    float top = (cellHeight / 2f) + (paint.getTextSize() / 2f);
                    canvas.drawText(text, left + adjustmentLeftAndRight + xOffset + cellWidth, (r * cellHeight) + (top + adjustmentTopAndBottom) + yOffset, paint);
                }
                labelCount++;
            }
        }


        // Draws gridRowCount+1 horizontal and gridColumnCount+1 vertical lines across the full
        // bitmap. These include both outer edges, with every line shifted by the offsets.
        if (showGrid) {
            Canvas canvas = new Canvas(workingBitmap);
            Paint paint = new Paint();
            paint.setColor(gridColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            for (int r = 0; r <= gridRowCount; r++) {
                // The first line sits at 1 px, and the others at r·cellHeight − 1. With 200 px
                // cells and 10 rows they fall at 1, 199, 399 and so on up to 1999, all inside a
                // 2000 px height.
                if (r == 0) {
                    int top = r + 1;
                    float startX = 0;
                    float startY = top + yOffset;
                    float stopX = imageWidth;
                    float stopY = top + yOffset;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                } else {
                    int top = r;
                    float startX = 0;
                    float startY = (top * cellHeight) - 1;
                    startY += yOffset;
                    float stopX = imageWidth;
                    float stopY = (top * cellHeight) - 1;
                    stopY += yOffset;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
            // Vertical lines use the same rule: x = 1 for the first and c·cellWidth − 1 after
            // that.
            for (int c = 0; c <= gridColumnCount; c++) {
                if (c == 0) {
                    int left = c + 1;
                    float startX = left + xOffset;
                    float startY = 0;
                    float stopX = left + xOffset;
                    float stopY = imageHeight;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                } else {
                    int left = c;
                    float startX = (left * cellWidth) - 1;
                    startX += xOffset;
                    float startY = 0;
                    float stopX = (left * cellWidth) - 1;
                    stopX += xOffset;
                    float stopY = imageHeight;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
        }
        // Draws two strokes from each grid corner: one down-left and one down-right, each spanning
        // one cell. Together they form an X in every cell. With 200 px cells, corner (r 0, c 1)
        // starts at (199, 0) and ends at (-1, 199) and (399, 199).
        if (diagonalLines) {
            Canvas canvas = new Canvas(workingBitmap);
            Paint paint = new Paint();
            paint.setColor(diagonalColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            for (int r = 0; r <= gridRowCount; r++) {
                for (int c = 0; c <= gridColumnCount; c++) {
                    float left = (c * cellWidth) - 1;
                    left += xOffset;
                    float top = (r * cellHeight) + 0;
                    top += yOffset;
                    float right = left - cellWidth;
                    float bottom = top + cellHeight - 1;
                    canvas.drawLine(left, top, right, bottom, paint);
                }
            }
            for (int r = 0; r <= gridRowCount; r++) {
                for (int c = 0; c <= gridColumnCount; c++) {
                    float left = (c * cellWidth) - 1;
                    left += xOffset;
                    float top = (r * cellHeight) + 0;
                    top += yOffset;
                    float right = left + cellWidth;
                    float bottom = top + cellHeight - 1;
                    canvas.drawLine(left, top, right, bottom, paint);
                }
            }
        }
        ((ImageView) findViewById(R.id.grid)).setImageBitmap(workingBitmap);
        // Printing uses the bitmap just built, scaled to fit the page in colour. Without system
        // print support an error dialog is shown instead. The flag is cleared either way.
        if (printPending) {
            Bitmap bitmap = workingBitmap;
            if (PrintHelper.systemSupportsPrint()) {
                PrintHelper printer = new PrintHelper(this);
                printer.setColorMode(PrintHelper.COLOR_MODE_COLOR);
                printer.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printer.printBitmap(getString(R.string.app_name), bitmap);
            } else {
                AppUtilsKt.showErrorDialog(this, getString(R.string.prompt_error_printing));
            }
            printPending = false;
        }
        // Builds the save dialog around the new bitmap and fills in the output folder. The Cancel
        // and Save buttons get null listeners here, and NameDialogShowListener is attached to run
        // when the dialog shows.
        if (saveDialogPending) {
            SaveDialogState state = new SaveDialogState(this);
            state.preview = workingBitmap;
            LinearLayout inflater = new LinearLayout(state.activity);
            View.inflate(state.activity, R.layout.dialog_image_saver, inflater);
            AlertDialog.Builder builder = new AlertDialog.Builder(state.activity, R.style.dialog);
            builder.setView(inflater).setCancelable(false).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.action_save, null).setOnDismissListener(new DismissListener(state, 0));
            state.dialog = builder.create();
            state.dialog.setOnShowListener(new NameDialogShowListener(state));
            // The dialog's views are looked up only after show, because an AlertDialog's content
            // is not available through findViewById before that.
            if (!state.activity.isDestroyed()) {
                state.dialog.show();
                // Before Android Q the default is the public pictures folder, replaced by a stored
                // path if that path is still a directory.
                if (AppUtilsKt.isBeforeAndroidQ()) {
                    if (new File(FileUtils.picturesDirectory).isDirectory()) {
                        state.outputDir = FileUtils.picturesDirectory;
                        ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(state.outputDir);
                    }
                    String path = AppUtilsKt.getPrefString(state.activity, "CACHE_SELECTED_STORAGE_URI");
                    if (path != null && new File(path).isDirectory()) {
                        state.outputDir = path;
                        ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(state.outputDir);
                    }
                } else {
                    // From Android Q the stored value is a tree Uri. It is used only if a
                    // persisted permission is still held and the folder still exists, and the
                    // label shows just the folder name.
                    String uri = AppUtilsKt.getPrefString(state.activity, "CACHE_SELECTED_STORAGE_URI");
                    if (uri != null) {
                        final Uri resolver =
                                Uri.parse(uri);
                        if (StoragePermissionHelper.hasPersistedUriPermission(state.activity, resolver)) {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(state.activity, resolver);
                            if (documentFile != null && documentFile.exists()) {
                                state.outputDir = documentFile.getUri().toString();
                                ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + documentFile.getName() + "/");
                            }
                        }
                    }
                }
                ((AppCompatRadioButton) state.dialog.findViewById(R.id.jpg)).setOnCheckedChangeListener(state.showListener);
                ((AppCompatRadioButton) state.dialog.findViewById(R.id.png)).setOnCheckedChangeListener(state.showListener);
                ((AppCompatRadioButton) state.dialog.findViewById(R.id.webp)).setOnCheckedChangeListener(state.showListener);
                if (AppUtilsKt.isBeforeAndroidQ()) {
                    if (new File(FileUtils.picturesDirectory).isDirectory()) {
                        state.outputDir = FileUtils.picturesDirectory;
                        ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(state.outputDir);
                    }
                    String path = AppUtilsKt.getPrefString(state.activity, "CACHE_SELECTED_STORAGE_URI");
                    if (path != null && new File(path).isDirectory()) {
                        state.outputDir = path;
                        ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(state.outputDir);
                    }
                } else {
                    String uri = AppUtilsKt.getPrefString(state.activity, "CACHE_SELECTED_STORAGE_URI");
                    if (uri != null) {
                        final Uri resolver =
                                Uri.parse(uri);
                        if (StoragePermissionHelper.hasPersistedUriPermission(state.activity, resolver)) {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(state.activity, resolver);
                            if (documentFile != null && documentFile.exists()) {
                                state.outputDir = documentFile.getUri().toString();
                                ((TextView) state.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + documentFile.getName() + "/");
                            }
                        }
                    }
                }
                ((TextView) state.dialog.findViewById(R.id.select_path)).setOnClickListener(new DelayedClickListener(state, 2));
            }
            // Cleared even when the activity was destroyed and no dialog appeared.
            saveDialogPending = false;
        }
        // Writes the bitmap as cache/images/share.png, replacing any earlier file, then sends it
        // with ACTION_SEND. The receiving app gets temporary read access through the FileProvider
        // Uri.
        if (sharePending) {
            Bitmap bitmap = workingBitmap;
            File cachePath = new File(getCacheDir(), "images");
            File newFile = new File(cachePath, "share.png");
            if (newFile.exists()) {
                newFile.delete();
            }
            try {
                cachePath.mkdirs();
                newFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A partly written file is not shared.
                newFile.delete();
            }
            // The authority string must match the provider declared for this app, or FileProvider
            // throws.
            Uri myUri = FileProvider.getUriForFile(this, "grant.grid.maker.drawing.file.provider", newFile);
            if (myUri != null && newFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String mimeType = getContentResolver().getType(myUri);
                intent.setDataAndType(myUri, mimeType);
                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                startActivity(intent);
            }
            sharePending = false;
        }
        // splitPending is cleared by the permission result, whether access is granted or refused.
        if (splitPending) {
            // This permission request repeats on each redraw until the result clears splitPending.
            StoragePermissionHelper.requestStoragePermission(this, new DrawGridActionListener(DrawGridActivity.this, 8));
        }
        // Each redraw ends by saving the snapshot, so the cache always matches what is on screen.
        saveStateToCache();
    }

    /**
     * Shows four 0..100 seek bars filled with the current edit values. They report through
     * DrawSliderListener cases 2 to 5; OK and Reset use listener cases 12 and 11.
     */
    public final void showEditDialog() {
        LinearLayout root = new LinearLayout(this);
        View layout = View.inflate(this, R.layout.dialog_edit_image, root);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setView(root).setTitle(R.string.edit).setPositiveButton(R.string.okay, new ButtonActionListener(this, 12)).setNegativeButton(R.string.reset, new ButtonActionListener(this, 11));
        Dialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (isDestroyed()) return;
        dialog.show();
        // The bars are found through the inflated layout, which was inflated straight into root,
        // so they exist before the dialog is shown.
        final SeekBar brightnessSeekBar = layout.findViewById(R.id.seekbar_brightness);
        final SeekBar contrastSeekBar = layout.findViewById(R.id.seekbar_contrast);
        final SeekBar saturationSeekBar = layout.findViewById(R.id.seekbar_saturation);
        final SeekBar hueSeekBar = layout.findViewById(R.id.seekbar_hue);
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 2));
        contrastSeekBar.setMax(100);
        contrastSeekBar.setProgress(contrast);
        contrastSeekBar.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 3));
        saturationSeekBar.setMax(100);
        saturationSeekBar.setProgress(saturation);
        saturationSeekBar.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 4));
        hueSeekBar.setMax(100);
        hueSeekBar.setProgress(hue);
        hueSeekBar.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 5));
    }

    /**
     * Switches to fullscreen with normal gestures. It hides the menu bar and toolbar and shows the
     * lock and minimize buttons, so loadInitialImage must already have set those buttons.
     */
    public final void enterFullscreen() {
        locked = false;
        fullscreen = true;
        configureGestureSettings();
        ((LinearLayout) findViewById(R.id.menu_bar)).setVisibility(View.GONE);
        ((HorizontalScrollView) findViewById(R.id.menu_bar_scroll)).setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        lockFab.setVisibility(View.VISIBLE);
        minimizeFab.setVisibility(View.VISIBLE);
        saveStateToCache();
    }

    /**
     * Opens the size dialog for one cell, with nine unit labels and the third entry selected at
     * start. UnitSpinnerListener case 1 marks it as the cell variant; the image variant uses case
     * 0.
     */
    public final void showCellSizeDialog() {
        LinearLayout root = new LinearLayout(this);
        View.inflate(this, R.layout.dialog_image_size, root);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(R.string.action_cell_size);
        // The only button is the positive one, labelled cancel; it uses listener case 14.
        builder.setView(root).setPositiveButton(R.string.cancel, new ButtonActionListener(this, 14));
        AlertDialog dialog = builder.create();
        if (isDestroyed()) return;
        dialog.show();
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getString(R.string.pixels_format));
        spinnerArray.add(getString(R.string.inches_format));
        spinnerArray.add(getString(R.string.millimeter_format));
        spinnerArray.add(getString(R.string.points_format));
        spinnerArray.add(getString(R.string.picas_format));
        spinnerArray.add(getString(R.string.centimeters_format));
        spinnerArray.add(getString(R.string.meters_format));
        spinnerArray.add(getString(R.string.feet_format));
        spinnerArray.add(getString(R.string.yards_format));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) dialog.findViewById(R.id.format)).setAdapter(adapter);
        ((Spinner) dialog.findViewById(R.id.format)).setOnItemSelectedListener(new UnitSpinnerListener(this, dialog, 1));
        ((Spinner) dialog.findViewById(R.id.format)).setSelection(2);
    }

    /**
     * Number of whole square cells across the width when the height holds r cells, which works out
     * as floor(width·r / height). For 3000x2000 and r=10 the result is 15. A count of 0 or less
     * counts as 1, and with no source bitmap r is returned unchanged.
     */
    public final int columnsForRows(int r) {
        if (sourceBitmap == null) return r;
        if (r <= 0) r = 1;
        int c = (int) (sourceBitmap.getWidth() / (sourceBitmap.getHeight() / (double) r));
        return c;
    }

    /**
     * Back never closes the screen directly; it always goes through the discard prompt.
     */
    @Override
    public final void onBackPressed() {
        confirmDiscardChanges();
    }

    /**
     * Sets up a full-screen window, the toolbar as action bar and the ad banner. It then either
     * loads at once or, for "INTENT" and "CACHE" launches, posts a probe task (case 0) for 5 s
     * later. Only the immediate path runs the rating check and loadInitialImage here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_draw_grid);
        folderPicker = new FolderPicker(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(getString(R.string.width_height));
        adBannerManager = new AdBannerManager(this, (LinearLayout) findViewById(R.id.ad_layout));
        adBannerManager.adSpace = (LinearLayout) findViewById(R.id.ad_space);
        adBannerManager.setActionBar(getSupportActionBar());
        adBannerManager.enabled = true;
        adBannerManager.load();
        findViewById(R.id.lock_unlock).setVisibility(View.GONE);
        findViewById(R.id.minimize).setVisibility(View.GONE);
        findViewById(R.id.minimize).setKeepScreenOn(true);
        if (getIntent().hasExtra("INTENT")) {
            new Handler().postDelayed(new PixelProbeTask(this, 0), 5000);
        } else if (getIntent().hasExtra("CACHE")) {
            new Handler().postDelayed(new PixelProbeTask(this, 0), 5000);
        } else {
            showRateDialog();
            loadInitialImage();
        }
    }

    /**
     * Before menuReady the method inflates nothing but still returns true. Afterwards the lock and
     * menu-bar titles follow locked and menuBarVisible, and invalidateOptionsMenu refreshes them.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (!menuReady) return true;
        getMenuInflater().inflate(R.menu.draw_grid_menu, menu);
        MenuItem lock = menu.findItem(R.id.action_lock);
        if (locked) {
            lock.setTitle(getString(R.string.action_unlock));
        } else {
            lock.setTitle(getString(R.string.action_lock));
        }
        MenuItem menuBar = menu.findItem(R.id.hide_show_menu_bar);
        if (menuBarVisible) {
            menuBar.setTitle(R.string.hide_menu);
        } else {
            menuBar.setTitle(R.string.show_menu);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adBannerManager != null) adBannerManager.release();
    }

    /**
     * Routes each toolbar item. Most items open a dialog or flip a field and redraw. Print, share
     * and split set a pending flag and redraw, so the action runs on a freshly built bitmap.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            confirmDiscardChanges();
            return true;
        }
        // Refresh returns to originalBitmap with a black grid and reset edits. It also unlocks,
        // returns to the main menu, redraws, writes the file copy again and steps the ad counter.
        // Earlier crops are lost.
        if (id == R.id.action_refresh) {
            imageUri = originalUri;
            sourceBitmap = originalBitmap;
            gridColor = Color.BLACK;
            initImageState();
            unlockGestures();
            updateLockIcon();
            showMainMenu();
            redrawImage();
            saveBitmapToFile();
            incrementAdCounter();
            return true;
        }
        if (id == R.id.remove_ads) {
            if (adBannerManager != null) adBannerManager.removeAds();
            return true;
        }
        if (id == R.id.action_save) {
            // Saving waits for storage permission; DrawGridActionListener case 1 continues
            // afterwards.
            StoragePermissionHelper.requestStoragePermission(this, new DrawGridActionListener(DrawGridActivity.this, 1));
            return true;
        }
        if (id == R.id.action_saved_images) {
            Intent intent = new Intent(this, SavedImageActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_compare) {
            // Comparing starts with a camera-permission request that continues in listener case 0.
            CameraPermissionHelper.requestCameraPermission(this, new DrawGridActionListener(DrawGridActivity.this, 0));
            return true;
        }
        if (id == R.id.hide_show_menu_bar) {
            if (menuBarVisible) {
                menuBarVisible = false;
                ((LinearLayout) findViewById(R.id.menu_bar)).setVisibility(View.GONE);
                ((HorizontalScrollView) findViewById(R.id.menu_bar_scroll)).setVisibility(View.GONE);
            } else {
                menuBarVisible = true;
                ((LinearLayout) findViewById(R.id.menu_bar)).setVisibility(View.VISIBLE);
                ((HorizontalScrollView) findViewById(R.id.menu_bar_scroll)).setVisibility(View.VISIBLE);
            }
            invalidateOptionsMenu();
            return true;
        }
        if (id == R.id.action_print) {
            printPending = true;
            redrawImage();
            return true;
        }
        if (id == R.id.action_share_image) {
            sharePending = true;
            redrawImage();
            return true;
        }
        if (id == R.id.action_pick_image) {
            StoragePermissionHelper.requestStoragePermission(this, new DrawGridActionListener(DrawGridActivity.this, 6));
            return true;
        }
        if (id == R.id.action_image_size) {
            showImageSizeDialog();
            return true;
        }
        if (id == R.id.action_cell_size) {
            showCellSizeDialog();
            return true;
        }
        if (id == R.id.action_grid) {
            // Toggles showGrid and redraws.
            if (showGrid) {
                showGrid = false;
            } else {
                showGrid = true;
            }
            redrawImage();
            return true;
        }
        if (id == R.id.action_square_grid) {
            showSquareGridDialog();
            return true;
        }
        if (id == R.id.action_diagonal_grid) {
            showDiagonalColorPicker();
            return true;
        }
        if (id == R.id.action_row) {
            showRowDialog();
            return true;
        }
        if (id == R.id.action_column) {
            showColumnDialog();
            return true;
        }
        if (id == R.id.action_grid_color) {
            showGridColorPicker();
            return true;
        }
        if (id == R.id.action_label) {
            toggleLabelDialog();
            return true;
        }
        if (id == R.id.action_stroke) {
            showStrokeDialog();
            return true;
        }
        if (id == R.id.action_fullscreen) {
            enterFullscreen();
            return true;
        }
        // The lock action toggles the gesture lock, then refreshes both the menu bar icon and the
        // toolbar title.
        if (id == R.id.action_lock) {
            if (locked) {
                unlockGestures();
                locked = false;
            } else {
                lockGestures();
                locked = true;
            }
            updateLockIcon();
            invalidateOptionsMenu();
            return true;
        }
        if (id == R.id.action_crop) {
            // Request code 3 matches the crop branch in onActivityResult; the current imageUri is
            // passed as the intent's data.
            startActivityForResult(new Intent(this, CropperActivity.class).setData(imageUri), 3);
            return true;
        }
        if (id == R.id.action_edit) {
            showEditDialog();
            return true;
        }
        if (id == R.id.action_pixels) {
            enterPixelMode();
            return true;
        }
        if (id == R.id.action_split) {
            splitPending = true;
            redrawImage();
            return true;
        }
        if (id == R.id.action_effects) {
            showEffectsDialog();
            return true;
        }
        if (id == R.id.action_rectangular_grid) {
            showRectangularGridDialog();
            return true;
        }
        if (id == R.id.action_language) {
            if (!isDestroyed()) {
                // Each option holds a language tag. "iw" and "in" are the older codes that Java's
                // Locale uses for Hebrew and Indonesian. The rows shown come from the
                // R.array.languages resource, while this list goes to ChoiceDialogListener with
                // case 1.
                List<LocaleOption> options = new ArrayList<>();
                options.add(new LocaleOption("en"));
                options.add(new LocaleOption("sq"));
                options.add(new LocaleOption("ar"));
                options.add(new LocaleOption("az"));
                options.add(new LocaleOption("bs"));
                options.add(new LocaleOption("bg"));
                options.add(new LocaleOption("zh"));
                options.add(new LocaleOption("hr"));
                options.add(new LocaleOption("cs"));
                options.add(new LocaleOption("da"));
                options.add(new LocaleOption("nl"));
                options.add(new LocaleOption("et"));
                options.add(new LocaleOption("fil"));
                options.add(new LocaleOption("fi"));
                options.add(new LocaleOption("fr"));
                options.add(new LocaleOption("ka"));
                options.add(new LocaleOption("de"));
                options.add(new LocaleOption("el"));
                options.add(new LocaleOption("gu"));
                options.add(new LocaleOption("iw"));
                options.add(new LocaleOption("hi"));
                options.add(new LocaleOption("hu"));
                options.add(new LocaleOption("in"));
                options.add(new LocaleOption("it"));
                options.add(new LocaleOption("ja"));
                options.add(new LocaleOption("kk"));
                options.add(new LocaleOption("ko"));
                options.add(new LocaleOption("lv"));
                options.add(new LocaleOption("lt"));
                options.add(new LocaleOption("ms"));
                options.add(new LocaleOption("mr"));
                options.add(new LocaleOption("nb"));
                options.add(new LocaleOption("fa"));
                options.add(new LocaleOption("pl"));
                options.add(new LocaleOption("pt"));
                options.add(new LocaleOption("ro"));
                options.add(new LocaleOption("ru"));
                options.add(new LocaleOption("sr"));
                options.add(new LocaleOption("sk"));
                options.add(new LocaleOption("sl"));
                options.add(new LocaleOption("es"));
                options.add(new LocaleOption("sv"));
                options.add(new LocaleOption("ta"));
                options.add(new LocaleOption("th"));
                options.add(new LocaleOption("tr"));
                options.add(new LocaleOption("uk"));
                options.add(new LocaleOption("ur"));
                options.add(new LocaleOption("vi"));
                final String[] languages = getResources().getStringArray(R.array.languages);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(languages, new ChoiceDialogListener(this, options, 1));
                builder.setPositiveButton(R.string.done, new ButtonActionListener(this, 18));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each lifecycle step is forwarded to the ad banner when one exists.
        if (adBannerManager != null) adBannerManager.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adBannerManager != null) adBannerManager.resume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (adBannerManager != null) adBannerManager.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adBannerManager != null) adBannerManager.stop();
    }

    /**
     * Twin of showCellSizeDialog for the whole image: UnitSpinnerListener case 0 and button case
     * 13.
     */
    public final void showImageSizeDialog() {
        LinearLayout root = new LinearLayout(this);
        View.inflate(this, R.layout.dialog_image_size, root);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(R.string.action_image_size);
        builder.setView(root).setPositiveButton(R.string.cancel, new ButtonActionListener(this, 13));
        AlertDialog dialog = builder.create();
        if (isDestroyed()) return;
        dialog.show();
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getString(R.string.pixels_format));
        spinnerArray.add(getString(R.string.inches_format));
        spinnerArray.add(getString(R.string.millimeter_format));
        spinnerArray.add(getString(R.string.points_format));
        spinnerArray.add(getString(R.string.picas_format));
        spinnerArray.add(getString(R.string.centimeters_format));
        spinnerArray.add(getString(R.string.meters_format));
        spinnerArray.add(getString(R.string.feet_format));
        spinnerArray.add(getString(R.string.yards_format));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) dialog.findViewById(R.id.format)).setAdapter(adapter);
        ((Spinner) dialog.findViewById(R.id.format)).setOnItemSelectedListener(new UnitSpinnerListener(this, dialog, 0));
        ((Spinner) dialog.findViewById(R.id.format)).setSelection(2);
    }

    /**
     * Title text with the working size converted from id 300 to id 404 and labelled with the
     * millimeter string, two decimals in the default locale. A size under 1 px clears the action
     * bar title and returns "".
     */
    public final String buildSizeTitle() {
        if (getSupportActionBar() == null) return "";
        if (imageWidth < 1 || imageHeight < 1) {
            getSupportActionBar().setTitle("");
            return "";
        }
        // Factor per meter for each unit id
        final HashMap<Integer, UnitConversion> table = new HashMap<>();
        table.put(300, new UnitConversion(300, 11811.0));
        table.put(301, new UnitConversion(301, 2834.65));
        table.put(302, new UnitConversion(302, 236.2223365));
        table.put(400, new UnitConversion(400, 0.001));
        table.put(401, new UnitConversion(401, 0.0006213711922373339));
        table.put(402, new UnitConversion(402, 1.0));
        table.put(403, new UnitConversion(403, 100.0));
        table.put(404, new UnitConversion(404, 1000.0));
        table.put(405, new UnitConversion(405, 1E06));
        table.put(406, new UnitConversion(406, 1E09));
        table.put(407, new UnitConversion(407, 1.0936132983377078));
        table.put(408, new UnitConversion(408, 3.2808398950131235));
        table.put(409, new UnitConversion(409, 39.37007874015748));
        table.put(410, new UnitConversion(410, 0.0005399568034557236));
        table.put(411, new UnitConversion(411, 0.0049709695379));
        table.put(412, new UnitConversion(412, 1.0570008340246154e-16));
        final double width = BillingLogger.convertLength(imageWidth, table.get(300), table.get(404));
        final double height = BillingLogger.convertLength(imageHeight, table.get(300), table.get(404));
        String theWidth = String.format("%.2f", width);
        String theHeight = String.format("%.2f", height);
        return new StringBuilder().append(theWidth).append(" ").append(getString(R.string.millimeter)).append(" x ").append(theHeight).append(" ").append(getString(R.string.millimeter)).toString();
    }

    /**
     * Mirror of columnsForRows: floor(height·c / width). For 3000x2000 and c=15 the result is 10.
     * A count of 0 or less counts as 1, and with no source bitmap c is returned unchanged.
     */
    public final int rowsForColumns(int c) {
        if (sourceBitmap == null) return c;
        if (c <= 0) c = 1;
        int r = (int) (sourceBitmap.getHeight() / (sourceBitmap.getWidth() / (double) c));
        return r;
    }

    /**
     * Picks the grid colour, starting from the current one. Changes report through
     * ColorPickerListener case 0, and OK goes to DrawGridActionListener case 3.
     */
    public final void showGridColorPicker() {
        if (isDestroyed()) {
            return;
        }
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(DrawGridActivity.this);
        builder.setTitle(getString(R.string.prompt_pick_grid_color)).initialColor(gridColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new ColorPickerListener(0))
                .setPositiveButton(getString(R.string.okay), new DrawGridActionListener(DrawGridActivity.this, 3)).setNegativeButton(getString(R.string.cancel), new ButtonActionListener(this, 4));
        Dialog colorPicker = builder.build();
        colorPicker.getWindow().setGravity(Gravity.BOTTOM);
        colorPicker.show();
    }

    /**
     * Dialog for the column count and x offset, plus a square or rectangular choice. Proceed goes
     * to GridSettingsDialogListener case 1 with the columns field first.
     */
    public final void showColumnDialog() {
        if (isDestroyed()) return;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextInputLayout columnsLayout = new TextInputLayout(this);
        TextInputLayout xOffSetLayout = new TextInputLayout(this);
        final EditText columnsEditText = new EditText(this);
        final EditText xOffSetEditText = new EditText(this);
        columnsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        columnsEditText.setText(String.valueOf(columns));
        xOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        xOffSetEditText.setText(String.valueOf(xOffset));
        LinearLayout.LayoutParams layoutparametersEditText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersEditText.setMargins(50, 10, 40, 10);
        LinearLayout.LayoutParams layoutparametersTextInput = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersTextInput.setMargins(50, 50, 0, 0);
        columnsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        xOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        columnsLayout.addView(columnsEditText, layoutparametersEditText);
        columnsLayout.setHint(getString(R.string.no_of_columns));
        columnsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        xOffSetLayout.addView(xOffSetEditText, layoutparametersEditText);
        xOffSetLayout.setHint(getString(R.string.x_offset));
        xOffSetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(RadioGroup.VERTICAL);
        AppCompatRadioButton square = new AppCompatRadioButton(this);
        square.setText(getString(R.string.prompt_square_grid));
        square.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        square.setTypeface(null, Typeface.BOLD);
        AppCompatRadioButton rectangular = new AppCompatRadioButton(this);
        rectangular.setText(getString(R.string.prompt_rectangle_grid));
        rectangular.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        rectangular.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams layoutparamradio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamradio.setMargins(0, 20, 0, 0);
        group.addView(square, layoutparamradio);
        group.addView(rectangular, layoutparamradio);
        // Both buttons are checked before their listeners are attached, so setting the initial
        // state fires no handler. The RadioGroup keeps only the last checked button selected.
        square.setOnCheckedChangeListener(null);
        rectangular.setOnCheckedChangeListener(null);
        square.setChecked(true);
        if (!squareGrid) rectangular.setChecked(true);
        square.setOnCheckedChangeListener(new CheckChangeListener(DrawGridActivity.this, 2));
        rectangular.setOnCheckedChangeListener(new CheckChangeListener(DrawGridActivity.this, 3));
        root.addView(columnsLayout, layoutparametersTextInput);
        root.addView(xOffSetLayout, layoutparametersTextInput);
        root.addView(group, layoutparametersTextInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getString(R.string.action_column)).setCancelable(false).setView(root).setPositiveButton(R.string.action_proceed, new GridSettingsDialogListener(DrawGridActivity.this, columnsEditText, xOffSetEditText, 1)).setNegativeButton(R.string.cancel, new ButtonActionListener(this, 3));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Preselects the current effect in the list. Each menu number is its list position; a number
     * with no case leaves position 0.
     */
    public final void showEffectsDialog() {
        // The switch passes menu numbers 1 to 22 through unchanged as list positions; any other
        // number falls back to position 0.
        int type = defaultValue;
        int effect = EffectMapper.toMenuNumber(effectIndex);
        switch (effect) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            case 7:
                type = 7;
                break;
            case 8:
                type = 8;
                break;
            case 9:
                type = 9;
                break;
            case 10:
                type = 10;
                break;
            case 11:
                type = 11;
                break;
            case 12:
                type = 12;
                break;
            case 13:
                type = 13;
                break;
            case 14:
                type = 14;
                break;
            case 15:
                type = 15;
                break;
            case 16:
                type = 16;
                break;
            case 17:
                type = 17;
                break;
            case 18:
                type = 18;
                break;
            case 19:
                type = 19;
                break;
            case 20:
                type = 20;
                break;
            case 21:
                type = 21;
                break;
            case 22:
                type = 22;
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // Taps on list items go to listener case 10 and OK to case 9.
        builder.setSingleChoiceItems(R.array.effects, type, new ButtonActionListener(this, 10)).setPositiveButton(R.string.okay, new ButtonActionListener(this, 9));
        Dialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (isDestroyed()) return;
        dialog.show();
    }

    /**
     * Acts as a toggle. Turning labels off just redraws; turning them on also opens the label
     * dialog with size and two nudge sliders.
     */
    public final void toggleLabelDialog() {
        if (showLabel) {
            showLabel = false;
        } else {
            showLabel = true;
            LinearLayout root = new LinearLayout(this);
            View layout = View.inflate(this, R.layout.dialog_label, root);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
            builder.setView(root).setPositiveButton(R.string.okay, new ButtonActionListener(this, 7)).setNegativeButton(R.string.reset, new ButtonActionListener(this, 6));
            Dialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            if (!isDestroyed()) {
                dialog.show();
                SeekBar size = (SeekBar) layout.findViewById(R.id.size);
                SeekBar alignmentLeftRight = (SeekBar) layout.findViewById(R.id.alignment_left_right);
                SeekBar alignmentTopBottom = (SeekBar) layout.findViewById(R.id.alignment_top_bottom);
                float calculatedSize;
                if (cellWidth > cellHeight) {
                    float maxSize = (cellHeight / 10f);
                    calculatedSize = getAdjustedTextSize(new TextPaint(), maxSize);
                } else {
                    float maxSize = (cellWidth / 10f);
                    calculatedSize = getAdjustedTextSize(new TextPaint(), maxSize);
                }
                // One size-slider step is a sixtieth of the automatic size. If the automatic size
                // is 20, each step is about 0.33 and a textSize of 10 shows as 30. A textSize of 0
                // shows as 0 until the redraw below computes it.
                float point = (calculatedSize / 60f);
                size.setMax(100);
                size.setProgress((int) (textSize / point));
                size.setOnSeekBarChangeListener(new TextSizeSeekListener(DrawGridActivity.this, point));
                alignmentLeftRight.setMax(100);
                // The nudges are shown shifted by 50, so 0 sits in the middle of the 0..100
                // slider.
                alignmentLeftRight.setProgress(((int) (adjustmentLeftAndRight) + 50));
                alignmentLeftRight.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 0));
                alignmentTopBottom.setProgress(((int) (adjustmentTopAndBottom) + 50));
                alignmentTopBottom.setOnSeekBarChangeListener(new DrawSliderListener(DrawGridActivity.this, 1));
            }
        }
        // Runs for both toggle directions, so the labels appear or vanish at once while the dialog
        // is open.
        redrawImage();
    }

    /**
     * Row counterpart of showColumnDialog: rows and y offset, radio cases 0 and 1, and
     * GridSettingsDialogListener case 0.
     */
    public final void showRowDialog() {
        if (isDestroyed()) return;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextInputLayout rowsLayout = new TextInputLayout(this);
        TextInputLayout yOffsetLayout = new TextInputLayout(this);
        final EditText rowsEditText = new EditText(this);
        final EditText yOffSetEditText = new EditText(this);
        rowsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        rowsEditText.setText(String.valueOf(rows));
        yOffSetEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        yOffSetEditText.setText(String.valueOf(yOffset));
        LinearLayout.LayoutParams layoutparametersEditText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersEditText.setMargins(50, 10, 40, 10);
        LinearLayout.LayoutParams layoutparametersTextInput = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparametersTextInput.setMargins(50, 50, 0, 0);
        rowsEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        yOffSetEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        rowsLayout.addView(rowsEditText, layoutparametersEditText);
        rowsLayout.setHint(getString(R.string.no_of_rows));
        rowsLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        rowsLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        rowsLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        yOffsetLayout.addView(yOffSetEditText, layoutparametersEditText);
        yOffsetLayout.setHint(getString(R.string.y_offset));
        yOffsetLayout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#8d1765")));
        yOffsetLayout.setBoxBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        yOffsetLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(RadioGroup.VERTICAL);
        AppCompatRadioButton square = new AppCompatRadioButton(this);
        square.setText(getString(R.string.prompt_square_grid));
        square.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        square.setTypeface(null, Typeface.BOLD);
        AppCompatRadioButton rectangular = new AppCompatRadioButton(this);
        rectangular.setText(getString(R.string.prompt_rectangle_grid));
        rectangular.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        rectangular.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams layoutparamradio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamradio.setMargins(0, 20, 0, 0);
        group.addView(square, layoutparamradio);
        group.addView(rectangular, layoutparamradio);
        square.setOnCheckedChangeListener(null);
        rectangular.setOnCheckedChangeListener(null);
        square.setChecked(true);
        if (!squareGrid) rectangular.setChecked(true);
        square.setOnCheckedChangeListener(new CheckChangeListener(DrawGridActivity.this, 0));
        rectangular.setOnCheckedChangeListener(new CheckChangeListener(DrawGridActivity.this, 1));
        root.addView(rowsLayout, layoutparametersTextInput);
        root.addView(yOffsetLayout, layoutparametersTextInput);
        root.addView(group, layoutparametersTextInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getString(R.string.action_row)).setCancelable(false).setView(root).setPositiveButton(R.string.action_proceed, new GridSettingsDialogListener(DrawGridActivity.this, rowsEditText, yOffSetEditText, 0)).setNegativeButton(R.string.cancel, new ButtonActionListener(this, 2));
        builder.create().show();
    }

    /**
     * Stroke width picker from 1 to 10 that does not wrap around. A stored value outside that
     * range is clamped by NumberPicker. Proceed goes to ChoiceDialogListener case 0 with the
     * picker.
     */
    public final void showStrokeDialog() {
        NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(1);
        picker.setMaxValue(10);
        picker.setValue(strokeWidth);
        picker.setWrapSelectorWheel(false);
        if (isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getString(R.string.stroke)).setCancelable(false).setView(picker).setPositiveButton(R.string.action_proceed, new ChoiceDialogListener(this, picker, 0)).setNegativeButton(R.string.cancel, new ButtonActionListener(this, 8));
        builder.create().show();
    }

    /**
     * Freezes the gesture view at its current pan and zoom by turning off pan, zoom and double
     * tap. unlockGestures or configureGestureSettings reverses it.
     */
    public final void lockGestures() {
        locked = true;
        ((GestureFrameLayout) findViewById(R.id.gestureView)).getController().getSettings().setMaxZoom(6f)
                .setDoubleTapZoom(-1f)
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f);
    }


    /**
     * Created during construction with this activity, before onCreate, so it already exists when
     * enterPixelMode builds the detector.
     */
    public final GestureListener gestureListener = new GestureListener(this);

}
