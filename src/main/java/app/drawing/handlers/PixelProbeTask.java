package app.drawing.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtilsKt;


import ui.MainThreadAction;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

/**
 * Runnable for {@link DrawGridActivity}.
 * <ul>
 *   <li>mode 0 — posts a follow-up action to the UI thread unless the
 *       activity is destroyed.</li>
 *   <li>other modes — shows the crosshair lines at the centre of the gesture
 *       view and displays the colour under it as swatch, hex, RGB and CMYK.</li>
 * </ul>
 */
public final class PixelProbeTask implements Runnable {

    private final int mode;
    public final DrawGridActivity activity;

    public PixelProbeTask(DrawGridActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 only schedules the follow-up action, and does nothing if the activity is already
        // destroyed.
        switch (mode) {
            case 0:
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new MainThreadAction(this, 2));
                }
                break;
            default:
                View view = activity.findViewById(R.id.gestureView);
                // The halves use integer division before the float add. For example, a width of
                // 1081 adds 540 to getX().
                float x_val = view.getX() + (view.getWidth() / 2);
                float y_val = view.getY() + (view.getHeight() / 2);

                ((TextView) activity.findViewById(R.id.vertical_line)).bringToFront();
                ((TextView) activity.findViewById(R.id.vertical_line)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.vertical_line)).setX(x_val);

                ((TextView) activity.findViewById(R.id.horizontal_line)).bringToFront();
                ((TextView) activity.findViewById(R.id.horizontal_line)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.horizontal_line)).setY(y_val);

                // The colour is read at the same centre point where the crosshair lines were
                // placed. The points are cast to int for averageColorNear.
                try {
                    int pixel = AppUtilsKt.averageColorNear(view, (int) x_val, (int) y_val);
                    //show the colour swatch
                    ((ImageView) activity.findViewById(R.id.pixel_color)).setBackgroundColor(pixel);
                    //set the hex, rgb and cmyk values
                    ((TextView) activity.findViewById(R.id.hex_code)).setText(AppUtilsKt.hexColorText(pixel));
                    ((TextView) activity.findViewById(R.id.rgb)).setText(AppUtilsKt.rgbText(pixel));
                    ((TextView) activity.findViewById(R.id.cmyk)).setText(AppUtilsKt.cmykText(pixel));
                } catch (NullPointerException e) {
                    // Only NullPointerException is caught. In that case the swatch and texts keep
                    // their previous values, while the crosshair lines set above stay visible.
                    // Other exceptions propagate.
                    e.printStackTrace();
                }

                break;
        }
    }
}
