/*
 * Builds two bounded thread pools, one for OLT and access-switch learning tasks and one for BRAS
 * tasks, once per process behind a lazily created singleton. The constructor first reads the pool
 * sizes from configuration through getKeyValue, which caches the config entries in keyValueMap.
 * Only then does it create the executors, because both take their maximum size from the static
 * size fields. Callers get the instance with getInstance and submit work with executeOltTask or
 * executeBrasTask. Tasks beyond a pool's threads and its one-slot queue go to
 * SelfLearningRejectedHandler.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process.SelfLearningRejectedHandler;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * ONT用户自学习任务线程池
 *
 */
public final class OntSelfLearningThreadPool {
    /**
     * Queue capacity of each pool. ThreadPoolExecutor adds threads above the core count only when
     * the queue is full, so with one slot the pool grows almost at once. With BRAS defaults of
     * core 10 and max 12, tasks 1 to 10 start core threads, task 11 waits in the queue, tasks 12
     * and 13 start threads 11 and 12, and task 14 is rejected while all are busy.
     */
    public static final int MAXQUEUESIZE = 1;

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OntSelfLearningThreadPool.class);

    /**
     * 拓扑OLT&ACLSW线程池大小
     */
    private static int oltThreadPoolSize = 2;
    /**
     * BRAS线程池大小
     */
    private static final int BRAS_THREAD_POOL_SIZE = 12;

    private static int brasThreadPoolSize = BRAS_THREAD_POOL_SIZE;

    private static ThreadPoolExecutor oltThreadPool;

    private static volatile OntSelfLearningThreadPool instance;

    private static final int CORE_THREAD_SIZE = 10;

    private static final long KEEP_ALIVE_TIME = 60;

    private final Map<String, String> keyValueMap = new HashMap<>();


    private static ThreadPoolExecutor brasThreadPool;

    /**
     * Order matters: sizes must be loaded before the pools are built. Core size is capped at 10
     * and never exceeds the maximum, but a configured size of zero or less makes the
     * ThreadPoolExecutor constructor throw IllegalArgumentException.
     */
    private OntSelfLearningThreadPool() {
        initThreadPoolSize();
        setOltThreadPool(Math.min(oltThreadPoolSize, CORE_THREAD_SIZE));
        setBrasThreadPool(Math.min(brasThreadPoolSize, CORE_THREAD_SIZE));
    }

    /**
     * 设置OLT&ACLSW线程池
     *
     * @param threadSize -线程池的核心线程数
     */
    private static void setOltThreadPool(int threadSize) {
        oltThreadPool = new ThreadPoolExecutor(threadSize, oltThreadPoolSize, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
            MAXQUEUESIZE), new SelfLearningRejectedHandler());
    }

    /**
     * 设置BRAS线程池
     *
     * @param threadSize -线程池的核心线程数
     */
    private static void setBrasThreadPool(int threadSize) {
        brasThreadPool = new ThreadPoolExecutor(threadSize, brasThreadPoolSize, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
            MAXQUEUESIZE), new SelfLearningRejectedHandler());
    }

    public static synchronized OntSelfLearningThreadPool getInstance() {
        if (instance == null) {
            synchronized (OntSelfLearningThreadPool.class) {
                if (instance == null) {
                    instance = new OntSelfLearningThreadPool();
                }
            }
        }
        return instance;
    }

    public void executeOltTask(Runnable task) {
        oltThreadPool.execute(task);
    }

    public void executeBrasTask(Runnable task) {
        brasThreadPool.execute(task);
    }

    private static void findOltThreadPoolSize(int threadPoolSize) {
        oltThreadPoolSize = threadPoolSize;
    }

    private static void findBrasThreadPoolSize(int threadPoolSize) {
        brasThreadPoolSize = threadPoolSize;
    }


    /**
     * 动态读取OntSelfLearningThreadPool参数
     */
    private void initThreadPoolSize() {
        // Both parses share one try block, so if the OLT value is not a number the BRAS value is
        // never read. For example, an OLT value of "x" leaves the sizes at 2 and 12.
        try {
            findOltThreadPoolSize(Integer.parseInt(getKeyValue("ont_user_selflearning_olt_task_size")));
            findBrasThreadPoolSize(Integer.parseInt(getKeyValue("ont_user_selflearning_bras_task_size")));
        } catch (NumberFormatException e) {
            RUNLOGGER.error("getThreadSize, read OntSelfLearningThreadPool not exist.", e);
        }
        RUNLOGGER.info("oltThreadPoolSize={},brasThreadPoolSize={}", oltThreadPoolSize, brasThreadPoolSize);
    }

    private String getKeyValue(String key) {
        // Loads all three entries on the first call or whenever the requested key is missing. An
        // empty OLT value falls back to the current OLT size, and an empty polling status to "0".
        if (keyValueMap.isEmpty() || keyValueMap.get(key) == null) {
            String ontSelfLearnSwitch = ConfigDaoUtil.getKeyValueCache("pollingStatus");
            keyValueMap.put("pollingStatus", StringUtils.isEmpty(ontSelfLearnSwitch) ? "0" : ontSelfLearnSwitch);
            //OLT的线程池大小
            String oltKeyValue = ConfigDaoUtil.getConfigValueByKey("ont_user_selflearning_olt_task_size");
            keyValueMap.put("ont_user_selflearning_olt_task_size",
                StringUtils.isEmpty(oltKeyValue) ? String.valueOf(oltThreadPoolSize) : oltKeyValue);
            //BRAS的线程池大小
            String brasKeyValue = ConfigDaoUtil.getConfigValueByKey("ont_user_selflearning_bras_task_size");
            keyValueMap.put("ont_user_selflearning_bras_task_size",
                StringUtils.isEmpty(oltKeyValue) ? String.valueOf(BRAS_THREAD_POOL_SIZE) : brasKeyValue);
        }
        return keyValueMap.get(key);
    }

    public ThreadPoolExecutor getBrasThreadPool() {
        return brasThreadPool;
    }

    public ThreadPoolExecutor getOltThreadPool() {
        return oltThreadPool;
    }
}
