/*
 * Binds saved conversion items to cards in a RecyclerView, each with a square Glide thumbnail plus
 * share and delete buttons. Every bind sets new click listeners that carry this adapter and the
 * item path, and for delete the item's position as well. The RecyclerView this adapter is attached
 * to is kept in recyclerView for the delete flow's scroll, and it stays null until attachment.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtilsKt;

import com.bumptech.glide.Glide;

import model.ConversionItem;

import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SavedImageActivity;

import java.util.ArrayList;

public final class SavedImageAdapter extends RecyclerView.Adapter {

    // A reference to the activity
    public SavedImageActivity activity = null;

    // Saved items shown in the list
    public ArrayList images = null;

    public SavedImageAdapter(SavedImageActivity activity, ArrayList imageFiles) {
        images = imageFiles;
        this.activity = activity;
    }

    public int getItemCount() {
        return images.size() + 1; // one extra item at the end, bound as invisible
    }

    /**
     * Set in onAttachedToRecyclerView and holds the view from the latest attachment.
     */
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView r) {
        super.onAttachedToRecyclerView(r);
        recyclerView = r;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        
        SavedImageViewHolder vh = (SavedImageViewHolder) holder;

        // Positions at or past the list size, which in practice is only the extra trailing slot,
        // get an invisible card that keeps its space but shows nothing.
        if (pos < images.size()) {
            vh.cardView.setVisibility(View.VISIBLE);
            String path = ((ConversionItem) images.get(pos)).path;

            // resize displayed image
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Half the screen width; for example, a 1080 px wide screen gives 540 px. The same
            // value is used for the height, so the thumbnail is square.
            int w = metrics.widthPixels / 2 ;
            vh.imageView.getLayoutParams().height = w; // set precise width and height
            vh.imageView.getLayoutParams().width = w;

            // load thumbnail
            if (AppUtilsKt.isBeforeAndroidQ()) {
                Glide.with(activity)
                        .asBitmap()
                        .load(path)
                        .into(vh.imageView);
            } else {
                Glide.with(activity)
                        .asBitmap()
                        .load(Uri.parse(path))
                        .into(vh.imageView);
            }
            vh.imageView.setPadding(0, 0, 0, 0);
            vh.imageView.setOnClickListener(new ImageClickListener(this, path, 0));

            ImageClickListener shareListener = new ImageClickListener(this, path, 1);
            vh.shareButton.setOnClickListener(shareListener);

            // The position is captured at bind time and later decides the scroll target after a
            // successful delete.
            DeleteClickListener deleteListener = new DeleteClickListener(this, path, pos);
            vh.deleteButton.setOnClickListener(deleteListener);
        }
        else {
            vh.cardView.setVisibility(View.INVISIBLE);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_saved_image, parent, false);
        return new SavedImageViewHolder(item);
    }

}
