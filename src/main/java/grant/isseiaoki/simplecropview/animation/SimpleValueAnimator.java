/*
 * Small animator contract: start for a duration, cancel, report whether it has started, and add
 * listeners.
 */
package grant.isseiaoki.simplecropview.animation;

public interface SimpleValueAnimator {

    boolean isAnimationStarted();

    void cancelAnimation();

    void addAnimatorListener(SimpleValueAnimatorListener listener);

    void startAnimation(long duration);
}
