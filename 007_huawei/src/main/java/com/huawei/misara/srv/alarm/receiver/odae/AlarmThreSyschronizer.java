/*
 * Runs a one-time load of alarm configuration data to ODAE. initTask waits 60 seconds, then polls
 * the ODAE v2 dataset REST endpoint until the threshold dataset answers with HTTP 200, and then
 * calls sync. For each dataset-to-table pair, sync waits for the dataset definition to become
 * queryable and reads its schema and policy names. It then submits an InvSyncTask, built from the
 * table name, the dataset name and the proactivemaintaindb instance, to a single-thread executor.
 * The isNeedSync flag is the shared state that limits initTask to a single pass.
 */
package com.huawei.misara.srv.alarm.receiver.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.odae.DataSetV2;
import com.huawei.misara.cbb.alarm.odae.QueryDatasetV2Proxy;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public enum AlarmThreSyschronizer {
    INSTANCE;

    private static final OssLog LOGGER = OssLogFactory.getLog(AlarmThreSyschronizer.class);

    private static final String DB_INSTANCE = "proactivemaintaindb";

    private static final String CSV_THRSHOLD_DATASET_NAME = "csv_threshold_settings";

    private static final String QUERY_DATASET = "/rest/odae/v2/datacatalog/datasets/";

    /**
     * Serves both as the sleep length in seconds between polls and as the retry cap in sync, so
     * each poll waits 60 seconds and sync gives up on a dataset after 60 waits.
     */
    private static final int MAX_LOOP_SIZE = 60;

    /**
     * If this is cleared elsewhere during the first 60-second wait, initTask returns without
     * polling or syncing.
     */
    boolean isNeedSync = true;

    /**
     * 数据集名到数据库表名的映射.
     *
     * @return map
     */
    private Map<String, String> loadDataSet() {
        // Keys are ODAE dataset names and values are the database table names passed to
        // InvSyncTask; a HashMap has no fixed order, so sync may handle the two datasets in either
        // order.
        Map<String, String> mapInvDataset = new HashMap<String, String>(1);
        mapInvDataset.put(CSV_THRSHOLD_DATASET_NAME, "tbl_alarm_threshold_settings");
        mapInvDataset.put("csv_pon_config", "tbl_key_value");
        return mapInvDataset;

    }

    public void initTask() {
        LOGGER.warn("[ODAESyn]start load config data to odae.");
        while (isNeedSync) {
            waitTime(MAX_LOOP_SIZE);
            if (!isNeedSync) {
                LOGGER.warn("[ODAESyn]end load config data to odae.");
                return;
            }
            long currentTime = System.currentTimeMillis();
            // 等待阈值数据集存在后再同步
            int loopSize = 0;
            // This loop has no retry cap: it polls every 60 seconds until the REST query returns
            // HTTP 200.
            while (!isDatasetExist(CSV_THRSHOLD_DATASET_NAME)) {
                waitTime(MAX_LOOP_SIZE);
                ++loopSize;
            }
            LOGGER.warn("[ODAESyn]checkDataExist.loopSize:{}.cost:{}", loopSize,
                System.currentTimeMillis() - currentTime);
            // Cleared before sync so the enclosing while loop ends after this single sync.
            isNeedSync = false;
            sync();
        }
    }

    private void waitTime(int sleepSecs) {
        try {
            TimeUnit.SECONDS.sleep(sleepSecs);
        } catch (InterruptedException e) {
            LOGGER.warn("[ODAESyn]sleep error.{}", e);
        }
    }

    private boolean isDatasetExist(String datasetName) {
        RestfulParametes restfulParametes = new RestfulParametes();
        // 访问odae v2 数据集接口
        String url = QUERY_DATASET + datasetName;

        try {
            // A null response, a non-200 status and a ServiceException all count as not there yet
            // and return false, so the caller keeps polling.
            RestfulResponse restResponse = RestfulProxy.get(url, restfulParametes);
            if (restResponse != null) {
                if (restResponse.getStatus() != 200) {
                    LOGGER.warn("[ODAESyn]Failed to get dataset {}.status is {}", datasetName, restResponse.getStatus());
                    return false;
                }
                LOGGER.info("[ODAESyn]Success to get dataset {}", datasetName);
                return true;
            } else {
                LOGGER.warn("[ODAESyn]Failed to get dataset {}.response is null", datasetName);
                return false;
            }
        } catch (ServiceException e) {
            LOGGER.error("[ODAESyn]Failed to get dataset {},e:{}", datasetName, e.getMessage());
            return false;
        }
    }

    /**
     * sync.
     */
    public void sync() {
        // There is one worker thread, so submitted tasks run one after another in submission
        // order.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            LOGGER.warn("start load alarmthreshold to odae");
            Map<String, String> mapResDataset = loadDataSet();
            for (Map.Entry<String, String> entry : mapResDataset.entrySet()) {
                long currentTime = System.currentTimeMillis();
                // 等待数据集可查询,最多重试MAX_LOOP_SIZE次
                int loopSize = 0;
                String key = entry.getKey();
                JsonNode node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                // Up to 60 queries in all: each null result waits 60 seconds, and after the 60th
                // wait loopSize reaches 60 and the loop breaks without querying again, so a
                // missing dataset costs about 3600 seconds before it is skipped.
                while (node == null) {
                    waitTime(MAX_LOOP_SIZE);
                    ++loopSize;
                    if (loopSize == MAX_LOOP_SIZE) {
                        break;
                    }
                    node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                }
                if (node == null) {
                    LOGGER.error("[ODAESyn]checkDataExist.key: {}, loopSize: {}, cost: {}",
                        key, loopSize, System.currentTimeMillis() - currentTime);
                    continue;
                }
                // This second query returns the parsed dataset definition, whose schema and policy
                // names are handed to the task.
                DataSetV2 v2DataSetInfo = QueryDatasetV2Proxy.queryDatasetV2(entry.getKey());
                String[] propertis = v2DataSetInfo.getSchema();
                String[] policyNames = v2DataSetInfo.getPolicyNames();
                LOGGER.warn("success parse need sync alarmthreshold size:[{}],details:[{}]",
                    mapResDataset.size(), mapResDataset.keySet());
                // A dataset with an empty schema is logged and gets no task.
                if (propertis.length > 0) {
                    InvSyncTask task = new InvSyncTask(entry.getValue(), entry.getKey(), DB_INSTANCE);
                    task.setProperties(propertis);
                    task.setPolicyNames(policyNames);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.warn("propertis:{}.", Arrays.toString(propertis));
                    }
                    Future<?> futureSync = thread.submit(task);
                    if (null == futureSync) {
                        LOGGER.error("[AlarmThreSyschronizer]run alarmThreshold task {} failed.", entry.getKey());
                    }
                } else {
                    LOGGER.warn("[IGNORE]failed to get data for odaedatset:[{}] for misaRaResType:[{}]",
                        entry.getValue(), entry.getKey());
                }
            }
        } finally {
            // shutdown stops new submissions but does not wait, so submitted tasks keep running on
            // the worker thread after sync returns.
            thread.shutdown();
            LOGGER.warn("finish load alarm threshold to odae");
        }
    }
}
