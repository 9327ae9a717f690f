/*
 * Waits until the ODAE dataset for video users can be reached over REST, then reads that dataset's
 * schema and hands an InvSyncTask to a single-thread executor to export the mapped table into it.
 * sync calls initData first, so the REST existence check always finishes before the proxy-based
 * schema lookup starts. loadDataSet supplies the one dataset-to-table pairing used by sync, and
 * DB_INSTANCE names the database the task is given. The enum's single constant makes the class one
 * shared instance with no mutable fields.
 */
package com.huawei.misara.metro.applicationcollectorservice.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.cbb.alarm.odae.DataSetV2;
import com.huawei.misara.cbb.alarm.odae.QueryDatasetV2Proxy;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 同步Inventory资源到ODAE平台
 *
 */
public enum  InventorySynchronizer {
    //单例模式 新建同步类
    INSTANCE;
    //日志
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InventorySynchronizer.class);
    // 数据库实例名称
    private static final String DB_INSTANCE = "applicationcollectordb";

    /**
     * The dataset name is appended directly, so a GET on this path plus CSV_INV_VIDEO_USER asks
     * the catalog for that one dataset.
     */
    private static final String QUERY_DATASET = "/rest/odae/v2/datacatalog/datasets/";

    private static final String CSV_INV_VIDEO_USER = "csv_inventory_fastresolve_videoUser";

    /**
     * Seconds between retries in both polling loops; each failed check costs a full minute before
     * the next attempt.
     */
    private static final int WAIT_TIME = 60;

    /**
     * Maps each ODAE dataset name (key) to the source table (value) that sync exports into it;
     * sized for its one entry and rebuilt on every call.
     */
    private Map<String, String> loadDataSet() {
        Map<String, String> mapInvDataset = new HashMap<>(1);
        mapInvDataset.put(CSV_INV_VIDEO_USER, "tbl_rmdata_info");
        return mapInvDataset;
    }

    /**
     * 初始化数据
     *
     */
    public void initData() {
        LOGGER.warn("[ODAESyn]start load config data to odae.");
        //数据集
        long currentTIme = System.currentTimeMillis();
        long time;
        int loopSize = 0;
        // Polls with no upper bound, so the calling thread stays here until isDatasetExist sees
        // HTTP 200; for example three failed checks followed by a success give loopSize 3 and a
        // cost of about 180 seconds plus request time.
        while(!isDatasetExist(CSV_INV_VIDEO_USER)){
            waitTime(WAIT_TIME);
            loopSize++;
        }

        time = System.currentTimeMillis()-currentTIme;
        LOGGER.warn("[ODAESyn]checkDataExist.loopSize:{}.cost:{}",loopSize,time);

    }


    /**
     * 线程休眠指定秒数
     */
    private void waitTime(int sleepSecs){
        // An interrupt during the sleep is only logged and the method returns early, so the
        // calling loop just retries sooner.
        try{
            TimeUnit.SECONDS.sleep(sleepSecs);
        }catch (InterruptedException e){
            LOGGER.warn("[ODAESyn]sleep error.{}",e);
        }
    }


    /**
     * 同步资源数据到ODAE平台
     */
    public void  sync() {
        // 初始化数据集
        initData();
        // With one worker thread, tasks for several datasets would run one after another in the
        // map's iteration order.
        ScheduledThreadPoolExecutor thread = new ScheduledThreadPoolExecutor(1);
        try {
            // 1:加载需要执行同步的资源
            Map<String, String> mapResDataset = loadDataSet();
            LOGGER.warn("success parse need sync resource size:[{}],details:[{}]",
                    mapResDataset.size(),
                    mapResDataset.keySet());
            //2:对于每项资源拼接SQL,并执行触发执行导出csv操作
            long currentTIme = System.currentTimeMillis();
            long time;
            for (Map.Entry<String, String> entry : mapResDataset.entrySet()) {
                int loopSize = 0;
                String key = entry.getKey();
                //循环查询数据集是否存在
                JsonNode node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                // A second wait, this time through the proxy, which repeats the query every
                // WAIT_TIME seconds until a non-null node comes back.
                while (node==null){
                    waitTime(WAIT_TIME);
                    loopSize++;
                    node = QueryDatasetV2Proxy.queryDatasetV2Info(key);
                }

                if(loopSize>0){
                    // Elapsed time is measured from before the loop over entries, so for later
                    // entries it also includes time spent on earlier ones.
                    time = System.currentTimeMillis() - currentTIme;
                    LOGGER.warn("[ODAESyn]checkDataExist.key:{},loopSize:{}.cost:{}",key,loopSize,time);
                }

                //获取数据集信息
                DataSetV2 v2DataSetInfo = QueryDatasetV2Proxy.queryDatasetV2(key);

                String[] properties = v2DataSetInfo.getSchema();
                LOGGER.warn("[ODAESyn]query resoruce:{} for odaedataset:{}, schema: {[]}",
                        entry.getValue(),
                        entry.getKey(),properties);
                // An empty schema leaves no columns to export, so the entry is only logged and no
                // task is created.
                if (properties.length > 0) {
                    InvSyncTask task = new InvSyncTask(entry.getValue(), entry.getKey(), DB_INSTANCE);
                    task.setProperties(properties);
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("propertis:{}.", Arrays.toString(properties));
                    }
                    // The returned Future is only logged; sync never waits for the task's result.
                    Future<Integer> submit = thread.submit(task);
                    LOGGER.error("[ODAESyn]run inv task.{},{}.",entry.getKey(),submit);
                } else {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[IGNORE]failed to get data for odaedatset:[{}] for misaRaResType:[{}]",
                                entry.getValue(),
                                entry.getKey());
                    }
                }
            }
        } finally {
            // 避免资源泄露
            thread.shutdown();
            // The shutdown call above stops new submissions but lets a queued task keep running,
            // so this message can be logged before the export has finished.
            LOGGER.warn("finish load inventory to odae");
        }
    }

    /**
     * 检查数据集是否存在
     * @param datasetName 数据集名称
     * @return true 存在, false不存在
     */
    public boolean isDatasetExist(String datasetName){
        //设置restful请求参数
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = QUERY_DATASET + datasetName;
        RestfulResponse restResponse;
        boolean result = false;
        try {
            //执行get请求，获取数据集
            RestAdapter httpClient = new RestAdapter(RestfulBackendProxy.getRestful());
            restResponse = httpClient.get(url, restfulParametes);
            if (null != restResponse) {
                // Only status 200 counts as existing; any other status, a null response or a
                // ServiceException leaves result false, which keeps initData polling.
                if (restResponse.getStatus() == 200) {
                    LOGGER.info("[ODAESyn]Success to get dataset {}", datasetName);
                    result = true;
                } else {
                    LOGGER.warn("[ODAESyn]Failed to get dataset {}.status is {}", datasetName, restResponse.getStatus());
                }
            } else {
                LOGGER.warn("[ODAESyn]Failed to get dataset {}.response is null", datasetName);
            }
        } catch (ServiceException e) {
            LOGGER.error("[ODAESyn]Failed to get dataset {},e:{}", datasetName, e.getMessage());
        }
        return result;
    }
    
}
