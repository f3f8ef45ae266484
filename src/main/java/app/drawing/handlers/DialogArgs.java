package app.drawing.handlers;

/**
 * The two objects a deferred dialog action needs; DelayedClickTask casts each per type.
 */
public final class DialogArgs {
    public final Object activity;
    public final Object dialog;

    public DialogArgs(Object activity, Object dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
