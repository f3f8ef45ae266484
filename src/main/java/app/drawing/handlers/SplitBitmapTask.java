package app.drawing.handlers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.gallery.SplitBitmapAdapter;

import grant.grid.maker.drawing.SplitBitmapActivity;

import java.util.ArrayList;

/**
 * Cuts the picture into rows x columns pieces of one cell each, row by row, off the UI thread,
 * and shows them in the split screen's list. Pieces at the edge are cut to the picture.
 */
public final class SplitBitmapTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
    public final SplitBitmapActivity activity;
    public final Bitmap bitmap;
    public final int rows, columns;
    public final float cellWidth, cellHeight;

    public SplitBitmapTask(SplitBitmapActivity activity, Bitmap bitmap, int rows, int columns, float cellWidth, float cellHeight) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.rows = rows;
        this.columns = columns;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... params) {
        ArrayList<Bitmap> pieces = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                int left = Math.round(c * cellWidth), top = Math.round(r * cellHeight);
                int width = Math.min(Math.round((c + 1) * cellWidth), bitmap.getWidth()) - left;
                int height = Math.min(Math.round((r + 1) * cellHeight), bitmap.getHeight()) - top;
                if (width > 0 && height > 0) pieces.add(Bitmap.createBitmap(bitmap, left, top, width, height));
            }
        }
        return pieces;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> pieces) {
        activity.recyclerView.setAdapter(new SplitBitmapAdapter(activity, pieces, columns));
    }
}
