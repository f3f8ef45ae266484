package units;

/**
 * A length unit: its id and how many of it make one meter.
 */
public final class UnitConversion {
    public final int code;
    public final double rate;

    public UnitConversion(int code, double rate) {
        this.code = code;
        this.rate = rate;
    }
}
