/*
 * Stand-in for the NCE analyzer comparator CBB in-memory comparison: the old rows go into a table by key, the
 * new rows are looked up in it.
 */
package com.huawei.nce.anly.comparator.cbb.before;

import com.huawei.nce.anly.comparator.cbb.common.CompResult;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lookup table comparison of resource CSV files.
 */
public class DataIBLComp implements IDataIBLComp {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataIBLComp.class);

    @Override
    public CompResult compareResourceByIblForCsv(List<File> oldFiles, List<File> newFiles, int keyIndex) {
        try {
            Map<String, CsvComp.Row> olds = new LinkedHashMap<>();
            for (CsvComp.Row row : CsvComp.read(oldFiles, keyIndex)) {
                olds.put(row.key, row);
            }
            CsvComp.ResultWriter writer = new CsvComp.ResultWriter(newFiles);
            for (CsvComp.Row row : CsvComp.read(newFiles, keyIndex)) {
                CsvComp.Row old = olds.remove(row.key);
                if (old == null) {
                    writer.add(row);
                } else if (row.differs(old)) {
                    writer.modify(row);
                }
            }
            for (CsvComp.Row row : olds.values()) {
                writer.delete(row);
            }
            return writer.finish();
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.error("lookup comparison failed: {}", e.getMessage());
            return new CompResult();
        }
    }
}
