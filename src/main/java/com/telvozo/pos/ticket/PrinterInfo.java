/*
 * Immutable row of the printers table: id, label, system printer name, network address and width.
 * PrinterHelper connects to ip on port 9100 and passes width to Ticket.
 */
package com.telvozo.pos.ticket;

public class PrinterInfo {

    private final int id, width;
    private final String name, namePrinter, ip;

    public PrinterInfo(int id, String name, String namePrinter, String ip, int width) {
        this.id = id;
        this.name = name;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.width = width;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNamePrinter() {
        return namePrinter;
    }

    public String getIp() {
        return ip;
    }

    public int getWidth() {
        return width;
    }
}
