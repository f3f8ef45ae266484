/*
 * Holds the four views of one saved-image item, found by id once when the holder is created so
 * each bind can reuse them. The casts require the layout's ids to name a CardView and three
 * ImageViews.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import grant.grid.maker.drawing.R;

public final class SavedImageViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView = null;
    public ImageView imageView = null;
    public ImageView shareButton = null;
    public ImageView deleteButton = null;

    public SavedImageViewHolder(View v) {
        super(v);

        cardView = (CardView) v.findViewById(R.id.cv);
        imageView = (ImageView) v.findViewById(R.id.file_image);
        shareButton = (ImageView) v.findViewById(R.id.share);
        deleteButton = (ImageView) v.findViewById(R.id.delete);
    }
    
}
