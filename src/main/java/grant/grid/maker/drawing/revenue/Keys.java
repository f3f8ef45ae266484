/*
 * Holds the ad unit ids, app keys and product id that the revenue classes read. IN_APP_PRODUCT_KEY
 * also names the preference that stores the purchase flag.
 */
package grant.grid.maker.drawing.revenue;

public class Keys {
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_ID";
    public static final String ADMOB_FULLSCREEN_AD_ID = "YOUR_ADMOB_FULLSCREEN_AD_ID";
    public static final String AMAZON_APP_KEY = "YOUR_AMAZON_APP_KEY";
    public static String IN_APP_PRODUCT_KEY = "grant.grid.maker.drawing.remove_ads";
    public static String PLAY_ID = "YOUR_PLAY_ID";
    public static String PLAY_LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY";
    /**
     * Switches Amazon ad logging and test mode.
     */
    public static boolean DEBUG = false;
}
