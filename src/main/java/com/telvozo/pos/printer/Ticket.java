/*
 * Immutable text of a printed ticket, sent by PrinterHelper as UTF-8.
 */
package com.telvozo.pos.printer;

public class Ticket {

    private final String content;

    public Ticket(int width, int height, String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
