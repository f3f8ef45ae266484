/*
 * Adapts the camera-permission answer for the editor by passing it to a DrawGridActionListener
 * built from the same activity and kind.
 */
package app.drawing.handlers;

import app.storage.BooleanResultCallback;

import grant.grid.maker.drawing.DrawGridActivity;

/**
 * The camera permission answer of the editor's pick-image dialog; DrawGridActionListener captures.
 */
public final class ActivityCallback implements BooleanResultCallback {
    public final DrawGridActivity activity;
    public final int kind;

    public ActivityCallback(DrawGridActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onImageSourceChosen(boolean result) {
        // A new listener is made for each answer, so no state is kept between calls.
        new DrawGridActionListener(activity, kind).onImageSourceChosen(result);
    }
}
