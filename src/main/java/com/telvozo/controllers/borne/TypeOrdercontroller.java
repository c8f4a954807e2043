/*
 * Keeps the application reference given to initialize. On back it returns to the screen shown by
 * showBorne, and logs any failure instead of throwing it.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import javafx.scene.Scene;

public class TypeOrdercontroller {

    private JRootApp app;

    public void initialize(JRootApp app, Scene scene) throws BasicException {
        this.app = app;
    }

    public void back() {
        try {
            app.showBorne();
        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
        }
    }
}
