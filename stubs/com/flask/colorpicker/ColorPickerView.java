// Replacement for the colour picker library's wheel types; the dialog here shows swatches for both.
package com.flask.colorpicker;

public final class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
