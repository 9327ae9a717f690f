/*
 * Stand-in for the NCE analyzer comparator CBB in-memory (lookup table) comparison of resource CSV files.
 */
package com.huawei.nce.anly.comparator.cbb.before;

import com.huawei.nce.anly.comparator.cbb.common.CompResult;

import java.io.File;
import java.util.List;

/**
 * Compares old and new resource CSV files through a lookup table of the old rows.
 */
public interface IDataIBLComp {
    /**
     * Compares rows by their key column.
     *
     * @param oldFiles CSV files of the old state (header line first)
     * @param newFiles CSV files of the new state (header line first)
     * @param keyIndex index of the key column
     * @return added, deleted and modified rows; not successful when the files can not be read
     */
    CompResult compareResourceByIblForCsv(List<File> oldFiles, List<File> newFiles, int keyIndex);
}
