/*
 * Click handler for menu items that hides the clicked view and, 50 ms later on a Handler for the
 * current thread, runs a DelayedClickTask with code 16 for kind 0 and code 17 for any other kind.
 */
package menu;

import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

public final class HideOnClickListener implements View.OnClickListener {
    public final int kind;
    public final MenuBuilder menu;
    public final View view;

    public HideOnClickListener(MenuBuilder menu, View view, int kind) {
        this.kind = kind;
        this.menu = menu;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // Acts on the clicked view passed in, not the stored one.
        switch (this.kind) {
            case 0:
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DelayedClickTask(this, view, 16, 0), 50);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new DelayedClickTask(this, view, 17, 0), 50);
                break;
        }
    }
}
