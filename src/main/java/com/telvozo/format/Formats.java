/*
 * Formats dates as a two-digit day, a two-digit month and a four-digit year, separated by slashes.
 */
package com.telvozo.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Formats {

    public static final Formats DATE = new Formats("dd/MM/yyyy");

    private final String pattern;

    private Formats(String pattern) {
        this.pattern = pattern;
    }

    public String formatValue(Date value) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern).format(value);
    }
}
