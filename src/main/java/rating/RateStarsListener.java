/*
 * Hides the tapped stars and, after 50 ms, hands the context, editor and rater to
 * DelayedClickTask.
 */
package rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.billing.DelayedClickTask;

import rater.AppRater;

/**
 * A tap on the prompt's stars rates the app (DelayedClickTask 18).
 */
public final class RateStarsListener implements View.OnClickListener {
    public final AppRater rater;
    public final Context context;
    public final SharedPreferences.Editor editor;

    public RateStarsListener(AppRater rater, Context context, SharedPreferences.Editor editor) {
        this.rater = rater;
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
        // PreferenceHolder carries them as first, second and third, in that order.
        new Handler().postDelayed(new DelayedClickTask(v, new PreferenceHolder(context, editor, rater), 18), 50);
    }
}
