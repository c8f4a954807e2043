package com.telvozo.pos.ticket;

public class PrinterInfo {

    private final int id, with;
    private final String name, namePrinter, ip;

    public PrinterInfo(int id, String name, String namePrinter, String ip, int with) {
        this.id = id;
        this.name = name;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.with = with;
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

    public int getWith() {
        return with;
    }
}
