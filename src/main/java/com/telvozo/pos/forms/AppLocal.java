/*
 * Process-wide static settings; StartPOS fills every field except changeUser from its properties.
 */
package com.telvozo.pos.forms;

public class AppLocal {

    public static String logo_main, token, color_borne;
    public static int dateStart, dateEnd;
    public static boolean changeUser;
}
