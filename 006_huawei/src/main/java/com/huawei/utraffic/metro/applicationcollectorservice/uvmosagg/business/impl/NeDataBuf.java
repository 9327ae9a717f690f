/*
 * Keeps an in-memory map from uuid to NeBaseInfo that is filled from
 * NeInvQueryUtil.getNEListFromInv. After the Spring context refreshes, a background thread waits
 * and then loads the map, retrying while the result stays empty. Lookups that miss start a
 * background reload, but only once the last load is 3600 clock units old. A static read/write lock
 * guards the map: reloads replace it whole, addNeCache merges into it, and readers take the shared
 * lock.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.MapUtils;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class NeDataBuf implements ApplicationListener<ContextRefreshedEvent> {
    /**
     * Seconds that waitTime sleeps, both before the first load and between retries.
     */
    private static final int SLEEP_TIME = 60;

    /**
     * Retry cap for the startup load. With one initial load and at most 8 retries 60 seconds
     * apart, startup can take about nine minutes.
     */
    private static final int QUERY_TOTAL_SZIE = 8;

    /**
     * Separate from any instance Spring creates. The startup load fills this instance's map, since
     * onApplicationEvent calls M_INSTANCE.
     */
    private static final NeDataBuf M_INSTANCE = new NeDataBuf();

    /**
     * Static, so every instance shares one lock.
     */
    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(NeDataBuf.class);

    private final Map<String, NeBaseInfo> uuid2NeBaseInfo = new HashMap<>();

    /**
     * Volatile so a time written by a loader thread is seen by lookup threads without holding the
     * lock.
     */
    private volatile long neBaselastUpdateTime;

    public static NeDataBuf instance() {
        return M_INSTANCE;
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                waitTime();
                M_INSTANCE.addFirstLoadData();
            }
        };
        // A single-thread executor is created for each event. Calling shutdown right away still
        // lets the queued task finish, so the caller returns without waiting.
        ScheduledThreadPoolExecutor scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        scheduledExecutorService.execute(runnable);
        scheduledExecutorService.shutdown();
    }

    private void waitTime() {
        try {
            TimeUnit.SECONDS.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            // The interrupt is only logged, and the load that follows goes ahead.
            RUN_LOGGER.warn("[onApplicationEvent]sleep error!");
        }
    }

    private void addFirstLoadData() {
        RUN_LOGGER.warn("start loadAllNeBaseInfo at time={}", getNeBaselastUpdateTime());
        // The time is stamped before the first query, so lookups arriving during the startup wait
        // do not start a second reload.
        setNeBaselastUpdateTime(DataUtil.currentTimeSecond());
        loadAllNeBaseInfo();
        // retry a limited number of times while the inventory returns nothing
        int queryCount = 0;
        while (uuid2NeBaseInfo.isEmpty() && queryCount < QUERY_TOTAL_SZIE) {
            waitTime();
            loadAllNeBaseInfo();
            queryCount += 1;
        }
    }

    public void checkAndUploadNeBase() {
        // Example: last update at 1000 and now 4500 gives 3500, so it returns. At 4600 the
        // interval is 3600, so a reload starts.
        long interval = DataUtil.currentTimeSecond() - getNeBaselastUpdateTime();
        if (interval < 3600L) {
            return;
        }
        RUN_LOGGER.warn("checkAndUploadNeBase start");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
              loadAllNeBaseInfo();
            }
        };
        ScheduledThreadPoolExecutor scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        scheduledExecutorService.execute(runnable);
        scheduledExecutorService.shutdown();
    }


    private void loadAllNeBaseInfo() {
        long currTime = System.currentTimeMillis();
        Map<String, NeBaseInfo> uuid2NeInfoMap = NeInvQueryUtil.getNEListFromInv();
        // The time is set before the empty check, so an empty inventory result still postpones the
        // next reload by the full interval.
        setNeBaselastUpdateTime(DataUtil.currentTimeSecond());
        RUN_LOGGER.warn("The loadNeInfo uuid2NeInfoMap size={}", uuid2NeInfoMap.size());
        // On an empty result the old entries are kept rather than wiping the cache.
        if (MapUtils.isEmpty(uuid2NeInfoMap)) {
            return;
        }
        try {
            READ_WRITE_LOCK.writeLock().lock();
            // Clear and putAll run under one write lock, so readers see either the old map or the
            // new one, never a mix.
            uuid2NeBaseInfo.clear();
            uuid2NeBaseInfo.putAll(uuid2NeInfoMap);
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
        long useTime = System.currentTimeMillis() - currTime;
        RUN_LOGGER.warn("The loadNeInfo uuid2NeInfoMap size={}, use time={}.", uuid2NeBaseInfo.size(), useTime);
    }

    public NeBaseInfo getNeInfoByUUID(String uuid) {
        RUN_LOGGER.info("getNeInfoByUUID start,uuid is {}", uuid);
        try {
            READ_WRITE_LOCK.readLock().lock();
            NeBaseInfo neInfo = uuid2NeBaseInfo.get(uuid);
            if (neInfo == null) {
                // The reload runs on another thread, so this call still returns null. That
                // thread's write lock waits until this read lock is released.
                checkAndUploadNeBase();
            }
            return neInfo;
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    public String getNeMcIdByNeDevId(String uuid) {
        RUN_LOGGER.info("getNeInfoByUUID start,uuid is {}", uuid);
        try {
            READ_WRITE_LOCK.readLock().lock();
            NeBaseInfo neInfo = uuid2NeBaseInfo.get(uuid);
            if (neInfo == null) {
                checkAndUploadNeBase();
            }
            // Returns an empty string rather than null when the uuid is unknown.
            return neInfo != null ? neInfo.getCommonUuid() : "";
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    public Set<String> getAccessNeUUidList() {
        RUN_LOGGER.info("getAccessNeUUidList start");
        // Called before taking the read lock and with no miss check, so any call starts a reload
        // once the interval has passed.
        checkAndUploadNeBase();
        try {
            READ_WRITE_LOCK.readLock().lock();
            // Returns a copy, so callers can iterate without holding the lock.
            return new HashSet<>(uuid2NeBaseInfo.keySet());
        } finally {
            READ_WRITE_LOCK.readLock().unlock();
        }
    }

    public void addNeCache(Map<String, NeBaseInfo> uuid2BaseInfoMap) {
        READ_WRITE_LOCK.writeLock().lock();
        try {
            RUN_LOGGER.warn("[neDataNuf]add NeBaseInfo.cache:{}, size:{}.", uuid2BaseInfoMap.size(),
                uuid2NeBaseInfo.size());
            // Merges rather than replaces: entries with the same uuid are overwritten and others
            // stay. The update time is not touched, so this does not delay the next reload.
            uuid2NeBaseInfo.putAll(uuid2BaseInfoMap);
            RUN_LOGGER.warn("[neDataNuf] NeBaseInfo size:{}.", uuid2NeBaseInfo.size());
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    public long getNeBaselastUpdateTime() {
        return neBaselastUpdateTime;
    }

    public void setNeBaselastUpdateTime(long neBaselastUpdateTime) {
        this.neBaselastUpdateTime = neBaselastUpdateTime;
    }
}
