package ui;

import app.drawing.handlers.PixelProbeTask;

/**
 * Kind 2 loads the editor's first picture once a VIEW or CACHE launch has settled.
 */
public final class MainThreadAction implements Runnable {
    public final PixelProbeTask task;
    public final int kind;

    public MainThreadAction(PixelProbeTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) task.activity.loadInitialImage();
    }
}
