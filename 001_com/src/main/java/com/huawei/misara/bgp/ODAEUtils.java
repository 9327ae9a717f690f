/*
 * Writes a dataset as a UTF-8 CSV file under the application's etc directory, then uploads that
 * file to ODAE. sendCSV2ODAE deletes any old file, lets the given CSVWriter fill a fresh one, and
 * then calls sendToODAE. sendToODAE looks up the dataset's aggregation policies and opens a file
 * connection. It then sends a file event carrying the first policy and closes the connection.
 * Errors are logged, not thrown.
 */
package com.huawei.misara.bgp;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.misara.bgp.odae.DataSetInfo;
import com.huawei.misara.bgp.odae.ODAEDatasetInfoQuery;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * write CSV data and then send it to ODAE.
 */
public final class ODAEUtils {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(ODAEUtils.class);

    /**
     * Files land at <appRoot>/etc/<dataSet>.csv.
     */
    private static final String OUTPUT_PATH = DefaultEnvUtil.getAppRoot() + "/etc/";

    private ODAEUtils() {
    }

    /**
     *   write csv file
     *
     * @param dataSet      dataset name
     * @param writer that write data to csv
     */
    public static void sendCSV2ODAE(String dataSet, CSVWriter writer) {
        // For example, dataSet "linkFlow" gives OUTPUT_PATH + "linkFlow.csv".
        String path = String.format(Locale.ENGLISH, "%s%s.csv", OUTPUT_PATH, dataSet);
        File file = new File(path);
        // An old file is removed first; if the delete fails, this is only logged and writing goes
        // ahead.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                LOGGER.error("delete failed");
            }
        }
        // The file is created with rw-r----- permissions. Try-with-resources closes bw before out,
        // which flushes the buffer before the upload below reads the file.
        try (
                OutputStream out = FileUtil.getSafeOutputStreamPermission(file.getCanonicalPath(),
                "rw-r-----");
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            writer.write(dataSet, bw);
        } catch (IOException e) {
            // Only the dataset name is logged; the exception itself is not passed to the logger.
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(dataSet + " write error!");
            }
        }

        // The upload runs even when writing failed. The "synced" line is logged whatever
        // sendToODAE reported.
        sendToODAE(dataSet, path);
        LOGGER.warn("The {} is alrady synced", dataSet);
    }

    /**
     * Uploads an existing file to the named ODAE dataset; failures are logged per exception type.
     */
    public static void sendToODAE(String odaeDataSetName, String filePath) {
        IFileDatasetConn fileDataSetConn = null;
        try {
            DataSetInfo dataSetInfo = ODAEDatasetInfoQuery.queryDataset(odaeDataSetName);
            String[] policyNames = dataSetInfo.getAggregations();

            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            Map<String, Object> parms = new HashMap<>();
            fileDataSetConn = helper.createFileConn(odaeDataSetName, parms);
            // The first aggregation policy is used, or "" when there is none; for example,
            // ["p1","p2"] gives "p1".
            String policyName = (policyNames == null || policyNames.length == 0) ? "" : policyNames[0];
            FileEvent fileEvent = new FileEvent(filePath, policyName);
            // A state of 0 is logged as success; any other value is logged as a failure.
            int state = fileDataSetConn.sendEvent(fileEvent, false, false);
            if (state == 0) {
                LOGGER.warn("upload resource file[{}] success.", filePath);
            } else {
                LOGGER.error("upload resource file[{}] failed.", filePath);
            }
        } catch (ServerException e) {
            LOGGER.error("ServerException", e);
        } catch (DatasetNotFoundException e) {
            LOGGER.error("DatasetNotFoundException", e);
        } catch (IOException e) {
            LOGGER.error("IO failed");
        } finally {
            // The connection is closed on every path, but only if it was created.
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
    }
}
