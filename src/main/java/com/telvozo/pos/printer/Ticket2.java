package com.telvozo.pos.printer;

public class Ticket2 {

    private final String content;

    public Ticket2(int width, int height, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
