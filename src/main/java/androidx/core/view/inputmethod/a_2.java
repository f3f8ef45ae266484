package androidx.core.view.inputmethod;

/**
 * Carries the banner manager through the consent form; b is the manager.
 */
public final class a_2 {
    public final Object b;

    public a_2(Object b) {
        this.b = b;
    }
}
