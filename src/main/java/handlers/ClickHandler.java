/*
 * Hides the tapped piece, then 50 ms later hands the view, the adapter and the bitmap to
 * DelayedClickTask.
 */
package handlers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;
import app.drawing.handlers.DialogArgs;
import app.gallery.SplitBitmapAdapter;

/**
 * A tapped piece of the split screen opens in the viewer (DelayedClickTask 15).
 */
public final class ClickHandler implements View.OnClickListener {
    public final SplitBitmapAdapter adapter;
    public final Bitmap bitmap;
    public final int kind;

    public ClickHandler(SplitBitmapAdapter adapter, Bitmap bitmap, int kind) {
        this.adapter = adapter;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        // new Handler() binds to the looper of the calling thread, so the task runs on the thread
        // that received the click.
        new Handler().postDelayed(new DelayedClickTask(v, new DialogArgs(adapter, bitmap), 15), 50);
    }
}
