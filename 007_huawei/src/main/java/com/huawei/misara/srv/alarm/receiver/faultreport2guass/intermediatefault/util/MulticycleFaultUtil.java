/*
 * Advances multi-cycle fault records by one evaluation cycle and collects every record it touched
 * into a list for the caller to persist. Both public entry points follow the same path. The
 * supplied IntermediaFaultHandler first sorts the input into an EnumMap keyed by
 * MultiCycleTypeEnum. Each group then either has its cycle counters incremented and is split by
 * the handler into reached and not-yet-reached sets, or has its counters reset. Records are
 * changed in place, and one timestamp per run is shared by all updates. The class keeps no mutable
 * state, so its singleton can serve any caller.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.MultiCycleTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.IntermediaFaultServiceImpl;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.inf.IntermediaFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 多周期故障工具类
 **/
public final class MulticycleFaultUtil {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(IntermediaFaultServiceImpl.class);

    /**
     * Value written to every cleared, KQI-cleared and produce counter when a cycle sequence is
     * reset.
     */
    private static final int CLEAR_COUNT = 0;

    /**
     * 定位到多周期的故障
     */
    private static final List<Integer> MULTICYCLE_TYPE_FAULTS = Collections.unmodifiableList(Collections.singletonList(1050));

    /**
     * 15 * 60 * 1000 = 900000 ms; used to step the computed clear time back one extra
     * quarter-hour.
     */
    private static final long FIFTEEN_MINUTE = 15 * 60 * 1000;

    /**
     * 30 * 60 * 1000 = 1800000 ms; the minimum span isOverThirtyMin requires before a clearing
     * fault is marked recovered.
     */
    private static final long THIRTY_MINUTES = 30 * 60 * 1000;

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this nested class.
     */
    private static class SingletonHolder {
        /**
         * 静态初始化器，由JVM来保证线程安全
         */
        private static final MulticycleFaultUtil INSTANCE = new MulticycleFaultUtil();
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private MulticycleFaultUtil() {
    }

    public static MulticycleFaultUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置恢复相关信息
     *
     * @param faultDetail 故障明细
     */
    public void setRecoverCountInfo(FaultDetailLJ faultDetail) {
        // Resets both recovery counters so the next recovery sequence starts from zero.
        faultDetail.setClearedCount(CLEAR_COUNT);
        faultDetail.setKqiClearedCount(CLEAR_COUNT);
        // StringUtils.isEmpty is true for null or "". With no recovered CSNs, the origin clear
        // time is the value TimeUtil.getLastFifteenEndTime gives for now; otherwise it is the raw
        // current time.
        faultDetail.setOriginClearedTime(StringUtils.isEmpty(faultDetail.getRecoveredCsns())
                ? TimeUtil.getLastFifteenEndTime(System.currentTimeMillis()) : System.currentTimeMillis());
    }

    /**
     * 是否为多周期的故障
     *
     * @param faultId 告警id
     * @return true：多周期，false：单周期
     */
    public boolean isMultiTypeFault(int faultId) {
        // The int is autoboxed for the lookup, and the list holds the single id 1050, so only that
        // id returns true.
        return MULTICYCLE_TYPE_FAULTS.contains(faultId);
    }

    /**
     * 清除恢复相关信息
     *
     * @param faultDetail 故障明细
     */
    public void clearRecoverCount(FaultDetailLJ faultDetail) {
        // Unlike setRecoverCountInfo, this also zeroes the origin clear time instead of stamping
        // it.
        faultDetail.setClearedCount(CLEAR_COUNT);
        faultDetail.setKqiClearedCount(CLEAR_COUNT);
        faultDetail.setOriginClearedTime(0L);
    }

    /**
     * Recovery-side entry point. It returns the records to write back: recovered ones with changed
     * status, ones whose counters moved but have not reached the threshold, and ones whose
     * counters were reset. The caller supplies currentTimeMillis so every record in the run gets
     * the same update time.
     */
    public List<FaultDetailLJ> handleMultiRecoveryFault(List<FaultDetailLJ> waitRecoverList,
                                                        Map<String, ThresholdModel> thresholdModelMap,
                                                        IntermediaFaultHandler faultHandler,
                                                        long currentTimeMillis) {
        if (CollectionUtils.isEmpty(waitRecoverList)) {
            // The returned list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        // Sized to the input because each input record appears at most once in the output,
        // assuming the handler assigns each record to one type.
        List<FaultDetailLJ> needUpdateList = new ArrayList<>(waitRecoverList.size());

        // Classification is entirely up to the handler; records it leaves out of every group are
        // never updated or returned.
        EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeFaultMap = faultHandler.getMultiTypeRecoverFault(waitRecoverList, thresholdModelMap, currentTimeMillis);

        handleWaitingRecoverFaultWithType(multiTypeFaultMap, thresholdModelMap, faultHandler, needUpdateList, currentTimeMillis);

        LOGGER.warn("[handleMultiRecoveryFault]need update db list.size:{}", needUpdateList.size());
        return needUpdateList;
    }

    /**
     * 将恢复的数据告警添加到更新恢复list
     *
     * @param recoveredFaults  恢复的数据
     * @param needUpdateList   需要更新的数据list
     * @param currentTimeMillis 当前时间
     */
    private void addRecoveredFault(List<FaultDetailLJ> recoveredFaults,
                                   List<FaultDetailLJ> needUpdateList, long currentTimeMillis) {
        if (CollectionUtils.isEmpty(recoveredFaults)) {
            return;
        }
        LOGGER.warn("[addRecoveredFault] recovered faults.size:{}", recoveredFaults.size());
        recoveredFaults.forEach(fd -> {
            fd.setUpdateTime(currentTimeMillis);
            fd.setStatus(1);
            fd.setReportStatus(3);
        });
        needUpdateList.addAll(recoveredFaults);
    }

    /**
     * description:处理待恢复的故障,分类处理
     *
     * @param multiTypeFaultMap faultType:faultList
     * @param thresholdModelMap 阈值
     * @param faultHandler 故障处理类
     * @param needUpdateList 要更新的列表
     * @param currentTimeMillis 当前时间
     */
    private void handleWaitingRecoverFaultWithType(EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeFaultMap,
                                                   Map<String, ThresholdModel> thresholdModelMap,
                                                   IntermediaFaultHandler faultHandler,
                                                   List<FaultDetailLJ> needUpdateList,
                                                   long currentTimeMillis) {
        // EnumMap iterates in enum declaration order, so groups are processed in that order, not
        // in input order.
        for (Map.Entry<MultiCycleTypeEnum, List<FaultDetailLJ>> entry : multiTypeFaultMap.entrySet()) {
            MultiCycleTypeEnum cycleTypeEnum = entry.getKey();
            List<FaultDetailLJ> faultDetailList = entry.getValue();
            // Count-adding types increment counters and then may change status; every other type
            // goes to the reset branch.
            if (MultiCycleTypeEnum.isAddClearedCountEnum(cycleTypeEnum)) {
                // The result is keyed true for recovered and false for still waiting. When the
                // group is empty it is an empty map, so both get calls return null, which the two
                // add methods below treat as empty.
                Map<Boolean, List<FaultDetailLJ>> recoverFaultMap = handleRecoverFaultWithAdd(
                        faultDetailList,cycleTypeEnum, thresholdModelMap,faultHandler,currentTimeMillis);
                //添加恢复的故障
                addRecoveredFault(recoverFaultMap.get(true), needUpdateList,currentTimeMillis);
                //添加待处理的故障
                addWaitingHandleFault(recoverFaultMap.get(false), needUpdateList);
            } else { //其他的清空count以及更改待恢复的状态
                // Any type not accepted by isAddClearedCountEnum lands here, including
                // REVOCERY_CHANGE_WAITINT_UPDATE.
                handleRecoverFaultWithClearCount(faultDetailList,cycleTypeEnum,needUpdateList,currentTimeMillis);
            }
        }
    }

    private void handleRecoverFaultWithClearCount(List<FaultDetailLJ> faultDetailList,
                                                  MultiCycleTypeEnum cycleTypeEnum,
                                                  List<FaultDetailLJ> needUpdateList,
                                                  long currentTimeMillis) {

        if (CollectionUtils.isEmpty(faultDetailList)) {
            return;
        }
        LOGGER.warn("clear count to zero and recover MultiCycleTypeEnum is {},fault.size:{}",cycleTypeEnum.getMultiCycleType(), faultDetailList.size());
        // Every record has both counters zeroed and its update time set; only the status change
        // below depends on the type.
        faultDetailList.forEach(fd -> {
            fd.setClearedCount(CLEAR_COUNT);
            fd.setKqiClearedCount(CLEAR_COUNT);
            fd.setUpdateTime(currentTimeMillis);
            //恢复之前上报的那个，如果直接设置恢复未上报，则恢复之前上报的恢复不回去，导致告警上报关联服务出错
            if (MultiCycleTypeEnum.REVOCERY_CHANGE_WAITINT_UPDATE.equals(cycleTypeEnum)) {
                // Sets reportStatus 6 and status 2 only for REVOCERY_CHANGE_WAITINT_UPDATE; other
                // reset types keep their current status.
                fd.setReportStatus(6);
                fd.setStatus(2);
            }
        });
        // All records are queued, including those whose only change was the counter reset, so the
        // reset is persisted.
        needUpdateList.addAll(faultDetailList);
    }

    /**
     * description: 分周期类型处理,需要添加恢复次数的故障点,按类型添加告警次数和kqi次数
     *
     * @param faultDetailList 只包含需要添加恢复次数的故障
     * @param cycleTypeEnum      分周期类型
     * @param thresholdModelMap 阈值
     * @param faultHandler 故障处理
     * @param currentTimeMillis 当前时间
     * @return true：已恢复的故障，false：待处理的故障
     */
    private Map<Boolean, List<FaultDetailLJ>> handleRecoverFaultWithAdd(
            List<FaultDetailLJ> faultDetailList,
            MultiCycleTypeEnum cycleTypeEnum,
            Map<String, ThresholdModel> thresholdModelMap,
            IntermediaFaultHandler faultHandler,
            long currentTimeMillis) {

        if (CollectionUtils.isEmpty(faultDetailList)) {
            // Empty immutable map; the caller's get(true)/get(false) then yield null.
            return Collections.emptyMap();
        }
        LOGGER.warn("[handleFaultWithAdd]need add clear count fault size: {}", faultDetailList.size());
        faultDetailList.forEach(fd -> {
            // Each type adjusts the two counters differently. Example: clearedCount 2,
            // kqiClearedCount 1 gives 3 and 2 for ALARAM_AND_KQI_ADD, 3 and 0 for ALARM_ADD, and 0
            // and 2 for KQI_ADD. Incrementing one counter always zeroes the other.
            if (MultiCycleTypeEnum.REVOCERY_COUNT_ALARAM_AND_KQI_ADD.equals(cycleTypeEnum)) {
                fd.setClearedCount(fd.getClearedCount() + 1);
                fd.setKqiClearedCount(fd.getKqiClearedCount() + 1);

            } else if (MultiCycleTypeEnum.REVOCERY_COUNT_ALARM_ADD.equals(cycleTypeEnum)){
                fd.setClearedCount(fd.getClearedCount() + 1);
                fd.setKqiClearedCount(0);
            } else if (MultiCycleTypeEnum.REVOCERY_COUNT_KQI_ADD.equals(cycleTypeEnum)){
                fd.setClearedCount(0);
                fd.setKqiClearedCount(fd.getKqiClearedCount() + 1);
            } else {
                //异常场景
                LOGGER.error("invalid MultiCycleTypeEnum");
            }
            fd.setUpdateTime(currentTimeMillis);
        });
        // The handler receives the already incremented records, so its true/false split sees this
        // cycle's counts.
        return faultHandler.getRecoverFaultMap(faultDetailList, thresholdModelMap, currentTimeMillis);
    }


    /**
     * 处理没有达到次数、不需要变更状态的故障信息
     *
     * @param waitHandleFaults 待处理的故障
     * @param needUpdateList    需要更新的数据
     */
    private void addWaitingHandleFault(List<FaultDetailLJ> waitHandleFaults,
                                       List<FaultDetailLJ> needUpdateList) {
        if (CollectionUtils.isEmpty(waitHandleFaults)) {
            return;
        }
        LOGGER.warn("[waitHandleFaults]count added, but do not need to change status fault size:{}",
                waitHandleFaults.size());
        // These records keep their status but are persisted so the incremented counters are saved.
        needUpdateList.addAll(waitHandleFaults);
    }


    /**
     * Production-side mirror of handleMultiRecoveryFault. It takes its own current time instead of
     * a parameter, and that single value is used for every update in the run. It returns an
     * immutable empty list for null or empty input.
     */
    public List<FaultDetailLJ> handleMultiProduceFault(List<FaultDetailLJ> waitProduceList,
                                                       Map<String, ThresholdModel> thresholdModelMap,
                                                       IntermediaFaultHandler faultHandler) {
        if (CollectionUtils.isEmpty(waitProduceList)) {
            return Collections.emptyList();
        }
        List<FaultDetailLJ> needUpdateList = new ArrayList<>(waitProduceList.size());
        long currentTimeMillis = System.currentTimeMillis();
        //获取多周期故障分类
        EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeFaultMap = faultHandler.multiTypeProduceFault(waitProduceList, thresholdModelMap, currentTimeMillis);

        handleWaitingProduceFaultWithType(multiTypeFaultMap, thresholdModelMap, faultHandler, needUpdateList, currentTimeMillis);

        LOGGER.warn("[handleMultiRecoveryFault]need update db list.size:{}", needUpdateList.size());
        return needUpdateList;


    }

    /**
     * 处理待产生的故障,分类处理
     *
     * @param multiTypeFaultMap faultType:faultList
     * @param thresholdModelMap 阈值
     * @param faultHandler 故障处理类
     * @param needUpdateList 要更新的列表
     * @param currentTimeMillis 当前时间
     */
    private void handleWaitingProduceFaultWithType(EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeFaultMap,
                                                   Map<String, ThresholdModel> thresholdModelMap,
                                                   IntermediaFaultHandler faultHandler,
                                                   List<FaultDetailLJ> needUpdateList,
                                                   long currentTimeMillis) {

        for (Map.Entry<MultiCycleTypeEnum, List<FaultDetailLJ>> entry : multiTypeFaultMap.entrySet()) {
            MultiCycleTypeEnum cycleTypeEnum = entry.getKey();
            List<FaultDetailLJ> faultDetailList = entry.getValue();
            // Only types accepted by isAddProduceCountEnum increment the produce counter;
            // everything else goes to the reset branch.
            if (MultiCycleTypeEnum.isAddProduceCountEnum(cycleTypeEnum)) {
                // As on the recovery side, an empty group yields an empty map, and the null lists
                // from get are ignored by the add methods.
                Map<Boolean, List<FaultDetailLJ>> produceFaultMap = handleProduceFaultWithAdd(
                        faultDetailList,cycleTypeEnum, thresholdModelMap,faultHandler,currentTimeMillis);
                //添加产生的故障
                addProduceFault(produceFaultMap.get(true), needUpdateList,currentTimeMillis);
                //添加待处理的故障
                addWaitingHandleFault(produceFaultMap.get(false), needUpdateList);
            } else { //如果是其他，则直接将生成的count清零并恢复
                handleProduceFaultWithClearCount(faultDetailList,cycleTypeEnum,needUpdateList,currentTimeMillis);
            }
        }
    }

    private Map<Boolean, List<FaultDetailLJ>> handleProduceFaultWithAdd(List<FaultDetailLJ> faultDetailList,
                                                                        MultiCycleTypeEnum cycleTypeEnum,
                                                                        Map<String, ThresholdModel> thresholdModelMap,
                                                                        IntermediaFaultHandler faultHandler,
                                                                        long currentTimeMillis) {

        if (CollectionUtils.isEmpty(faultDetailList)) {
            return Collections.emptyMap();
        }
        LOGGER.warn("[handleFaultWithAdd]need add clear count fault size: {}", faultDetailList.size());
        faultDetailList.forEach(fd -> {
            // Only PRODUCE_COUNT_ADD increments, for example produceCount 2 becomes 3. Any other
            // type in this branch only logs and keeps its count.
            if (MultiCycleTypeEnum.PRODUCE_COUNT_ADD.equals(cycleTypeEnum)) {
                fd.setProduceCount(fd.getProduceCount() + 1);

            } else {
                //异常场景
                LOGGER.error("[handleProduceFaultWithAdd]invalid MultiCycleTypeEnum");
            }
            fd.setUpdateTime(currentTimeMillis);
        });
        // The handler decides which records reached the production threshold, using the counts
        // just incremented.
        return faultHandler.getProduceFaultMap(faultDetailList, thresholdModelMap, currentTimeMillis);
    }

    /**
     * description: 添加产生的故障到list中
     *
     * @param produceFaults     产生点故障
     * @param needUpdateList 需要更新的list
     * @param currentTimeMillis  当前时间
     */
    private void addProduceFault(List<FaultDetailLJ> produceFaults, List<FaultDetailLJ> needUpdateList,
                                 long currentTimeMillis) {

        if (CollectionUtils.isEmpty(produceFaults)) {
            return;
        }
        LOGGER.warn("[addProduceFault] produced faults.size:{}", produceFaults.size());
        //修改故障状态,并持久化
        produceFaults.forEach(fd -> {
            // A produced fault gets status 2 and reportStatus 1, and is queued so the change is
            // persisted.
            fd.setStatus(2);
            fd.setReportStatus(1);
            fd.setUpdateTime(currentTimeMillis);
        });
        needUpdateList.addAll(produceFaults);
    }

    /**
     * description:产生计数清零,满足条件时将故障恢复
     *
     * @param faultDetailList 需要清零的故障
     * @param cycleTypeEnum 分周期类型
     * @param needUpdateList 需要更新的列表
     * @param currentTimeMillis 当前时间
     */
    private void handleProduceFaultWithClearCount(List<FaultDetailLJ> faultDetailList,
                                                  MultiCycleTypeEnum cycleTypeEnum,
                                                  List<FaultDetailLJ> needUpdateList,
                                                  long currentTimeMillis) {

        // The quarter-hour end time is computed once per call, so every record is tested against
        // the same boundary.
        if (CollectionUtils.isEmpty(faultDetailList)) {
            return;
        }
        LOGGER.warn("produce count to zero and recover MultiCycleTypeEnum is {},fault.size:{}", cycleTypeEnum.getMultiCycleType(), faultDetailList.size());

        //获取最近15分钟结束时间
        long endTime = TimeUtil.getLastFifteenEndTime(currentTimeMillis);
        // Every record's produce counter is reset and queued, whether or not it is also marked
        // recovered.
        faultDetailList.forEach(fd -> {
            fd.setProduceCount(CLEAR_COUNT);
            fd.setUpdateTime(currentTimeMillis);
            //持续超过30分钟的故障置为恢复
            if (MultiCycleTypeEnum.PRODUCE_COUNT_CLEARING_AND_RECOVER == cycleTypeEnum
                    && isOverThirtyMin(fd, endTime)) {
                // Marked recovered only when the type is PRODUCE_COUNT_CLEARING_AND_RECOVER and
                // the fault started at least 30 minutes before that boundary.
                fd.setReportStatus(4);
                fd.setStatus(1);
                // The clear time is placed one quarter-hour before the start that
                // TimeUtil.getLastFifteenStartTime gives for now. Example: a start value S gives S
                // - 900000.
                ImFaultUtil.setClearTime(fd, (TimeUtil.getLastFifteenStartTime(currentTimeMillis) - FIFTEEN_MINUTE));
                // The cleared time is read after the call above, so the exist time is based on
                // whatever clear time that call stored, minus eventTime.
                fd.setExistTime(fd.getClearedTime() - fd.getEventTime());
            }
        });
        needUpdateList.addAll(faultDetailList);
    }

    /**
     * Measures from initialEventTime, not eventTime, to the given aggregation end. The test is
     * inclusive: a difference of 1800000 ms returns true, while 1799999 returns false.
     */
    private boolean isOverThirtyMin(FaultDetailLJ faultDetailLJ, long lastAggEndTime) {
        LOGGER.info("start to run isOverThirtyMin");
        return (lastAggEndTime - faultDetailLJ.getInitialEventTime()) >= THIRTY_MINUTES;
    }
}
