/*
 * Drives one image setting from a seek bar, chosen by mode. Modes 0 and 1 shift the grid
 * horizontally or vertically, and modes 2 to 5 set brightness, contrast, saturation and hue while
 * marking the image as edited. While the thumb moves, values are only stored, and the image is
 * redrawn once when it is released. Any other mode belongs to the comparison screen, where
 * releasing the thumb sets the overlay opacity.
 */
package app.drawing.handlers;

import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.limurse.iap.R;

import grant.grid.maker.drawing.CompareImageActivity;
import grant.grid.maker.drawing.DrawGridActivity;

public final class DrawSliderListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final AppCompatActivity activity;

    public DrawSliderListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // A progress of 0 is raised to 1, and 50 is subtracted to centre the range. So 50
                // gives an offset of 0, 80 gives 30, and 0 gives -49.
                if (progress == 0) progress = 1;
                ((DrawGridActivity) activity).adjustmentLeftAndRight = progress - 50;
                break;
            case 1:
                if (progress == 0) progress = 1;
                ((DrawGridActivity) activity).adjustmentTopAndBottom = progress - 50;
                break;
            case 2:
                ((DrawGridActivity) activity).editImage = true;
                ((DrawGridActivity) activity).brightness = progress;
                break;
            case 3:
                ((DrawGridActivity) activity).editImage = true;
                ((DrawGridActivity) activity).contrast = progress;
                break;
            case 4:
                ((DrawGridActivity) activity).editImage = true;
                ((DrawGridActivity) activity).saturation = progress;
                break;
            case 5:
                ((DrawGridActivity) activity).editImage = true;
                ((DrawGridActivity) activity).hue = progress;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                ((DrawGridActivity) activity).redrawImage();
                break;
            case 1:
                ((DrawGridActivity) activity).redrawImage();
                break;
            case 2:
                ((DrawGridActivity) activity).redrawImage();
                break;
            case 3:
                ((DrawGridActivity) activity).redrawImage();
                break;
            case 4:
                ((DrawGridActivity) activity).redrawImage();
                break;
            case 5:
                ((DrawGridActivity) activity).redrawImage();
                break;
            // onProgressChanged has no default case, so the comparison slider only takes effect
            // when the thumb is released. For these modes the activity must be a
            // CompareImageActivity.
            default:
                saveProgress(((CompareImageActivity) activity), seekBar.getProgress());
                break;
        }
    }

    /**
     * The progress is treated as a percentage. For example, 75 sets the image alpha to 0.75 and
     * puts "(75%)" after the opacity title in the dialog.
     */
    private void saveProgress(CompareImageActivity activity, int progress) {
        activity.value = progress;
        float floatValue = activity.value * 0.01f;
        ((ImageView) activity.findViewById(R.id.image)).setAlpha(floatValue);
        activity.dialog.setTitle(activity.getString(grant.grid.maker.drawing.R.string.opacity) + " (" + activity.value + "%)");
    }
}
