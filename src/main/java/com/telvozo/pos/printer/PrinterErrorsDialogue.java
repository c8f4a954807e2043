/*
 * Shows the failed-prints screen as a JavaFX scene inside a Swing dialog, and hands the dialog
 * itself to the FXML controller.
 */
package com.telvozo.pos.printer;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.PopUpPrintError;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javax.swing.JDialog;

public class PrinterErrorsDialogue extends JDialog {

    public PrinterErrorsDialogue(AppView app) {
        setTitle("Impressions en échec");
        JFXPanel fxPanel = new JFXPanel();
        add(fxPanel);
        setSize(900, 600);
        setLocationRelativeTo(null);
        // FXML scenes must be built on the JavaFX thread, so the loading is posted there. The
        // dialog is shown at once and stays empty until this task sets the scene.
        Platform.runLater(() -> {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUpPrintError.fxml"));
                Scene scene = new Scene(loader.load());
                scene.getStylesheets().add("/styles/styles.css");
                PopUpPrintError controller = loader.getController();
                controller.init(scene, app, this);
                fxPanel.setScene(scene);
            } catch (IOException | BasicException ex) {
                LogToFile.log("sever", null, ex);
            }
        });
        setVisible(true);
    }
}
