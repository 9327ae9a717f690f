/*
 * Exports rows from a database table to a CSV file and uploads that file as an event to an ODAE
 * file dataset, run as a Callable that returns 0 on success and -1 on failure. The caller builds
 * the task with a resource (table) name, a dataset name and a database instance, then sets the
 * properties and policy names before call(). call() picks a query (a fixed key/value query for the
 * csv_pon_config dataset, otherwise one built from table metadata), has DBExportWrapper write the
 * CSV and checks its length. It then sends the file, and for csv_pon_config waits ten seconds and
 * posts an update notification over REST.
 */
package com.huawei.misara.srv.alarm.receiver.odae;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.cloudsop.proactivemaintainservice.model.NotificationReqBody;
import com.huawei.utraffic.cbb.alarm.util.FileUtils;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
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
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * task
 */
public class InvSyncTask implements Callable<Integer> {
    private static final OssLog LOGGER = OssLogFactory.getLog(InvSyncTask.class);

    /**
     * Files are written here as <dataset>.csv, so tasks for the same dataset name write to the
     * same path.
     */
    private static final String OUTPUT_PATH = SysEnvironment.getVarPath() + File.separator + "alarm_threshold" +
        File.separator;

    private static final int FAILED_STATUS = -1;

    private static final int SUCCESS_STATUS = 0;

    /**
     * Used in place of the generated query only for the csv_pon_config dataset; it selects
     * key/value rows whose attrName starts with pon_config_.
     */
    private static final String INCIDERTSQL = "select attrName,attrValue from tbl_key_value where " +
        "attrName like 'pon_config_%'";

    private static final int SLEEPTIME = 10000;

    /**
     * Only the first entry is used, as the FileEvent policy name; an empty array yields an empty
     * policy name.
     */
    private String[] policyNames;

    private String misaRaResName;

    private String odaeDataSetName;
    /**
     * Column names to export, in output order; while empty, call() returns success without
     * touching the database.
     */
    private String[] properties;

    private String dbInstance;

    public InvSyncTask(String resName, String dataset, String dbInstances) {
        this.policyNames = new String[0];
        this.misaRaResName = "";
        this.odaeDataSetName = "";
        this.properties = new String[0];
        this.dbInstance = "";
        misaRaResName = resName;
        odaeDataSetName = dataset;
        dbInstance = dbInstances;
    }

    public void setProperties(String[] properties) {
        // Cloned so later changes to the caller's array do not alter this task; a null argument
        // throws NullPointerException.
        this.properties = properties.clone();
    }

    public void setPolicyNames(String[] policyName) {
        this.policyNames = policyName.clone();
    }

    /**
     * generate sql from resName
     *
     * @param dbcon connection
     * @return sql
     */
    public String generateSql(Connection dbcon) throws SQLException {
        // Builds "select ... from <resName>", turning each property missing from the table into an
        // empty string literal so the CSV keeps one column per property. Example: properties
        // {"id","name"} with only ID in the table gives "select ID,'' as NAME from res".
        DatabaseMetaData metaData = dbcon.getMetaData();
        Set<String> blackProperty = new HashSet<>();
        StringBuilder sql = new StringBuilder("select ");
        // The schema pattern "%" matches any schema, so a column of a same-named table in another
        // schema also counts as present.
        try (ResultSet columns = metaData.getColumns(
            null, "%", misaRaResName.toUpperCase(Locale.ENGLISH), "%")) {
            while (columns.next()) {
                blackProperty.add(columns.getString("COLUMN_NAME"));
            }
            for (int i = 0; i < properties.length; i++) {
                // 判断数据库字段是否存在， 不存在，就添加空串
                String property = properties[i].toUpperCase(Locale.ENGLISH);
                if (!blackProperty.contains(property)) {
                    sql.append("'' as ").append(property);
                } else {
                    sql.append(property);
                }
                // A comma goes after every property except the last, so no trailing comma reaches
                // the from clause.
                if (i < properties.length - 1) {
                    sql.append(',');
                }
            }
            sql.append(" from ");
            sql.append(this.misaRaResName);
        }

        return sql.toString();
    }

    @Override
    public Integer call() throws SQLException {
        if (properties.length <= 0) {
            pushInfoLogger("properties is empty, no need to upload resTypd:[{}], odaedataset:[{}]");
            return SUCCESS_STATUS;
        }
        pushInfoLogger("(0/4)start to upload inv to odae,resType:[{}], odaedataset:[{}]");
        String filePath = OUTPUT_PATH + odaeDataSetName + ".csv";
        LOGGER.warn("(1/4)try to get database connection");
        // 获取connection
        try (Connection dbcon = AlarmReceiverActivator.getBean(DBMapperProxy.class).getConnection(dbInstance);) {
            String sqStr = getSql(dbcon);
            DBExportWrapper.exportCSV(dbcon, sqStr, filePath, properties);
            // A failed length or path check returns failure before anything is uploaded.
            if (!FileUtils.checkFileLengthLegal(new File(filePath))) {
                LOGGER.error("[ODAESyn](2/4) file is too large or filepath is illegal.", misaRaResName);
                return FAILED_STATUS;
            }
            LOGGER.warn("(3/4)start upload file to odae dataset[{}]", odaeDataSetName);
            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            IFileDatasetConn fileDataSetConn = helper.createFileConn(odaeDataSetName, new HashMap<>());
            String policyName = (policyNames == null || policyNames.length == 0) ? "" : policyNames[0];
            FileEvent fileEvent = new FileEvent(filePath, policyName);
            // Starts as failed so an IOException from sendEvent falls into the failure branch.
            int state = FAILED_STATUS;
            try {
                state = fileDataSetConn.sendEvent(fileEvent, false, true);
            } catch (IOException ioe) {
                LOGGER.error("the reason about failed");
            }
            if (state == SUCCESS_STATUS) {
                LOGGER.warn("(4/4)upload resource file success.");
                boolean cond = "csv_pon_config".equals(odaeDataSetName);
                if (cond) {
                    // If this sleep is interrupted, the Throwable handler returns failure even
                    // though the upload already succeeded.
                    Thread.sleep(SLEEPTIME);
                    notifyPonConfig();
                }
            } else {
                LOGGER.warn("(4/4)upload resource file failed.");
                return FAILED_STATUS;
            }
            return SUCCESS_STATUS;
        } catch (DatasetNotFoundException | ServerException e) {
            LOGGER.error("resource file failed.");
            return FAILED_STATUS;
        } catch (Throwable e) {
            ExceptionUtils.handleThrowable(e);
            LOGGER.error("[doTask] handle dataset -- {} error,{}", odaeDataSetName, e);
            return FAILED_STATUS;
        } finally {
            // Runs on every exit path, including the early failure returns.
            pushInfoLogger("finish upload inv to odae,resType:[{}], odaedataset:[{}]");
        }
    }

    /**
     * The message must carry two {} placeholders; they are filled with the resource name and then
     * the dataset name.
     */
    private void pushInfoLogger(String sb) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(sb, misaRaResName, odaeDataSetName);
        }
    }

    /**
     * Chooses the fixed key/value query for csv_pon_config and the metadata-based query for every
     * other dataset.
     */
    private String getSql(Connection dbcon) throws SQLException {
        String sqStr = "";
        if ("csv_pon_config".equals(odaeDataSetName)) {
            sqStr = INCIDERTSQL;
            LOGGER.error("the sql is :{}", sqStr);
        } else {
            sqStr = generateSql(dbcon);
        }
        return sqStr;
    }

    /**
     * Posts a JSON body with event "update" to the insight service; a null response or a non-200
     * status is only logged and does not change the task's result.
     */
    private void notifyPonConfig() {
        LOGGER.warn("[notifyPonConfig]notify pon config start.");
        try {
            RestfulParametes restParametes = new RestfulParametes();
            restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            NotificationReqBody notificationReqBody = new NotificationReqBody();
            notificationReqBody.setEvent("update");
            restParametes.setRawData(JsonUtil.toJson(notificationReqBody));
            RestfulResponse res = RestfulProxy.post("/rest/lhinsightservice/v1/config/action/notification",
                restParametes);
            if (res == null) {
                LOGGER.error("[notifyPonConfig]notify pon config changed failed with res is null.");
            }

            if (res != null && (res.getStatus() != 200)) {
                LOGGER.error("[notifyPonConfig]notify pon config changed failed with status:{}", res.getStatus());
            }
        } catch (ServiceException e) {
            LOGGER.error("[notifyPonConfig]notify pon config changed failed.{}", e);
        }
    }
}
