/*
 * Merges a fault's KQI and U2000 states into one status, event time, cleared time and exist time,
 * and finds a still-active fault that matches a given fault. formatU2000FaultProcessRecoverTime
 * first sets the status: 2 if either source status is 2, otherwise 1. It then picks the earliest
 * positive event time or the latest positive cleared time. filterUnRecoveredFaultsByType moves a
 * match out of the uncleared list into the cache list, so later calls find that fault in the
 * cache, where the fault id must also match.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 适配U2000专业化告警对外接口的通用工具类
 * 适配判断逻辑，与原逻辑保持一致，KQI告警和U2000告警都清除，本告警才清除
 *
 */
public final class FaultU2000CommonUtil {
    // 静态实例
    private static volatile FaultU2000CommonUtil instance;

    /**
     * 初始化方法
     */
    private FaultU2000CommonUtil() {
        super();
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static synchronized FaultU2000CommonUtil getInstance() {
        // Only one instance is ever created, because the method is synchronized and also locks on
        // the class.
        if (instance == null) {
            synchronized (FaultU2000CommonUtil.class) {
                if (instance == null) {
                    instance = new FaultU2000CommonUtil();
                }
            }
        }
        return instance;
    }

    /**
     * U2000专业化告警对外告警的处理原则：KQI告警和U2000专业化告警任一确认生效，告警为确认生效；都清除，才是清除告警
     *
     * @param fault 告警实例
     */
    public void formatU2000FaultProcessRecoverTime(FaultDetail fault) {
        if (Objects.isNull(fault)) {
            return;
        }
        // 如果其中一个告警是确认生效，那么告警是确认生效的
        if (fault.getKqiStatus() == 2
                || fault.getU2000Status() == 2) {
            // The two conditions are exact opposites, so a non-null fault always ends with status
            // 1 or 2.
            fault.setStatus(2);
        }
        // 如果两类告警都是清除的，那么告警是清除的
        if (fault.getKqiStatus() != 2
                && fault.getU2000Status() != 2) {
            fault.setStatus(1);
        }
        // 确认生效，取原有逻辑中较小的发生时间
        if (fault.getStatus() == 2) {
            // The status was just set to 1 or 2, so exactly one of the two time branches runs.
            formatU2000FaultProcessTime(fault);
        }
        // 告警清除，取原有逻辑中最大的恢复时间
        if (fault.getStatus() == 1) {
            formatU2000FaultRecoveredTime(fault);
        }
    }

    private void formatU2000FaultProcessTime(FaultDetail fault) {
        long time = fault.getEventTime();
        if (fault.getKqiEventTime() > 0 && fault.getU2000EventTime() > 0) {
            // When both are positive, the earlier wins: KQI 1000 and U2000 800 give 800. When
            // neither is positive, the existing event time is kept.
            time = Math.min(fault.getKqiEventTime(), fault.getU2000EventTime());
        }
        if (fault.getKqiEventTime() > 0 && fault.getU2000EventTime() <= 0) {
            time = fault.getKqiEventTime();
        }
        if (fault.getKqiEventTime() <= 0 && fault.getU2000EventTime() > 0) {
            time = fault.getU2000EventTime();
        }
        fault.setEventTime(time);
        // 恢复时间不存在将值设置为0
        fault.setClearedTime(0);
    }

    private void formatU2000FaultRecoveredTime(FaultDetail fault) {
        long time = fault.getClearedTime();
        if (fault.getKqiClearedTime() > 0 && fault.getU2000ClearedTime() > 0) {
            // When both are positive, the later wins: KQI 5000 and U2000 7000 give 7000. When
            // neither is positive, the existing cleared time is kept.
            time = Math.max(fault.getKqiClearedTime(), fault.getU2000ClearedTime());
        }
        if (fault.getKqiClearedTime() > 0 && fault.getU2000ClearedTime() <= 0) {
            time = fault.getKqiClearedTime();
        }
        if (fault.getKqiClearedTime() <= 0 && fault.getU2000ClearedTime() > 0) {
            time = fault.getU2000ClearedTime();
        }
        // The exist time uses the stored event time, so an event time of 1000 with a cleared time
        // of 7000 gives 6000.
        fault.setClearedTime(time);
        // 同时将告警存在的时间计算出来
        fault.setExistTime(fault.getClearedTime() - fault.getEventTime());
    }

    /**
     * 从未清除的告警队列获取对应类型的未清除的告警
     *
     * @param oriFault             原始告警
     * @param unClearFaultDetails  未清除的告警队列
     * @param cacheFaults          与原始告警类型一致的未清除告警队列
     * @return 符合条件的未清除告警，没有则返回null
     */
    public FaultDetail filterUnRecoveredFaultsByType(FaultDetail oriFault, List<FaultDetail> unClearFaultDetails,
                                                     List<FaultDetail> cacheFaults) {
        // The search goes on when either list has entries.
        if (CollectionUtils.isEmpty(unClearFaultDetails) && CollectionUtils.isEmpty(cacheFaults)) {
            return null;
        }
        // 获取未清除的告警
        for (FaultDetail fault : unClearFaultDetails) {
            // Only faults with status 2 can match.
            if (fault.getStatus() != 2) {
                continue;
            }
            String faultObjId = fault.getFaultObjectId();
            String faultPointId = fault.getFaultPointId();
            if (StringUtils.equals(oriFault.getFaultObjectId(), faultObjId)
                    && StringUtils.equals(oriFault.getFaultPointId(), faultPointId)) {
                // 找到之后，需要先将此对象从原队列删除，一起放到缓存队列中用于后续判断
                unClearFaultDetails.remove(fault);
                cacheFaults.add(fault);
                // The method returns right after removing the fault, so the loop never continues
                // over the list it has changed.
                return fault;
            }
        }
        // 查找未清除的缓存告警
        for (FaultDetail fault : cacheFaults) {
            if (fault.getStatus() != 2) {
                continue;
            }
            String faultObjId = fault.getFaultObjectId();
            String faultPointId = fault.getFaultPointId();
            // A cache entry must also carry the same fault id, in addition to the object and point
            // ids.
            if (StringUtils.equals(oriFault.getFaultObjectId(), faultObjId)
                    && StringUtils.equals(oriFault.getFaultPointId(), faultPointId)
                    && oriFault.getFaultId() == fault.getFaultId()) {
                return fault;
            }
        }
        // Null means no status-2 fault matched in either list.
        return null;
    }
}
