// Replacement for the sketch-effect library: turns a picture into a pencil sketch by dodging its
// grey levels with a blurred negative. Type 1 is a grey sketch, type 2 a grey sketch with darker
// strokes, any other type keeps the colours; amount (0..100) is how far the sketch replaces the
// original.
package com.devs.sketchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Greys every pixel with 299/587/114 weights, box-blurs the negative with radius 3, and divides
 * the grey by 255 minus that blur, capped at 1; grey 200 over blur 40 gives 200/215, about 0.93.
 * amount is clamped to 0..100 and blends each channel linearly.
 */
public final class SketchImage {
    private final Bitmap source;

    private SketchImage(Bitmap source) {
        this.source = source;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        public Builder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SketchImage build() {
            return new SketchImage(bitmap);
        }
    }

    public Bitmap getImageAs(int type, int amount) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] gray = new int[w * h];
        int[] negative = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            gray[i] = (Color.red(px[i]) * 299 + Color.green(px[i]) * 587 + Color.blue(px[i]) * 114) / 1000;
            negative[i] = 255 - gray[i];
        }
        int[] blurred = boxBlur(negative, w, h, 3);
        float strength = Math.max(0, Math.min(100, amount)) / 100f;
        int[] out = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            float dodge = Math.min(1f, gray[i] / (float) Math.max(1, 255 - blurred[i]));
            if (type == 2) dodge = dodge * dodge;
            int r, g, b;
            if (type == 1 || type == 2) {
                r = g = b = Math.round(255 * dodge);
            } else {
                r = Math.round(Color.red(px[i]) * dodge);
                g = Math.round(Color.green(px[i]) * dodge);
                b = Math.round(Color.blue(px[i]) * dodge);
            }
            out[i] = Color.rgb(mix(Color.red(px[i]), r, strength), mix(Color.green(px[i]), g, strength), mix(Color.blue(px[i]), b, strength));
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int mix(int from, int to, float strength) {
        return Math.round(from + (to - from) * strength);
    }

    private static int[] boxBlur(int[] values, int w, int h, int radius) {
        int[] horizontal = new int[w * h];
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0, n = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(w - 1, x + radius); k++, n++) sum += values[y * w + k];
                horizontal[y * w + x] = sum / n;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0, n = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(h - 1, y + radius); k++, n++) sum += horizontal[k * w + x];
                out[y * w + x] = sum / n;
            }
        }
        return out;
    }
}
