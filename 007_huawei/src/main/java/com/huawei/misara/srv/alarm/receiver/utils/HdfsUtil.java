/*
 * Uploads a local file into a named dataset through the dataset connection helper, retrying when
 * an attempt fails. transferFile2HDFS calls uploadFile2HDFS up to three times, sleeping ten
 * seconds after each failed attempt, and turns the last state into a boolean. Each attempt checks
 * the file length, opens its own file connection, sends one FileEvent and closes the connection in
 * a finally block. No state is shared between calls or attempts.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.utraffic.cbb.alarm.util.FileUtils;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * <p/>
 * <p>HDFS utils.</p>
 */
public final class HdfsUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(HdfsUtil.class);

    /**
     * These states are compared with the value sendEvent returns; result turns false only when the
     * last state equals FAILED_STATE.
     */
    private static final int FAILED_STATE = 1;
    private static final int SUCCESS_STATE = 0;
    private static final int MAX_RETRY_TIMES = 3;
    private static final int RETRY_INTERVAL_SEC = 10;

    private HdfsUtil() {
    }

    /**
     * transfer local file to hdfs.
     *
     * @param datasetName target dataset name
     * @param filePath local file like /opt/xxx
     * @param partitionName partition name like test
     * @return true is success
     */
    public static boolean transferFile2HDFS(String datasetName, String filePath, String partitionName) {
        boolean result = true;
        int uploadState = SUCCESS_STATE;
        int retryTimes = 0;
        try {
            // At most three attempts; the sleep also follows the third failure, so three failures
            // mean 3 x 10 = 30 seconds of waiting before false is returned.
            while (retryTimes < MAX_RETRY_TIMES) {
                uploadState = uploadFile2HDFS(datasetName, filePath, partitionName);
                if (uploadState == SUCCESS_STATE) {
                    break;
                }
                TimeUnit.SECONDS.sleep(RETRY_INTERVAL_SEC);
                retryTimes++;
                LOGGER.error("[transferFile2HDFS] upload file failed, retry count: {} ! ", retryTimes);
            }
            if (uploadState == FAILED_STATE) {
                LOGGER.error("[transferFile2HDFS] upload file fail, datasetName name: {}", datasetName);
                result = false;
            }
        } catch (InterruptedException e) {
            LOGGER.error("[transferFile2HDFS] sleep interrupt!", e);
            result = false;
            // Restores the interrupt flag cleared by the caught exception, so the calling thread
            // can still see that it was interrupted.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    private static int uploadFile2HDFS(String datasetName, String filePath, String partitionName) {
        int state = FAILED_STATE;
        Map<String, Object> parms = new HashMap<>();
        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        try {
            // The length check runs before any connection is opened, so a file that is too big
            // fails every attempt without contacting the dataset.
            if (!FileUtils.checkFileLengthLegal(new File(filePath))) {
                LOGGER.error("[uploadFile2HDFS]check file length error,file is too big!");
                return state;
            }
            fileDataSetConn = helper.createFileConn(datasetName, parms);
            FileEvent fileEvent;
            // A null or empty partition name is passed as "", so FileEvent never receives null.
            if (StringUtils.isEmpty(partitionName)) {
                fileEvent = new FileEvent(filePath, "");
            } else {
                fileEvent = new FileEvent(filePath, partitionName);
            }
            // The value returned here is passed back unchanged. If any exception is caught, state
            // keeps FAILED_STATE.
            state = fileDataSetConn.sendEvent(fileEvent, false, true);
            LOGGER.error("[uploadFile2HDFS] upload file to hdfs success!,state is {}", state);
        } catch (ServerException e) {
            LOGGER.error("[uploadFile2HDFS] dataset is {}", datasetName);
        } catch (DatasetNotFoundException e) {
            LOGGER.error("[uploadFile2HDFS] DatasetNotFoundException,fileName is {}", datasetName);
        } catch (IOException e) {
            LOGGER.error("[uploadFile2HDFS] upload file to hdfs failed");
        } finally {
            // fileDataSetConn is still null when the length check fails or createFileConn throws,
            // so close runs only on a connection that was opened.
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
        return state;
    }

}
