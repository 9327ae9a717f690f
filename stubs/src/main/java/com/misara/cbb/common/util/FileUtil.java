/*
 * Stand-in for the MISARA CBB file utility: opens files for writing with given POSIX permissions.
 */
package com.misara.cbb.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * File helpers.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Opens a file for writing (created, or emptied if it exists) and gives it the permissions.
     *
     * @param path file path
     * @param permission POSIX permissions such as "rw-r-----"
     * @return the stream
     * @throws IOException if the file can not be opened
     */
    public static OutputStream getSafeOutputStreamPermission(String path, String permission) throws IOException {
        Path file = Paths.get(path);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        OutputStream out = Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
            StandardOpenOption.TRUNCATE_EXISTING);
        try {
            Files.setPosixFilePermissions(file, PosixFilePermissions.fromString(permission));
        } catch (UnsupportedOperationException e) {
            // not a POSIX file system: keep the default permissions
        }
        return out;
    }
}
