package app.drawing.handlers;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.billing.DeferredBillingTask;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * The gallery (kind 0) and camera (kind 1) tiles of the editor's pick-image dialog.
 */
public final class Function4Base implements View.OnClickListener {
    public final DrawGridActivity activity;
    public final Dialog dialog;
    public final int kind;

    public Function4Base(DrawGridActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new DeferredBillingTask(v, new DialogArgs(activity, dialog), kind == 0 ? 7 : 8), 50);
    }
}
