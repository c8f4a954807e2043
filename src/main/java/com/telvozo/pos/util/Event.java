/*
 * Builds one semicolon-separated line from six fields; for example, code 1, label a, user u,
 * description d, time 5 and value v give "1;a;u;d;5;v".
 */
package com.telvozo.pos.util;

public class Event {

    private final String line;

    public Event(int code, String label, String user, String description, long time, String value) {
        line = code + ";" + label + ";" + user + ";" + description + ";" + time + ";" + value;
    }

    @Override
    public String toString() {
        return line;
    }
}
