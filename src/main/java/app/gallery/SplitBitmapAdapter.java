/*
 * Shows a list of in-memory bitmaps as square tiles in a RecyclerView. Each tile is sized from the
 * screen width and the column count given at construction. Every tile gets a ClickHandler carrying
 * this adapter and its bitmap.
 */
package app.gallery;

import handlers.ClickHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SplitBitmapActivity;

import java.util.ArrayList;
import java.util.List;

public final class SplitBitmapAdapter extends RecyclerView.Adapter {

    // A reference to the activity
    public Context context = null;

    // List of bitmaps
    public List bitmaps = null;

    /**
     * Divides the screen width during binding, so it must be nonzero; an int division by zero
     * throws ArithmeticException.
     */
    public int columns = 1;

    public SplitBitmapAdapter(SplitBitmapActivity activity, ArrayList bitmaps, int columns) {
        this.bitmaps = bitmaps;
        this.context = activity;
        this.columns = columns;
    }

    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView r) {
        // Only calls the superclass; unlike the saved-image adapter, it keeps no reference to the
        // view.
        super.onAttachedToRecyclerView(r);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        
        SplitImageViewHolder vh = (SplitImageViewHolder) holder;
        Bitmap bitmap = (Bitmap) bitmaps.get(pos);

        // resize displayed image

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Integer division drops the remainder. For example, a 1080 px screen with 4 columns gives
        // 270 px tiles, while 7 columns give 154 px tiles and leave 2 px unused.
        int w = metrics.widthPixels / columns;
        vh.splitImage.getLayoutParams().height = w; // set precise width and height
        vh.splitImage.getLayoutParams().width = w;

        // load thumbnail

        Glide.with(context)
                .load(bitmap)
                .into(vh.splitImage);

        vh.splitImage.setOnClickListener(new ClickHandler(this, bitmap, 2));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_split_bitmap, parent, false);
        return new SplitImageViewHolder(item);
    }

}
