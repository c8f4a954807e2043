/*
 * Closes the till. The operator types the closing cash amount digit by digit into num_fond.
 * valider then gathers the period's figures, merges the regular and miscellaneous tax lines, marks
 * the till closed and saves it with a Z record through DataLogicSales. It then starts the
 * closing-ticket print on a background thread and closes the window and the app view. init must
 * run first, since it resolves the three DAO beans and loads the current till by AppLocal.token,
 * which valider then changes in place.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.ProProgressBar;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class closeCaisseController {

    @FXML
    Label num_fond;
    private AppView app;
    private CaisseInfo caisse;
    private DataLogicSales dlSales;
    private DataLogicStats dlStats;
    private DataLogicItems dlItems;
    private Stage stage;

    public void init(Stage stage, AppView app) throws BasicException {
        this.app = app;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        dlStats = (DataLogicStats) app.getBean("com.telvozo.dao.DataLogicStats");
        dlItems = (DataLogicItems) app.getBean("com.telvozo.dao.DataLogicItems");
        // The till record is loaded once here; valider changes this same object and passes it on
        // to be saved and printed.
        caisse = dlSales.getCaisse(AppLocal.token);
        this.stage = stage;
    }

    /**
     * Each digit button appends its digit. There is no decimal point or length limit, so the label
     * always holds a string of whole digits, such as "150".
     */
    public void select0() {
        num_fond.setText(num_fond.getText() + "0");
    }

    public void select1() {
        num_fond.setText(num_fond.getText() + "1");
    }

    public void select2() {
        num_fond.setText(num_fond.getText() + "2");
    }

    public void select3() {
        num_fond.setText(num_fond.getText() + "3");
    }

    public void select4() {
        num_fond.setText(num_fond.getText() + "4");
    }

    public void select5() {
        num_fond.setText(num_fond.getText() + "5");
    }

    public void select6() {
        num_fond.setText(num_fond.getText() + "6");
    }

    public void select7() {
        num_fond.setText(num_fond.getText() + "7");
    }

    public void select8() {
        num_fond.setText(num_fond.getText() + "8");
    }

    public void select9() {
        num_fond.setText(num_fond.getText() + "9");
    }

    /**
     * Removes the last typed digit; does nothing when the label is already empty.
     */
    public void selectBack() {
        if (num_fond.getText().length() >= 1) {
            num_fond.setText(num_fond.getText().substring(0, num_fond.getText().length() - 1));
        }
    }

    public void valider() throws IOException {
        try {

            ProProgressBar progressBar = new ProProgressBar();
            progressBar.setValue(10);
            progressBar.setStringValue("Fermeture de caisse en quelques seconds");
            // allTaxes starts with the same TaxeLine objects as taxes, in the same order, so an
            // index found in taxes points to the same entry in allTaxes.
            List<TaxeLine> allTaxes = new ArrayList<TaxeLine>();
            progressBar.setValue(30);
            progressBar.setStringValue("Calcul de chiffre d'affaire ...");
            final double caNet = dlSales.getCA();
            List<UserCaisseInfo> users = dlSales.getCAbyUser();
            List<PaymentLine> payments = dlSales.loadPayment();
            List<TaxeLine> taxes = dlSales.getTaxeByDate();
            List<TaxeLine> taxesDivers = dlSales.getTaxeDiversByDate();
            final double caCanceled = dlSales.getCACanceled();
            Integer m_iSales = dlSales.getNbOrder();
            allTaxes.addAll(taxes);
            progressBar.setValue(60);
            progressBar.setStringValue("Calcul des Taxes ...");
            // For each miscellaneous tax line, taxes is searched by id, and the last match wins.
            // With no match the line is appended. Otherwise its HT, total and tax are added into
            // the matching entry, which is the same object as in taxes. Example: regular id A with
            // ht 100 and tax 10, plus miscellaneous id A with ht 20 and tax 2, gives one line with
            // ht 120 and tax 12.
            for (TaxeLine taxeDiver : taxesDivers) {
                int found = -1;
                int j = 0;
                for (TaxeLine taxe : taxes) {
                    if (taxeDiver.getId().equals(taxe.getId())) {
                        found = j;
                    }
                    j++;
                }
                if (found == -1) {
                    allTaxes.add(taxeDiver);
                } else {
                    allTaxes.get(found).setHt(taxes.get(found).getHt() + taxeDiver.getHt());
                    allTaxes.get(found).setTotal(taxes.get(found).getTotal() + taxeDiver.getTotal());
                    allTaxes.get(found).setTax(taxes.get(found).getTax() + taxeDiver.getTax());
                }

            }
            // Sums over the merged lines. For example, lines of 120/12 and 50/10 give HT 170 and
            // tax 22.
            double htAmount = 0;
            double taxAmount = 0;
            for (TaxeLine allTaxe : allTaxes) {
                htAmount += allTaxe.getHt();
                taxAmount += allTaxe.getTax();
            }
            caisse.setOuverte(false);
            caisse.setDateClose(new Date());
            caisse.setUser_close(app.getAppUserView().getUser().getUserInfo());
            // An empty label closes with 0.0 in the drawer; "150" gives 150.0.
            caisse.setFond_close(Double.parseDouble(num_fond.getText().isEmpty() ? "0.0" : num_fond.getText()));
            /**
             * ** save Caisse Z ******
             */
            CaisseZ caisseZ = new CaisseZ();
            caisseZ.setDateClose(caisse.getDateClose());
            caisseZ.setDateOpen(caisse.getDateOpen());
            caisseZ.setCaisse(caisse.getId());
            caisseZ.setUser_close_id(caisse.getUser_close().getId());
            caisseZ.setUser_open_id(caisse.getUser_open_id());
            caisseZ.setHtAmount(htAmount);
            caisseZ.setTaxAmount(taxAmount);
            // The TTC amount comes from getCA, not from the HT plus tax sums computed above.
            caisseZ.setTtcAmount(caNet);

            try {
                progressBar.setValue(80);
                progressBar.setStringValue("Traitement de fond de caisse ...");
                // The journal entry carries the Z TTC amount as text and is written before the
                // close is saved.
                Journal.writeToJET(new Event(170, "Traitement de fond de caisse", app.getAppUserView().getUser().getId(), "fon de caisse", new Date().getTime(), caisseZ.getTtcAmount() + ""));
                // dlItems is handed to dlSales ahead of the close call below.
                dlSales.setDlItems(dlItems);
                progressBar.setValue(99);
                progressBar.setStringValue("Fermeture ...");
                dlSales.closeCaisseWithoutCloture(caisse, caisseZ, "j", allTaxes, app.getAppUserView().getUser().getId());
                progressBar.dispose();

            } catch (BasicException ex) {
                LogToFile.log("sever", null, ex);
                progressBar.dispose();
                return;
            }
            //********************** impression fond de caisse ***********
            final double taxAmountToPrint = taxAmount;
            // Printing runs on its own thread, so the window and app view close below without
            // waiting for the printer; a query failure there is only logged.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser.getInstance(dlSales, "", "Ticket de fermeture ", 0);
                    try {
                        Double remise_pourcentage_vente = dlStats.getTotalDiscountOrderOfType(caisse.getDateOpen(), caisse.getDateClose(), "pourcentage");
                        Double remise_somme_vente = dlStats.getTotalDiscountOrderOfType(caisse.getDateOpen(), caisse.getDateClose(), "somme");
                        Double totalRemiseOnLine = dlStats.getTotalDiscountOnTicketLines(caisse.getDateOpen(), caisse.getDateClose());

                        // The whole-order discount is the percentage-type total plus the
                        // fixed-amount total; for example, 5.0 and 3.0 give 8.0.
                        Double MontantRemise = remise_pourcentage_vente + remise_somme_vente;
                        printer.printCloseCaisseCenter(m_iSales, caNet, caCanceled, taxAmountToPrint, payments, allTaxes, users, caisse, dlSales.getMarqueNF(), caisse.getDateOpen(), caisse.getDateClose(), " Z caisse ", dlStats.getCountTicketRestoByDate(caisse.getDateOpen(), caisse.getDateClose()), MontantRemise, totalRemiseOnLine, null);
                    } catch (BasicException ex) {
                        LogToFile.log("sever", null, ex);
                    }
                }
            });
            // Runs right after the print task is submitted, so printing may still be in progress
            // while the app view closes.
            stage.close();
            app.closeAppView();

        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
        }
    }
}
