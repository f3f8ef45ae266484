/*
 * Turns a tap on the house ad into an ACTION_VIEW intent for its redirect link, and lets the
 * system pick the app that opens it.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AdEntry;

/**
 * Opens the house ad's link.
 */
public final class AdClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AdEntry ad;
    public final int kind;

    public AdClickListener(Activity activity, AdEntry ad, int kind) {
        this.activity = activity;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.redirectLink)));
    }
}
