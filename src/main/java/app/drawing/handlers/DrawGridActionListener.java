/*
 * Routes menu choices, permission results, the image-source answer and colour-picker results from
 * the grid-drawing screen into DrawGridActivity. runMenuAction maps a menu position to an activity
 * call. Where access must be granted first, it creates a new instance with a chosen actionId and
 * passes it to a permission helper, so the later onResult or onImageSourceChosen call takes the
 * matching branch. Save, share, split and print do not act directly: they set a pending flag on
 * the activity and call redrawImage. Rotate and flip replace sourceBitmap, then redraw and save it
 * to a file.
 */
package app.drawing.handlers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import ads.AdBannerManager;

import app.storage.BooleanResultCallback;
import app.storage.CameraPermissionHelper;
import app.storage.PermissionResultListener;
import app.storage.StoragePermissionHelper;

import app.state.EditorState;

import grant.grid.maker.drawing.CompareImageActivity;
import grant.grid.maker.drawing.CropperActivity;
import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SavedImageActivity;
import grant.grid.maker.drawing.SplitBitmapActivity;

import grid.image.export.ActivityLauncher;

import java.io.File;

public final class DrawGridActionListener implements BooleanResultCallback, PermissionResultListener, ColorPickerClickListener {
    /**
     * The same actionId means different things in each callback. In onResult, 1 is save, 2 is
     * share, 6 is the image-picker dialog and anything else is split. In onImageSourceChosen, 0
     * opens the compare screen and anything else opens the camera. In onClick, 3 sets the grid
     * colour and anything else sets the diagonal colour.
     */
    public final int actionId;
    public final DrawGridActivity activity;


    public DrawGridActionListener(DrawGridActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onImageSourceChosen(boolean result) {
        switch (actionId) {
            default:
                if (result) {

                    this.activity.getClass();
                    // capture a photo into a cached file shared through the file provider
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // If no app can handle the capture intent, nothing happens and no message is
                    // shown.
                    if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                        File file = new File(this.activity.getCacheDir(), "images");
                        file.mkdirs();
                        // The capture always goes to the same cache file. Any earlier capture is
                        // deleted first, because createNewFile returns false when the file already
                        // exists and the camera would then not be started.
                        File newFile = new File(file.getAbsolutePath() + "/grid_maker_for_drawing.jpg");
                        if (newFile.exists()) {
                            newFile.delete();
                        }
                        try {
                            if (newFile.createNewFile()) {
                                // FileProvider throws IllegalArgumentException if this authority
                                // or the cache path is not configured. The catch below swallows
                                // that, and the camera does not open.
                                Uri uriForFile = FileProvider.getUriForFile(this.activity, "grant.grid.maker.drawing.file.provider", newFile);
                                if (uriForFile != null) {
                                    intent.putExtra("output", uriForFile);
                                    // Request code 2 marks the camera result when it comes back to
                                    // the activity.
                                    this.activity.startActivityForResult(intent, 2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                return;
            case 0:
                if (result) {
                    this.activity.getClass();
                    // The working bitmap is handed over through the EditorState singleton rather
                    // than the intent, so it must be set before the compare screen starts.
                    EditorState.instance().bitmap = this.activity.workingBitmap;
                    this.activity.startActivity(new Intent(this.activity, CompareImageActivity.class));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResult(boolean granted) {
        switch (actionId) {
            case 1:
                if (granted) {
                    // The save dialog is deferred: the flag is set and the image is redrawn first.
                    this.activity.saveDialogPending = true;
                    this.activity.redrawImage();
                    return;
                }
                return;
            case 2:
                if (granted) {
                    this.activity.sharePending = true;
                    this.activity.redrawImage();
                    return;
                }
                return;
            case 6:
                if (granted) {
                    this.activity.getClass();
                    LinearLayout linearLayout = new LinearLayout(this.activity);
                    View inflate = View.inflate(this.activity, R.layout.dialog_pick_image, linearLayout);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.dialog);
                    // The dialog has only a Cancel button, handled by ButtonActionListener kind
                    // 15.
                    builder.setView(linearLayout).setPositiveButton(R.string.cancel, new ButtonActionListener(this.activity, 15));
                    Dialog create = builder.create();
                    // The dialog is built but not shown if the activity has been destroyed while
                    // permission was being asked, and the tiles are then never wired.
                    if (this.activity.isDestroyed()) {
                        return;
                    }
                    create.show();
                    ((RelativeLayout) inflate.findViewById(R.id.gallery_holder)).setOnClickListener(new ImageSourceTileListener(this.activity, create, 0));
                    ((RelativeLayout) inflate.findViewById(R.id.camera_holder)).setOnClickListener(new ImageSourceTileListener(this.activity, create, 1));
                    return;
                }
                return;
            // Copies the grid into EditorState. splitPending is cleared whether access is granted
            // or refused, and whether or not the split screen opens.
            default:
                if (granted) {
                    EditorState.instance().bitmap = this.activity.workingBitmap;
                    EditorState.instance().rows = this.activity.gridRowCount;
                    EditorState.instance().columns = this.activity.gridColumnCount;
                    EditorState.instance().cellWidth = this.activity.cellWidth;
                    EditorState.instance().cellHeight = this.activity.cellHeight;
                    // With zero rows or columns, the values are still copied into EditorState but
                    // the split screen does not open.
                    if (EditorState.instance().columns != 0 && EditorState.instance().rows != 0) {
                        this.activity.startActivity(new Intent(this.activity, SplitBitmapActivity.class));
                        this.activity.splitPending = false;
                        return;
                    }
                    this.activity.splitPending = false;
                    return;
                }
                this.activity.splitPending = false;
                return;
        }
    }

    /**
     * Positions not listed here, including 0, do nothing. Positions 1, 15, 26 and 27 only start a
     * permission request; the real work follows in this class's callbacks.
     */
    public final void runMenuAction(int position) {
        switch (position) {
            case 1:
                this.activity.getClass();
                // Storage access leads to onResult with actionId 6, which shows the gallery or
                // camera picker.
                StoragePermissionHelper.requestStoragePermission(this.activity, new DrawGridActionListener(this.activity, 6));
                return;
            case 2:
                this.activity.showSquareGridDialog();
                return;
            case 3:
                this.activity.showRectangularGridDialog();
                return;
            case 4:
                if (this.activity.showGrid) {
                    this.activity.showGrid = false;
                } else {
                    this.activity.showGrid = true;
                }
                this.activity.redrawImage();
                return;
            case 5:
                this.activity.showDiagonalColorPicker();
                return;
            case 6:
                this.activity.showRowDialog();
                return;
            case 7:
                this.activity.showColumnDialog();
                return;
            case 8:
                this.activity.showGridColorPicker();
                return;
            case 9:
                this.activity.toggleLabelDialog();
                return;
            case 10:
                this.activity.showStrokeDialog();
                return;
            case 11:
                this.activity.showImageSizeDialog();
                return;
            case 12:
                this.activity.showCellSizeDialog();
                return;
            case 13:
                this.activity.enterFullscreen();
                return;
            case 14:
                // The lock position is recorded, the lock state is flipped, and
                // invalidateOptionsMenu is called so the menu is rebuilt to match the new state.
                this.activity.menuLockIndex = position;
                if (this.activity.locked) {
                    this.activity.unlockGestures();
                    this.activity.locked = false;
                } else {
                    this.activity.lockGestures();
                    this.activity.locked = true;
                }
                this.activity.updateLockIcon();
                this.activity.invalidateOptionsMenu();
                return;
            case 15:
                this.activity.getClass();
                // Once camera permission is answered, onImageSourceChosen with actionId 0 opens
                // the compare screen.
                CameraPermissionHelper.requestCameraPermission(this.activity, new DrawGridActionListener(this.activity, 0));
                return;
            case 16:
                this.activity.showEffectsDialog();
                return;
            case 17:
                this.activity.enterPixelMode();
                return;
            case 18:
                // Nothing splits here; the flag is set for after the redraw, and onResult clears
                // it.
                this.activity.splitPending = true;
                this.activity.redrawImage();
                return;
            case 19:
                this.activity.getClass();
                // Crops the current image URI; request code 3 marks the cropper's result.
                this.activity.startActivityForResult(new Intent(this.activity, CropperActivity.class).setData(this.activity.imageUri), 3);
                return;
            case 20:
                Bitmap bitmap = this.activity.sourceBitmap;
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    // A positive angle turns the picture clockwise by a quarter turn, so its width
                    // and height swap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // Without a loaded picture there is nothing to turn.
                if (bitmap == null) return;
                this.activity.sourceBitmap = bitmap;
                this.activity.imageWidth = this.activity.sourceBitmap.getWidth();
                this.activity.imageHeight = this.activity.sourceBitmap.getHeight();
                if (this.activity.squareGrid) {
                    // A square grid is rebuilt from the unchanged column and row counts against
                    // the new dimensions.
                    this.activity.applyGridSize(this.activity.columns, this.activity.rows);
                } else {
                    // after rotating, rows and columns swap places
                    int oldColumns = this.activity.columns;
                    int oldRows = this.activity.rows;
                    this.activity.rows = oldColumns;
                    // Example: an 800x600 picture with 4 columns and 3 rows becomes 600x800. Rows
                    // becomes 4, cellHeight becomes 800/4 = 200 and gridRowCount 4. Columns
                    // becomes 3, cellWidth 600/3 = 200 and gridColumnCount 3.
                    this.activity.cellHeight = (float) this.activity.imageHeight / oldColumns;
                    this.activity.gridRowCount = (int) (this.activity.imageHeight / this.activity.cellHeight);
                    this.activity.columns = oldRows;
                    this.activity.cellWidth = (float) this.activity.imageWidth / oldRows;
                    this.activity.gridColumnCount = (int) (this.activity.imageWidth / this.activity.cellWidth);
                }
                this.activity.redrawImage();
                // The transformed picture is written out after the redraw, so the saved file holds
                // the change.
                this.activity.saveBitmapToFile();
                return;
            case 21:
                Bitmap flippedVertically = this.activity.sourceBitmap;
                if (flippedVertically != null) {
                    Matrix verticalFlip = new Matrix();
                    // Scaling y by -1 about the centre mirrors the picture top to bottom. The size
                    // is unchanged, so no grid values need updating.
                    verticalFlip.postScale(1.0f, -1.0f, flippedVertically.getWidth() / 2.0f, flippedVertically.getHeight() / 2.0f);
                    flippedVertically = Bitmap.createBitmap(flippedVertically, 0, 0, flippedVertically.getWidth(), flippedVertically.getHeight(), verticalFlip, true);
                }
                // When sourceBitmap is null it stays null, and the redraw and save still run.
                this.activity.sourceBitmap = flippedVertically;
                this.activity.redrawImage();
                this.activity.saveBitmapToFile();
                return;
            case 22:
                Bitmap flippedHorizontally = this.activity.sourceBitmap;
                if (flippedHorizontally != null) {
                    Matrix horizontalFlip = new Matrix();
                    // Scaling x by -1 about the centre mirrors the picture left to right.
                    horizontalFlip.postScale(-1.0f, 1.0f, flippedHorizontally.getWidth() / 2.0f, flippedHorizontally.getHeight() / 2.0f);
                    flippedHorizontally = Bitmap.createBitmap(flippedHorizontally, 0, 0, flippedHorizontally.getWidth(), flippedHorizontally.getHeight(), horizontalFlip, true);
                }
                this.activity.sourceBitmap = flippedHorizontally;
                this.activity.redrawImage();
                this.activity.saveBitmapToFile();
                return;
            case 23:
                this.activity.showEditDialog();
                return;
            case 24:
                this.activity.getClass();
                this.activity.startActivity(new Intent(this.activity, SavedImageActivity.class));
                return;
            case 25:
                // Printing is deferred until after the redraw, like save, share and split.
                this.activity.printPending = true;
                this.activity.redrawImage();
                return;
            case 26:
                this.activity.getClass();
                // Share and save (below) both need storage access; they differ only in the
                // actionId that onResult receives, 2 for share and 1 for save.
                StoragePermissionHelper.requestStoragePermission(this.activity, new DrawGridActionListener(this.activity, 2));
                return;
            case 27:
                this.activity.getClass();
                StoragePermissionHelper.requestStoragePermission(this.activity, new DrawGridActionListener(this.activity, 1));
                return;
            case 28:
                ActivityLauncher.launch(this.activity);
                return;
            case 29:
                AdBannerManager adManager = this.activity.adBannerManager;
                // Ad removal is skipped when the activity has no banner manager.
                if (adManager != null) {
                    adManager.removeAds();
                    return;
                }
                return;
            default:
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        switch (actionId) {
            case 3:
                this.activity.gridColor = selectedColor;
                this.activity.redrawImage();
                return;
            default:
                this.activity.diagonalColor = selectedColor;
                // Choosing a diagonal colour also switches diagonal lines on.
                this.activity.diagonalLines = true;
                this.activity.redrawImage();
                return;
        }
    }
}
