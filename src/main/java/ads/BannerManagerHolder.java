package ads;

/**
 * Carries the banner manager through the consent form.
 */
public final class BannerManagerHolder {
    public final AdBannerManager manager;

    public BannerManagerHolder(AdBannerManager manager) {
        this.manager = manager;
    }
}
