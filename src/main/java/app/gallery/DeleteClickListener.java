/*
 * Handles a tap on a saved item's delete button. The button is hidden at once, and this listener
 * is handed with the view to a task posted 50 ms later.
 */
package app.gallery;

import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

public final class DeleteClickListener implements View.OnClickListener {

    public final SavedImageAdapter adapter;
    public final String path;
    public final int pos;

    public DeleteClickListener(SavedImageAdapter adapter, String path, int pos){
        this.adapter = adapter;
        this.path = path;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        // hide the view and handle the click after 50 ms
        v.setVisibility(View.INVISIBLE);
        // The no-argument Handler uses the calling thread's looper, so the task runs on the same
        // UI thread that delivered the click.
        new Handler().postDelayed(new DelayedClickTask(this, v, 14, 0), 50);
    }
}
