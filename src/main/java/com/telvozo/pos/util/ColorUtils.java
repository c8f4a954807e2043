/*
 * Normalises any colour string that JavaFX can parse to the #rrggbb form; for example, "red" gives
 * "#ff0000". Alpha is dropped, and unparsable input returns the default.
 */
package com.telvozo.pos.util;

import javafx.scene.paint.Color;

public class ColorUtils {

    private static final String DEFAULT_COLOR = "#e67e22";

    public static String getColor(String color) {
        try {
            Color c = Color.web(color);
            return String.format("#%02x%02x%02x", (int) (c.getRed() * 255), (int) (c.getGreen() * 255), (int) (c.getBlue() * 255));
        } catch (RuntimeException ex) {
            return DEFAULT_COLOR;
        }
    }
}
