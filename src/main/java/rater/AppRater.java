package rater;

import android.app.Activity;

import dialogs.DialogHost;

/**
 * The rate prompt's settings: it shows after launchesUntilPrompt launches and daysUntilPrompt days.
 */
public final class AppRater extends DialogHost {
    public static String appName;
    public static Activity activity;
    public int daysUntilPrompt;
    public int launchesUntilPrompt;

    public AppRater(Activity activity) {
        AppRater.activity = activity;
    }
}
