/*
 * Immutable display row for a queued document. The date, hour, type and printer are already held
 * as strings, so a table can show them without formatting.
 */
package com.telvozo.pos.printer;

public class QueuedDocView {

    private final String commandNum, dateOrder, hourOrder, typeOrder, printer;
    private final int numOrder;

    /**
     * The argument order differs from the field list: commandNum and numOrder come first, then
     * date, hour, type and printer.
     */
    public QueuedDocView(String commandNum, int numOrder, String dateOrder, String hourOrder, String typeOrder, String printer) {
        this.commandNum = commandNum;
        this.numOrder = numOrder;
        this.dateOrder = dateOrder;
        this.hourOrder = hourOrder;
        this.typeOrder = typeOrder;
        this.printer = printer;
    }

    public int getNumOrder() {
        return numOrder;
    }

    public String getCommandNum() {
        return commandNum;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getHourOrder() {
        return hourOrder;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public String getPrinter() {
        return printer;
    }
}
