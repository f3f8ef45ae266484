package androidx.activity;

import com.startapp.sdk.adsbase.InitListener;

import ads.StartAppAdHolder;

/**
 * The StartApp init callback: kind 12 loads the holder's banner.
 */
public final class a_2 implements InitListener {
    public final Object holder;
    public final int kind;

    public a_2(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onInitialized() {
        if (kind == 12) ((StartAppAdHolder) holder).loadBanner();
    }
}
