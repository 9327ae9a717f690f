/*
 * Stand-in for the NCE analyzer comparator CBB result: files of added rows (CSV with header), deleted rows
 * (CSV with header) and modified rows (JSON array of the new rows, one line, at most 1000 rows a file).
 */
package com.huawei.nce.anly.comparator.cbb.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of comparing old and new resource files.
 */
public class CompResult {
    private boolean success;

    private List<File> addFileList = new ArrayList<>();

    private List<File> deleteFlieList = new ArrayList<>();

    private List<File> mdfFileList = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<File> getAddFileList() {
        return addFileList;
    }

    public void setAddFileList(List<File> addFileList) {
        this.addFileList = addFileList;
    }

    public List<File> getDeleteFlieList() {
        return deleteFlieList;
    }

    public void setDeleteFlieList(List<File> deleteFlieList) {
        this.deleteFlieList = deleteFlieList;
    }

    public List<File> getMdfFileList() {
        return mdfFileList;
    }

    public void setMdfFileList(List<File> mdfFileList) {
        this.mdfFileList = mdfFileList;
    }
}
