package app.gallery;

import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

/**
 * Handles clicks on a saved item. The action value picks which deferred task code is posted.
 */
public final class ImageClickListener implements View.OnClickListener {

    public final int action;
    public final SavedImageAdapter adapter;
    public final String path;


    /**
     * @param action 0 for the image itself, 1 for the share button
     */
    public ImageClickListener(SavedImageAdapter adapter, String path, int action){
        this.action = action;
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // hide the view and handle the click after 50 ms
        v.setVisibility(View.INVISIBLE);
        // Action 0 posts task code 12. Any other value, not only 1, posts 13.
        switch (action) {
            case 0:
                new Handler().postDelayed(new DelayedClickTask(this, v, 12, 0), 50);
                break;
            default:
                new Handler().postDelayed(new DelayedClickTask(this, v, 13, 0), 50);
                break;
        }
    }
}
