/*
 * A tap ends the whole host activity rather than hiding a view.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * Closes the house ad.
 */
public final class AdCloseListener implements View.OnClickListener {
    public final Activity activity;

    public AdCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
