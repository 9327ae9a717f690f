/*
 * Runs on each scheduled tick to decide, from the configured scene and polling status, whether to
 * launch user-device or ONT self-learning and the consumer that saves learned data, each on its
 * own short-lived thread. doCronTask reads the configuration into a map through getKeyValue and
 * checks the isFinsh flags of the three services so that no earlier run is still busy. It then
 * hands that map to startSelflearningTask, which runs device learning itself or calls
 * handleOntSelf, and to startSaveConsumer. The services sit in instance fields that Spring injects
 * when it builds the bean, or that are fetched lazily from AlarmReceiverActivator on first use.
 * Nothing waits for the launched threads, so the next tick learns their progress only through
 * isFinsh.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.SelfLearningDataSaveConsumer;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.OntUserSelflearningService;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoServiceImpl;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 用户设备自学习的管理类
 */
@Component
public class SelfLearningThreadMgr {
    
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(SelfLearningThreadMgr.class);
    
    private static final SelfLearningDataStoreHouse SELF_LEARNING_DATA_STORE_HOUSE =
        SelfLearningDataStoreHouse.getInstance();
    
    /**
     * Built with plain new rather than by Spring, so its autowired fields start out null and are
     * filled by the lazy getBean lookups in the start methods.
     */
    private static final SelfLearningThreadMgr INSTANCE = new SelfLearningThreadMgr();
    
    @Autowired
    private QueryUserDeviceInfoServiceImpl queryUserDeviceInfoService;
    
    @Autowired
    private OntUserSelflearningService ontSelfLearningService;
    
    @Autowired
    private SelfLearningDataSaveConsumer saveConsumer;
    
    /**
     * 检查自学习程序是否可用
     * 
     * @return flag
     */
    private boolean checkSelfLearningIsAvailable() {
        // A null service has never been started, so it counts as finished. The result is true only
        // when neither device nor ONT learning is still running, so a new learning run is never
        // launched over an unfinished one.
        boolean deviceLearning = false;
        boolean ontLearning = false;
        if (queryUserDeviceInfoService == null || queryUserDeviceInfoService.isFinsh()) {
            deviceLearning = true;
        }
        if (ontSelfLearningService == null || ontSelfLearningService.isFinsh()) {
            ontLearning = true;
        }
        RUNLOGGER.warn("[crontask]deviceLearning:{},ontLearning:{}", deviceLearning, ontLearning);
        return deviceLearning && ontLearning;
    }
    
    /**
     * 检查消费线程是否可用
     * 
     * @return flag
     */
    private boolean checkConsumerIsAvailable() {
        // As with learning, a consumer that has never been fetched counts as idle.
        boolean consumer = false;
        if (saveConsumer == null || saveConsumer.isFinsh()) {
            consumer = true;
        }
        RUNLOGGER.warn("[crontask]consumer status:{}", consumer);
        return consumer;
    }
    
    /**
     * 获取实例
     * 
     * @return SelfLearningThreadMgr
     */
    public static SelfLearningThreadMgr getInstance() {
        // Returns the eagerly created plain instance, whose services are resolved lazily on first
        // start.
        return INSTANCE;
    }
    
    /**
     * 定时任务入口，读取配置并按场景启动自学习任务和消费者线程
     */
    public void doCronTask() {
        // Scene "4" gates the whole tick on an idle consumer and starts the consumer only for data
        // already queued; any other scene starts the consumer only alongside a learning task that
        // was just launched.
        String scene = ConfigDaoUtil.getConfigValueByKey("scene");
        long timeId = System.currentTimeMillis();
        RUNLOGGER.warn("[crontask]doCronTask timeId= {}", timeId);
        Map<String, String> pollLearningMap = getKeyValue();
        if ("4".equals(scene)) {
            // 判断消费者是否可启动
            if (!checkConsumerIsAvailable()) {
                RUNLOGGER.warn("consumer is running. return");
                return;
            }
            // 判断缓存队列是否为空
            boolean isOntInvSelfLearningDataQueueEmpty = SELF_LEARNING_DATA_STORE_HOUSE.isOntInvSelfLearningDataQueueEmpty();
            // 判断自学习程序是否可启动，可启动则启动自学习程序
            if (checkSelfLearningIsAvailable()) {
                startSelflearningTask(timeId, pollLearningMap);
            }
            // 判断队列是否是空的，如果不空，启动消费者
            if (!isOntInvSelfLearningDataQueueEmpty) {
                // Decided on the queue state sampled before learning was launched, so a consumer
                // starts here only if entries were already waiting; otherwise data from the new
                // learning run waits for a later tick.
                startSaveConsumer(timeId, pollLearningMap);
            }
        }
        else {
            // 判断自学习程序是否可启动
            if (!checkSelfLearningIsAvailable()) {
                // Learning still running, so the whole tick is skipped, consumer included.
                return;
            }
            // 启动自学习程序
            boolean learningStautu = startSelflearningTask(timeId, pollLearningMap);
            // 如果自学习程序开始启动，尝试启动消费者线程
            if (learningStautu && (saveConsumer == null || saveConsumer.isFinsh())) {
                // Reached only when startSelflearningTask returned true, which means pollingStatus
                // was "0" or "3", and only when the previous consumer has finished or was never
                // created.
                startSaveConsumer(timeId, pollLearningMap);
            }
        }
        RUNLOGGER.warn("[crontask]doCronTask timeId= {} finish.", timeId);
    }
    
    /**
     * 使用独立线程，开始消费者保存设备信息
     * 
     * @param timeId
     * @param pollLearningMap
     */
    private void startSaveConsumer(long timeId, final Map<String, String> pollLearningMap) {
        // Resolved before the Runnable is built, so the worker thread reads a field that has
        // already been assigned.
        if (saveConsumer == null) {
            saveConsumer = AlarmReceiverActivator.getBean(SelfLearningDataSaveConsumer.class);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RUNLOGGER.warn("[crontask]start consumer time id= {}", timeId);
                saveConsumer.starSelfLearningHandler(pollLearningMap);
                RUNLOGGER.warn("[crontask]end consumer time id= {}", timeId);
            }
        };
        // A fresh single-thread executor on each call; calling shutdown right after execute lets
        // the one task run to completion, lets the thread end afterwards, and returns without
        // waiting.
        ExecutorService consumerExecutor = Executors.newSingleThreadExecutor();
        try {
            consumerExecutor.execute(runnable);
            consumerExecutor.shutdown();
        }
        catch (RejectedExecutionException e) {
            RUNLOGGER.error("saveConsumer RejectedExecutionException: {}", e.getMessage());
        }
    }
    
    /**
     * 执行自学习任务，根据pollingStatus启动设备自学习或ONT自学习
     * 
     * @param timeId
     * @param pollLearningMap
     * @return 是否已启动自学习
     */
    private boolean startSelflearningTask(long timeId, final Map<String, String> pollLearningMap) {
        boolean isLearnStart = false;
        // Comes from the map built by getKeyValue, so it may be null when the key is not
        // configured. Null, or any value other than "0" or "3", falls to the last branch and
        // returns false; for example "1" only logs and starts nothing.
        final String pollingStatus = pollLearningMap.get("pollingStatus");
        if (StringUtils.isNotEmpty(pollingStatus) && "0".equals(pollingStatus)) {
            // Same lazy lookup as for the consumer, needed when this object was not built by
            // Spring.
            if (queryUserDeviceInfoService == null) {
                queryUserDeviceInfoService = AlarmReceiverActivator.getBean(QueryUserDeviceInfoServiceImpl.class);
            }
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    RUNLOGGER.warn(
                        "[crontask]start queryUserDevice time id= {},pollingStatus:{}",
                        timeId,
                        pollingStatus);
                    queryUserDeviceInfoService.starSelfLearningHandler(pollLearningMap);
                    RUNLOGGER.warn("[crontask]end queryUserDeviceInfoService time id= {}", timeId);
                }
            };
            
            // Same fire-and-forget executor pattern as in startSaveConsumer.
            ExecutorService learningExecutor = Executors.newSingleThreadExecutor();
            try {
                learningExecutor.execute(runnable);
                learningExecutor.shutdown();
            }
            catch (RejectedExecutionException e) {
                RUNLOGGER.error("[crontask]queryUserDeviceInfoService RejectedExecutionException: {}", e.getMessage());
            }
            isLearnStart = true;
        }
        else if ("3".equals(pollingStatus)) {
            // The ONT path; its return value comes from handleOntSelf.
            isLearnStart = handleOntSelf(timeId, pollLearningMap, pollingStatus);
        }
        else {
            RUNLOGGER.warn("[crontask]task not start,because pollingStatus is {}", pollingStatus);
        }
        return isLearnStart;
    }
    
    /**
     * 使用独立线程启动ONT自学习
     * 
     * @param timeId
     * @param pollLearningMap
     * @param pollingStatus
     * @return 是否已启动自学习
     */
    private boolean handleOntSelf(long timeId, final Map<String, String> pollLearningMap, final String pollingStatus) {
        // Lazy lookup of the ONT service for the non-Spring instance, done before the Runnable
        // captures the field.
        if (ontSelfLearningService == null) {
            ontSelfLearningService = AlarmReceiverActivator.getBean(OntUserSelflearningService.class);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RUNLOGGER.warn(
                    "[crontask]start ontSelflearning time id={},pollingStatus:{}",
                    timeId,
                    pollingStatus);
                ontSelfLearningService.starSelfLearningHandler(pollLearningMap);
                RUNLOGGER.warn("[crontask]end ontSelflearningThread time id= {}", timeId);
            }
        };
        // Same fire-and-forget executor pattern; the method returns as soon as the task is
        // submitted.
        ExecutorService ontLearningExecutor = Executors.newSingleThreadExecutor();
        try {
            ontLearningExecutor.execute(runnable);
            ontLearningExecutor.shutdown();
        }
        catch (RejectedExecutionException e) {
            RUNLOGGER.error("[crontask]ontSelflearningService RejectedExecutionException: {}", e.getMessage());
        }
        boolean isLearnStart = true;
        RUNLOGGER.warn("[crontask]end ontSelflearningThread time id= {}", timeId);
        return isLearnStart;
    }
    
    /**
     * 读取轮询及自学习相关配置
     * 
     * @return Map<String,String> configMap
     */
    public Map<String, String> getKeyValue() {
        // Every value is read from configuration again on each call, so a changed setting takes
        // effect on the next tick. A missing key is stored as whatever getConfigValueByKey
        // returns, and neInterval falls back to its defaults when the interval entries are null.
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("pollingStatus", ConfigDaoUtil.getConfigValueByKey("pollingStatus"));
        keyValueMap.put("pollingDayTime", ConfigDaoUtil.getConfigValueByKey("pollingDayTime"));
        keyValueMap.put("pollingPoolSize", ConfigDaoUtil.getConfigValueByKey("pollingPoolSize"));
        keyValueMap.put("selfLearningPoolSize", ConfigDaoUtil.getConfigValueByKey("selfLearningPoolSize"));
        keyValueMap.put("OLTInterval", ConfigDaoUtil.getConfigValueByKey("OLTInterval"));
        keyValueMap.put("NotOLTInterval", ConfigDaoUtil.getConfigValueByKey("NotOLTInterval"));
        keyValueMap.put("scene", ConfigDaoUtil.getConfigValueByKey("scene"));
        return keyValueMap;
    }
}
