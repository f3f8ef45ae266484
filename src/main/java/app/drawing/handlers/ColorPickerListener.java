/*
 * Satisfies the color picker's selection callback with a listener that takes no action when a
 * color is chosen.
 */
package app.drawing.handlers;

import com.flask.colorpicker.OnColorSelectedListener;

public final class ColorPickerListener implements OnColorSelectedListener {

    public ColorPickerListener(int mode) {
    }

    @Override
    public void onColorSelected(int color) {
    }
}
