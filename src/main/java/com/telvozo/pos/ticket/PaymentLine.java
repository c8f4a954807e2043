/*
 * Immutable pair of a payment type and its total amount.
 */
package com.telvozo.pos.ticket;

public class PaymentLine {

    private final String type;
    private final double total;

    public PaymentLine(String type, double total) {
        this.type = type;
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public double getTotal() {
        return total;
    }
}
