/*
 * Shared error path for the crop, load and save callbacks, which all extend it.
 */
package grant.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
