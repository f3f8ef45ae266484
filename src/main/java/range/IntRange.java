/*
 * Inclusive integer range with step 1 over the first and last fields of StepProgression, treating
 * any range whose first exceeds last as empty.
 */
package range;

public final class IntRange extends StepProgression implements ClosedRange {

    public static final IntRange EMPTY;

    static {
        EMPTY = new IntRange(1, 0);
    }

    public IntRange(int from, int to) {
        super(from, to, 1);
    }

    @Override
    public final boolean equals(Object other) {
        // All empty ranges are equal regardless of endpoints, e.g. 1..0 equals 5..2.
        if(other instanceof IntRange) {
            return this.isEmpty() && ((IntRange)other).isEmpty() || this.first == ((IntRange)other).first && this.last == ((IntRange)other).last ? true : false;
        }

        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public final int hashCode() {
        int hash = -1;
        // Empty ranges share hash -1 to match equals; others use 31*first+last, e.g. 2..5 gives
        // 67.
        if(!this.isEmpty()) {
            hash = (this.first * 0x1F + this.last);
        }

        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last ? true : false;
    }

    @Override
    public final String toString() {
        // Endpoints are printed even for empty ranges, so EMPTY shows as 1..0.
        StringBuilder builder = new StringBuilder();
        builder.append(this.first);
        builder.append("..");
        builder.append(this.last);
        return builder.toString();
    }
}
