/*
 * Backs the till screen. init stores the application and the signed-in user and shows the user's
 * name, and each handler then opens a pop-up window. newOrder blocks on a modal order-source
 * dialog and shows its outcome, printErrors opens the failed-print dialog on the Swing thread, and
 * closeCaisse opens the till-closing window. init must run before printErrors or closeCaisse,
 * because both use the stored application.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.AppUserView;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.printer.PrinterErrorsDialogue;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javax.swing.SwingUtilities;

public class CaisseController implements AppUserView {

    @FXML
    Label user_name, source_order;
    private JRootApp app;
    private AppUser user;

    public void init(JRootApp app, AppUser user) {
        this.app = app;
        this.user = user;
        user_name.setText(user.getUserInfo().getName());
    }

    @Override
    public AppUser getUser() {
        return user;
    }

    public void newOrder() throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/sourceOrder.fxml"));
        Scene scene = new Scene(loader.load());
        Stage stage = new Stage();
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setTitle("Nouvelle commande");
        stage.setScene(scene);
        SourceOrderController controller = loader.getController();
        controller.init(stage, scene);
        // showAndWait blocks until the dialog closes, so getResult reads its final state. Index 2
        // is the flag that decides whether the label changes, and the label shows element 1, " :
        // ", then element 0.
        stage.showAndWait();
        Object[] result = controller.getResult();
        if ((Boolean) result[2]) {
            source_order.setText(result[1] + " : " + result[0]);
        }
    }

    public void printErrors() {
        // The dialog is a Swing component, so it is built on the Swing event thread rather than on
        // the JavaFX thread that runs this handler.
        SwingUtilities.invokeLater(() -> new PrinterErrorsDialogue(app));
    }

    public void closeCaisse() throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/fond.fxml"));
        closeCaisseController controller = new closeCaisseController();
        // The controller is supplied before load, so load injects the FXML fields into this
        // instance.
        loader.setController(controller);
        Stage stage = new Stage();
        stage.setTitle("Fermer la caisse");
        stage.setScene(new Scene(loader.load()));
        try {
            controller.init(stage, app);
            stage.show();
        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
        }
    }
}
