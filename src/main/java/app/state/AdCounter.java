package app.state;

/**
 * The one counter that every screen advances; an interstitial is due when it reads 3.
 */
public final class AdCounter {
    private static AdCounter instance;
    public int count = 0;

    public static AdCounter instance() {
        if (instance == null) instance = new AdCounter();
        return instance;
    }
}
