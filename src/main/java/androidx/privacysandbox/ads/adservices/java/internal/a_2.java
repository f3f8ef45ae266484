package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import ads.ConsentDismissListener;

// The consent-information callback of the banner manager: it shows the consent form on b.
public final class a_2 implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * The caller's kind; the consent callback does not read it.
     */
    public final int a;

    /**
     * Untyped; each callback casts it to the type it needs, so an instance used as the wrong
     * callback throws ClassCastException.
     */
    public final Object b;

    /**
     * Untyped like b and cast per callback: the holder of the banner manager.
     */
    public final Object c;

    /**
     * The argument order differs from the field order: first goes to b, second to c, and kind to
     * a.
     */
    public a_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        // b must be an Activity here, because the consent form is shown on it.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) this.b, new ConsentDismissListener((androidx.core.view.inputmethod.a_2) this.c));
    }

}
