/*
 * Drives the start screen. init shows the configured or bundled logo and sets the exit icon. If
 * today has no day, month or year closing yet, it runs automatic year, then month, then day
 * closings for the previous period that is still open. The two login handlers load the same login
 * FXML, pass their role code and the start scene to LoginController.init, and swap the panel's
 * scene. exit writes a stop event to the journal and ends the JVM.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ClotureService;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class RootAppController {


    private JRootApp app;

    private int role;
    /**
     * Role codes passed to LoginController.init to say which kind of login was chosen.
     */
    private final int MANAGER = 1;
    private final int CAISSIER = 2;
    @FXML
    private ImageView logo;
    private Scene scene;
    @FXML
    Button btn_exit;

    public void init(JRootApp app, Scene scene) {
        this.app = app;
        boolean exist_logo = true;
        // The logo is read from images/logos under the user's home directory and loaded at
        // 200x200. If the name is empty or the file is missing, the bundled chef.png is used
        // instead.
        if (AppLocal.logo_main != null && !AppLocal.logo_main.isEmpty()) {
            String path = AppLocal.logo_main;
            File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
            if (image.exists()) {
                Image imageFX = new Image(image.toURI().toString(), 200, 200, false, false);
                logo.setSmooth(true);
                logo.setPreserveRatio(true);
                logo.setImage(imageFX);
            } else {
                exist_logo = false;
            }
        } else {
            exist_logo = false;
        }
        if (!exist_logo) {
            Image img_logo = new Image(getClass().getResourceAsStream("/images/chef.png"));
            logo.setSmooth(true);
            logo.setPreserveRatio(true);
            logo.setImage(img_logo);
        }
        this.scene = scene;
        Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/exit.png"));
        btn_exit.setGraphic(new ImageView(image));
        Date today = new Date();
        // Automatic closings are tried only when today itself has no day, month or year closing.
        if (!app.getM_dlItems().isClotured("j", today) && !app.getM_dlItems().isClotured("m", today)
                && !app.getM_dlItems().isClotured("a", today)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            // One year back from today selects the previous year. It is closed only when this is
            // not the first year, that year has no closing yet and isAfterHour(today, 6) holds.
            cal.add(Calendar.YEAR, -1);
            if (!app.getM_dlItems().isFirstYear() && !app.getM_dlItems().isClotured("a", cal.getTime()) && DateUtils.isAfterHour(today, 6)) {
                System.out.println("clotureService.closeCaisseAutomatiqueYear()");
                ClotureService clotureService = new ClotureService(app.getM_dlSales(), app);
                try {
                    clotureService.closeCaisseAutomatiqueYear();
                } catch (BasicException ex) {
                    LogToFile.log("sever", null, ex);
                }
            }
            // The calendar is reset to today before each shift, so the month and day checks are
            // not offset by the earlier year shift. Each check builds its own ClotureService, and
            // a failure is logged without stopping the later checks.
            cal.setTime(today);
            cal.add(Calendar.MONTH, -1);
            if (!app.getM_dlItems().isFirstMonth() && !app.getM_dlItems().isClotured("m", cal.getTime()) && DateUtils.isAfterHour(today, 6)) {
                ClotureService clotureService = new ClotureService(app.getM_dlSales(), app);
                System.out.println("clotureService.closeCaisseAutomatiqueMMMM()");
                try {
                    clotureService.closeCaisseAutomatiqueMonth();
                } catch (BasicException ex) {
                    LogToFile.log("sever", null, ex);
                }
            }
            cal.setTime(today);
            cal.add(Calendar.DATE, -1);
            if (!app.getM_dlItems().isFirstDay() && !app.getM_dlItems().isClotured("j", cal.getTime()) && DateUtils.isAfterHour(today, 6)) {
                ClotureService clotureService = new ClotureService(app.getM_dlSales(), app);
                try {
                    System.out.println("clotureService.closeCaisseAutomatiqueDDDDDDDDD()");
                    clotureService.closeCaisseAutomatiqueDay();
                } catch (BasicException ex) {
                    LogToFile.log("sever", null, ex);
                }
            }
        }
    }

    @FXML
    private void toLoginManager(ActionEvent actionEvent) throws IOException {
        role = MANAGER;
        String fxmlFilelogin = "/fxml/login/login.fxml";
        FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(fxmlFilelogin));
        Parent rootNodeLogin = loaderLogin.load();
        Scene scene2 = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        scene2.getStylesheets().add("/styles/styles.css");
        LoginController controller = loaderLogin.<LoginController>getController();
        controller.init(app, MANAGER, scene);
        app.getFxPanel().setScene(scene2);
    }

    @FXML
    private void toLoginCaissier(ActionEvent actionEvent) throws IOException {
        try {
            role = CAISSIER;
            String fxmlFilelogin = "/fxml/login/login.fxml";
            FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(fxmlFilelogin));
            Parent rootNodeLogin = loaderLogin.load();
            // The login scene is sized to the screen dimensions reported by AppVarUtils and gets
            // the shared stylesheet.
            Scene scene2 = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
            scene2.getStylesheets().add("/styles/styles.css");
            LoginController controller = loaderLogin.<LoginController>getController();
            controller.init(app, CAISSIER, scene);
            app.getFxPanel().setScene(scene2);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    public void exit() {
        try {
            // A failure to write the journal event is logged and does not stop the exit.
            Journal.writeToJET(new Event(40, "Arret de l'application", " ", " ", new Date().getTime(), " "));
        } catch (Exception ex) {
            LogToFile.log("sever", null, ex);
        }
        System.exit(0);
    }

}
