package countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.billing.UiCallbackHandler;

/**
 * The house ad's countdown: its text view and, at the end, the handler that makes the ad closable.
 */
public final class AdTimer {
    public final long durationMillis;
    public final UiCallbackHandler onFinish;
    public TextView timeLeftView;
    public CountDownTimer countDownTimer;

    public AdTimer(long durationMillis, UiCallbackHandler onFinish) {
        this.durationMillis = durationMillis;
        this.onFinish = onFinish;
    }
}
