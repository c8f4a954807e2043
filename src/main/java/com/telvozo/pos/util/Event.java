package com.telvozo.pos.util;

public class Event {

    private final int code;
    private final String label, user, description, value;
    private final long time;

    public Event(int code, String label, String user, String description, long time, String value) {
        this.code = code;
        this.label = label;
        this.user = user;
        this.description = description;
        this.time = time;
        this.value = value;
    }

    @Override
    public String toString() {
        return code + ";" + label + ";" + user + ";" + description + ";" + time + ";" + value;
    }
}
