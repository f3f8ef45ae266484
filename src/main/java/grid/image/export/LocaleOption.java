package grid.image.export;

/**
 * One row of the language list.
 */
public final class LocaleOption {
    public final String languageCode;

    public LocaleOption(String languageCode) {
        this.languageCode = languageCode;
    }
}
