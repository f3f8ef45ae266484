// Replacement for the colour picker library's dialog builder. build() gives a dialog with a grid of
// hue and shade swatches (density columns) and a preview of the chosen colour, which starts at
// initialColor; the positive button hands the chosen colour to the ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * wheelType is ignored here, while the library draws a flower or circle wheel; density sets the
 * grid columns, at least 2. Row 3 runs greys from black to white; other rows step hue by
 * 360/density, so density 8, column 2 is hue 90. OK reports the last tapped swatch, else
 * initialColor.
 */
public final class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int color = Color.BLACK;
    private int density = 8;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, color, new Integer[]{color}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** The swatch at a grid cell: one hue per column, lighter to darker rows, greys in the last row. */
    public int swatchColor(int row, int column) {
        if (row == 3) return Color.HSVToColor(new float[]{0f, 0f, column / (float) (density - 1)});
        float[] value = {0.4f, 0.8f, 1f};
        float[] saturation = {1f, 1f, 0.5f};
        return Color.HSVToColor(new float[]{360f * column / density, saturation[row], value[row]});
    }

    public AlertDialog build() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(context);
        preview.setBackgroundColor(color);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(density);
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < density; column++) {
                final int swatch = swatchColor(row, column);
                View cell = new View(context);
                cell.setBackgroundColor(swatch);
                cell.setOnClickListener(v -> {
                    color = swatch;
                    preview.setBackgroundColor(swatch);
                    if (selectedListener != null) selectedListener.onColorSelected(swatch);
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 64;
                params.height = 64;
                params.setMargins(2, 2, 2, 2);
                grid.addView(cell, params);
            }
        }
        root.addView(grid);
        builder.setView(root);
        return builder.create();
    }
}
