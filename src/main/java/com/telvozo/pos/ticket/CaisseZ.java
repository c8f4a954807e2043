/*
 * Mutable record of one Z close: the caisse id, the opening and closing dates and users, and the
 * HT, tax and TTC totals. closeCaisseWithoutCloture copies these fields column for column into a
 * caisse_z row. Unset fields stay null or 0, and nothing here checks that HT plus tax equals TTC,
 * as in 48 + 7 = 55.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

public class CaisseZ {

    private Date dateOpen, dateClose;
    /**
     * Id of the caisse row being closed, the key that openCaisse stored.
     */
    private int caisse;
    private String user_open_id, user_close_id;
    private double htAmount, taxAmount, ttcAmount;

    public Date getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(Date dateOpen) {
        this.dateOpen = dateOpen;
    }

    public Date getDateClose() {
        return dateClose;
    }

    public void setDateClose(Date dateClose) {
        this.dateClose = dateClose;
    }

    public int getCaisse() {
        return caisse;
    }

    public void setCaisse(int caisse) {
        this.caisse = caisse;
    }

    public String getUser_open_id() {
        return user_open_id;
    }

    public void setUser_open_id(String user_open_id) {
        this.user_open_id = user_open_id;
    }

    public String getUser_close_id() {
        return user_close_id;
    }

    public void setUser_close_id(String user_close_id) {
        this.user_close_id = user_close_id;
    }

    public double getHtAmount() {
        return htAmount;
    }

    public void setHtAmount(double htAmount) {
        this.htAmount = htAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTtcAmount() {
        return ttcAmount;
    }

    public void setTtcAmount(double ttcAmount) {
        this.ttcAmount = ttcAmount;
    }
}
