/*
 * Stand-in for the MISARA CBB CSV file manager: one lock object per CSV file name, so that writers of the same
 * file take turns.
 */
package com.misara.cbb.common.data.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the CSV files being written.
 */
public final class CsvFileMgr {
    private static final CsvFileMgr INSTANCE = new CsvFileMgr();

    private final Map<String, String> names = new ConcurrentHashMap<>();

    private CsvFileMgr() {
    }

    public static CsvFileMgr instance() {
        return INSTANCE;
    }

    /**
     * @param fileName CSV file name
     * @return the one shared instance of that name (to synchronize on)
     */
    public String getFileName(String fileName) {
        return names.computeIfAbsent(fileName, name -> name);
    }
}
