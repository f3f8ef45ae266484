// Replacement for the bitmap filter library. Each style number that the app passes gets one filter
// computed from the pixels: 4 blur, 5 oil painting, 6 neon, 10 TV scan lines, 11 black-and-white
// block, 12 old photo (sepia), 13 mosaic, 14 sharpen, 16 relief. Other numbers return a copy.
package cn.Ragnarok;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Reads every pixel into px and writes each result into a separate out array, so a filter never
 * sees pixels it has already changed; neighbour reads clamp coordinates to the image edge. Mosaic
 * copies the pixel at offset 4 in its 8-pixel block, so x 13 reads x 12 (13/8*8+4). Results built
 * with Color.rgb are opaque, so source alpha survives only in mosaic and unknown styles.
 */
public final class BitmapFilter {
    public static Bitmap changeStyle(Bitmap bitmap, int style) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, p = px[i];
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                int gray = (r * 299 + g * 587 + b * 114) / 1000;
                switch (style) {
                    case 4: out[i] = convolve(px, w, h, x, y, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0, false); break;
                    case 5: out[i] = oil(px, w, h, x, y); break;
                    case 6: {
                        int q = px[y * w + Math.min(w - 1, x + 1)], s = px[Math.min(h - 1, y + 1) * w + x];
                        out[i] = Color.rgb(clamp(2 * (Math.abs(r - Color.red(q)) + Math.abs(r - Color.red(s)))),
                                clamp(2 * (Math.abs(g - Color.green(q)) + Math.abs(g - Color.green(s)))),
                                clamp(2 * (Math.abs(b - Color.blue(q)) + Math.abs(b - Color.blue(s)))));
                        break;
                    }
                    case 10: out[i] = y % 3 == 2 ? Color.rgb(r / 3, g / 3, b / 3) : Color.rgb(clamp(r + 20), clamp(g + 20), clamp(b + 20)); break;
                    case 11: out[i] = gray < 128 ? Color.BLACK : Color.WHITE; break;
                    case 12: out[i] = Color.rgb(clamp((r * 393 + g * 769 + b * 189) / 1000), clamp((r * 349 + g * 686 + b * 168) / 1000), clamp((r * 272 + g * 534 + b * 131) / 1000)); break;
                    case 13: out[i] = px[Math.min(h - 1, y / 8 * 8 + 4) * w + Math.min(w - 1, x / 8 * 8 + 4)]; break;
                    case 14: out[i] = convolve(px, w, h, x, y, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 1, 0, false); break;
                    case 16: out[i] = convolve(px, w, h, x, y, new int[]{-1, 0, 0, 0, 0, 0, 0, 0, 1}, 1, 128, true); break;
                    default: out[i] = p;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int convolve(int[] px, int w, int h, int x, int y, int[] kernel, int divisor, int bias, boolean gray) {
        int r = 0, g = 0, b = 0;
        for (int k = 0; k < 9; k++) {
            int p = px[Math.max(0, Math.min(h - 1, y + k / 3 - 1)) * w + Math.max(0, Math.min(w - 1, x + k % 3 - 1))];
            r += Color.red(p) * kernel[k];
            g += Color.green(p) * kernel[k];
            b += Color.blue(p) * kernel[k];
        }
        if (gray) r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
        return Color.rgb(clamp(r / divisor + bias), clamp(g / divisor + bias), clamp(b / divisor + bias));
    }

    /** The average colour of the most common of eight brightness levels around the pixel. */
    private static int oil(int[] px, int w, int h, int x, int y) {
        int[] count = new int[8], r = new int[8], g = new int[8], b = new int[8];
        int best = 0;
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                int p = px[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))];
                int level = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3 * 8 / 256;
                count[level]++;
                r[level] += Color.red(p);
                g[level] += Color.green(p);
                b[level] += Color.blue(p);
                if (count[level] > count[best]) best = level;
            }
        }
        return Color.rgb(r[best] / count[best], g[best] / count[best], b[best] / count[best]);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
