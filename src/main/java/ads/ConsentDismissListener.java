package ads;

import androidx.core.view.inputmethod.a_2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Reports the end of the consent form to the AdBannerManager held in holder.b; formError is not
 * inspected.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final a_2 holder;

    public ConsentDismissListener(a_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ((AdBannerManager) holder.b).onConsentFinished();
    }
}
