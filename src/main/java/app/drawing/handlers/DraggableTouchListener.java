/*
 * Lets a floating view be dragged with one finger and treats a release with little horizontal
 * travel as a tap. In mode 0 a tap opens a bottom-aligned opacity dialog whose seek bar is wired
 * to a DrawSliderListener. In any other mode a tap releases the activity's ad manager and closes
 * the activity. Both modes share the same drag state fields, which are written on ACTION_DOWN and
 * read on MOVE and UP, so a gesture must begin with DOWN for the offsets to be valid.
 */
package app.drawing.handlers;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import ads.AdBannerManager;

import grant.grid.maker.drawing.CompareImageActivity;
import grant.grid.maker.drawing.R;

public final class DraggableTouchListener implements View.OnTouchListener {
    /**
     * Horizontal distance between the DOWN and UP raw positions; it alone decides between a tap
     * and a drag.
     */
    public float deltaX;
    /**
     * Difference between the view's position and the finger's raw position. Adding it back on each
     * move keeps the grab point under the finger, so the view does not jump to it.
     */
    public float offsetX;
    public float offsetY;
    public float downRawX;

    public final int mode;
    public final CompareImageActivity activity;

    public DraggableTouchListener(CompareImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: the view is at x 100 and the finger goes down at raw x 250, so
                        // offsetX is -150. When the finger moves to raw 300, setX receives 150.
                        offsetX = view.getX() - motionEvent.getRawX();
                        downRawX = motionEvent.getRawX();
                        offsetY = view.getY() - motionEvent.getRawY();
                        motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        view.setX(motionEvent.getRawX() + offsetX);
                        view.setY(motionEvent.getRawY() + offsetY);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Example: DOWN at raw x 200 and UP at 205 gives deltaX 5, which counts as
                        // a tap. Vertical travel is not checked, so a purely vertical drag also
                        // counts as a tap.
                        deltaX = motionEvent.getRawX() - downRawX;
                        motionEvent.getRawY();
                        // a tap rather than a drag opens the opacity dialog
                        if (Math.abs(deltaX) < 10f) {
                            this.activity.getClass();
                            LinearLayout linearLayout = new LinearLayout(activity);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The margins are in pixels: 40 on the left and right and 50 on top.
                            layoutParams.setMargins(40, 50, 40, 0);
                            SeekBar seekBar = new SeekBar(activity);
                            seekBar.setMax(100);
                            linearLayout.addView(seekBar, layoutParams);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.dialog);
                            // The title shows activity.value as it was when the dialog opened. The
                            // OK button uses DialogClickListener kind 0, which only dismisses.
                            builder.setView(linearLayout).setTitle(this.activity.getString(R.string.opacity) + " (" + activity.value + "%)").setPositiveButton(R.string.okay, new DialogClickListener(this.activity, 0));
                            activity.dialog = builder.create();
                            // The window exists only after create().
                            activity.dialog.getWindow().setGravity(Gravity.BOTTOM);
                            activity.dialog.show();
                            seekBar.setMax(100);
                            // The seek bar starts at the activity's current value. Because the
                            // listener is attached after setProgress, this initial value is not
                            // reported to DrawSliderListener.
                            seekBar.setProgress(activity.value);
                            seekBar.setOnSeekBarChangeListener(new DrawSliderListener(this.activity, 6));
                        }
                        break;

                    default:
                        // Actions other than DOWN, MOVE and UP, such as a cancel, are not
                        // consumed, and the view stays wherever the last move left it.
                        return false;
                }
                return true;
            default:
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        offsetX = view.getX() - motionEvent.getRawX();
                        downRawX = motionEvent.getRawX();
                        offsetY = view.getY() - motionEvent.getRawY();
                        motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        view.setX(motionEvent.getRawX() + offsetX);
                        view.setY(motionEvent.getRawY() + offsetY);
                        break;

                    case MotionEvent.ACTION_UP:
                        deltaX = motionEvent.getRawX() - downRawX;
                        motionEvent.getRawY();
                        // a tap rather than a drag closes the screen
                        if (Math.abs(deltaX) < 10f) {
                            // The ad manager is released before finishing only when one exists.
                            AdBannerManager adManager = this.activity.adManager;
                            if (adManager != null) {
                                adManager.release();
                            }
                            this.activity.finish();
                        }
                        break;

                    default:
                        return false;
                }
                return true;
        }
    }
}
