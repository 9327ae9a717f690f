/*
 * Stand-in for the NCE HFS (shared file service) file: a path of the HFS store, which here is one folder on
 * this machine (HFSUtil.root()).
 */
package com.huawei.nce.hfs.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * A file or folder in the HFS store.
 */
public class HFSFile extends File {
    private static final long serialVersionUID = 1L;

    /**
     * @param hfsPath path relative to the HFS root
     */
    public HFSFile(String hfsPath) {
        super(HFSUtil.root(), hfsPath);
    }

    /**
     * Removes the file or the folder with all it holds.
     *
     * @return whether nothing of it is left
     */
    public boolean delTree() {
        if (!exists()) {
            return true;
        }
        try (Stream<Path> paths = Files.walk(toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            return false;
        }
        return !exists();
    }
}
