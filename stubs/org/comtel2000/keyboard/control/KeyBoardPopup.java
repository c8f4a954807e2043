// Stand-in for the fx-onscreen-keyboard library (the served 8.2.4 has no addGlobalFocusListener()):
// a numeric key pad shown under the focused text field of any window, whose keys type into that field.
package org.comtel2000.keyboard.control;

import javafx.collections.ListChangeListener;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;
import javafx.stage.Window;

public class KeyBoardPopup extends Popup {

    private static final String BACK = "\u232B";
    private TextInputControl target;

    KeyBoardPopup() {
        GridPane pad = new GridPane();
        pad.setStyle("-fx-background-color: #ddd; -fx-padding: 5; -fx-hgap: 5; -fx-vgap: 5;");
        String[] keys = {"7", "8", "9", "4", "5", "6", "1", "2", "3", BACK, "0"};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Button button = new Button(key);
            button.setFocusTraversable(false);
            button.setMinSize(60, 60);
            button.setOnAction(e -> type(key));
            pad.add(button, i % 3, i / 3);
        }
        getContent().add(pad);
    }

    private void type(String key) {
        if (target == null) {
            return;
        }
        if (key.equals(BACK)) {
            if (target.getLength() > 0) {
                target.deleteText(target.getLength() - 1, target.getLength());
            }
        } else {
            target.appendText(key);
        }
    }

    public void addGlobalFocusListener() {
        Window.getWindows().addListener((ListChangeListener<Window>) change -> {
            while (change.next()) {
                change.getAddedSubList().forEach(this::watch);
            }
        });
        Window.getWindows().forEach(this::watch);
    }

    private void watch(Window window) {
        if (window != this) {
            window.sceneProperty().addListener((observable, old, scene) -> watch(scene));
            watch(window.getScene());
        }
    }

    private void watch(Scene scene) {
        if (scene != null) {
            scene.focusOwnerProperty().addListener((observable, old, node) -> focus(node));
            focus(scene.getFocusOwner());
        }
    }

    private void focus(Node node) {
        if (node instanceof TextInputControl && node.getScene().getWindow() != null) {
            target = (TextInputControl) node;
            Bounds bounds = node.localToScreen(node.getBoundsInLocal());
            show(node, bounds.getMinX(), bounds.getMaxY());
        } else {
            target = null;
            hide();
        }
    }
}
