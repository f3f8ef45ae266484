/*
 * Hands out the calling thread's ThreadLocalRandom, so each thread uses its own generator.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.PlatformRandomBase;

public final class RandomProvider extends PlatformRandomBase {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom threadRandom = ThreadLocalRandom.current();
        return threadRandom;
    }
}
