/*
 * Hides a tapped home tile and, after 50 ms, runs DelayedClickTask with the activity wrapped in an
 * ActivityHolder.
 */
package handlers;

import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;
import app.drawing.handlers.ActivityHolder;

import grant.grid.maker.drawing.HomeActivity;

/**
 * The home tiles: kind 0 gallery, 1 camera, 2 saved pictures (DelayedClickTask 9, 10, 11).
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final int kind;

    public HomeClickListener(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        // The task code is 9 + kind, so kind must stay within 0 to 2 to reach a home tile action.
        new Handler().postDelayed(new DelayedClickTask(v, new ActivityHolder(activity), 9 + kind), 50);
    }
}
