/*
 * Counts how many times in a row each csn reports a threshold-crossing event and then a clearing
 * event, keeping per-csn state in the CacheUtil singleton between calls. handleCrossEvent grows
 * produceCount while reports stay within period × count of the cached collect time, and adds the
 * entry to event2FaultList on the report where it reaches producePeriod. handleUnCrossEvent counts
 * clears only for entries that reached that threshold, and drops the others from the cache. When
 * recoverCount reaches recoverPeriod, the entry is marked recovered, added to the list and removed
 * from the cache.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.faultcache.CacheUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 故障周期计数服务
 * 
 */
@Component
public class FaultCountService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultCountService.class);

    /**
     * Holds the models to be turned into fault or recovery records. It grows across calls, is
     * returned by reference from getEvent2FaultList, and is emptied here only by removeAllEvent.
     */
    private final List<FaultReportModel> event2FaultList =new ArrayList<>();

    public List<FaultReportModel> getEvent2FaultList() {
        return event2FaultList;
    }

    public void removeAllEvent()
    {
        event2FaultList.clear();
    }


    /**
     * 处理持续类的事件上报
     * 
     * @param crossEvents
     */
    public void handleCrossEvent(List<FaultReportModel> crossEvents,
            Map<String, ThresholdModel> thresholds) {
        if (CollectionUtils.isEmpty(crossEvents)) {
            return;
        }
        for (FaultReportModel crossEvent : crossEvents) {
            // A null threshold comes from getThreshold when the typeid/faultId mapping or the
            // threshold entry is missing.
            ThresholdModel thresholdModel = getThreshold(crossEvent, thresholds);
            if (thresholdModel == null) {
                LOGGER.warn("threshold not exist.{},{}", crossEvent.getExpandField(),
                        crossEvent.getFaultId());
                continue;
            }
            FaultReportModel eventCache = CacheUtil.getInstance().getValue(crossEvent.getCsn());
            if (eventCache == null) {
                // 缓存中没有数据直接构造:第一种情况是初次上报、第二种情况是不跨周期重新计数的数据
                LOGGER.warn("cache not exist.{},{}", crossEvent.getCsn());
                handleNoCacheWithCross(crossEvent);
            } else {
                // An entry already at producePeriod has been added to the list once. A new cross
                // report only cancels any recovery in progress, and the continue skips the add
                // below so the fault is not added again.
                if (eventCache.getProduceCount() >= thresholdModel.getProducePeriod()) {
                    // 已达到产生周期，置recoverCount为0，置恢复时间为0，不再重复转为故障
                    handleInCacheWithCross(eventCache,0);
                    continue;
                } else if (eventCache.getProduceCount() < thresholdModel.getProducePeriod()) {
                    // 跨周期上报
                    handleInCacheOnlyWithCross(eventCache, crossEvent);
                } else {
                    LOGGER.info("nothing to do");
                }
            }
            // 达到指标，转化为故障
            FaultReportModel event = CacheUtil.getInstance().getValue(crossEvent.getCsn());
            if (event.getProduceCount() >= thresholdModel.getProducePeriod()) {
                event2FaultList.add(event);
            }
        }
    }

    /**
     * 处理非持续类的事件上报
     * 
     * @param unCrossEvents
     */
    public void handleUnCrossEvent(List<FaultReportModel> unCrossEvents,
            Map<String, ThresholdModel> thresholds) {
        if (CollectionUtils.isEmpty(unCrossEvents)) {
            return;
        }
        for (FaultReportModel unCrossEvent : unCrossEvents) {
            ThresholdModel thresholdModel = getThreshold(unCrossEvent, thresholds);
            if (thresholdModel == null) {
                LOGGER.warn("threshold not exist.{},{}", unCrossEvent.getExpandField(),
                        unCrossEvent.getFaultId());
                continue;
            }
            FaultReportModel eventCache = CacheUtil.getInstance().getValue(unCrossEvent.getCsn());
            if (eventCache == null) {
                // 缓存中没有数据直接跳过：第一种情况是没有产生持续类事件，第二种情况是故障已经恢复
                LOGGER.warn("cache not exist.{},{}", unCrossEvent.getCsn());
                continue;
            }
            // Only entries that became faults count clears.
            if (eventCache.getProduceCount() >= thresholdModel.getProducePeriod()) {
                handleInCacheWithUnCross(unCrossEvent, eventCache);
            } else if (eventCache.getProduceCount() < thresholdModel.getProducePeriod()) {
                //状态抖动，事件过期不处理（缓存的状态计数未达到周期就直接恢复了）
                LOGGER.warn("indicator exist shake.{}", unCrossEvent.getCsn());
                // An entry that had not reached producePeriod is discarded, so the lookup below
                // returns nothing for it.
                CacheUtil.getInstance().deleteValue(eventCache.getCsn());
            } else {
                LOGGER.info("nothing to do");
            }

            FaultReportModel event = CacheUtil.getInstance().getValue(unCrossEvent.getCsn());
            // The null check covers entries deleted just above.
            if (event != null && event.getRecoverCount() >= thresholdModel.getRecoverPeriod()) {
                //处理故障恢复，则直接将故障状态置为恢复，并进入后续存库流程
                event.setStatus(FaultStatusEnum.RECOVERED.getStatus());
                event2FaultList.add(event);
                CacheUtil.getInstance().deleteValue(event.getCsn());
            }
        }
    }


    /**
     * 缓存中已经有数据，需要处理非跨周期的事件
     * 
     * @param unCrossEvent
     */
    private void handleInCacheWithUnCross(FaultReportModel unCrossEvent,
            FaultReportModel eventCache) {
        // The period is parsed from the clearing event's expand field, not from the cached one.
        int period = getFaultPeriod(unCrossEvent.getExpandField(), "period");
        // An initClearedTime of 0 means no recovery is in progress; handleInCacheWithCross resets
        // it to 0 on each new cross report. Example with period 60: clears at t=1000 and t=1050
        // give counts 1 and 2 (50 ≤ 60×1). A clear at t=1200 exceeds 60×2, so counting restarts at
        // 1 from t=1200.
        if (eventCache.getInitClearedTime() == 0) {
            // 当前为第一次处理状态抖动或者说为第一次恢复状态的数据
            eventCache.setRecoverCount(1);
            eventCache.setInitClearedTime(unCrossEvent.getCollectTime());
            CacheUtil.getInstance().putValue(eventCache.getCsn(), eventCache);
        } else if (eventCache.getInitClearedTime() > 0 && (unCrossEvent.getCollectTime()
                - eventCache.getInitClearedTime()) <= (period * eventCache.getRecoverCount())) {
            // 时间间隔 <= 周期 * 恢复次数，计数
            eventCache.setRecoverCount(eventCache.getRecoverCount() + 1);
            CacheUtil.getInstance().putValue(eventCache.getCsn(), eventCache);
        } else if (eventCache.getInitClearedTime() > 0 && (unCrossEvent.getCollectTime()
                - eventCache.getInitClearedTime()) > (period * eventCache.getRecoverCount())) {
            // 时间间隔 > 周期 * 恢复次数, 重新计数
            eventCache.setRecoverCount(1);
            eventCache.setInitClearedTime(unCrossEvent.getCollectTime());
            CacheUtil.getInstance().putValue(eventCache.getCsn(), eventCache);
        } else {
            LOGGER.info("nothing to do");
        }

    }


    /**
     * 第一次产生持续类上报数据
     * 
     * @param crossEvent
     */
    private void handleNoCacheWithCross(FaultReportModel crossEvent) {
        // The incoming object itself becomes the cache entry, so its collectTime is the base time
        // for later window checks.
        crossEvent.setProduceCount(1);
        crossEvent.setInitEventTime(crossEvent.getCollectTime());
        CacheUtil.getInstance().putValue(crossEvent.getCsn(), crossEvent);
    }


    /**
     * 缓存中已经有数据，需要处理新的持续类事件
     * 
     * @param eventCache
     * @param recoverCount
     */
    private void handleInCacheWithCross(FaultReportModel eventCache, int recoverCount) {
        // Its only caller passes 0, which restarts recovery counting.
        eventCache.setRecoverCount(recoverCount);
        eventCache.setInitClearedTime(0);
        CacheUtil.getInstance().putValue(eventCache.getCsn(), eventCache);
    }


    /**
     * 跨周期上报causekey一致的数据
     * 
     * @param eventCache
     * @param crossEvent
     */
    private void handleInCacheOnlyWithCross(FaultReportModel eventCache,
            FaultReportModel crossEvent) {
        int period = getFaultPeriod(crossEvent.getExpandField(), "period");
        // The cached entry keeps the collectTime of the report that started the count, because
        // only produceCount is updated here. The allowed gap therefore widens by one period per
        // counted report.
        if ((crossEvent.getCollectTime() - eventCache.getCollectTime()) <=  (period * eventCache.getProduceCount())) {
            // 小于一个周期计数
            eventCache.setProduceCount(eventCache.getProduceCount() + 1);
            CacheUtil.getInstance().putValue(eventCache.getCsn(), eventCache);
        } else {
            // 跨周期, 以当前事件覆盖缓存，重新计数
            handleNoCacheWithCross(crossEvent);
        }

    }

    private int getFaultPeriod(String orignData, String props) {
        String period = ParserUtil.parseUserData(orignData, props);
        // Integer.parseInt throws NumberFormatException when the parsed value is null or not
        // numeric. The value is compared directly with collectTime differences, so both must use
        // the same unit.
        return Integer.parseInt(period);
    }


    private ThresholdModel getThreshold(FaultReportModel event,
            Map<String, ThresholdModel> thresholds) {
        String typeId = ParserUtil.parseUserData(event.getExpandField(), "typeid");
        int faultId = event.getFaultId();
        // The key is built as typeid_faultId and mapped through the role map to the threshold key;
        // if either lookup finds nothing, the result is null.
        return thresholds.get(ReportConstants.getResRoleMap().get(typeId + "_" + faultId));
    }


}
