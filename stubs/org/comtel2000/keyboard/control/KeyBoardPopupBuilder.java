// Stand-in for the fx-onscreen-keyboard library (the served 8.2.4 has no addGlobalFocusListener()): builds the numeric key pad.
package org.comtel2000.keyboard.control;

import java.util.Locale;

public class KeyBoardPopupBuilder {

    public static KeyBoardPopupBuilder create() {
        return new KeyBoardPopupBuilder();
    }

    public KeyBoardPopupBuilder initLocale(Locale locale) {
        return this;
    }

    public KeyBoardPopupBuilder layer(DefaultLayer layer) {
        return this;
    }

    public KeyBoardPopup build() {
        return new KeyBoardPopup();
    }
}
