/*
 * Writes each entry to standard error, with the stack trace when there is one, and appends a dated
 * line to telvozo/log.txt under the user's home folder.
 */
package com.telvozo.pos.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogToFile {

    public static void log(String level, String message, Throwable ex) {
        System.err.println(level + " " + message);
        if (ex != null) {
            ex.printStackTrace();
        }
        append("log.txt", new Date() + " " + level + " " + message + " " + ex);
    }

    /**
     * synchronized so lines from several threads don't mix; an IOException is printed, not thrown.
     */
    static synchronized void append(String name, String line) {
        File file = FileUtils.getInstance().getFileFullPath("telvozo/" + name);
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(line);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
