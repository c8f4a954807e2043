/*
 * Opens the till. The operator types the opening cash amount digit by digit into num_fond, and
 * valider stores it on the till record loaded in init, along with the open flag, opening date and
 * user. It saves the record through DataLogicSales and, on success, switches the panel to the app
 * view for the given user and role. init must run before valider.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.util.LogToFile;

import java.util.Date;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class openCaisseController {

    @FXML
    Label num_fond;
    private JRootApp app;
    private AppUser user;
    private int role;
    private CaisseInfo caisse;
    private DataLogicSales dlSales;
    private Stage stage;

    public void init(Stage stage,Scene scene, int role, JRootApp app, AppUser user) throws BasicException {
        this.app = app;
        this.user = user;
        this.role = role;
        dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        caisse = dlSales.getCaisse(AppLocal.token);
        this.stage = stage;
    }

    /**
     * Each digit button appends its digit, so the label holds whole digits only, such as "200".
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
     * Removes the last digit; an empty label is left unchanged.
     */
    public void selectBack() {
        if (num_fond.getText().length() >= 1) {
            num_fond.setText(num_fond.getText().substring(0, num_fond.getText().length() - 1));
        }

    }

    /**
     * The stage is closed first, so if saving fails the window is already gone and no app view is
     * opened; the error is only logged.
     */
    public void valider() {
        stage.close();
        // An empty label opens with 0.0 in the drawer; "200" gives 200.0.
        caisse.setFond_caisse(Double.parseDouble(num_fond.getText().isEmpty() ? "0.0" : num_fond.getText()));
        caisse.setOuverte(true);
        caisse.setDateOpen(new Date());
        caisse.setUser_open(user.getUserInfo());
        try {
            dlSales.openCaisse(caisse);
        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
            return;
        }
        System.out.println("***********user : " + user);
        System.out.println("***********role : " + role);
        // Reached only after a successful save: the app view is opened, AppLocal.changeUser is
        // set, then the panel shows the app's current scene.
        app.openAppView(user, role,true);
        AppLocal.changeUser = true;
        app.getFxPanel().setScene(app.getCurrentScene());

    }
}
