/*
 * Wraps one photos_borne path, as read by getHomeBornePhoto.
 */
package com.telvozo.pos.ticket;

public class PhotoDisplay {

    private final String path;

    public PhotoDisplay(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
