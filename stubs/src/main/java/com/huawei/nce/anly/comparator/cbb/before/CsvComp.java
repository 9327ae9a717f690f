/*
 * Stand-in part of the NCE analyzer comparator CBB: reads resource CSV files (header line first) and writes the
 * result files into "compare/" beside the new files (so they go with the new files when those are removed).
 */
package com.huawei.nce.anly.comparator.cbb.before;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.nce.anly.comparator.cbb.common.CompResult;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

/**
 * CSV rows in, result files out.
 */
final class CsvComp {
    private static final int JSON_BATCH = 1000;

    private CsvComp() {
    }

    /**
     * Reads the rows of CSV files; each file starts with its header line.
     *
     * @param files the files (folders are skipped)
     * @param keyIndex index of the key column
     * @return the rows
     * @throws IOException when a file can not be read
     */
    static List<Row> read(List<File> files, int keyIndex) throws IOException {
        List<Row> rows = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
                CSVParser parser = CSVFormat.DEFAULT.parse(reader)) {
                List<String> header = null;
                for (CSVRecord record : parser) {
                    List<String> values = record.toList();
                    if (header == null) {
                        header = values;
                    } else if (values.size() == header.size() && keyIndex < values.size()) {
                        rows.add(new Row(header, values, values.get(keyIndex)));
                    }
                }
            }
        }
        return rows;
    }

    /**
     * One data row with the header of its file.
     */
    static final class Row {
        final List<String> header;

        final List<String> values;

        final String key;

        Row(List<String> header, List<String> values, String key) {
            this.header = header;
            this.values = values;
            this.key = key;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < header.size(); i++) {
                map.put(header.get(i), values.get(i));
            }
            return map;
        }

        boolean differs(Row old) {
            Map<String, Object> oldMap = old.toMap();
            for (int i = 0; i < header.size(); i++) {
                if (!Objects.equals(values.get(i), oldMap.getOrDefault(header.get(i), ""))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Collects the classified rows and writes the result files.
     */
    static final class ResultWriter {
        private final File dir;

        private final Map<List<String>, List<Row>> added = new LinkedHashMap<>();

        private final Map<List<String>, List<Row>> deleted = new LinkedHashMap<>();

        private final List<Map<String, Object>> modified = new ArrayList<>();

        ResultWriter(List<File> newFiles) {
            if (newFiles.isEmpty()) {
                throw new IllegalArgumentException("no new files to compare");
            }
            this.dir = new File(newFiles.get(0).getAbsoluteFile().getParentFile(), "compare");
        }

        void add(Row row) {
            added.computeIfAbsent(row.header, h -> new ArrayList<>()).add(row);
        }

        void delete(Row row) {
            deleted.computeIfAbsent(row.header, h -> new ArrayList<>()).add(row);
        }

        void modify(Row row) {
            modified.add(row.toMap());
        }

        CompResult finish() throws IOException {
            org.apache.commons.io.FileUtils.deleteDirectory(dir);
            Files.createDirectories(dir.toPath());
            CompResult result = new CompResult();
            result.setAddFileList(writeCsv("add", added));
            result.setDeleteFlieList(writeCsv("delete", deleted));
            List<File> mdfFiles = new ArrayList<>();
            ObjectMapper mapper = new ObjectMapper();
            for (int from = 0; from < modified.size(); from += JSON_BATCH) {
                File file = new File(dir, "modify-" + mdfFiles.size() + ".json");
                mapper.writeValue(file, modified.subList(from, Math.min(from + JSON_BATCH, modified.size())));
                mdfFiles.add(file);
            }
            result.setMdfFileList(mdfFiles);
            result.setSuccess(true);
            return result;
        }

        private List<File> writeCsv(String name, Map<List<String>, List<Row>> groups) throws IOException {
            List<File> files = new ArrayList<>();
            for (Map.Entry<List<String>, List<Row>> group : groups.entrySet()) {
                File file = new File(dir, name + "-" + files.size() + ".csv");
                try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
                    CSVPrinter printer = new CSVPrinter(out, CSVFormat.DEFAULT)) {
                    printer.printRecord(group.getKey());
                    for (Row row : group.getValue()) {
                        printer.printRecord(row.values);
                    }
                }
                files.add(file);
            }
            return files;
        }
    }
}
