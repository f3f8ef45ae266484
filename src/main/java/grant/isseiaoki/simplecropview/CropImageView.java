/*
 * Shows a bitmap scaled to fit and centred in the view, dims everything outside a crop rectangle,
 * and lets touches move or resize that rectangle before cutting it out. The rectangle is kept in
 * picture pixels. onDraw maps it to the screen through a matrix built from scale(), and
 * onTouchEvent undoes the same scale and centring to turn touches into picture pixels. A picture
 * must be set through load or setImageBitmap before setCropRect, because the bitmap's size bounds
 * the frame. Between touch events the view keeps the grabbed corner and the last touch point.
 */
package grant.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import grant.isseiaoki.simplecropview.callback.CropCallback;
import grant.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

/**
 * Shows a picture fitted to the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging near a corner resizes it; crop() cuts the frame's rectangle from the full-size
 * picture. The frame is kept in picture pixels.
 */
public class CropImageView extends View {
    /**
     * Smallest frame side, in picture pixels, while a corner is dragged; it keeps left below right
     * and top below bottom.
     */
    private static final float MIN_SIZE = 16f;
    private Bitmap bitmap;
    /**
     * Edges are in picture pixels. Callers that change this public field directly see the change
     * only after the next invalidate.
     */
    public final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corner grabbed at the last ACTION_DOWN: 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right, or -1 to move the whole frame.
     */
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Uri uri, LoadCallback callback) {
        // try-with-resources closes the stream on both paths. Any exception ends in onError,
        // including one thrown by the callback's own onSuccess.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) throw new IllegalArgumentException("Not a picture: " + uri);
            setImageBitmap(decoded);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The frame starts at the middle four fifths of the picture
        frame.set(bitmap.getWidth() / 10f, bitmap.getHeight() / 10f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        invalidate();
    }

    /** Sets the frame in picture pixels, kept inside the picture. */
    public void setCropRect(Rect rect) {
        frame.set(rect);
        frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void crop(CropCallback callback) {
        if (bitmap == null) {
            callback.onError(new IllegalStateException("No picture"));
            return;
        }
        Rect rect = new Rect();
        // round takes each edge to the nearest integer, e.g. 899.6 to 900, giving the region
        // copied from the full-size bitmap.
        frame.round(rect);
        callback.onSuccess(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()));
    }

    private float scale() {
        // The smaller ratio lets the whole picture show: a 1000 by 800 view and a 2000 by 1000
        // picture give min(0.5, 0.8) = 0.5.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the width is 0, and scale() would then be 0.
        if (bitmap == null || getWidth() == 0) return;
        float scale = scale();
        matrix.setScale(scale, scale);
        // Centres the scaled picture; with the numbers above, x offset (1000 - 1000) / 2 = 0 and y
        // offset (800 - 500) / 2 = 150.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Full-width strips above and below, then side strips only between the frame's top and
        // bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), shown.top, paint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false, above all on ACTION_DOWN, means the rest of that gesture is not
        // delivered here.
        if (bitmap == null || getWidth() == 0) return false;
        float scale = scale();
        // Undoes onDraw's centring and scale: with the numbers in scale(), a touch at (500, 400)
        // becomes picture point (1000, 500).
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2f) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2f) / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 48 view pixels of grab distance in picture pixels, so 96 at scale 0.5.
            float reach = 48f / scale;
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
            corner = -1;
            for (int i = 0; i < 4; i++) {
                // No break: when the frame is small enough that several corners are in reach, the
                // highest index wins.
                if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) corner = i;
            }
            if (corner < 0 && !frame.contains(x, y)) return false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (corner < 0) {
                // Clamps the step so the frame stays inside the picture: at left = 10, a step of
                // -30 becomes -10.
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
            } else {
                // Even corners sit on the left edge, odd ones on the right. The dragged edge stays
                // inside the picture and at least MIN_SIZE from the opposite edge.
                if (corner % 2 == 0) frame.left = Math.max(0, Math.min(frame.right - MIN_SIZE, x));
                else frame.right = Math.min(bitmap.getWidth(), Math.max(frame.left + MIN_SIZE, x));
                if (corner < 2) frame.top = Math.max(0, Math.min(frame.bottom - MIN_SIZE, y));
                else frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.top + MIN_SIZE, y));
            }
            invalidate();
        }
        // Stored on every event, so ACTION_DOWN sets the point that the first move is measured
        // from.
        lastX = x;
        lastY = y;
        return true;
    }
}
