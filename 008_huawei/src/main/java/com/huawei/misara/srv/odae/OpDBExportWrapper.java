/*
 * Exports four numeric threshold settings (the Ont and Olt maximum and minimum), read from the
 * key-value store, to a CSV file at the given path. Each stored value is checked as a number and
 * replaced by a fixed default when it does not parse. The writer is then opened, written and
 * closed, and the passed connection is closed last.
 */
package com.huawei.misara.srv.odae;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * DBExportWrapper
 *
 */
@Component
public class OpDBExportWrapper implements IDBExportWrapper {
    private static final OssLog LOGGER = OssLogFactory.getLog(OpDBExportWrapper.class);

    @Autowired
    private VideoKeyValueDBMgr keyValueDBMgr;

    @Override
    public void exportCSV(Connection conn, String querySQL, String csvpath) throws SQLException {
        VideoKeyValueEntry ontMax = keyValueDBMgr.getKeyValue("OntMax");
        String ontMaxS = getValue(ontMax.getAttrValue(), "-9");
        VideoKeyValueEntry oltMax  = keyValueDBMgr.getKeyValue("OltMax");
        String oltMaxS = getValue(oltMax.getAttrValue(), "100");
        VideoKeyValueEntry ontMin  = keyValueDBMgr.getKeyValue("OntMin");
        String ontMinS = getValue(ontMin.getAttrValue(), "-28");
        VideoKeyValueEntry oltMin  = keyValueDBMgr.getKeyValue("OltMin");
        String oltMinS = getValue(oltMin.getAttrValue(), "-100");

        // The values go to the writer in this fixed order: OntMax, OltMax, OntMin, OltMin.
        List<String> values = new ArrayList<String>();
        values.add(ontMaxS);
        values.add(oltMaxS);
        values.add(ontMinS);
        values.add(oltMinS);
        BufferedWriter writer = null;
        try {
            writer = getWrite(csvpath);
            CsvWritter.writeToCSV(writer, values);
        } catch (IOException e) {
            LOGGER.error("failed to write to csv by sql");
            throw new SQLException("faiiled to export csv");
        } finally {
            try {
                CloseUtils.safeCloseWrite(writer);
            } catch (IOException e) {
                throw new SQLException("faiiled to export csv");
            } finally {
                CloseUtils.closeResource(conn);
            }
        }
    }

    /**
     * Returns the original text, not a reformatted number, when it parses: "-12.5" stays "-12.5",
     * while "abc" gives the default.
     */
    private String getValue(String value, String defaultValue) {
        try {
            Double.parseDouble(value);
            return value;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static BufferedWriter getWrite(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // createNewFile returns false if the file already exists or cannot be made, and this
            // is treated as an error.
            boolean flag = file.createNewFile();
            if (!flag) {
                LOGGER.error("failed to create new file");
                throw new IOException("failed to create new file for that filepath is illegal");
            }
        }
        // Files.newOutputStream with no options truncates an existing file, so earlier content is
        // replaced.
        return new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(Paths.get(path)),
                "UTF-8"));
    }
}
