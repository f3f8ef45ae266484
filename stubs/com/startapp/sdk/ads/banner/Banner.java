// Stand-in for the StartApp banner view. There is no ad network here: load() reports a failure to
// the listener on the main thread.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class Banner extends FrameLayout {
    public BannerListener listener;

    public Banner(Context context) {
        super(context);
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this);
        });
    }
}
