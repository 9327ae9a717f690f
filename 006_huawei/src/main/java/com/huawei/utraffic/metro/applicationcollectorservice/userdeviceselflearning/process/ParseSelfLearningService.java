/*
 * Runs self-learning parse tasks on one fixed-size thread pool shared by the whole process, built
 * on the first getInstance call. The constructor asks getThreadSize for a size from configuration,
 * then raises it to at least the CPU count. getThreadSize picks pollingPoolSize when pollingStatus
 * is "0" and selfLearningPoolSize otherwise, with 9 as the fallback. Callers submit work through
 * execute, and getWorkQueueSize reports how many tasks are still waiting.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public final class ParseSelfLearningService {
    /**
     * 日志对象
     **/
    private static final Logger RUN_LOGGER =
            MisaraLogFactory.getRunLogger(ParseSelfLearningService.class);
    /**
     * Bound of the pool's task queue; once this many tasks are waiting, further submissions go to
     * SelfLearningRejectedHandler instead of being queued.
     */
    public static final int MAX_QUEUE_SIZE = 500000;
    private static final int CORE_THREAD_SIZE = 10;
    private static final long KEEP_ALIVE_TIME = 60L;
    private static final int DEFAULT_THREAD_SIZE = 9;

    private final ThreadPoolExecutor threadPool;


    private ParseSelfLearningService() {
        int threadPoolSize;
        threadPoolSize = getThreadSize();
        int cpuSize = Runtime.getRuntime().availableProcessors();
        RUN_LOGGER.warn("[sigSelfLearning]Init cpu count: {}", cpuSize);
        if (cpuSize == 0) {
            cpuSize = CORE_THREAD_SIZE;
        }
        int defaultMax = cpuSize;
        // The configured size is only a lower limit set by the CPU count: 9 configured on a 16-CPU
        // host gives 16 threads, while 32 configured stays 32.
        if (threadPoolSize < defaultMax) {
            threadPoolSize = defaultMax;
        }
        // Core and maximum sizes are equal, so the pool never grows beyond threadPoolSize; extra
        // load waits in the bounded queue.
        threadPool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE), new SelfLearningRejectedHandler());
    }

    /**
     * Holder idiom: the JVM initializes LazyHolder once, on the first getInstance call, so
     * construction and the configuration read happen exactly once and without explicit locking.
     */
    private static class LazyHolder {
        private static final ParseSelfLearningService INSTANCE = new ParseSelfLearningService();
    }

    public static ParseSelfLearningService getInstance() {
        return ParseSelfLearningService.LazyHolder.INSTANCE;
    }

    public void execute(Runnable task) {
        threadPool.execute(task);
    }

    /**
     * A missing key keeps the default of 9, and a non-numeric value throws NumberFormatException
     * before the assignment, so the default is also kept and the error is logged.
     */
    private int getThreadSize() {
        int iThreadSize = DEFAULT_THREAD_SIZE;
        try {
            Map<String, String> keyValue = getKeyValue();
            String pollingStatus = keyValue.get("pollingStatus");
            // Only the exact value "0" selects the polling pool size; an absent, empty or other
            // value falls to selfLearningPoolSize.
            if (StringUtils.isNotEmpty(pollingStatus) && "0".equals(pollingStatus)) {
                if (keyValue.get("pollingPoolSize") != null) {
                    iThreadSize = Integer.parseInt(keyValue.get("pollingPoolSize"));
                }
            } else {
                if (keyValue.get("selfLearningPoolSize") != null) {
                    iThreadSize = Integer.parseInt(keyValue.get("selfLearningPoolSize"));
                }
            }
        } catch (NumberFormatException e) {
            RUN_LOGGER.error("[sigSelfLearning]getThreadSize, read cfg:ParseSelfLearningService not exist.", e);
        }

        RUN_LOGGER.info("[sigSelfLearning]ParseSelfLearningService : {}", iThreadSize);
        return iThreadSize;
    }

    private Map<String, String> getKeyValue() {
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("pollingStatus", ConfigDaoUtil.getConfigValueByKey("pollingStatus"));
        keyValueMap.put("pollingPoolSize", ConfigDaoUtil.getConfigValueByKey("pollingPoolSize"));
        keyValueMap.put("selfLearningPoolSize", ConfigDaoUtil.getConfigValueByKey("selfLearningPoolSize"));
        return keyValueMap;
    }

    public int getWorkQueueSize() {
        return threadPool.getQueue().size();
    }
}
