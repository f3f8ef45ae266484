/*
 * Exposes a range's first and last values, both inclusive, as Comparables.
 */
package range;

public interface ClosedRange {

    Comparable getStart();

    Comparable getEndInclusive();
}
