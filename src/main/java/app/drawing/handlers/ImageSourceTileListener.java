/*
 * A click hides the tile and posts a DelayedClickTask 50 ms later, which shows the tile again and
 * then opens the gallery or asks for the camera.
 */
package app.drawing.handlers;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * The gallery (kind 0) and camera (kind 1) tiles of the editor's pick-image dialog.
 */
public final class ImageSourceTileListener implements View.OnClickListener {
    public final DrawGridActivity activity;
    public final Dialog dialog;
    public final int kind;

    public ImageSourceTileListener(DrawGridActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        // Kind 0 maps to task type 7 (gallery) and any other kind to type 8 (camera). The Handler
        // runs on the looper of the clicking thread.
        new Handler().postDelayed(new DelayedClickTask(v, new DialogArgs(activity, dialog), kind == 0 ? 7 : 8), 50);
    }
}
