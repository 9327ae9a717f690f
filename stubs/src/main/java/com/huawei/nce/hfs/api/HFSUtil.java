/*
 * Stand-in for the NCE HFS (shared file service) utilities. The HFS store and the local copy are the same folder
 * on this machine: setting misara.hfs.root, default /opt/backup/hfs (the root that the project's callers name).
 */
package com.huawei.nce.hfs.api;

import java.io.File;

import stubs.Settings;

/**
 * HFS transfers.
 */
public final class HFSUtil {
    /** Answer of syncFromServer when the path is not in the store. */
    public static final int NOT_FOUND = -1;

    private HFSUtil() {
    }

    /** @return the folder that holds the HFS store */
    public static File root() {
        return new File(Settings.get("misara.hfs.root", "/opt/backup/hfs"));
    }

    /**
     * Brings a path of the store to the local disk (the same folder here).
     *
     * @param hfsPath path relative to the HFS root
     * @param recursive whether a folder is brought with all it holds
     * @return 0 when the path is there, NOT_FOUND otherwise
     */
    public static int syncFromServer(String hfsPath, boolean recursive) {
        return new HFSFile(hfsPath).exists() ? 0 : NOT_FOUND;
    }

    /**
     * Prepares a file for reading: makes sure its folder exists.
     *
     * @param file the file
     */
    public static void beforeRead(HFSFile file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("HFS folder can not be made: " + parent);
        }
    }
}
