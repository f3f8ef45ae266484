package grant.grid.maker.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        android.net.Uri picture = Pictures.write(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        activity = Robolectric.buildActivity(DrawGridActivity.class, new Intent().setData(picture)).setup().get();
    }

    /** Taps the n-th entry of the bottom menu bar. */
    private void menuEntry(int n) {
        ((LinearLayout) activity.findViewById(R.id.menu_bar)).getChildAt(n - 1).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void fill(AlertDialog dialog, String... values) {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    private static void collect(android.view.View view, java.util.List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), fields);
        }
    }

    @Test
    public void opensWithADefaultSquareGridOfTenRows() {
        assertEquals(10, activity.rows);
        assertEquals(15, activity.columns);
        assertEquals(20f, activity.cellWidth, 0f);
        assertEquals(29, ((LinearLayout) activity.findViewById(R.id.menu_bar)).getChildCount());
        // A horizontal grid line one pixel above the second row
        assertEquals(Color.BLACK, activity.workingBitmap.getPixel(75, 39));
        assertEquals(Color.RED, activity.workingBitmap.getPixel(75, 30));
        assertTrue(activity.getSupportActionBar().getTitle().toString().contains("mm"));
    }

    @Test
    public void rectangularGridOfThreeRowsAndFourColumnsDrawsItsLines() {
        menuEntry(3);
        AlertDialog dialog = dialog();
        fill(dialog, "3", "4", "0", "0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.squareGrid);
        assertEquals(3, activity.gridRowCount);
        assertEquals(4, activity.gridColumnCount);
        // Columns of 75 px: the line of the first one sits at x = 74
        assertEquals(Color.BLACK, activity.workingBitmap.getPixel(74, 150));
        assertEquals(Color.BLUE, activity.workingBitmap.getPixel(60, 150));
    }

    @Test
    public void badGridInputIsRefusedWithAMessage() {
        menuEntry(2);
        fill(dialog(), "1x", "4", "0", "0");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, activity.rows);
        assertEquals(activity.getString(R.string.prompt_valid_value), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gridToggleEffectsAndColourEditChangeThePixels() {
        menuEntry(4);
        assertFalse(activity.showGrid);
        assertEquals(Color.RED, activity.workingBitmap.getPixel(75, 39));
        activity.showEffectsDialog();
        new ButtonActionListener(activity, 10).onClick(dialog(), 11);
        assertEquals(Color.rgb(0, 255, 255), activity.workingBitmap.getPixel(75, 30));
        activity.showEditDialog();
        assertEquals(12, activity.effectIndex);
    }

    @Test
    public void rotateAndFlipTurnThePicture() {
        menuEntry(20);
        assertEquals(200, activity.sourceBitmap.getWidth());
        assertEquals(300, activity.sourceBitmap.getHeight());
        menuEntry(22);
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(50, 50));
    }

    @Test
    public void pixelModeShowsTheColourUnderTheCross() {
        menuEntry(17);
        new PixelProbeTask(activity, 1).run();
        assertTrue(((TextView) activity.findViewById(R.id.hex_code)).getText().toString().startsWith("#"));
        assertTrue(((TextView) activity.findViewById(R.id.rgb)).getText().toString().startsWith("R - "));
    }

    @Test
    public void splitAndCompareHandTheGridOn() {
        menuEntry(18);
        Intent split = HomeActivityTest.started(activity, SplitBitmapActivity.class);
        assertNotNull(split);
        assertEquals(15, EditorState.instance().columns);
        menuEntry(15);
        assertNotNull(HomeActivityTest.started(activity, CompareImageActivity.class));
    }

    @Test
    public void leavingAsksAndClearsTheCache() {
        activity.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(null, app.util.AppUtilsKt.getPrefString(activity, "CACHE"));
    }

    @Test
    public void optionsMenuSharesAndLocks() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_image));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock));
        assertTrue(activity.locked);
        Bitmap before = activity.workingBitmap;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_grid));
        assertNotEquals(before, activity.workingBitmap);
    }
}
