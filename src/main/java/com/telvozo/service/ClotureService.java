/*
 * Runs automatic closures for a day, a month or a year. Each closure takes a boundary from
 * DateUtils.getStartOf. If the till for the configured token is still open from before that
 * boundary, it is closed. A closure period one unit long, ending at the boundary, is then
 * recorded. Closing merges the tax lines per tax id, builds a CaisseZ summary, writes a journal
 * event and hands everything to dlSales.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClotureService {

    private final DataLogicSales dlSales;
    private final JRootApp app;

    public ClotureService(DataLogicSales dlSales, JRootApp app) {
        this.dlSales = dlSales;
        this.app = app;
    }

    public void closeCaisseAutomatiqueDay() throws BasicException {
        cloture(Calendar.DATE, "j");
    }

    public void closeCaisseAutomatiqueMonth() throws BasicException {
        cloture(Calendar.MONTH, "m");
    }

    public void closeCaisseAutomatiqueYear() throws BasicException {
        cloture(Calendar.YEAR, "a");
    }

    private void cloture(int field, String type) throws BasicException {
        Date end = DateUtils.getStartOf(field);
        CaisseInfo caisse = dlSales.getCaisse(AppLocal.token);
        // A till opened at or after the boundary belongs to the new period and stays open.
        if (caisse.isOuverte() && caisse.getDateOpen().before(end)) {
            closeCaisse(caisse);
        }
        Calendar start = Calendar.getInstance();
        start.setTime(end);
        start.add(field, -1);
        // The closure is recorded whether or not a till was closed; for the day case it runs from
        // one day before the boundary up to the boundary.
        dlSales.addCloture(type, start.getTime(), end);
    }

    private void closeCaisse(CaisseInfo caisse) throws BasicException {
        Map<String, TaxeLine> taxes = new LinkedHashMap<>();
        List<TaxeLine> lines = dlSales.getTaxeByDate();
        // getTaxeByDate must return a modifiable list, because the other lines are appended to it.
        lines.addAll(dlSales.getTaxeDiversByDate());
        double htAmount = 0;
        double taxAmount = 0;
        for (TaxeLine line : lines) {
            htAmount += line.getHt();
            taxAmount += line.getTax();
            // putIfAbsent keeps the first line for each id and returns it for later lines, which
            // are then added into it. For example, T1 lines of 10, 2, 12 and 5, 1, 6 end up as one
            // entry of 15, 3, 18.
            TaxeLine taxe = taxes.putIfAbsent(line.getId(), line);
            if (taxe != null) {
                taxe.setHt(taxe.getHt() + line.getHt());
                taxe.setTax(taxe.getTax() + line.getTax());
                taxe.setTotal(taxe.getTotal() + line.getTotal());
            }
        }
        caisse.setOuverte(false);
        caisse.setDateClose(new Date());
        CaisseZ caisseZ = new CaisseZ();
        caisseZ.setDateClose(caisse.getDateClose());
        caisseZ.setDateOpen(caisse.getDateOpen());
        caisseZ.setCaisse(caisse.getId());
        // The opening user's id is recorded as both the closer and the opener.
        caisseZ.setUser_close_id(caisse.getUser_open_id());
        caisseZ.setUser_open_id(caisse.getUser_open_id());
        caisseZ.setHtAmount(htAmount);
        caisseZ.setTaxAmount(taxAmount);
        caisseZ.setTtcAmount(dlSales.getCA());
        // The journal line is written before dlSales persists the close.
        Journal.writeToJET(new Event(170, "Traitement de fond de caisse", caisse.getUser_open_id(), "fermeture automatique", new Date().getTime(), caisseZ.getTtcAmount() + ""));
        dlSales.setDlItems(app.getM_dlItems());
        dlSales.closeCaisseWithoutCloture(caisse, caisseZ, "j", new ArrayList<>(taxes.values()), caisse.getUser_open_id());
    }
}
