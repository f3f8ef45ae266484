// Stand-in for the AdMob SDK's banner listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}
    public void onAdClosed() {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
}
