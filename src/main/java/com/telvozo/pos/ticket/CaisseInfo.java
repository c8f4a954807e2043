/*
 * Mutable state of one till, identified by its token. The constructor sets the opening side: id,
 * float, open flag, opening time and opener id. The closing side (closing float, closing time and
 * closing user) is filled in later through setters. ClotureService sets ouverte to false and
 * stamps dateClose when it closes a till automatically.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.UserInfo;

import java.util.Date;

public class CaisseInfo {

    private int id;
    /**
     * The token cannot change after construction; every other value can be changed through a
     * setter.
     */
    private final String token;
    /**
     * fond_close stays 0.0 until it is set, and dateClose and user_close stay null.
     */
    private double fond_caisse, fond_close;
    private boolean ouverte;
    private Date dateOpen, dateClose;
    private UserInfo user_close;
    private String user_open_id;

    public CaisseInfo(int id, String token, double fond_caisse, boolean ouverte, Date dateOpen, String user_open_id) {
        this.id = id;
        this.token = token;
        this.fond_caisse = fond_caisse;
        this.ouverte = ouverte;
        this.dateOpen = dateOpen;
        this.user_open_id = user_open_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public double getFond_caisse() {
        return fond_caisse;
    }

    public void setFond_caisse(double fond_caisse) {
        this.fond_caisse = fond_caisse;
    }

    public double getFond_close() {
        return fond_close;
    }

    public void setFond_close(double fond_close) {
        this.fond_close = fond_close;
    }

    public boolean isOuverte() {
        return ouverte;
    }

    public void setOuverte(boolean ouverte) {
        this.ouverte = ouverte;
    }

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

    public UserInfo getUser_close() {
        return user_close;
    }

    public void setUser_close(UserInfo user_close) {
        this.user_close = user_close;
    }

    /**
     * Only the user's id is kept, so passing a null user throws here.
     */
    public void setUser_open(UserInfo user_open) {
        this.user_open_id = user_open.getId();
    }

    public String getUser_open_id() {
        return user_open_id;
    }
}
