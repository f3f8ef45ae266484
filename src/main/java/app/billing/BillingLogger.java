package app.billing;

import units.UnitConversion;

/**
 * The meaning of extra and delegate depends on the constructor that was used.
 */
public final class BillingLogger {
    public Object extra;
    public Object delegate;

    public BillingLogger(Object obj) {
    }

    /**
     * The kind 3 handler is paired with the kind 4 handler, which owns the location buffer.
     */
    public BillingLogger() {
        UiCallbackHandler handler = new UiCallbackHandler();
        this.extra = handler;
        this.delegate = new UiCallbackHandler(handler, 3);
    }

    public static double convertLength(double length, UnitConversion from, UnitConversion to) {
        // Matching codes return the length unchanged. Otherwise the length is divided by the source
        // rate and multiplied by the target rate. For example, 10 at rate 2 gives 5, and at rate 3
        // that becomes 15. A zero source rate yields an infinite or NaN result.
        if (from.code != to.code) {
            double unit = length / from.rate;
            // Converting to code 402 yields the value in base units.
            if (to.code == 402) {
                return unit;
            }
            length = unit * to.rate;
        }
        return length;
    }
}
