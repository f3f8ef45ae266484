/*
 * Wraps a HomeActivity so that deferred click tasks can reach it.
 */
package app.drawing.handlers;

import grant.grid.maker.drawing.HomeActivity;

public final class ActivityHolder {
    public final HomeActivity activity;

    public ActivityHolder(HomeActivity activity) {
        this.activity = activity;
    }
}
