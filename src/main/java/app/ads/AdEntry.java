/*
 * Immutable value for one house ad; every field is final and set once in the constructor.
 */
package app.ads;

/**
 * One house ad of assets/interstitial_ads.json.
 */
public final class AdEntry {
    /**
     * Colours, paths and the link are kept exactly as given; nothing here parses or checks them.
     */
    public final String name, imagePath, description, descriptionTextColor, buttonText, backgroundColor, redirectLink;
    /**
     * A count of whole seconds, not milliseconds.
     */
    public final int durationSeconds;
    public final boolean closable;

    public AdEntry(String name, String imagePath, String description, String descriptionTextColor, String buttonText,
                   String backgroundColor, String redirectLink, int durationSeconds, boolean closable) {
        this.name = name;
        this.imagePath = imagePath;
        this.description = description;
        this.descriptionTextColor = descriptionTextColor;
        this.buttonText = buttonText;
        this.backgroundColor = backgroundColor;
        this.redirectLink = redirectLink;
        this.durationSeconds = durationSeconds;
        this.closable = closable;
    }
}
