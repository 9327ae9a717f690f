/*
 * Singleton enum that waits until the ODAE key-value dataset answers over REST, then uploads five
 * tables to five ODAE datasets using one InvSyncTask per dataset on a five-thread pool. initTask
 * pauses 15 seconds, then checks every 60 seconds until that dataset returns status 200, clears
 * isNeedSync, and calls sync once. sync maps each dataset name to its source table and export
 * wrapper, waits until each dataset's info can be queried, and submits a task only when the schema
 * has columns. Task results are not awaited: the pool is shut down after submission, which lets
 * queued tasks finish.
 */
package com.huawei.misara.srv.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.cbb.alarm.odae.DataSetV2;
import com.huawei.misara.cbb.alarm.odae.QueryDatasetV2Proxy;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public enum InventorySynchronizer {

    /**
     * single instance
     */
    INSTANCE;

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InventorySynchronizer.class);

    private static final String QUERY_DATASET = "/rest/odae/v2/datacatalog/datasets/";
    /**
     * The existence of this dataset gates the whole sync in initTask, while the other datasets are
     * checked one by one inside sync.
     */
    private static final String CSV_KEY_VALUE_DATASET_NAME = "csv_video_key_value";

    /**
     * Stays empty until loadDataSet runs inside sync; each dataset name then maps to the
     * DBExportWrapper bean looked up from the Spring context.
     */
    final Map<String, IDBExportWrapper> dataset2Export = new HashMap<String, IDBExportWrapper>(3);
    /**
     * Checked again after the first pause, and initTask returns without syncing if it is false by
     * then. initTask clears it before calling sync, so the outer loop performs at most one sync.
     */
    boolean isNeedSync = true;

    /**
     * Returns a map from dataset name to source table for the five datasets and, as a side effect,
     * registers an export wrapper for each one in dataset2Export. The Spring context must already
     * be set for the bean lookups to work.
     */
    private Map<String, String> loadDataSet() {
        Map<String, String> mapInvDataset = new HashMap<>(3);
        mapInvDataset.put("csv_video_key_value", "tbl_video_key_value");
        mapInvDataset.put("csv_fault_recover_period", "tbl_fault_recover_period");
        mapInvDataset.put("csv_op_threshold_by_class", "tbl_op_module_threshold");
        mapInvDataset.put("csv_olt_op_threshold_by_class", "tbl_olt_op_module_threshold");
        mapInvDataset.put("csv_olt_eth_op_threshold", "tbl_olt_eth_op_module_threshold");

        dataset2Export.put(CSV_KEY_VALUE_DATASET_NAME, InvAppContextAware.getBeanByClass(DBExportWrapper.class));
        dataset2Export.put("csv_fault_recover_period", InvAppContextAware.getBeanByClass(DBExportWrapper.class));
        dataset2Export.put("csv_op_threshold_by_class", InvAppContextAware.getBeanByClass(DBExportWrapper.class));
        dataset2Export.put("csv_olt_op_threshold_by_class", InvAppContextAware.getBeanByClass(DBExportWrapper.class));
        dataset2Export.put("csv_olt_eth_op_threshold", InvAppContextAware.getBeanByClass(DBExportWrapper.class));

        return mapInvDataset;
    }

    /**
     * Blocks the calling thread with no upper bound on waiting. Example: if the dataset first
     * answers on the third check, there are two 60-second waits, so loopSize is 2 and the logged
     * cost is about 120 seconds.
     */
    public void initTask() {
        LOGGER.warn("[ODAESyn]start load config data to odae.");

        while (isNeedSync) {
            waitTime(15);
            if (!isNeedSync) {
                LOGGER.warn("[ODAESyn]end load config data to odae.");
                return;
            }
            long currentTime = System.currentTimeMillis();
            int loopSize = 0;
            while (!isDatasetExist(CSV_KEY_VALUE_DATASET_NAME)) {
                waitTime(60);
                loopSize++;
            }

            long time = System.currentTimeMillis() - currentTime;
            LOGGER.warn("[ODAESyn]checkDataExist.loopSize:{}.cost:{}", loopSize, time);
            isNeedSync = false;
            sync();
        }
    }

    /**
     * Sleeps for the given number of seconds.
     * @param sleepSecs seconds to sleep
     */
    private void waitTime(int sleepSecs) {
        // An interrupt is logged and swallowed, so the calling loop goes straight on to its next
        // check.
        try {
            TimeUnit.SECONDS.sleep(sleepSecs);
        } catch (InterruptedException e) {
            LOGGER.warn("[ODAESyn]sleep error.{}", e);
        }
    }

    /**
     * Checks whether the dataset can be queried from odae.
     * @param datasetName dataset name
     * @return true if the query returns status 200
     */
    public boolean isDatasetExist(String datasetName) {
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = QUERY_DATASET + datasetName;
        try {
            // Any status other than 200, a null response or a ServiceException all give false,
            // which keeps initTask polling.
            RestfulResponse restResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
            // CHECKSTYLE:OFF
            if (null != restResponse) {
                if (200 == restResponse.getStatus()) {
                    LOGGER.info("[ODAESyn]Success to get dataset {}", datasetName);
                    return true;
                } else {
                    LOGGER.warn("[ODAESyn]Failed to get dataset {}.status is {}", datasetName, restResponse.getStatus());
                }

            } else {
                LOGGER.warn("[ODAESyn]Failed to get dataset {}.response is null", datasetName);
            }

        } catch (ServiceException e) {
            LOGGER.error("[ODAESyn]Failed to get dataset {},e:{}", datasetName, e.getMessage());
        }
        // CHECKSTYLE:ON
        return false;
    }

    public void sync() {

        // Five threads, one per dataset in loadDataSet; a new pool is created on each call and
        // shut down in finally.
        ExecutorService thread = Executors.newFixedThreadPool(5);
        try {
            LOGGER.warn("[ODAESyn]start load inventory to odae");
            Map<String, String> mapResDataset = loadDataSet();

            LOGGER.warn("[ODAESyn]success parse need sync resource size:[{}]", mapResDataset.size());

            long currentTime = System.currentTimeMillis();
            JsonNode node = null;
            // Datasets are handled one after another here, so a dataset whose info query keeps
            // returning null stalls the submission of every later dataset, polling every 60
            // seconds without limit.
            for (Map.Entry<String, String> entry : mapResDataset.entrySet()) {
                int loopSize = 0;
                String key = entry.getKey();

                node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                while (null == node) {
                    waitTime(60);
                    loopSize++;
                    node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                }
                // currentTime is set once before the loop, so the logged cost also includes time
                // spent on earlier datasets.
                if (loopSize > 0) {
                    long time = System.currentTimeMillis() - currentTime;
                    LOGGER.warn("[ODAESyn]checkDataExist.key:{},loopSize:{}.cost:{}", key, loopSize, time);
                }

                DataSetV2 v2DataSetInfo = QueryDatasetV2Proxy.queryDatasetV2(key);
                String[] propertis = v2DataSetInfo.getSchema();
                String[] policyNames = v2DataSetInfo.getPolicyNames();

                LOGGER.warn("[ODAESyn]query resoruce:{} for odaedataset:{}, schema: {[]}", entry.getValue(),
                    entry.getKey(), propertis);

                if (propertis.length > 0) {
                    // The table name becomes misaraResName and the dataset name becomes
                    // odaeDataSetName; the wrapper comes from dataset2Export, which loadDataSet
                    // filled above.
                    InvSyncTask task = new InvSyncTask(entry.getValue(), entry.getKey(), this.dataset2Export.get(entry
                        .getKey()));

                    task.setProperties(propertis);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[ODAESyn]propertis:{}.", Arrays.asList(propertis));
                    }

                    task.setPolicyNames(policyNames);

                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[ODAESyn]policyNames:{}.", Arrays.asList(policyNames));
                    }

                    // The Future is not kept, so sync never sees task results or exceptions.
                    Future<Integer> integer = thread.submit(task);

                    if (null == integer) {
                        LOGGER.error("[ODAESyn]run inv task {} failed.", entry.getKey());
                    }
                } else {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[IGNORE]failed to get data for odaedatset:[{}] for misaRaResType:[{}]",
                            entry.getKey(), entry.getValue());
                    }
                }
            }
        } finally {
            // shutdown refuses new tasks but lets the submitted ones run to completion, and it
            // returns without waiting for them.
            thread.shutdown();
            LOGGER.warn("[ODAESyn]finish load config data to odae.");
        }
    }

}
