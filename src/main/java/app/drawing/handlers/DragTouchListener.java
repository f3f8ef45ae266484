/*
 * Lets a floating view be dragged with the finger, and treats a gesture with less than 10 pixels
 * of horizontal travel as a tap. ACTION_DOWN records the offset between the view and the raw touch
 * point, MOVE keeps that offset so the view follows the finger, and UP measures the horizontal
 * travel. On a tap, mode 0 toggles the activity's gesture lock and its icon, and mode 1 opens the
 * main menu and unlocks gestures. Any other mode hides the pixel color bar and both guide lines,
 * opens the main menu and clears the gesture detector. The fields carry state from one event of a
 * gesture to the next.
 */
package app.drawing.handlers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

public final class DragTouchListener implements View.OnTouchListener {
    public final int mode;
    public final DrawGridActivity activity;
    /**
     * Only X travel is measured, so a mostly vertical drag of any length with under 10 pixels of
     * sideways movement also counts as a tap.
     */
    public float deltaX;
    public float viewOffsetX;
    public float viewOffsetY;
    public float touchDownX;

    public DragTouchListener(DrawGridActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, so the offset stays valid while the
                        // view itself moves. For example, a view at x=100 touched at rawX=130
                        // gives an offset of -30, and moving the finger to rawX=200 places the
                        // view at 170.
                        viewOffsetX = v.getX() - event.getRawX();
                        touchDownX = event.getRawX();
                        viewOffsetY = v.getY() - event.getRawY();
                        event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() + viewOffsetX);
                        v.setY(event.getRawY() + viewOffsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getRawX() - touchDownX;
                        event.getRawY();
                        // A short drag counts as a tap
                        if (Math.abs(deltaX) < 10) {
                            // After unlocking, the icon is set to lock, and after locking it is
                            // set to unlock. The flag and the icon are always changed together.
                            if (activity.locked) {
                                activity.unlockGestures();
                                activity.locked = false;
                                activity.lockFab.setImageResource(R.drawable.lock);
                            } else {
                                activity.lockGestures();
                                activity.locked = true;
                                activity.lockFab.setImageResource(R.drawable.unlock);
                            }
                        }
                        break;
                    default:
                        // Actions other than down, move and up, such as cancel, are reported as
                        // not consumed.
                        return false;
                }
                break;
            case 1:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        viewOffsetX = v.getX() - event.getRawX();
                        touchDownX = event.getRawX();
                        viewOffsetY = v.getY() - event.getRawY();
                        event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() + viewOffsetX);
                        v.setY(event.getRawY() + viewOffsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getRawX() - touchDownX;
                        event.getRawY();
                        if (Math.abs(deltaX) < 10) {
                            activity.showMainMenu();
                            activity.unlockGestures();
                        }
                        break;
                    default:
                        return false;
                }
                break;
            default:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        viewOffsetX = v.getX() - event.getRawX();
                        touchDownX = event.getRawX();
                        viewOffsetY = v.getY() - event.getRawY();
                        event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() + viewOffsetX);
                        v.setY(event.getRawY() + viewOffsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getRawX() - touchDownX;
                        event.getRawY();
                        if (Math.abs(deltaX) < 10) {
                            ((LinearLayout) activity.findViewById(R.id.pixel_color_bar)).setVisibility(View.GONE);
                            ((TextView) activity.findViewById(R.id.vertical_line)).setVisibility(View.GONE);
                            ((TextView) activity.findViewById(R.id.horizontal_line)).setVisibility(View.GONE);
                            activity.showMainMenu();
                            activity.gestureDetector = null;
                        }
                        break;
                    default:
                        return false;
                }
                break;
        }
        // Returning true for ACTION_DOWN consumes it, which keeps the following MOVE and UP events
        // coming to this listener.
        return true;
    }
}
