/*
 * Builds a menu item by item inside a given LinearLayout. The constructor sizes icons from a
 * reference drawable. Each add method inflates the item layout into a new frame, sets its title
 * and white-tinted icon, and loads the icon image with Glide at that size. It then numbers and
 * records the item, attaches a HideOnClickListener and appends the frame to the container.
 */
package menu;

import app.drawing.handlers.DrawGridActionListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

import java.util.ArrayList;

public final class MenuBuilder {

    public int iconWidth = 0;
    public int iconHeight = 0;

    public final DrawGridActivity activity;

    public Context context = null;
    public LinearLayout container = null;

    public DrawGridActionListener selectedItem = null;

    /**
     * Items in insertion order; each item's tag is its 1-based index in this list, as a string.
     */
    public final ArrayList items;

    public MenuBuilder(DrawGridActivity activity, Context context, LinearLayout container) {
        this.items = new ArrayList<>();

        this.activity = activity;

        this.context = context;
        this.container = container;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        int buttonWidth = displaymetrics.widthPixels / 3;

        BitmapDrawable drawable;
        // Icons are half the reference bitmap's size plus 12 pixels each way, e.g. a 96 by 64
        // bitmap gives 60 by 44.
        drawable = (BitmapDrawable) ContextCompat.getDrawable(context, 2131230868);
        this.iconWidth = drawable.getBitmap().getWidth() / 2;
        this.iconHeight = drawable.getBitmap().getHeight() / 2;

        this.iconWidth += 12;
        this.iconHeight += 12;
    }


    public final void addItem(int title, int bitmap) {
        LinearLayout frame = new LinearLayout(this.context);

        // With a non-null root, View.inflate attaches the layout to frame and returns frame, so
        // item, its tag and its click listener all belong to the frame.
        final View item = View.inflate(this.context, R.layout.item_menu_view, frame);

        ((TextView) item.findViewById(androidx.media.R.id.title)).setText(title);
        ((ImageView) item.findViewById(androidx.media.R.id.icon)).setColorFilter(Color.WHITE);


        // If the activity is destroyed the Glide load is skipped and the icon keeps only the white
        // tint.
        if (!this.activity.isDestroyed() && this.context != null) {
            Glide.with(this.context).load(bitmap).override(iconWidth, iconHeight).fitCenter().into((ImageView) item.findViewById(androidx.media.R.id.icon));
        }

        this.items.add(item);
        // Tagged after the add, so the first item gets "1".
        item.setTag(String.valueOf(items.size()));
        item.setOnClickListener(new HideOnClickListener(this, item, 0));

        this.container.addView(frame);
    }


    /**
     * Same steps as addItem, but with a literal title string and listener kind 1 instead of 0.
     */
    public final void addItemWithText(int bitmap, String text) {
        LinearLayout frame = new LinearLayout(context);

        final View item = View.inflate(context, R.layout.item_menu_view, frame);

        ((TextView) item.findViewById(androidx.media.R.id.title)).setText(text);
        ((ImageView) item.findViewById(androidx.media.R.id.icon)).setColorFilter(Color.WHITE);

        if (!activity.isDestroyed() && context != null) {
            Glide.with(context).load(bitmap).override(iconWidth, iconHeight).fitCenter().into((ImageView) item.findViewById(androidx.media.R.id.icon));
        }

        this.items.add(item);
        item.setTag(String.valueOf(this.items.size()));
        item.setOnClickListener(new HideOnClickListener(this, item, 1));

        container.addView(frame);
    }

}
