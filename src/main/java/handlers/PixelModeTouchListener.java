package handlers;

import android.view.MotionEvent;
import android.view.View;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * Pixel mode: touches go to the activity's gesture detector, and the view still pans the picture.
 */
public final class PixelModeTouchListener implements View.OnTouchListener {
    public final DrawGridActivity activity;

    public PixelModeTouchListener(DrawGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.gestureDetector != null) activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
