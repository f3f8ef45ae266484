/*
 * Shows one full-screen ad picked at random from the entries loaded out of the app's assets,
 * filling the screen with the entry's name, description, image and button text. onCreate binds the
 * views and picks the entry. It then colours the layout from the entry's background and either
 * shows a close icon or starts a countdown. The closable field is copied from the chosen entry and
 * read again by onBackPressed, so back only leaves a closable ad. The timer field is set only on
 * the countdown path, and onDestroy cancels the countdown through it.
 */
package grant.custom.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import app.billing.ProductBuilder;
import app.billing.UiCallbackHandler;

import app.util.AppUtilsKt;

import com.bumptech.glide.Glide;

import grant.grid.maker.drawing.R;

import java.util.ArrayList;
import java.util.Random;

import listeners.AdClickListener;
import listeners.AdCloseListener;

import app.ads.AdEntry;

import countdown.AdCountDown;
import countdown.AdTimer;

public class FullScreenAdsActivity extends AppCompatActivity {

    public FullScreenAdsActivity activity;
    public RelativeLayout openButton, parentLayout;
    public TextView timeLeftView, descriptionView, openButtonText, nameView;
    public ImageView cancelImage, adsImage, openButtonIcon;
    /**
     * Replaced by whatever loadAdsFromAssets returns; the selection step accepts both null and an
     * empty list and then selects nothing.
     */
    public ArrayList<AdEntry> adsList = new ArrayList<>();
    public static final int DEFAULT_INT = 0;
    /**
     * Stays false when no ad is selected, so in that case back presses are ignored as well.
     */
    public boolean closable;
    public AdTimer timer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_interstitial_ads);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        activity = this;
        timeLeftView = (TextView) findViewById(R.id.time_left);
        descriptionView = (TextView) findViewById(R.id.ads_description);
        nameView = (TextView) findViewById(R.id.ads_name);
        cancelImage = (ImageView) findViewById(R.id.cancel_ads);
        adsImage = (ImageView) findViewById(R.id.ads_image);
        openButton = (RelativeLayout) findViewById(R.id.button_open_ads);
        openButtonText = (TextView) findViewById(R.id.button_open_ads_text);
        openButtonIcon = (ImageView) findViewById(R.id.button_open_ads_icon);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);

        // If loading throws, adsList keeps its empty initial value, no ad is selected and every
        // view keeps its layout defaults.
        try {
            adsList = new ProductBuilder().loadAdsFromAssets(activity);
        } catch (Exception e) {
        }
        AdEntry selectedAd = null;
        if (adsList != null && adsList.size() >= 1) {
            Random r = new Random();
            // nextInt(size) returns a value from 0 to size-1, for example 0, 1 or 2 for three
            // entries.
            int index = r.nextInt(adsList.size());
            if (index < adsList.size()) selectedAd = adsList.get(index);
        }

        if (selectedAd != null) {
            descriptionView.setText(selectedAd.description);
            openButtonText.setText(selectedAd.buttonText);
            nameView.setText(selectedAd.name);
            // imagePath must be non-null here; an empty path leaves the image view with its layout
            // size and no loaded image.
            if (!selectedAd.imagePath.isEmpty()) {
                try {
                    Point size = new Point();
                    WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    window.getDefaultDisplay().getSize(size);
                    // Width and height are both set to the display width, giving a square box, for
                    // example 1080 by 1080 on a 1080-pixel-wide screen; fitCenter then scales the
                    // image to fit inside it.
                    adsImage.getLayoutParams().width = size.x;
                    adsImage.getLayoutParams().height = size.x;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = "file:///android_asset/ads/" + selectedAd.imagePath;
                Glide.with(activity.getApplicationContext())
                        .load(url)
                        .fitCenter()
                        .into(adsImage);
            }
            int bgColor = AppUtilsKt.parseHexColor(selectedAd.backgroundColor);
            // A background that parses to pure white leaves the layout background and every text
            // and icon colour as they are.
            if (bgColor != Color.WHITE) {
                parentLayout.setBackgroundColor(bgColor);
                // Luminance runs from 0 for black to 1 for white; below 0.4 all texts and icons
                // turn white for contrast, and otherwise they turn black.
                boolean isDarkColor = ColorUtils.calculateLuminance(bgColor) < 0.4;
                if (isDarkColor) {
                    openButtonText.setTextColor(Color.WHITE);
                    descriptionView.setTextColor(Color.WHITE);
                    nameView.setTextColor(Color.WHITE);
                    timeLeftView.setTextColor(Color.WHITE);
                    cancelImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                } else {
                    openButtonText.setTextColor(Color.BLACK);
                    descriptionView.setTextColor(Color.BLACK);
                    timeLeftView.setTextColor(Color.BLACK);
                    nameView.setTextColor(Color.BLACK);
                    cancelImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                    openButtonIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                }
            }

            // Exactly one of the close icon and the countdown text is visible, chosen by this
            // flag.
            closable = selectedAd.closable;
            if (closable) {
                cancelImage.setVisibility(View.VISIBLE);
                timeLeftView.setVisibility(View.GONE);
            } else {
                timeLeftView.setVisibility(View.VISIBLE);
                cancelImage.setVisibility(View.GONE);
            }

            cancelImage.setOnClickListener(new AdCloseListener(this));
            openButton.setOnClickListener(new AdClickListener(activity, selectedAd, 2));
            if (!closable) {
                // the ad can only be left once the countdown has run out
                long durationMillis = selectedAd.durationSeconds * DateUtils.SECOND_IN_MILLIS;
                // The same duration goes to both AdTimer and AdCountDown, and the view and
                // countdown are stored on the timer before start(); onDestroy reaches the
                // countdown through this object.
                timer = new AdTimer(durationMillis, new UiCallbackHandler(this, 6));
                timer.timeLeftView = timeLeftView;
                timer.countDownTimer = new AdCountDown(timer, durationMillis);
                timer.countDownTimer.start();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // While the ad is not closable, back is consumed with no effect.
        if (closable) super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // timer is null for closable ads or when no ad was selected; cancelling stops further
        // countdown ticks once the activity is gone.
        if (timer != null) {
            CountDownTimer countDownTimer = timer.countDownTimer;
            if (countDownTimer != null) countDownTimer.cancel();
        }
    }
}
