/*
 * A static, lazily loaded cache of configuration key/value entries read through
 * ApplicationCollectorKeyValueDBMgr. The first lookup blocks while the whole table loads. A later
 * lookup made 300 seconds or more after the last refresh starts a single background thread to
 * reload the table, while callers keep reading the current map. A ReadWriteLock guards the map:
 * lookups take the read lock, and full reloads and single-entry writes take the write lock.
 * saveConfig writes an entry to the database first and then updates the cache. The DB manager is
 * taken from this class's Spring bean, fetched through AlarmReceiverActivator.getBean.
 */
package com.huawei.misara.metro.applicationcollectorservice.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;
import com.huawei.utraffic.metro.applicationcollectorservice.AlarmReceiverActivator;
import com.huawei.misara.metro.applicationcollectorservice.common.dao.ApplicationCollectorKeyValueDBMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("configDaoUtil")
public class ConfigDaoUtil {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ConfigDaoUtil.class);
    /**
     * The Spring instance is looked up so that static methods can reach the DB manager injected
     * into it.
     */
    private static ConfigDaoUtil daoUtil;
    /**
     * An empty load is retried while the count is 0 through 6, which allows up to 7 retries 5
     * seconds apart, about 35 seconds in all.
     */
    private static final int RE_COUNT_MAX = 6;
    private static final int WAIT_TIME = 5;

    private static final int MAX_INTERVAL_TIME = 300; //300s

    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    private static Map<String, String> configKey2Value = new HashMap<String, String>();

    /**
     * Epoch seconds of the last load. Zero means nothing has loaded yet and selects the blocking
     * first load.
     */
    private static volatile long configKeyLastUpdateTime = 0;

    private ApplicationCollectorKeyValueDBMgr keyValueDBMgr;

    private synchronized static ApplicationCollectorKeyValueDBMgr getKeyValueDBMgrStatic() {
        if(daoUtil == null) {
            daoUtil = AlarmReceiverActivator.getBean(ConfigDaoUtil.class);
        }
        return daoUtil.getKeyValueDBMgr();
    }

    @Autowired
    public void setKeyValueDBMgr(ApplicationCollectorKeyValueDBMgr keyValueDBMgr) {
        this.keyValueDBMgr = keyValueDBMgr;
        RUN_LOGGER.info("add setKeyValueDBMgr");
    }

    private static String getConfigValueFromCache(String key) {
        checkAndLoadAllCache();
        try {
            READ_WRITE_LOCK.readLock().lock();
            // A missing key yields an empty string, never null.
            return configKey2Value.getOrDefault(key, "");
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    /**
     * The values come back in the same order as keys, with "" for each missing key.
     */
    public static List<String> getConfigValuesFromCache(List<String> keys) {
        checkAndLoadAllCache();
        try {
            READ_WRITE_LOCK.readLock().lock();
            List<String> values = new ArrayList<>(keys.size());
            for (String key : keys) {
                values.add(configKey2Value.getOrDefault(key, ""));
            }
            return values;
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    private static void checkAndLoadAllCache() {
        // The volatile check is repeated under the class lock, so only one thread performs the
        // first load and the others wait for it to finish.
        if (configKeyLastUpdateTime == 0L) {
            synchronized (ConfigDaoUtil.class) {
                if (configKeyLastUpdateTime == 0L) {
                    // 开机初始化阻塞更新
                    updateAllCache();
                    configKeyLastUpdateTime = DataUtil.currentTimeSecond();
                }
            }
            return;
        }

        // 间隔检查
        long intervalTime = DataUtil.currentTimeSecond() - configKeyLastUpdateTime;
        // For example, with the last update at 1000 s, a call at 1299 s returns here and a call at
        // 1300 s starts a refresh.
        if (intervalTime < MAX_INTERVAL_TIME) {
            return;
        }

        // The timestamp is advanced before the task starts, so callers that read it afterwards
        // return early instead of starting another reload.
        configKeyLastUpdateTime = DataUtil.currentTimeSecond();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 启动异步线程更新
                updateAllCache();
                // The timestamp is set again after the reload, so the next 300-second interval
                // counts from when the reload finished.
                configKeyLastUpdateTime = DataUtil.currentTimeSecond();
            }
        };
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.execute(runnable);
        // shutdown lets the submitted task finish and then lets the pool's thread end, so no
        // executor is kept.
        scheduledExecutorService.shutdown();
    }

    private static void updateAllCache() {
        ApplicationCollectorKeyValueDBMgr getKeyValueDBMgr = getKeyValueDBMgrStatic();
        List<ApplicationCollectorKeyValueEntry> listKV = getKeyValueDBMgr.getAllKeyValues();
        int reCount = 0;
        while (CollectionUtils.isEmpty(listKV) && reCount <= RE_COUNT_MAX) {
            reCount++;
            try {
                TimeUnit.SECONDS.sleep(WAIT_TIME);
            } catch (InterruptedException e) {
                RUN_LOGGER.error("Thread sleep failed");
            }
            listKV = getKeyValueDBMgr.getAllKeyValues();
        }
        // If the table is still empty after the retries, the method returns before clearing, so
        // the existing map stays unchanged.
        if (CollectionUtils.isEmpty(listKV)) {
            return;
        }

        try {
            READ_WRITE_LOCK.writeLock().lock();
            // The map is cleared and refilled under the write lock, so readers never see a partly
            // built map. Keys removed from the database also disappear from the cache.
            configKey2Value.clear();
            for (ApplicationCollectorKeyValueEntry kvalue : listKV) {
                configKey2Value.put(kvalue.getAttrName(), kvalue.getAttrValue());
            }
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    private static void updateCache(ApplicationCollectorKeyValueEntry kvalue) {
        try {
            READ_WRITE_LOCK.writeLock().lock();
            // Inserts or replaces a single key without touching the refresh timestamp.
            configKey2Value.put(kvalue.getAttrName(), kvalue.getAttrValue());
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    public static String getKeyValueCache(String key) {
        return getConfigValueFromCache(key);
    }

    public static String getConfigValueByKey(String key) {
        return getConfigValueFromCache(key);
    }

    /**
     * Builds a new entry from the cached value with update time 0. A missing key gives an entry
     * whose value is "".
     */
    public static ApplicationCollectorKeyValueEntry getConfigByKey(String key) {
        final String strValue = getConfigValueFromCache(key);
        if (strValue == null) {
            return null;
        }
        ApplicationCollectorKeyValueEntry temp = new ApplicationCollectorKeyValueEntry();
        temp.setAttrName(key);
        temp.setAttrValue(strValue);
        temp.setUpdateTime(0L);
        return temp;
    }

    public static void saveConfig(ApplicationCollectorKeyValueEntry config) {
        if (config != null) {
            ApplicationCollectorKeyValueDBMgr getKeyValueDBMgr = getKeyValueDBMgrStatic();
            // The database is written before the cache. If updateKeyValue throws, the cache is not
            // changed.
            getKeyValueDBMgr.updateKeyValue(config);
            updateCache(config);
        }
    }

    public ApplicationCollectorKeyValueDBMgr getKeyValueDBMgr() {
        return keyValueDBMgr;
    }
}
