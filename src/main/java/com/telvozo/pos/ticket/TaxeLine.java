/*
 * Amounts for one tax id: ht, tax and total. The id and name are fixed, while the three amounts
 * have setters so ClotureService can add later lines with the same id into the first one it met.
 */
package com.telvozo.pos.ticket;

public class TaxeLine {

    private final String id;
    private final String name;
    private double ht, tax, total;

    public TaxeLine(String id, String name, double ht, double tax, double total) {
        this.id = id;
        this.name = name;
        this.ht = ht;
        this.tax = tax;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getHt() {
        return ht;
    }

    public void setHt(double ht) {
        this.ht = ht;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
