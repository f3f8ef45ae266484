package handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.drawing.handlers.PixelProbeTask;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * Pixel mode: after a tap or a drag of the picture, the colour under the cross is read again.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final DrawGridActivity activity;

    public GestureListener(DrawGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        new PixelProbeTask(activity, 1).run();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        new PixelProbeTask(activity, 1).run();
        return false;
    }
}
