/*
 * Stand-in for the MISARA CBB CSV writer: writes rows of values to a UTF-8 CSV file (commons-csv), appending or
 * from the start.
 */
package com.misara.cbb.common.data.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One open CSV file.
 */
public class CsvFileWriteHandle {
    private static final Logger LOGGER = LoggerFactory.getLogger(CsvFileWriteHandle.class);

    private static final CSVFormat FORMAT = CSVFormat.DEFAULT.builder().setRecordSeparator('\n').build();

    private final CSVPrinter printer;

    private boolean fileBeforExist;

    /**
     * Opens the file (and its folder if missing).
     *
     * @param fileName file path
     * @param append whether to add to what the file holds
     * @throws IOException if the file can not be opened
     */
    public CsvFileWriteHandle(String fileName, boolean append) throws IOException {
        File file = new File(fileName);
        fileBeforExist = file.isFile() && file.length() > 0;
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create folder " + dir);
        }
        printer = new CSVPrinter(
            new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8), FORMAT);
    }

    /**
     * Writes one row.
     *
     * @param values the row's values (null is an empty field)
     * @throws IOException if writing fails
     */
    public void putLine(Object[] values) throws IOException {
        printer.printRecord(values);
    }

    /**
     * @return whether the file held data before it was opened
     */
    public boolean isFileBeforExist() {
        return fileBeforExist;
    }

    public void setFileBeforExist(boolean fileBeforExist) {
        this.fileBeforExist = fileBeforExist;
    }

    /**
     * Flushes and closes the file; a failure is only logged.
     */
    public void close() {
        try {
            printer.close(true);
        } catch (IOException e) {
            LOGGER.error("close csv file failed: {}", e.getMessage());
        }
    }
}
