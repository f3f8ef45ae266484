package countdown;

/**
 * Shows the seconds left each second and hands the end to the timer's handler.
 */
public final class AdCountDown extends android.os.CountDownTimer {
    public final AdTimer timer;

    public AdCountDown(AdTimer timer, long durationMillis) {
        super(durationMillis, 1000);
        this.timer = timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timer.timeLeftView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        timer.onFinish.onClick(timer.timeLeftView);
    }
}
