package com.mathworks.instutil;

import java.io.File;

/**
 * Stand-in for the installer's utilities: the download folder lies under java.io.tmpdir.
 */
public final class MatlabInstallerUtil {

    private MatlabInstallerUtil() {
    }

    public static String getDownloadFolder() {
        return new File(System.getProperty("java.io.tmpdir"), "installer-downloads").getPath();
    }
}
