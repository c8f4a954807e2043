/*
 * Runs the kiosk home screen. initialize loads the home photos from DataLogicSales and, when there
 * are several, rotates them in the logo view every five seconds from a background Timer. With no
 * photos it shows the configured main logo from the user's home directory, or a bundled image if
 * that is missing. It also colours and decorates the touch button and sets up a numeric on-screen
 * keyboard. showNext moves the panel to the order-type page and exit returns to the till view;
 * both cancel the timer so the rotation stops once the screen is left.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.PhotoDisplay;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FileUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

import org.comtel2000.keyboard.control.DefaultLayer;
import org.comtel2000.keyboard.control.KeyBoardPopup;
import org.comtel2000.keyboard.control.KeyBoardPopupBuilder;

public class MainController {

    private JRootApp m_App;
    private Scene scene;
    @FXML
    ImageView logo;
    @FXML
    Button btn_exit;
    @FXML
    GridPane main_pane;
    @FXML
    Button btn_touch;
    private Timer timer;
    private TimerTask task;
    private List<PhotoDisplay> listPhoto;
    private DataLogicSales dlSales;
    /**
     * Index of the next photo to show; only the timer task advances it, wrapping back to 0 after
     * the last photo.
     */
    private int x = 0;
    /**
     * Bounds used when loading images, with the ratio kept: height is 80% of the screen height and
     * width is the full screen width.
     */
    private double height;
    private double width;
    /**
     * Screen size is read from the AWT toolkit once, when the controller is created.
     */
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

    private FileUtils m_FileUtils = null;

    public void initialize(JRootApp app, Scene scene) throws BasicException {
        m_FileUtils = FileUtils.getInstance();
        m_App = app;
        // For example, a 1080-pixel-high screen gives a height bound of 864.
        height = dim.getHeight() * 0.8;
        width = dim.getWidth();
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        listPhoto = dlSales.getHomeBornePhoto();
        if (listPhoto.size() > 0) {
            // With a single photo this stays on screen for good; with more, the timer's first run
            // at delay 0 soon replaces it with photo 0.
            SetImageSize(listPhoto.size() - 1);
            if (listPhoto.size() > 1) {
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // x is copied into a final local because runLater runs the lambda later on
                        // the JavaFX thread, by which time x has already been advanced below;
                        // reading the field there would show the wrong photo.
                        final int i = x;
                        Platform.runLater(() -> SetImageSize(i));
                        x = x + 1;
                        // With 3 photos the task shows indexes 0, 1, 2, 0, 1 and so on.
                        if (x >= listPhoto.size()) {
                            x = 0;
                        }
                    }
                };

                // First run at once, then one run every 5000 ms until the timer is cancelled.
                timer.scheduleAtFixedRate(task, 0, 1000 * 5);
            }
        } else {
            try {
                boolean exist_logo = true;
                if (AppLocal.logo_main == null || AppLocal.logo_main.isEmpty()) {
                    exist_logo = false;
                } else {
                    String path = AppLocal.logo_main;
                    // Resolves to images/logos/<logo_main> under the user's home directory; a
                    // missing file falls back to the bundled image.
                    File image = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
                    if (image.exists()) {

                        Image imageFX = new Image(image.toURI().toString(), width, height, true, true);
                        logo.setSmooth(true);
                        logo.setPreserveRatio(true);
                        logo.setImage(imageFX);
                    } else {
                        exist_logo = false;
                    }
                }

                if (!exist_logo) {
                    Image img_logo = new Image(this.getClass().getResource("/images/chef.png").toURI().toString(), width, height, true, true);
                    logo.setSmooth(true);
                    logo.setPreserveRatio(true);
                    logo.setImage(img_logo);
                }
            } catch (URISyntaxException ex) {
                LogToFile.log("sever", null, ex);
            }
        }

        this.scene = scene;
        String color_hex = ColorUtils.getColor(AppLocal.color_borne);
        btn_touch.setStyle("-fx-background-color: " + color_hex + ";");
        try {
            // The bundled image is the default button graphic, bounded to 100 by 80. It is
            // replaced by the configured main logo, found by the same home-directory path, when
            // that file exists.
            Image imgRestau = new Image(this.getClass().getResource("/com/telvozo/images/restau.png").toURI().toString(), 100, 80, true, true);
            if (AppLocal.logo_main != null && !AppLocal.logo_main.isEmpty()) {
                String path = AppLocal.logo_main;
                File image_path = new File(new File(System.getProperty("user.home")), "images/logos/" + path);
                if (image_path.exists()) {
                    imgRestau = new Image(image_path.toURI().toString(), 100, 80, true, true);
                }
            }

            btn_touch.setGraphic(new ImageView(imgRestau));
        } catch (URISyntaxException ex) {
            LogToFile.log("sever", null, ex);
        }

        // Numeric-block layout in the English locale; the global focus listener lets the popup
        // follow input focus instead of being attached to one field.
        KeyBoardPopup popup
                = KeyBoardPopupBuilder.create()
                        .initLocale(Locale.ENGLISH)
                        .layer(DefaultLayer.NUMBLOCK)
                        .build();

        popup.addGlobalFocusListener();

    }

    /**
     * The order-type page is loaded and its controller initialized on a new scene sized to the
     * screen, with both stylesheets added first. The panel switches to that scene and the timer is
     * cancelled only after this succeeds. On a load or init failure the error is logged and the
     * home screen stays up with its rotation running.
     */
    public void showNext() {
        try {
            FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fx/templates/borne/typeOrder_page.fxml"));
            Parent rootNode = loader.load();
            TypeOrdercontroller controller = loader.getController();
            Scene scene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
            scene.getStylesheets().add("/styles/styles.css");
            scene.getStylesheets().add("/styles/app.css");
            controller.initialize(m_App, scene);
            m_App.getFxPanel().setScene(scene);
            if (timer != null) {
                timer.cancel();
            }

        } catch (BasicException | IOException ex) {
            LogToFile.log("sever", null, ex);
        }

    }

    /**
     * Returns to the till view and stops the photo rotation; the timer is null when there were
     * fewer than two photos.
     */
    public void exit() {
        m_App.showCaisse();
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Loads the photo at index i from images/photosBorne through FileUtils into the logo view; if
     * the file is missing, the previous image stays.
     */
    private void SetImageSize(int i) {
        System.out.println("++++++++++++++++++++++ image borne");
        File image = m_FileUtils.getFileFullPath("images/photosBorne/" + listPhoto.get(i).getPath());
        if (image.exists()) {
            Image imageFX = new Image(image.toURI().toString(), width, height, true, true);
            logo.setSmooth(true);
            logo.setPreserveRatio(true);
            logo.setImage(imageFX);
        }

    }
}
