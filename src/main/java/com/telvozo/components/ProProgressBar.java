/*
 * Shows an undecorated, always-on-top window centred on screen that holds a progress bar running
 * from 0 to 100; the constructor makes the window visible at once.
 */
package com.telvozo.components;

import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class ProProgressBar extends JWindow {

    private final JProgressBar bar = new JProgressBar(0, 100);

    public ProProgressBar() {
        bar.setStringPainted(true);
        add(bar);
        setSize(400, 40);
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        setVisible(true);
    }

    /**
     * Values outside 0 to 100 are clamped by the bar's model.
     */
    public void setValue(int value) {
        bar.setValue(value);
    }

    /**
     * Replaces the percentage text; passing null brings the percentage back.
     */
    public void setStringValue(String value) {
        bar.setString(value);
    }
}
