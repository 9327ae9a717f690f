/*
 * Turns batches of open and cleared fault records into signed counts per group and saves them as
 * trend rows. updateTrendTable(processing, recovered) calls updataTrendSet. That method counts
 * open faults by event time and cleared faults by cleared time, each at two levels: per type and
 * subtype (fault id 0) and per fault id. Counts with equal keys are netted, leftover cleared
 * counts become negative, and the rows go to the DAO under a shared write lock. getInstance must
 * run before any save, since it is the only place the static DAO is set.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultGroupFields;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultTrend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.HashedMap;

public class FaultTrendUtils {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataUtils.class);

    /**
     * Shared by every instance; only its write side is taken here, so saves from different threads
     * run one at a time.
     */
    private static final ReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();

    private volatile static FaultTrendUtils instance;

    /**
     * Static, and set only inside getInstance when the instance is first created, from the
     * activator's bean lookup.
     */
    private static FaultDao faultDao;

    public static synchronized FaultTrendUtils getInstance() {
        if (instance == null) {
            synchronized (FaultDataUtils.class) {
                if (instance == null) {
                    instance = new FaultTrendUtils();
                    faultDao = AlarmReceiverActivator.getBean(FaultDao.class);
                }
            }
        }
        return instance;
    }

    // 根据未恢复和已恢复的故障更新趋势表
    public void updateTrendTable(List<FaultDetail> processing, List<FaultDetail> recovered) {
        // With neither list holding entries there is nothing to record, so no trend rows are built
        // and the DAO is not called.
        if (CollectionUtils.isEmpty(processing) && CollectionUtils.isEmpty(recovered)) {
            return;
        }
        // A failure from the save is logged and swallowed here, so callers of this overload never
        // see an exception.
        List<FaultTrend> trendList = new ArrayList<>(updataTrendSet(processing, recovered));
        try {
            updateTrendTable(trendList);
        } catch (Exception e) {
            LOGGER.error("[processingFault]trend sql insert failed.e:{}", e.getMessage());
        }
    }

    /**
     * Writes trend rows that are already computed. An empty list returns after a log without
     * taking the lock, and a DAO failure is rethrown as ServiceException once finally has released
     * the lock.
     */
    public void updateTrendTable(List<FaultTrend> trendList) throws ServiceException {
        LOGGER.warn("start to update trend table.trendList size {}", trendList.size());
        if (CollectionUtils.isEmpty(trendList)) {
            LOGGER.error("[processingFault]trendList is empty.");
            return;
        }
        READ_WRITE_LOCK.writeLock().lock();
        try {
            faultDao.saveFaultTrend(trendList);
        } catch (Exception e) {
            LOGGER.error("[processingFault]trend sql insert failed.e:{}", e.getMessage());
            throw new ServiceException("[processingFault]environment unusual \uff0cinsert trend data failed");
        } finally {
            READ_WRITE_LOCK.writeLock().unlock();
        }
    }

    public List<FaultTrend> updataTrendSet(List<FaultDetail> processing, List<FaultDetail> recoveredFault) {
        LOGGER.warn("start to update trend set.processing fault size {}, recovered fault size {}",
                processing == null ? 0 : processing.size(), recoveredFault == null ? 0 : recoveredFault.size());
        // Open-fault counts at both the type level and the fault id level; this map is changed in
        // place and becomes the result.
        Map<FaultGroupFields, Long> processingFaultMap = getProcessFaultStatistics(processing);
        Map<FaultGroupFields, Long> recoveredTypeMap = new HashedMap();
        Map<FaultGroupFields, Long> recoveredMap = new HashedMap();

        if (CollectionUtils.isNotEmpty(recoveredFault)) {
            // 将恢复的数据进行分组统计到类型层面
            recoveredTypeMap = recoveredFault
                    .stream()
                    .collect(Collectors.groupingBy(
                            item -> new FaultGroupFields(item.getType(), item.getSubType(), 0,
                                    item.getClearedTime()), Collectors.counting()));
            // 将恢复的数据进行分组统计到FaultId层面
            recoveredMap = recoveredFault
                    .stream()
                    .collect(Collectors.groupingBy(
                            item -> new FaultGroupFields(item.getType(), item.getSubType(), item.getFaultId(),
                                    item.getClearedTime()), Collectors.counting()));
        }
        // Both names refer to the same map, so the per fault id counts are added into the
        // type-level map itself rather than into a copy.
        Map<FaultGroupFields, Long> recoveredTotalMap = recoveredTypeMap;
        recoveredTotalMap.putAll(recoveredMap);
        if (MapUtils.isNotEmpty(processingFaultMap) && MapUtils.isNotEmpty(recoveredTotalMap)) {
            // 从未恢复的统计数中减去同一分组的恢复数
            processingFaultMap.entrySet().forEach(entry -> {
                // Example: open faults with ids 1 and 2 of type A, subtype B at time t give
                // (A,B,0,t)=2, (A,B,1,t)=1 and (A,B,2,t)=1. One cleared fault with id 1 and
                // cleared time t gives (A,B,0,t)=1 and (A,B,1,t)=1, so the net counts are 1, 0 and
                // 1.
                long recoveredNum = 0L;
                if (recoveredTotalMap.get(entry.getKey()) != null) {
                    recoveredNum = recoveredTotalMap.get(entry.getKey());
                }
                if (recoveredNum != 0) {
                    entry.setValue(entry.getValue() - recoveredNum);
                    // A key matches only when its timestamp is equal too. Removing matched keys
                    // leaves only cleared groups with no equal open group, which the next step
                    // adds as negative counts.
                    recoveredTotalMap.remove(entry.getKey());
                }
            });

            // 剩余的恢复数据以负数记入趋势
            if (MapUtils.isNotEmpty(recoveredTotalMap)) {
                recoveredTotalMap.forEach((key, value) -> {
                    processingFaultMap.put(key, -value);
                });
            }
        } else if (processingFaultMap.isEmpty() && MapUtils.isNotEmpty(recoveredTotalMap)) {
            // With no open faults, every cleared group becomes a negative count; two cleared
            // faults in one group give -2.
            recoveredTotalMap.forEach((key, value) -> {
                processingFaultMap.put(key, -value);
            });
        } else {
            // Reached when the cleared list is empty, or when both lists are empty; any open
            // counts pass through unchanged.
            LOGGER.info("[processingFault][updataTrendSet] processingFaultMap is empty");
        }
        List<FaultTrend> trendList = new ArrayList<FaultTrend>();
        processingFaultMap.forEach((key, value) -> {
            // Each key becomes one row holding the net count, which can be zero or negative; the
            // last argument is always 0.
            FaultTrend faultTrend = new FaultTrend(key.getType(), key.getSubType(), key.getFaultId(), key.getTimeStamp(), value, 0L);
            trendList.add(faultTrend);
        });
        LOGGER.warn("after group trend list size is {}", trendList.size());
        return trendList;
    }

    /**
     * Groups open faults by event time at two levels: type and subtype with fault id 0, and each
     * fault id. A null or empty list gives an empty map.
     */
    private Map<FaultGroupFields, Long> getProcessFaultStatistics(List<FaultDetail> processingFault) {
        Map<FaultGroupFields, Long> typeMap = new HashedMap();
        Map<FaultGroupFields, Long> map = new HashedMap();
        if (CollectionUtils.isNotEmpty(processingFault)) {
            typeMap = processingFault
                    .stream()
                    .collect(Collectors.groupingBy(
                            item -> new FaultGroupFields(item.getType(), item.getSubType(), 0,
                                    item.getEventTime()), Collectors.counting()));
            map = processingFault
                    .stream()
                    .collect(Collectors.groupingBy(
                            item -> new FaultGroupFields(item.getType(), item.getSubType(), item.getFaultId(),
                                    item.getEventTime()), Collectors.counting()));
        }
        // Fault id entries go into the same map as the type-level ones, so one map holds both
        // kinds of key.
        typeMap.putAll(map);
        return typeMap;
    }
}
