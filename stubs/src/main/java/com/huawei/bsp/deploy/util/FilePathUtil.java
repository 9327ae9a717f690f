/* Stand-in for the CloudSOP BSP deploy file-path helper. */
package com.huawei.bsp.deploy.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * File helpers.
 */
public final class FilePathUtil {
    private static final String RWX = "rwx";

    private FilePathUtil() {
    }

    /**
     * Sets POSIX permissions given in octal, e.g. "640".
     *
     * @param path file or folder
     * @param permission three octal digits
     * @return true when set
     * @throws IOException if they cannot be set
     */
    public static boolean setFilePermision(Path path, String permission) throws IOException {
        if (permission == null || !permission.matches("[0-7]{3}")) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (char digit : permission.toCharArray()) {
            int bits = digit - '0';
            for (int i = 0; i < RWX.length(); i++) {
                text.append((bits & (4 >> i)) != 0 ? RWX.charAt(i) : '-');
            }
        }
        Files.setPosixFilePermissions(path, PosixFilePermissions.fromString(text.toString()));
        return true;
    }
}
