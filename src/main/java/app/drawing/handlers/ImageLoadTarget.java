/*
 * Receives the bitmap Glide loaded for the drawing screen and stores it as both the source and the
 * original image. It then restores the saved grid and image settings from JSON kept in the "CACHE"
 * preference and maps the stored effect code to the activity's effect index. Next it recomputes
 * the cell sizes from the bitmap's dimensions, redraws, enters fullscreen if that was saved, and
 * shows the rate dialog. If the load fails or no saved settings exist, it clears "CACHE" and
 * finishes the activity.
 */
package app.drawing.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.util.AppUtilsKt;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import grant.grid.maker.drawing.DrawGridActivity;
import json.JsonPairs;

public final class ImageLoadTarget extends CustomTarget {
    public final DrawGridActivity activity;

    public ImageLoadTarget(DrawGridActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The target is a raw CustomTarget, so the resource arrives as an Object and a resource
        // that is not a Bitmap would throw ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        activity.sourceBitmap = bitmap;
        // A null bitmap leaves sourceBitmap null and returns before any settings are restored.
        if (activity.sourceBitmap == null) {
            return;
        }
        activity.originalUri = activity.imageUri;
        activity.originalBitmap = bitmap;
        String data = AppUtilsKt.getPrefString(activity, "CACHE");
        // With no saved settings, the preference is cleared and the screen is closed, the same
        // outcome as a failed load.
        if (data == null) {
            AppUtilsKt.putPref(activity, "CACHE", null);
            activity.finish();
            return;
        }
        // Restore the saved grid and image settings
        JsonPairs settings = new JsonPairs(data);
        activity.diagonalLines = settings.get("draw_diagonal_lines").asBoolean();
        activity.showGrid = settings.get("show_grid").asBoolean();
        activity.squareGrid = settings.get("square_grid").asBoolean();
        activity.showLabel = settings.get("show_label").asBoolean();
        activity.editImage = settings.get("edit_image").asBoolean();
        activity.fullscreen = settings.get("is_fullscreen").asBoolean();
        activity.rows = settings.get("rows").asInt();
        activity.columns = settings.get("columns").asInt();
        activity.xOffset = settings.get("x_offset").asInt();
        activity.yOffset = settings.get("y_offset").asInt();
        activity.textSize = settings.get("text_paint_size").asInt();
        activity.adjustmentLeftAndRight = settings.get("adjustment_left_right").asInt();
        activity.adjustmentTopAndBottom = settings.get("adjustment_top_bottom").asInt();
        activity.gridColor = settings.get("color").asInt();
        activity.diagonalColor = settings.get("color_diagonal_line").asInt();
        activity.strokeWidth = settings.get("stroke_width").asInt();
        activity.brightness = settings.get("brightness").asInt();
        activity.contrast = settings.get("contrast").asInt();
        activity.saturation = settings.get("saturation").asInt();
        activity.hue = settings.get("hue").asInt();

        // Stored codes map as 0 to 1, 1 to 3, 2 to 2, and 3 to 22 to the code plus one. Any code
        // outside 0 to 22 leaves effectIndex unchanged.
        int effect = settings.get("effects").asInt();
        switch (effect) {
            case 0:
                activity.effectIndex = 1;
                break;
            case 1:
                activity.effectIndex = 3;
                break;
            case 2:
                activity.effectIndex = 2;
                break;
            case 3:
                activity.effectIndex = 4;
                break;
            case 4:
                activity.effectIndex = 5;
                break;
            case 5:
                activity.effectIndex = 6;
                break;
            case 6:
                activity.effectIndex = 7;
                break;
            case 7:
                activity.effectIndex = 8;
                break;
            case 8:
                activity.effectIndex = 9;
                break;
            case 9:
                activity.effectIndex = 10;
                break;
            case 10:
                activity.effectIndex = 11;
                break;
            case 11:
                activity.effectIndex = 12;
                break;
            case 12:
                activity.effectIndex = 13;
                break;
            case 13:
                activity.effectIndex = 14;
                break;
            case 14:
                activity.effectIndex = 15;
                break;
            case 15:
                activity.effectIndex = 16;
                break;
            case 16:
                activity.effectIndex = 17;
                break;
            case 17:
                activity.effectIndex = 18;
                break;
            case 18:
                activity.effectIndex = 19;
                break;
            case 19:
                activity.effectIndex = 20;
                break;
            case 20:
                activity.effectIndex = 21;
                break;
            case 21:
                activity.effectIndex = 22;
                break;
            case 22:
                activity.effectIndex = 23;
                break;
        }

        // The dimensions are read after the settings are restored and before the grid is computed,
        // because both grid branches divide them.
        activity.imageWidth = activity.sourceBitmap.getWidth();
        activity.imageHeight = activity.sourceBitmap.getHeight();
        if (activity.squareGrid) {
            activity.applyGridSize(activity.rows, activity.columns);
        } else {
            float height = activity.imageHeight;
            // For example, a height of 1200 with 6 rows gives a cell height of 200 and a row count
            // of 6. A saved row count of 0 gives an infinite cell height.
            activity.cellHeight = height / activity.rows;
            activity.gridRowCount = (int) (height / activity.cellHeight);
            float width = activity.imageWidth;
            activity.cellWidth = width / activity.columns;
            activity.gridColumnCount = (int) (width / activity.cellWidth);
        }
        // The redraw happens only after every restored field and the grid are set, and fullscreen
        // and the rate dialog follow it.
        activity.redrawImage();
        if (activity.fullscreen) activity.enterFullscreen();
        activity.showRateDialog();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        AppUtilsKt.putPref(activity, "CACHE", null);
        activity.finish();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
