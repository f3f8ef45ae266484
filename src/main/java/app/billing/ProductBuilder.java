/*
 * Collects a product id and type, validates them in build() and passes itself to the Product
 * constructor, which copies both fields. The same type field also names an asset file:
 * loadAdsFromAssets reads that file as a JSON array and turns each object into an AdEntry. With
 * the no-argument constructor, loadAdsFromAssets therefore reads interstitial_ads.json.
 */
package app.billing;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdEntry;

public final class ProductBuilder {
    public String productId;
    public String productType;

    public ProductBuilder() {
        productId = "banner_ads.json";
        productType = "interstitial_ads.json";
    }

    public ProductBuilder(final int variant) {
        productId = "Startio";
        productType = "5.0.2";
    }

    /**
     * Checks run in order: a type of "first_party" is rejected first, then a null id, then a null
     * type, and only when all pass is a Product built. Example: the no-argument constructor gives
     * a non-null id and a type other than "first_party", so build() succeeds.
     */
    public final Product build() {
        if ("first_party".equals(productType)) {
            throw new IllegalArgumentException(
                    "Serialized doc id must be provided for first party products.");
        }
        if(productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return new Product(this);
    }

    // Reads the ad entries from the asset file named by productType
    public final ArrayList<AdEntry> loadAdsFromAssets(Activity activity) {
        ArrayList<AdEntry> ads = new ArrayList<>();
        try {
            String json = null;
            try {
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                InputStream is = activity.getAssets().open(productType);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            JSONArray adsArray = new JSONArray(json);

            // Each of the nine keys must be present with the right type; the first missing or
            // mistyped one throws and ends the loop, so the returned list keeps only the entries
            // built before it.
            for (int i = 0; i < adsArray.length(); i++) {
                JSONObject adObject = adsArray.getJSONObject(i);
                String name = adObject.getString("name");
                String icon_path = adObject.getString("icon_path");
                String description = adObject.getString("description");
                String description_text_color = adObject.getString("description_text_color");
                String button_text = adObject.getString("button_text");
                String bg_color = adObject.getString("bg_color");
                String redirect_link = adObject.getString("redirect_link");
                int display_time = adObject.getInt("display_time_sec");
                boolean cancelable = adObject.getBoolean("cancelable");

                ads.add(new AdEntry(
                        name,
                        icon_path,
                        description,
                        description_text_color,
                        button_text,
                        bg_color,
                        redirect_link,
                        display_time,
                        cancelable
                ));
            }
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        // Never returns null: after any caught failure the list is empty or partial.
        return ads;
    }

    public ProductBuilder(final Object tag) {
    }
}
