package com.telvozo.pos.ticket;

public class PhotoDispaly {

    private final String path;

    public PhotoDispaly(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
