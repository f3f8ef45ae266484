/*
 * Receives start, scale-update and finish events from an animator.
 */
package grant.isseiaoki.simplecropview.animation;

public interface SimpleValueAnimatorListener {
    void onAnimationStarted();

    void onAnimationUpdated(float scale);

    void onAnimationFinished();
}
