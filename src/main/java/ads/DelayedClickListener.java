/*
 * The three click branches differ only in task code and delay. Action 0 posts code 19 after 50 ms,
 * action 1 posts code 20 after 50 ms, and any other action posts code 21 after 100 ms. A Handler
 * built with no arguments posts to the looper of the calling thread, which is the UI thread for a
 * click.
 */
package ads;

import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

/**
 * Hides the clicked view and posts a DelayedClickTask shortly after; action selects the task
 * code.
 */
public final class DelayedClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public DelayedClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // remove ads listener
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DelayedClickTask(this, v, 19, 0), 50L);
                break;
            }
            case 1: {
                // cancel listener
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DelayedClickTask(this, v, 20, 0), 50L);
                break;
            }
            default: {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DelayedClickTask(this, v, 21, 0), 100L);
            }
        }
    }
}
