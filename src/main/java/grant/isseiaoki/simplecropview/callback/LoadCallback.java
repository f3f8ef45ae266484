/*
 * Signals a finished load with no result, or reports an error through onError.
 */
package grant.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
