package com.google.android.gms.internal.measurement;

import java.util.HashMap;

import units.UnitConversion;

/**
 * Fills the unit table of the size dialogs and the title.
 */
public final class a_2 {
    public static void f(int code, double ratePerMeter, HashMap<Integer, UnitConversion> table, int key) {
        table.put(key, new UnitConversion(code, ratePerMeter));
    }
}
