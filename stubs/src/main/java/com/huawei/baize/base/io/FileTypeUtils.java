/* Stand-in for the Baize file type check: the name's extension and the content must both fit the type. */
package com.huawei.baize.base.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Checks file types.
 */
public final class FileTypeUtils {
    private static final int HEAD_BYTES = 4096;

    private FileTypeUtils() {
    }

    /**
     * Checks that a regular file has the given type: its name ends with it and its content is of that kind
     * (zip: a zip signature; csv/txt and others: text without NUL bytes).
     *
     * @param path file path
     * @param type type such as "CSV" or ".zip"
     * @return whether the file is of that type
     * @throws IOException if the file cannot be read
     */
    public static boolean checkType(String path, String type) throws IOException {
        File file = new File(path);
        String ext = type.startsWith(".") ? type.substring(1) : type;
        ext = ext.toLowerCase(Locale.ROOT);
        if (!file.isFile() || !file.getName().toLowerCase(Locale.ROOT).endsWith("." + ext)) {
            return false;
        }
        byte[] head;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            head = in.readNBytes(HEAD_BYTES);
        }
        if ("zip".equals(ext)) {
            return head.length >= 4 && head[0] == 'P' && head[1] == 'K'
                && (head[2] == 3 && head[3] == 4 || head[2] == 5 && head[3] == 6);
        }
        for (byte b : head) {
            if (b == 0) {
                return false;
            }
        }
        return true;
    }
}
