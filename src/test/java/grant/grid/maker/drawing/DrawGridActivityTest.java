/*
 * Robolectric tests that drive the grid editor through its bottom menu bar, options menu and
 * dialogs, then check fields and the pixels of the drawn bitmap. Each test gets a fresh activity
 * opened on a picture written to the cache directory, with storage and camera permissions granted.
 * Helpers tap menu entries by their 1-based position, fill text fields in layout order, find views
 * by type and release seek bars. Native graphics mode makes drawing real, so getPixel sees grid
 * lines. The rotation test shows the picture is 300 by 200 pixels.
 */
package grant.grid.maker.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.drawing.handlers.ButtonActionListener;
import app.drawing.handlers.PixelProbeTask;
import app.state.EditorState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawGridActivityTest {
    private DrawGridActivity activity;

    @Before
    public void open() throws Exception {
        Pictures.forgetFileProviderRoots();
        // Granted up front so permission checks pass without a prompt; one test denies storage
        // again to reach the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        android.net.Uri picture = Pictures.write(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // ready before each test.
        activity = Robolectric.buildActivity(DrawGridActivity.class, new Intent().setData(picture)).setup().get();
    }

    /** Taps the n-th entry of the bottom menu bar. */
    private void menuEntry(int n) {
        ((LinearLayout) activity.findViewById(R.id.menu_bar)).getChildAt(n - 1).performClick();
        // Running the main looper 100 ms ahead lets actions posted with a short delay, such as the
        // 50 ms click tasks, run before the test checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private AlertDialog dialog() {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void fill(android.app.Dialog dialog, String... values) {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        // Values go to fields in the order collect finds them, so they must follow the dialog
        // layout; more values than fields throws.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    /** The views of a type inside a view, in layout order. */
    static <T> java.util.List<T> collect(android.view.View view, Class<T> type, java.util.List<T> found) {
        // Pre-order walk: a matching group is added before its children, and children are visited
        // by index, which gives layout order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** Taps the toolbar button that reads the word. */
    static void tapToolbar(android.app.Activity screen, String word) {
        for (TextView view : collect(screen.findViewById(R.id.toolbar), TextView.class, new java.util.ArrayList<>())) {
            // Every TextView with exactly this text is clicked, not just the first.
            if (word.contentEquals(view.getText())) view.performClick();
        }
    }

    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // by hand as a finger lift would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void opensWithADefaultSquareGridOfTenRows() {
        // Ten rows over the 200 px height make 20 px square cells, and the 300 px width then holds
        // 15 columns.
        assertEquals(10, activity.rows);
        assertEquals(15, activity.columns);
        assertEquals(20f, activity.cellWidth, 0f);
        // menuEntry numbers in the tests below count along these 29 entries from 1.
        assertEquals(29, ((LinearLayout) activity.findViewById(R.id.menu_bar)).getChildCount());
        // A horizontal grid line one pixel above the second row
        assertEquals(Color.BLACK, activity.workingBitmap.getPixel(75, 39));
        // y = 30 is inside the first row, away from any line, so the picture's own colour shows.
        assertEquals(Color.RED, activity.workingBitmap.getPixel(75, 30));
        // Units start in millimetres.
        assertTrue(activity.getSupportActionBar().getTitle().toString().contains("mm"));
    }

    @Test
    public void rectangularGridOfThreeRowsAndFourColumnsDrawsItsLines() {
        menuEntry(3);
        AlertDialog dialog = dialog();
        // Three rows and four columns, with the two other fields zero.
        fill(dialog, "3", "4", "0", "0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Giving both counts turns the square grid off.
        assertFalse(activity.squareGrid);
        assertEquals(3, activity.gridRowCount);
        assertEquals(4, activity.gridColumnCount);
        // Columns of 75 px: the line of the first one sits at x = 74
        assertEquals(Color.BLACK, activity.workingBitmap.getPixel(74, 150));
        // x = 60 is inside the first column, so the picture shows through.
        assertEquals(Color.BLUE, activity.workingBitmap.getPixel(60, 150));
    }

    @Test
    public void badGridInputIsRefusedWithAMessage() {
        menuEntry(2);
        fill(dialog(), "1x", "4", "0", "0");
        // dialog() is read again after fill and still returns the grid dialog.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, activity.rows);
        // The counts keep their defaults, and an alert carries the prompt_valid_value text.
        assertEquals(activity.getString(R.string.prompt_valid_value), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Its only way out reads in the app's colour on the white dialog
        assertEquals(activity.getColor(R.color.primary), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void gridToggleEffectsAndColourEditChangeThePixels() {
        menuEntry(4);
        assertFalse(activity.showGrid);
        // With the grid hidden, the line pixel at y = 39 shows the picture's red.
        assertEquals(Color.RED, activity.workingBitmap.getPixel(75, 39));
        activity.showEffectsDialog();
        // Effect 11, applied through ButtonActionListener kind 10, turns the red at (75, 30) into
        // cyan.
        new ButtonActionListener(activity, 10).onClick(dialog(), 11);
        assertEquals(Color.rgb(0, 255, 255), activity.workingBitmap.getPixel(75, 30));
        activity.showEditDialog();
        // After showEditDialog the index reads 12, not the 11 just picked.
        assertEquals(12, activity.effectIndex);
        new ButtonActionListener(activity, 10).onClick(dialog(), 1);
        activity.showEffectsDialog();
        // Picking row 1 and reopening the list shows row 1 checked, so the list reflects the
        // stored choice.
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void rotateAndFlipTurnThePicture() {
        menuEntry(20);
        // Entry 20 turns the 300 by 200 picture into 200 by 300.
        assertEquals(200, activity.sourceBitmap.getWidth());
        assertEquals(300, activity.sourceBitmap.getHeight());
        menuEntry(22);
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(50, 50));
        // A picture that could not be read leaves nothing to turn
        activity = Robolectric.buildActivity(DrawGridActivity.class, new Intent().setData(android.net.Uri.fromFile(new java.io.File("missing.png")))).setup().get();
        menuEntry(20);
        // With no source bitmap, entry 20 leaves it null instead of failing.
        assertNull(activity.sourceBitmap);
    }

    /** Moves the picture as a drag would, to put an image point under the cross, and reads it. */
    private String probe(com.alexvasilkov.gestures.views.GestureFrameLayout view, int x, int y) {
        // At zoom 1 and no rotation, the state's x and y are the picture's offset in the view, so
        // half the view size minus (x, y) puts that image point at the view centre.
        view.getController().getState().set(view.getWidth() / 2 - x, view.getHeight() / 2 - y, 1f, 0f);
        // Pushes the changed state to the view so the probe reads the new position.
        view.getController().updateState();
        // Runs the probe directly, as the gesture listener does after a tap or drag.
        new PixelProbeTask(activity, 1).run();
        return ((TextView) activity.findViewById(R.id.hex_code)).getText().toString();
    }

    @Test
    public void pixelModeMovesAPictureLargerThanTheScreenUnderTheCross() throws Exception {
        android.net.Uri picture = Pictures.write(RuntimeEnvironment.getApplication().getCacheDir(), "large.png", 2000, 1500);
        activity = Robolectric.buildActivity(DrawGridActivity.class, new Intent().setData(picture)).setup().get();
        com.alexvasilkov.gestures.views.GestureFrameLayout view = activity.findViewById(R.id.gestureView);
        // The picture starts shrunk to fit the view width; the probe later sets zoom 1 to reach
        // points off screen.
        assertTrue(view.getController().getState().getZoom() * 1950 <= view.getWidth());
        menuEntry(17);
        assertEquals("#FF0000", probe(view, 500, 400));
        assertEquals("#FFFF00", probe(view, 1550, 1100));
        // Red is 255 in yellow as well, so this holds for the last probe.
        assertTrue(((TextView) activity.findViewById(R.id.rgb)).getText().toString().startsWith("R - 255"));
    }

    @Test
    public void splitAndCompareHandTheGridOn() {
        menuEntry(18);
        Intent split = HomeActivityTest.started(activity, SplitBitmapActivity.class);
        assertNotNull(split);
        // The 15 columns reach the split screen through the shared EditorState instance.
        assertEquals(15, EditorState.instance().columns);
        menuEntry(15);
        assertNotNull(HomeActivityTest.started(activity, CompareImageActivity.class));
    }

    @Test
    public void lockFromTheMenuBarRenamesTheOptionsMenuItem() {
        menuEntry(14);
        assertTrue(activity.locked);
        assertEquals(activity.getString(R.string.action_unlock), activity.toolbar.getMenu().findItem(R.id.action_lock).getTitle().toString());
    }

    @Test
    public void refusedStorageAccessDropsThePendingSplit() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        menuEntry(18);
        AlertDialog access = dialog();
        // Declining the storage request at entry 18 must drop the pending split.
        access.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.splitPending);
        activity.redrawImage();
        // A redraw after the refusal opens no new dialog, so the split is not retried.
        assertEquals(access, dialog());
    }

    @Test
    public void leavingAsksAndClearsTheCache() {
        activity.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Confirming the leave dialog finishes the screen and clears the "CACHE" preference.
        assertEquals(null, app.util.AppUtilsKt.getPrefString(activity, "CACHE"));
    }

    @Test
    public void optionsMenuSharesPrintsAndLocks() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_image));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String[] printJob = new String[1];
        Object printing = activity.getSystemService(android.content.Context.PRINT_SERVICE);
        ReflectionHelpers.setField(printing, "mContext", activity);
        // The print manager gets the activity as context and a proxy service that records the job
        // name, the first argument, and returns null, so no real spooler is needed.
        ReflectionHelpers.setField(printing, "mService", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{android.print.IPrintManager.class}, (proxy, method, args) -> { printJob[0] = (String) args[0]; return null; }));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        // After the job is sent, no print remains pending.
        assertFalse(activity.printPending);
        assertEquals(activity.getString(R.string.app_name), printJob[0]);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock));
        assertTrue(activity.locked);
        Bitmap before = activity.workingBitmap;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_grid));
        // The grid action redraws even while the screen is locked.
        assertNotEquals(before, activity.workingBitmap);
    }

    @Test
    public void labelsAreDrawnAndTheirSlidersMoveThem() {
        Bitmap plain = activity.workingBitmap;
        menuEntry(9);
        assertTrue(activity.showLabel);
        assertTrue(activity.textSize > 0f);
        // sameAs compares pixels, so the labels really changed the drawing.
        assertFalse(plain.sameAs(activity.workingBitmap));
        android.app.Dialog labels = ShadowDialog.getLatestDialog();
        release((SeekBar) labels.findViewById(R.id.alignment_left_right), 80);
        // The shift is taken from the progress at release: 80 stores 30.
        assertEquals(30f, activity.adjustmentLeftAndRight, 0f);
        new ButtonActionListener(activity, 6).onClick(labels, 0);
        // ButtonActionListener kind 6, item 0, resets the shift to zero.
        assertEquals(0f, activity.adjustmentLeftAndRight, 0f);
    }

    @Test
    public void strokeAndDiagonalsChangeTheLines() {
        menuEntry(10);
        NumberPicker picker = collect(dialog().getWindow().getDecorView(), NumberPicker.class, new java.util.ArrayList<>()).get(0);
        picker.setValue(5);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, activity.strokeWidth);
        // (29, 10) lies in the cell spanning x 20 to 39 and y 0 to 19, next to its centre (30, 10)
        // where both diagonals cross, so only diagonals change it.
        int before = activity.workingBitmap.getPixel(29, 10);
        menuEntry(5);
        // Entry 5 confirms with an android.app alert, hence ShadowAlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.diagonalLines);
        assertNotEquals(before, activity.workingBitmap.getPixel(29, 10));
    }

    @Test
    public void sizeDialogsShowMillimetres() {
        menuEntry(11);
        // Idling lets a pending spinner selection reach the listener that writes the size text;
        // entry 11 shows the image size and entry 12 the cell size.
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) dialog().findViewById(R.id.size)).getText().toString().contains("25.40"));
        menuEntry(12);
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) dialog().findViewById(R.id.size)).getText().toString().contains("1.69"));
    }

    @Test
    public void editSlidersAdjustColoursAndResetClearsThem() {
        menuEntry(23);
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        release((SeekBar) edit.findViewById(R.id.seekbar_brightness), 40);
        assertTrue(activity.editImage);
        // Brightness 40 lifts the green and blue of pure red from 0 to 102, while red stays at
        // 255.
        assertEquals(Color.rgb(255, 102, 102), activity.workingBitmap.getPixel(75, 30));
        // ButtonActionListener kind 11, item 0, resets the edits and brings back the plain red.
        new ButtonActionListener(activity, 11).onClick(edit, 0);
        assertFalse(activity.editImage);
        assertEquals(Color.RED, activity.workingBitmap.getPixel(75, 30));
    }

    @Test
    public void cropEntryOpensTheCropperAndTakesItsResult() {
        menuEntry(19);
        Intent crop = HomeActivityTest.started(activity, CropperActivity.class);
        // The cropper receives the editor's current picture.
        assertEquals(activity.imageUri, crop.getData());
        // The result comes back through the CroppedImage instance, not the result intent.
        grant.image.cropper.CroppedImage.instance().cropped_image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(60, activity.sourceBitmap.getWidth());
        // A cropped picture of 60 by 40 replaces the source and brings back the square grid.
        assertTrue(activity.squareGrid);
    }

    @Test
    public void fullscreenRefreshSaveDialogAndLanguage() {
        menuEntry(13);
        assertEquals(android.view.View.GONE, activity.toolbar.getVisibility());
        // Fullscreen hides the toolbar and leaves the lock button as the way back.
        assertEquals(android.view.View.VISIBLE, activity.lockFab.getVisibility());
        activity.showMainMenu();
        menuEntry(20);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // Refresh drops the rotation and returns to the 300 px wide original.
        assertEquals(300, activity.sourceBitmap.getWidth());
        menuEntry(27);
        assertNotNull(dialog().findViewById(R.id.file_name));
        dialog().dismiss();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        // Row 16 is CODES[16], "de": counting from "en" at 0, "fr" is 14, "ka" 15 and "de" 16.
        dialog().getListView().performItemClick(null, 16, 16);
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
        // The language change restarts the editor with a RESTART_APP extra.
        assertTrue(HomeActivityTest.started(activity, DrawGridActivity.class).hasExtra("RESTART_APP"));
    }

    @Test
    public void ratePromptComesAfterTwoLaunchesAndTwoDays() {
        activity.getSharedPreferences("apprater", android.content.Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
        // Cleared so showRateDialog has to create the helper again.
        activity.rateHelper = null;
        activity.showRateDialog();
        assertNotNull(activity.rateHelper.dialog);
        assertTrue(activity.rateHelper.dialog.isShowing());
        activity.rateHelper.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("grant.grid.maker.drawing"));
        // The positive button opens the store page for the app's package and stores dontshowagain.
        assertTrue(activity.getSharedPreferences("apprater", android.content.Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }

    @Test
    public void rowsAndColumnsDialogsSetTheGridAndItsShape() {
        menuEntry(6);
        fill(dialog(), "5", "3");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, activity.rows);
        // Five rows make 40 px cells, and 300 px of width holds 7 whole columns (7 × 40 = 280).
        assertEquals(7, activity.columns);
        assertEquals(3, activity.yOffset);
        menuEntry(7);
        AlertDialog columns = dialog();
        fill(columns, "4", "0");
        // The second radio button sets a non-square grid, so 4 columns split 300 px into 75 px
        // cells.
        collect(columns.getWindow().getDecorView(), android.widget.RadioButton.class, new java.util.ArrayList<>()).get(1).performClick();
        columns.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.squareGrid);
        assertEquals(4, activity.gridColumnCount);
        assertEquals(75f, activity.cellWidth, 0f);
    }

    @Test
    public void gridColourComesFromThePickedSwatch() {
        menuEntry(8);
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.GridLayout swatches = collect(picker.getWindow().getDecorView(), android.widget.GridLayout.class, new java.util.ArrayList<>()).get(0);
        swatches.getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int colour = ((android.graphics.drawable.ColorDrawable) swatches.getChildAt(0).getBackground()).getColor();
        assertEquals(colour, activity.gridColor);
        // The picked colour is stored and drawn on the line at y = 39.
        assertEquals(colour, activity.workingBitmap.getPixel(75, 39));
    }

    @Test
    public void menuBarHidesAndShows() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.hide_show_menu_bar));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.menu_bar_scroll).getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.hide_show_menu_bar));
        // A second tap brings the bar back, so the item toggles.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.menu_bar_scroll).getVisibility());
    }
}
