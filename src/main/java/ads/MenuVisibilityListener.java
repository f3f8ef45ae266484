/*
 * Switches the banner manager's adLayout between INVISIBLE and VISIBLE as the action bar's
 * overflow menu opens and closes. INVISIBLE keeps the layout's space, so the content does not
 * shift.
 */
package ads;

import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class MenuVisibilityListener implements ActionBar.OnMenuVisibilityListener {

    public final AdBannerManager bannerManager;

    public MenuVisibilityListener(AdBannerManager bannerManager) {
        this.bannerManager = bannerManager;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean isVisible) {
        // hide the ad while the overflow menu is open
        if (isVisible) {
            bannerManager.adLayout.setVisibility(View.INVISIBLE);
        } else {
            bannerManager.adLayout.setVisibility(View.VISIBLE);
        }
    }
}
