/*
 * Stand-in for the NCE analyzer comparator CBB sort-and-merge comparison: old and new rows are sorted on the
 * key and walked side by side.
 */
package com.huawei.nce.anly.comparator.cbb.before;

import com.huawei.nce.anly.comparator.cbb.common.CompResult;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sort-and-merge comparison of resource CSV files.
 */
public class DataSortingComp implements IDataSortingComp {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSortingComp.class);

    @Override
    public CompResult compareResourceForCsv(List<File> oldFiles, List<File> newFiles, int keyIndex) {
        try {
            List<CsvComp.Row> olds = CsvComp.read(oldFiles, keyIndex);
            List<CsvComp.Row> news = CsvComp.read(newFiles, keyIndex);
            olds.sort(Comparator.comparing(row -> row.key));
            news.sort(Comparator.comparing(row -> row.key));
            CsvComp.ResultWriter writer = new CsvComp.ResultWriter(newFiles);
            int oldIndex = 0;
            int newIndex = 0;
            while (oldIndex < olds.size() || newIndex < news.size()) {
                int cmp = oldIndex >= olds.size() ? 1 : newIndex >= news.size() ? -1
                    : olds.get(oldIndex).key.compareTo(news.get(newIndex).key);
                if (cmp < 0) {
                    writer.delete(olds.get(oldIndex++));
                } else if (cmp > 0) {
                    writer.add(news.get(newIndex++));
                } else {
                    if (news.get(newIndex).differs(olds.get(oldIndex))) {
                        writer.modify(news.get(newIndex));
                    }
                    oldIndex++;
                    newIndex++;
                }
            }
            return writer.finish();
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.error("sorting comparison failed: {}", e.getMessage());
            return new CompResult();
        }
    }
}
