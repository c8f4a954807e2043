/*
 * Immutable pair of a name and a total amount.
 */
package com.telvozo.pos.ticket;

public class UserCaisseInfo {

    private final String name;
    private final double total;

    public UserCaisseInfo(String name, double total) {
        this.name = name;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }
}
