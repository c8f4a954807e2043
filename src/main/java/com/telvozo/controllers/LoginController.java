/*
 * Handles the login form. init stores the application, the role being signed into and the scene to
 * return to. login looks the user up by name, password and role. An unknown user gets an error
 * message. A known user goes to the opening-float window when the till for the configured token is
 * not open, and straight into the application view otherwise. back puts the stored home scene back
 * into the application's panel.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.admin.DataLogicAdmin;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class LoginController {

    @FXML
    TextField name;
    @FXML
    PasswordField password;
    @FXML
    Label message;
    private JRootApp app;
    private int role;
    private Scene home;

    public void init(JRootApp app, int role, Scene home) {
        this.app = app;
        this.role = role;
        this.home = home;
    }

    public void login() {
        try {
            AppUser user = ((DataLogicAdmin) app.getBean("com.telvozo.pos.admin.DataLogicAdmin")).getUser(name.getText(), password.getText(), role);
            if (user == null) {
                message.setText("Nom ou mot de passe incorrect");
            } else if (!app.getM_dlSales().getCaisse(AppLocal.token).isOuverte()) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/fond.fxml"));
                openCaisseController controller = new openCaisseController();
                loader.setController(controller);
                Scene scene = new Scene(loader.load());
                Stage stage = new Stage();
                stage.setTitle("Fond de caisse");
                stage.setScene(scene);
                // The float controller receives the same user and role that the other branch
                // passes to openAppView.
                controller.init(stage, scene, role, app, user);
                stage.show();
            } else {
                app.openAppView(user, role, false);
                // The new view's scene replaces the login scene in the shared panel.
                app.getFxPanel().setScene(app.getCurrentScene());
            }
        } catch (BasicException | IOException ex) {
            LogToFile.log("sever", null, ex);
        }
    }

    public void back() {
        app.getFxPanel().setScene(home);
    }
}
