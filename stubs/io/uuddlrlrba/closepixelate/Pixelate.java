// Replacement for the pixelation library: each layer, in order, covers the picture with its shape
// once per grid cell, filled with the source colour at the shape's centre.
package io.uuddlrlrba.closepixelate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class Pixelate {
    public static Bitmap fromBitmap(Bitmap source, PixelateLayer... layers) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (PixelateLayer layer : layers) {
            int step = layer.resolution;
            float half = (layer.size > 0 ? layer.size : step) / 2f;
            for (int top = layer.offset % step - step; top < h + step; top += step) {
                for (int left = layer.offset % step - step; left < w + step; left += step) {
                    float cx = left + step / 2f, cy = top + step / 2f;
                    int color = source.getPixel(Math.max(0, Math.min(w - 1, (int) cx)), Math.max(0, Math.min(h - 1, (int) cy)));
                    paint.setColor(color);
                    paint.setAlpha(Math.round(layer.alpha * 255));
                    if (layer.shape == PixelateLayer.Shape.Circle) {
                        canvas.drawCircle(cx, cy, half, paint);
                    } else if (layer.shape == PixelateLayer.Shape.Diamond) {
                        Path path = new Path();
                        path.moveTo(cx, cy - half);
                        path.lineTo(cx + half, cy);
                        path.lineTo(cx, cy + half);
                        path.lineTo(cx - half, cy);
                        path.close();
                        canvas.drawPath(path, paint);
                    } else {
                        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
                    }
                }
            }
        }
        return out;
    }
}
