/* Stand-in for the Baize zip helper, over java.util.zip. */
package com.huawei.baize.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips and unzips files.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Unzips an archive into a folder (existing files are replaced; entries leaving the folder are refused).
     *
     * @param zipFile archive
     * @param targetDir folder to write into
     * @param deleteSource whether to delete the archive afterwards
     * @throws IOException if reading or writing fails
     */
    public static void unzip(Path zipFile, Path targetDir, boolean deleteSource) throws IOException {
        Path root = targetDir.toAbsolutePath().normalize();
        Files.createDirectories(root);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                Path out = root.resolve(entry.getName()).normalize();
                if (!out.startsWith(root)) {
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        if (deleteSource) {
            Files.delete(zipFile);
        }
    }

    /**
     * Zips a file, or the content of a folder, into an archive.
     *
     * @param sourcePath file or folder to zip
     * @param zipFileName archive to write
     * @param deleteSource whether to delete the source afterwards
     * @throws IOException if reading or writing fails
     */
    public static void zip(String sourcePath, String zipFileName, boolean deleteSource) throws IOException {
        Path source = Paths.get(sourcePath).toAbsolutePath().normalize();
        Path base = Files.isDirectory(source) ? source : source.getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(source)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        Path zipFile = Paths.get(zipFileName).toAbsolutePath().normalize();
        if (zipFile.getParent() != null) {
            Files.createDirectories(zipFile.getParent());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zipFile))) {
            for (Path file : files) {
                if (file.equals(zipFile)) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(base.relativize(file).toString().replace('\\', '/')));
                try (InputStream in = Files.newInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        if (deleteSource) {
            FileUtils.deleteRecursive(source);
        }
    }
}
