/*
 * Single shared instance that resolves paths against the user.home property, read anew on every
 * call.
 */
package com.telvozo.pos.util;

import java.io.File;

public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    public File getFileFullPath(String path) {
        return new File(new File(System.getProperty("user.home")), path);
    }
}
