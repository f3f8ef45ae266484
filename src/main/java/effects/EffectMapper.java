package effects;

/**
 * Effect numbers as the cache stores them and the effect list shows them.
 */
public final class EffectMapper {
    /** The inverse of ImageLoadTarget's mapping: 1 gives 0, 3 gives 1, 2 stays 2, n from 4 gives n - 1. */
    public static int toMenuNumber(int effectIndex) {
        if (effectIndex == 1) return 0;
        if (effectIndex == 3) return 1;
        if (effectIndex == 2) return 2;
        return effectIndex - 1;
    }
}
