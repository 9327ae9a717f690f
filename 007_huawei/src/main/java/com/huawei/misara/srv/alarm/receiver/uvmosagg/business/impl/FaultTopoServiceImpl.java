/*
 * Keeps an in-memory cache from NE IP address to NeBaseInfo, filled from an inventory query. On
 * each context refresh a background thread waits 30 seconds, loads, and retries up to 8 more times
 * at 30-second intervals while the cache is empty. Lookups run under the read lock, return a field
 * or "" and, on a miss, schedule a background reload at most once per 15 minutes since the last
 * load. A full load replaces the cache under the write lock, while addNeCache merges into it; the
 * map and timestamp are static and shared by every instance.
 */
package com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.MapUtils;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component("faultTopoServiceImpl")
public class FaultTopoServiceImpl implements IFaultTopoService, ApplicationListener<ContextRefreshedEvent> {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultTopoServiceImpl.class);
    /**
     * Minimum reload gap in seconds, 900.
     */
    private static final int MINUTE_FIFTEEN = 60 * 15;
    private static final int SLEEP_TIME = 30;
    /**
     * Maximum number of retries after the first startup load.
     */
    private static final int QUERY_TOTAL_SZIE = 8;
    private static final ReadWriteLock TOPO_UPDATE_LOCK = new ReentrantReadWriteLock();

    /**
     * Replaced and merged only under the write lock of TOPO_UPDATE_LOCK; the lookups read it under
     * the read lock.
     */
    private static Map<String, NeBaseInfo> ip2neInfoMap = new HashMap<>();

    /**
     * Seconds from DataUtil.currentTimeSecond at the last load; 0 until the first load, so the
     * first miss check always passes.
     */
    private static volatile long neBaselastUpdateTime = 0;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        // Each refresh event starts its own loader, so repeated events run several startup loads.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                waitTime();
                addFirstLoadData();
            }
        };
        // shutdown after execute still runs the queued task, then lets the single thread end
        // instead of keeping a pool.
        ScheduledThreadPoolExecutor scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        scheduledExecutorService.execute(runnable);
        scheduledExecutorService.shutdown();
    }

    public void checkAndUploadNeBase() {
        // Example: last load at 1000 and now 1500 gives 500 < 900, so nothing happens; at 1900 a
        // reload starts. The time is only updated when the query returns, so misses during a long
        // query can each start another load.
        long interval = DataUtil.currentTimeSecond() - getNeBaselastUpdateTime();
        if (interval < MINUTE_FIFTEEN) {
            return;
        }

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

    private void addFirstLoadData() {
        LOGGER.warn("start loadAllNeBaseInfo at {}", getNeBaselastUpdateTime());
        // Setting the time before the first query keeps lookup misses from starting extra loads
        // while it runs.
        setNeBaselastUpdateTime(DataUtil.currentTimeSecond());
        loadAllNeBaseInfo();
        int queryCount = 0;
        // queryCount++ < 8 allows at most 8 retries (9 loads in all), stopping as soon as the map
        // has entries.
        while (ip2neInfoMap.isEmpty() && queryCount++ < QUERY_TOTAL_SZIE) {
            waitTime();
            loadAllNeBaseInfo();
        }
    }

    private void waitTime() {
        try {
            // An interrupt is logged and swallowed without restoring the flag, and loading
            // continues right away.
            TimeUnit.SECONDS.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            LOGGER.warn("[onApplicationEvent]sleep error!");
        }
    }

    private void loadAllNeBaseInfo() {
        long firstCurTime = System.currentTimeMillis();
        LOGGER.warn("start loadAllNeBaseInfo.CurTime:{},updateTime {},", firstCurTime, getNeBaselastUpdateTime());
        Map<String, NeBaseInfo> neIp2BaseInfoMap = NeInvQueryUtil.getNEListFromInv();
        // The time advances even on an empty result, so a failed load also holds off
        // lookup-triggered reloads for 15 minutes.
        setNeBaselastUpdateTime(DataUtil.currentTimeSecond());
        // An empty result leaves the previous cache untouched.
        if (MapUtils.isEmpty(neIp2BaseInfoMap)) {
            LOGGER.error("loadAllNeBaseInfo NeBaseInfo is empty.");
            return;
        }
        long costTime = System.currentTimeMillis() - firstCurTime;
        LOGGER.warn("loadAllNeBaseInfo NeBaseInfo size:{},use time={}", neIp2BaseInfoMap.size(), costTime);
        setNeIp2NeInfo(neIp2BaseInfoMap);
    }

    private void setNeIp2NeInfo(Map<String, NeBaseInfo> neIp2BaseInfoMap) {
        if (MapUtils.isEmpty(neIp2BaseInfoMap)) {
            return;
        }
        try {
            // Clear and putAll happen under one write lock, so readers never see a half-filled
            // map.
            TOPO_UPDATE_LOCK.writeLock().lock();
            ip2neInfoMap.clear();
            ip2neInfoMap.putAll(neIp2BaseInfoMap);
        } finally {
            TOPO_UPDATE_LOCK.writeLock().unlock();
        }
        LOGGER.warn("loadAllNeBaseInfo neIp2BaseInfoMap size={}.", neIp2BaseInfoMap.size());
    }

    @Override
    public String getNenameByIp(String ip) {
        // A read lock cannot be upgraded here; checkAndUploadNeBase only schedules work, and the
        // write lock is taken later by the worker thread, not while this read lock is held.
        TOPO_UPDATE_LOCK.readLock().lock();
        try {
            NeBaseInfo baseInfo = ip2neInfoMap.get(ip);
            if (baseInfo == null) {
                checkAndUploadNeBase();
            }
            // A miss returns "" straight away; this call does not wait for the scheduled reload.
            return baseInfo != null ? baseInfo.getShowName() : "";
        } finally {
            TOPO_UPDATE_LOCK.readLock().unlock();
        }
    }

    @Override
    public String getNeIdByIp(String ip) {
        TOPO_UPDATE_LOCK.readLock().lock();
        try {
            // Returns the same uuid field as getNeUuidByIp.
            NeBaseInfo baseInfo = ip2neInfoMap.get(ip);
            if (baseInfo == null) {
                checkAndUploadNeBase();
            }
            return baseInfo != null ? baseInfo.getUuid() : "";
        } finally {
            TOPO_UPDATE_LOCK.readLock().unlock();
        }
    }

    @Override
    public String getNeMcIdByIp(String ip) {
        TOPO_UPDATE_LOCK.readLock().lock();
        try {
            NeBaseInfo baseInfo = ip2neInfoMap.get(ip);
            if (baseInfo == null) {
                checkAndUploadNeBase();
            }
            // Returns the common uuid rather than the NE uuid.
            return baseInfo != null ? baseInfo.getCommonUuid() : "";
        } finally {
            TOPO_UPDATE_LOCK.readLock().unlock();
        }
    }

    @Override
    public String getNeTypeNameByIp(String ip) {
        TOPO_UPDATE_LOCK.readLock().lock();
        try {
            NeBaseInfo baseInfo = ip2neInfoMap.get(ip);
            if (baseInfo == null) {
                checkAndUploadNeBase();
            }
            // Returns the device type name, or "" on a miss.
            return baseInfo != null ? baseInfo.getDeviceTypeName() : "";
        } finally {
            TOPO_UPDATE_LOCK.readLock().unlock();
        }
    }

    @Override
    public String getNeUuidByIp(String ip) {
        TOPO_UPDATE_LOCK.readLock().lock();
        try {
            NeBaseInfo baseInfo = ip2neInfoMap.get(ip);
            if (baseInfo == null) {
                checkAndUploadNeBase();
            }
            // Same field as getNeIdByIp.
            return baseInfo != null ? baseInfo.getUuid() : "";
        } finally {
            TOPO_UPDATE_LOCK.readLock().unlock();
        }
    }

    @Override
    public void addNeCache(Map<String, NeBaseInfo> neIpbaseInfoMap) {
        TOPO_UPDATE_LOCK.writeLock().lock();
        try {
            LOGGER.warn("[updateFaultTopo]add NeBaseInfo. size:{}.", neIpbaseInfoMap.size(), ip2neInfoMap.size());
            // Merges without clearing: existing IP keys are overwritten and others kept; the
            // update time is not touched, and the argument must be non-null since size() is called
            // on it.
            ip2neInfoMap.putAll(neIpbaseInfoMap);
            LOGGER.warn("[updateFaultTopo]add NeBaseInfo size:{}.", ip2neInfoMap.size());
        } finally {
            TOPO_UPDATE_LOCK.writeLock().unlock();
        }
    }

    /**
     * 获取上次更新拓扑的时间
     */
    public static long getNeBaselastUpdateTime() {
        // Volatile read, so the background loader's latest write is visible here.
        return neBaselastUpdateTime;
    }

    /**
     * 设置上次更新拓扑的时间
     */
    public static void setNeBaselastUpdateTime(long neBaselastUpdateTime) {
        FaultTopoServiceImpl.neBaselastUpdateTime = neBaselastUpdateTime;
    }
}
