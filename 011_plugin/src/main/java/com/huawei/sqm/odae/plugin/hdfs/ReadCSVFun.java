/*
 * Streams CSV rows from an input stream as UTF-8 and folds them into one result. The supplier
 * creates the container once, and the consumer then receives it together with each parsed row's
 * column array, in row order.
 */
package com.huawei.sqm.odae.plugin.hdfs;

import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class ReadCSVFun<T> {
    public static <T> T read(
            InputStream inputStream,
            Supplier<T> supplierFun,
            BiConsumer<T, String[]> consumerFun) {
        CsvParser csvParser = new CsvParser(new CsvParserSettings());
        csvParser.beginParsing(inputStream, StandardCharsets.UTF_8);
        T t = supplierFun.get();
        String[] cols;
        while ((cols = csvParser.parseNext()) != null) {
            consumerFun.accept(t, cols);
        }
        csvParser.stopParsing();
        return t;
    }
}
