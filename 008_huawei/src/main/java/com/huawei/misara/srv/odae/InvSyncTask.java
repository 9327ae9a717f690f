/*
 * Exports one database table to a CSV file and uploads that file to an ODAE dataset, returning the
 * upload state as the task result. call() gets a connection from the DB proxy and builds a select
 * over the configured properties with generateSql. It then hands the connection to the export
 * wrapper, checks the file length, and sends a FileEvent through a file dataset connection.
 * setProperties must be called before submitting the task: with no properties, call() returns 0
 * without touching the database. On every exit path addCloseDb closes the connection and passes
 * the CSV to FileUtils.deleteFile, and handled failures return -1.
 */
package com.huawei.misara.srv.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.utraffic.cbb.alarm.util.FileUtils;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class InvSyncTask implements Callable<Integer> {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InvSyncTask.class);
    /**
     * CSV files go under the system var path in a 4k_threshold subdirectory, one per dataset,
     * named after the dataset with a .csv suffix.
     */
    private static final String OUTPUT_PATH =
            SysEnvironment.getVarPath() + File.separator + "4k_threshold" + File.separator;
    private final String misaraResName;
    private final String odaeDataSetName;
    /**
     * Result for every handled failure, kept apart from 0, which means either nothing to upload or
     * a successful send.
     */
    private final int returnValue = -1;

    private String[] properties = new String[0];
    private String[] policyNames = new String[0];
    private final IDBExportWrapper idbExportWrapper;

    public InvSyncTask(String misaRaResName, String odaeDataSetName, IDBExportWrapper idbExportWrapper) {
        this.misaraResName = misaRaResName;
        this.odaeDataSetName = odaeDataSetName;
        this.idbExportWrapper = idbExportWrapper;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach the task; passing null
     * throws a NullPointerException.
     */
    public void setProperties(String[] properties) {
        this.properties = properties.clone();
    }

    public String[] getPolicyNames() {
        return this.policyNames.clone();
    }

    public void setPolicyNames(String[] policyName) {
        this.policyNames = policyName.clone();
    }

    /**
     * Builds the select list in property order, upper-casing each property with the default
     * locale. A property not found among the table's metadata columns becomes an empty string
     * literal aliased to its name, so the CSV still has one column per dataset property. Example:
     * properties {a, b} on table t where only A exists gives select A,'' as B from t.
     */
    public String generateSql(Connection dbcon) throws SQLException {
        DatabaseMetaData metaData = dbcon.getMetaData();

        Set<String> blackProperty = new HashSet<String>();
        StringBuilder sql = new StringBuilder("select ");

        // The table name is upper-cased with the default locale and matched in any schema, and
        // try-with-resources closes the metadata result set.
        try (ResultSet oRes = metaData.getColumns(null, "%", misaraResName.toUpperCase(Locale.getDefault()), "%")) {
            while (oRes.next()) {
                String columnName = oRes.getString("COLUMN_NAME");
                blackProperty.add(columnName);
            }
        }

        for (int i = 0; i < properties.length; i++) {
            String property = properties[i].toUpperCase(Locale.getDefault());
            if (!blackProperty.contains(property)) {
                // column not present in the table: export an empty value
                sql.append("'' as ").append(property);
            } else {
                sql.append(property);
            }
            String comma = ",";
            // A comma is added only between items, never after the last one; call() returns early
            // on empty properties, which would otherwise leave the select list empty.
            if (i < properties.length - 1) {
                sql.append(comma);
            }
        }
        sql.append(" from ");
        sql.append(misaraResName);

        return sql.toString();
    }

    @Override
    public Integer call() throws SQLException {
        if (properties.length <= 0) {
            LOGGER.warn("[ODAESyn]properties is empty, no need to upload resTypd:[{}], odaedataset:[{}]",
                misaraResName, odaeDataSetName);
            return 0;
        }
        LOGGER.warn("[ODAESyn](0/4)start to upload inv to odae,resType:[{}], odaedataset:[{}]", misaraResName,
            odaeDataSetName);
        String filePath = OUTPUT_PATH + odaeDataSetName + ".csv";
        File file = new File(filePath);
        Connection dbcon = null;
        try {
            // exportCSV closes this connection when it finishes, so the connection is not used
            // again after the export.
            dbcon = InvAppContextAware.getDBProxy().getConnection();

            String sqlStr = generateSql(dbcon);
            LOGGER.warn("[ODAESyn](1/4)try to get database connection");

            idbExportWrapper.exportCSV(dbcon, sqlStr, filePath);

            LOGGER.warn("[ODAESyn](2/4)start load data from database");

            // A file that fails the length check is not uploaded, and -1 is returned; the finally
            // step still runs.
            if (!FileUtils.checkFileLengthLegal(new File(filePath))) {
                LOGGER.error("[ODAESyn](2.5/4) file is too large or filepath is illegal.", misaraResName);
                return returnValue;
            }

            LOGGER.warn("(3/4)start upload file[{}] to odae dataset[{}]", misaraResName, odaeDataSetName);

            Map<String, Object> parms = new HashMap<String, Object>();
            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            IFileDatasetConn fileDataSetConn = null;
            fileDataSetConn = helper.createFileConn(odaeDataSetName, parms);

            // Only the first policy name is used, and a null or empty array gives an empty policy
            // name.
            String policyName = (null == policyNames || 0 == policyNames.length) ? "" : policyNames[0];

            FileEvent fileEvent = new FileEvent(filePath, policyName);
            // The integer state from sendEvent becomes the task result; 0 is logged as success and
            // any other value as failure.
            int state = fileDataSetConn.sendEvent(fileEvent, false, true);
            if (0 == state) {
                LOGGER.warn("[ODAESyn](4/4)upload resource file[{}] success.", misaraResName);
            } else {
                LOGGER.error("[ODAESyn](4/4)upload resource file[{}] failed.", misaraResName);
            }
            return state;
        } catch (IOException | ServerException | SQLException ex) {
            LOGGER.error("[ODAESyn](catch IOException", misaraResName);
            return returnValue;
        } catch (DatasetNotFoundException ex) {
            LOGGER.error("[ODAESyn]catch DatasetNotFoundException", misaraResName);
            return returnValue;
        } finally {
            addCloseDb(file, dbcon);
        }
    }

    /**
     * Runs from finally on every exit path of call(): it closes the connection, logging any
     * SQLException, then passes the CSV file to FileUtils.deleteFile.
     */
    private void addCloseDb(File file, Connection dbcon) {
        try {
            if (null != dbcon) {

                dbcon.close();
            }
        } catch (SQLException s) {
            LOGGER.error("[ODAESyn]Fail to close SQL connection");
        }
        FileUtils.deleteFile(file, "misaRaResName");
        LOGGER
                .warn("finish upload inv to odae,resType:[{}], odaedataset:[{}]", misaraResName, odaeDataSetName);
    }
}
