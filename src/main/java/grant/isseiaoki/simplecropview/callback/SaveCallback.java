/*
 * Returns the Uri of the saved output, or reports an error through onError.
 */
package grant.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
