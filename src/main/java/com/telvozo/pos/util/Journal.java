/*
 * Appends each event's line to the file JET.txt through LogToFile.
 */
package com.telvozo.pos.util;

public class Journal {

    public static void writeToJET(Event event) {
        LogToFile.append("JET.txt", event.toString());
    }
}
