/*
 * Shared static helpers: a thread-safe map of queued print documents, and the screen size taken
 * from the default toolkit.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.printer.QueuedDoc;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppVarUtils {

    public static Map<String, QueuedDoc> QUEUE = new ConcurrentHashMap<>();

    public static Dimension getScreenDimension() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
}
