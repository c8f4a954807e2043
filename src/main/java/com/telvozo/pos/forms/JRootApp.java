/*
 * Main window: a Swing frame whose single JavaFX panel shows one scene at a time, loaded from FXML
 * for the home screen, the kiosk page or the cash screen; each controller receives this object in
 * its init. It also hands out data-access objects through getBean, keyed by class name and all
 * sharing the one connection. The sales and items objects are registered at construction; others
 * are built by reflection on first request and then cached.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.CaisseController;
import com.telvozo.controllers.RootAppController;
import com.telvozo.controllers.borne.MainController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javax.swing.JFrame;

public class JRootApp extends JFrame implements AppView {

    private final Connection con;
    /**
     * Creating a JFXPanel starts the JavaFX runtime, so Platform calls work once this object
     * exists.
     */
    private final JFXPanel fxPanel = new JFXPanel();
    private final Map<String, Object> beans = new HashMap<>();
    private final DataLogicSales m_dlSales;
    private final DataLogicItems m_dlItems;
    private Scene currentScene;
    private AppUserView appUserView;

    public JRootApp(Connection con) {
        super("Telvozo caisse");
        this.con = con;
        // Keeps the JavaFX runtime alive after its last window closes, e.g. a popup stage, so
        // later scenes and runLater calls still work.
        Platform.setImplicitExit(false);
        m_dlSales = new DataLogicSales(con);
        m_dlItems = new DataLogicItems(con);
        beans.put(DataLogicSales.class.getName(), m_dlSales);
        beans.put(DataLogicItems.class.getName(), m_dlItems);
        add(fxPanel);
        setSize(AppVarUtils.getScreenDimension());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /**
     * The class needs a public constructor taking a Connection. A reflection failure is wrapped
     * and nothing is cached, so the next call tries again; synchronized so only one instance per
     * name is built.
     */
    @Override
    public synchronized Object getBean(String className) throws BasicException {
        Object bean = beans.get(className);
        if (bean == null) {
            try {
                bean = Class.forName(className).getConstructor(Connection.class).newInstance(con);
            } catch (ReflectiveOperationException ex) {
                throw new BasicException(ex);
            }
            beans.put(className, bean);
        }
        return bean;
    }

    public JFXPanel getFxPanel() {
        return fxPanel;
    }

    public DataLogicSales getM_dlSales() {
        return m_dlSales;
    }

    public DataLogicItems getM_dlItems() {
        return m_dlItems;
    }

    public Scene getCurrentScene() {
        return currentScene;
    }

    @Override
    public AppUserView getAppUserView() {
        return appUserView;
    }

    /**
     * Every scene is sized to the screen and gets the base stylesheet; showBorne adds app.css
     * after it.
     */
    private Scene newScene(Parent root) {
        Scene scene = new Scene(root, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        scene.getStylesheets().add("/styles/styles.css");
        return scene;
    }

    /**
     * On a load failure the error is only logged, and the panel keeps its current scene.
     */
    public void showCaisse() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/root.fxml"));
            Scene scene = newScene(loader.load());
            RootAppController controller = loader.getController();
            controller.init(this, scene);
            fxPanel.setScene(scene);
        } catch (IOException ex) {
            LogToFile.log("sever", null, ex);
        }
    }

    public void showBorne() throws BasicException {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/templates/borne/main_page.fxml"));
            Scene scene = newScene(loader.load());
            scene.getStylesheets().add("/styles/app.css");
            MainController controller = loader.getController();
            controller.initialize(this, scene);
            fxPanel.setScene(scene);
        } catch (IOException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Builds the cash screen into currentScene without putting it on the panel; appUserView is set
     * only after the controller's init returns.
     */
    public void openAppView(AppUser user, int role, boolean newCaisse) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/caisse.fxml"));
            currentScene = newScene(loader.load());
            CaisseController controller = loader.getController();
            controller.init(this, user);
            appUserView = controller;
        } catch (IOException ex) {
            LogToFile.log("sever", null, ex);
        }
    }

    @Override
    public void closeAppView() {
        appUserView = null;
        showCaisse();
    }
}
