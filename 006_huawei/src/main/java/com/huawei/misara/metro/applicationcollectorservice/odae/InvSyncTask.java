/*
 * Exports the rows of one resource table to CSV files and uploads them to a named ODAE file
 * dataset, returning 0 on success and -1 on failure. call() gets a connection for the configured
 * database instance, builds a select statement from the requested properties and the columns the
 * table really has, and hands it to DBExportWrapper for export. It then checks the combined size
 * of the files and sends each file in list order. A finally block closes the connection and
 * deletes the exported files. setProperties must supply a non-empty array first, or call() returns
 * early without uploading.
 */
package com.huawei.misara.metro.applicationcollectorservice.odae;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.utraffic.cbb.alarm.util.FileUtils;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.odae.DBExportWrapper;
import com.huawei.utraffic.metro.applicationcollectorservice.odae.DBMapperProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 同步资源到指定的ODAE数据集Task
 *
 */
public class InvSyncTask implements Callable<Integer> {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InvSyncTask.class);

    /**
     * Directory under the application root that is passed to the CSV export as its output
     * location.
     */
    private static final String OUTPUT_PATH = DefaultEnvUtil.getAppRoot() + "/etc/resource/invexport/";

    // 1G
    private static final long MAX_FILE_LENGTH = 1024 * 1024 * 1024;

    /**
     * Chunk size in bytes used when checkFileLengthLegal reads the files to measure them.
     */
    private static final int READ_INIT_SZIE = 1024;

    /**
     * Return codes of call(); SUCCESS_STATUS is also compared with the state that sendEvent
     * returns.
     */
    private static final int FAILED_STATUS = -1;

    private static final int SUCCESS_STATUS = 0;

    private final String misaRaResName;

    private final String odaeDataSetName;

    /**
     * Starts as an empty array so that call() takes its early "nothing to upload" path if
     * setProperties was never called.
     */
    private String[] properties = new String[0];

    // 数据库实例名称
    private final String dbInstance;

    /**
     * 构造函数
     *
     * @param resName 资源名称
     * @param dataset odae数据集名称
     * @param dbInstances 数据库实例名称
     */
    public InvSyncTask(String resName, String dataset, String dbInstances) {
        this.misaRaResName = resName;
        this.odaeDataSetName = dataset;
        this.dbInstance = dbInstances;
    }

    /**
     * 设置属性列表
     *
     * @param properties properties
     */
    public void setProperties(String[] properties) {
        // The clone keeps later changes to the caller's array from altering which columns are
        // selected.
        this.properties = properties.clone();
    }

    /**
     * Builds a select listing every property in order, uppercased, as a real column if the table
     * has it and otherwise as an empty string literal. Example: properties {"name","foo"} with
     * only NAME in table res gives "select NAME,'' as FOO from res". The metadata lookup uses the
     * uppercased table name, but the FROM clause uses the name as given.
     */
    private String generateSql(Connection dbcon) throws SQLException {
        // 1:获取数据库中已有的资源类型的属性
        DatabaseMetaData metaData = dbcon.getMetaData();
        ResultSet oRes = metaData.getColumns(null, "%", this.misaRaResName.toUpperCase(Locale.ENGLISH), "%");
        Set<String> blackProperty = new HashSet<>();
        StringBuilder sql = new StringBuilder("select ");
        try {
            while (oRes.next()) {
                // The set holds the column names the driver reports for the table, and the
                // membership test is case-sensitive, so it relies on those names being uppercase.
                blackProperty.add(oRes.getString("COLUMN_NAME"));
            }
            for (int i = 0; i < this.properties.length; i++) {
                String property = this.properties[i].toUpperCase(Locale.ENGLISH);

                // 2:动态生成sql,数据库中的不存在的字段，以空字段返回
                if (!blackProperty.contains(property)) {
                    sql.append("'' as ").append(property);
                } else {
                    sql.append(property);
                }
                // Adds a comma after every item except the last.
                if (i < this.properties.length - 1) {
                    sql.append(',');
                }
            }
            sql.append(" from ");
            sql.append(misaRaResName);
        } finally {
            try {
                oRes.close();
            } catch (SQLException e) {
                LOGGER.error("oRes close failed!");
            }
        }
        return sql.toString();
    }

    @Override
    public Integer call() throws SQLException{
        // An empty property list returns 0, the success code, without opening a connection.
        if (this.properties.length <= 0) {
            LOGGER.warn(
                    "properties is empty, no need to upload " + "resTypd:[{}], odaedataset:[{}]",
                    this.misaRaResName,
                    this.odaeDataSetName);
            return 0;
        }
        LOGGER.warn("(0/4)start to upload inv to odae,resType:[{}], odaedataset:[{}]",
                this.misaRaResName,
                this.odaeDataSetName);
        // 初始化数据库连接
        Connection dbcon = null;
        List<String> filePaths = null;
        try {
            LOGGER.warn("(1/4)try to get database connection");
            DBMapperProxy dbMapperProxy = AlarmReceiverActivator.getBean(DBMapperProxy.class);
            dbcon = dbMapperProxy.getConnection(this.dbInstance);
            String sqlstr = this.generateSql(dbcon);
            // 导出csv文件

            filePaths = DBExportWrapper.exportCSV(dbcon, sqlstr, OUTPUT_PATH, this.misaRaResName,
                    this.odaeDataSetName);
            // 判断导出资源文件是否大于1G
            boolean isLegal = checkFileLengthLegal(filePaths);
            // An oversized export returns -1, and the finally block still deletes the files.
            if (!isLegal) {
                LOGGER.error("the file is too big.");
                return FAILED_STATUS;
            }
            LOGGER.warn("(3/4)start upload file to odae dataset[{}]", this.odaeDataSetName);
            // 上传到ODAE
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                // Each file gets its own new file connection, created with an empty settings map.
                DatasetConnHelper helper = DatasetConnHelper.getInstance();
                IFileDatasetConn fileDataSetConn = helper.createFileConn(this.odaeDataSetName, new HashMap<String, String>());
                FileEvent fileEvent = new FileEvent(filePath, "default");
                int state;
                // The first file is sent with the first flag false and every later file with it
                // true; the second flag is always true.
                if (i == 0) {
                    state = fileDataSetConn.sendEvent(fileEvent, false, true);
                } else {
                    state = fileDataSetConn.sendEvent(fileEvent, true, true);
                }

                if (state == SUCCESS_STATUS) {
                    LOGGER.warn("(4/4)upload resource file success.");
                } else {
                    LOGGER.warn("(4/4)upload resource file failed.");
                    // The loop stops at the first failed upload, so the remaining files are not
                    // sent.
                    return FAILED_STATUS;
                }
            }
        } catch (IOException | DatasetNotFoundException | ServerException e) {
            
            // A SQLException is not caught here, so it propagates out of call() after cleanup.
            LOGGER.error("resource file failed.");
            return FAILED_STATUS;
        } finally {
            // Runs on every exit path, including the early failure returns and exceptions.
            addCloseDb(dbcon, filePaths);
        }
        return SUCCESS_STATUS;
    }

    /**
     * Closes the connection if one was obtained; it is null when getConnection threw. A close
     * failure is only logged. Deletes the exported files only when the export returned a non-empty
     * list.
     */
    private void addCloseDb(Connection dbcon, List<String> filePaths) {
        try {
            if(dbcon!=null){
                dbcon.close();
            }
            
        } catch (SQLException s) {
            LOGGER.error("Fail to close SQL connection");
        }
        if (CollectionUtils.isNotEmpty(filePaths)) {
            for (String path : filePaths) {
                FileUtils.deleteFile(new File(path), "misaRaResName");
            }
        }
        
        LOGGER.warn("finish upload inv to odae,resType:[{}], odaedataset:[{}]",
                this.misaRaResName,
                this.odaeDataSetName);
    }

    /**
     * Measures the total size of all the files by reading each existing file in 1024-byte chunks;
     * missing paths add 0, and a null or empty list counts as legal. It returns false as soon as
     * the running total passes 1073741824 bytes, or on any read error. Example: two 600 MiB files
     * fail while the second file is being read.
     */
    private boolean checkFileLengthLegal(List<String> filePaths) {
        if (CollectionUtils.isEmpty(filePaths)) {
            return true;
        }
        long totalLength = 0;
        for (String path : filePaths) {
            File file = new File(path);
            if (file.exists()) {
                try (FileInputStream inputStream = org.apache.commons.io.FileUtils.openInputStream(file);
                     BufferedInputStream fileInputStream = new BufferedInputStream(inputStream)) {
                    byte[] read = new byte[READ_INIT_SZIE];
                    int readLength = fileInputStream.read(read);
                    while (readLength != -1) {
                        totalLength += readLength;
                        if (totalLength > MAX_FILE_LENGTH) {
                            return false;
                        }
                        readLength = fileInputStream.read(read);
                    }
                } catch (IOException e) {
                    LOGGER.error("read file error!");
                    return false;
                }
            }
        }
        // A total of exactly 1073741824 bytes fails here, because the test is strict.
        if (totalLength < MAX_FILE_LENGTH) {
            return true;
        }
        return false;
    }

}
