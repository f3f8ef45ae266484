/*
 * Stores the result of an interstitial load on its AdController. A loaded ad goes in on success
 * and null goes in on failure, so showInterstitial does nothing until a later load succeeds.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AdController controller;

    public InterstitialLoadCallback(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        controller.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // The ad was loaded successfully. Now you can show loaded ad.
        controller.interstitialAd = ad;
    }
}
