/*
 * Replacement for the colour picker library, which no registry serves: only the member its
 * caller names, the wheel type. ColorPickerDialogBuilder lays its colours out in rows instead.
 */
package com.flask.colorpicker;

/**
 * Not a View, unlike the library's class; its enum lacks CIRCLE.
 */
public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
