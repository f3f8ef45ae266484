/*
 * Cancels the dialog whenever a cancel event reaches this listener.
 */
package app.storage;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}

}
