// Stand-in for the fx-onscreen-keyboard library (the served 8.2.4 has no addGlobalFocusListener()): the numeric layer only.
package org.comtel2000.keyboard.control;

public enum DefaultLayer {
    NUMBLOCK
}
