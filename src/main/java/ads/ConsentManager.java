/*
 * Wraps the User Messaging Platform consent information for a context, fetched once in the
 * constructor; the static instance field is never assigned here.
 */
package ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {
    public final ConsentInformation consentInformation;
    public static ConsentManager instance;

    public ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

}
