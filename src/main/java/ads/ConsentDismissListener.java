package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Reports the end of the consent form to the AdBannerManager held in holder.manager; formError
 * is not inspected.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final BannerManagerHolder holder;

    public ConsentDismissListener(BannerManagerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        holder.manager.onConsentFinished();
    }
}
