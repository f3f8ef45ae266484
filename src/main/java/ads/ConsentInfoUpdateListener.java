package ads;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

// The consent-information callback of the banner manager: it shows the consent form on activity.
public final class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * The caller's kind; the consent callback does not read it.
     */
    public final int kind;

    public final Activity activity;

    /**
     * The holder of the banner manager.
     */
    public final BannerManagerHolder holder;

    /**
     * The argument order differs from the field order: activity goes first, then holder, and kind
     * last.
     */
    public ConsentInfoUpdateListener(Activity activity, BannerManagerHolder holder, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.holder = holder;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.activity, new ConsentDismissListener(this.holder));
    }

}
