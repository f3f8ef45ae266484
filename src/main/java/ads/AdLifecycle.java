/*
 * Contract for an ad source: show an ad and follow the activity lifecycle callbacks.
 */
package ads;

public interface AdLifecycle {

    void showAd();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();
}
