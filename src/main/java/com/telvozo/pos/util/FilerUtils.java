package com.telvozo.pos.util;

import java.io.File;

public class FilerUtils {

    private static final FilerUtils INSTANCE = new FilerUtils();

    public static FilerUtils getInstance() {
        return INSTANCE;
    }

    public File getFileFullPath(String path) {
        return new File(new File(System.getProperty("user.home")), path);
    }
}
