/*
 * Holds the single image view of a split-bitmap tile, found by id once so each bind can resize and
 * fill it.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import grant.grid.maker.drawing.R;

public final class SplitImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView splitImage = null;

    public SplitImageViewHolder(View v) {
        super(v);

        splitImage = (ImageView) v.findViewById(R.id.split_image);
    }
}
