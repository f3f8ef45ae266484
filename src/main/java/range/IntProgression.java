/*
 * Abstract type joining the closed-range accessors with iteration; it adds no members.
 */
package range;

public abstract class IntProgression implements ClosedRange, Iterable {}
