/*
 * Stand-in for the NCE HFS (shared file service) file: a path of the HFS store, which here is one folder on
 * this machine (HFSUtil.root()).
 */
package com.huawei.nce.hfs.api;

import com.huawei.baize.base.io.FileUtils;

import java.io.File;
import java.io.IOException;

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
        try {
            FileUtils.deleteRecursive(toPath());
        } catch (IOException e) {
            return false;
        }
        return !exists();
    }
}
