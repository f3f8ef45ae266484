/*
 * Turns a dialog tap into a store search for viewers of one file extension.
 */
package grid.image.export;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import grant.grid.maker.drawing.R;

/**
 * Opens a store search for an app that views the given file type.
 */
public final class StoreClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String extension;

    public StoreClickListener(Context context, String extension) {
        this.context = context;
        this.extension = extension;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Uri.encode escapes the space and any reserved characters; for example, "pdf" gives
        // "pdf%20viewer", which is appended to the search prefix from resources.
        String query = Uri.encode(extension + " viewer");
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_search) + query)));
    }
}
