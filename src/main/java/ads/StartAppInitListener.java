/*
 * Forwards the StartApp SDK's init callback to a holder, so the banner is built only after the SDK
 * is ready.
 */
package ads;

import com.startapp.sdk.adsbase.InitListener;

/**
 * The StartApp init callback: kind 12 loads the holder's banner.
 */
public final class StartAppInitListener implements InitListener {
    public final StartAppAdHolder holder;
    public final int kind;

    public StartAppInitListener(StartAppAdHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onInitialized() {
        // For any other kind, the callback does nothing.
        if (kind == 12) holder.loadBanner();
    }
}
