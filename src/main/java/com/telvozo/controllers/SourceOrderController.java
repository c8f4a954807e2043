/*
 * Collects where an order comes from. result holds the customer name, the source label and a
 * chosen flag, and each choice button fills all three and closes the stage.
 */
package com.telvozo.controllers;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class SourceOrderController {

    private Stage stage;
    private Object[] result;
    private Scene scene;
    @FXML
    TextField name_customer;

    public void init(Stage stage, Scene scene) {
        this.stage = stage;
        this.scene = scene;
        // Defaults to no name, no source and false, so a caller sees nothing chosen if the stage
        // closes another way.
        result = new Object[3];
        result[0] = null;
        result[1] = null;
        result[2] = false;
    }

    public void choosePhone() {
        result[0] = name_customer.getText();
        result[1] = "Telephone";
        result[2] = true;
        stage.close();

    }

    public void chooseComptoir() {
        result[0] = name_customer.getText();
        result[1] = "Comptoir";
        result[2] = true;

        stage.close();
    }

    /**
     * Returns the field array itself, which the choice methods go on filling.
     */
    public Object[] getResult() {
        return result;
    }

}
