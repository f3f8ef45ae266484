/*
 * Turns seek bar progress into the grid label text size, storing it on each change but redrawing
 * only when the thumb is released.
 */
package app.drawing.handlers;

import android.widget.SeekBar;

import grant.grid.maker.drawing.DrawGridActivity;

public final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DrawGridActivity activity;
    public final float scale;

    public TextSizeSeekListener(DrawGridActivity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is treated as 1, so the smallest size is one scale step. For example, a scale
        // of 2.5 with progress 8 gives a size of 20.
        if (progress == 0) progress = 1;
        activity.textSize = scale * progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.redrawImage();
    }
}
