// Replacement for the pixelation library's layer: a shape laid on a grid of resolution pixels,
// drawn size pixels wide (the resolution when not set), shifted by offset, with the given alpha.
package io.uuddlrlrba.closepixelate;

public final class PixelateLayer {
    public enum Shape { Square, Circle, Diamond }

    public final Shape shape;
    public int resolution = 16;
    public int size = -1;
    public int offset;
    public float alpha = 1f;

    private PixelateLayer(Shape shape) {
        this.shape = shape;
    }

    public static final class Builder {
        private final PixelateLayer layer;

        public Builder(Shape shape) {
            layer = new PixelateLayer(shape);
        }

        public Builder setResolution(int resolution) {
            layer.resolution = Math.max(1, resolution);
            return this;
        }

        public Builder setSize(int size) {
            layer.size = size;
            return this;
        }

        public Builder setOffset(int offset) {
            layer.offset = offset;
            return this;
        }

        public Builder setAlpha(float alpha) {
            layer.alpha = alpha;
            return this;
        }

        public PixelateLayer build() {
            return layer;
        }
    }
}
