/*
 * Sorts rogue-ONT faults, once per cycle, into produce-count, clear-count, recover and recovered
 * groups by comparing each PON's maximum RSSI and related indicators with threshold models keyed
 * "1050_1" to "1050_5" in the caller's map. Indicators come from batched QueryIndicatorDao
 * queries, or, for fast production, from two-channel MIB reads on the device ID found through
 * topology or inventory. Production first splits faults by RSSI, then keeps in the add-count list
 * only faults that also pass the up-BIP, uncorrected-FEC, impacted-user or large-RSSI check, and
 * runs business impact analysis on them. Recovery splits faults by RSSI and by time since the
 * original clear. Separate methods turn the accumulated counts into event or clear times.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.MultiCycleTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.QueryIndicatorDao;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.inf.IntermediaFaultHandler;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTIndicator;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.BusinessImpactUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImpactUserUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.utils.NeMibUtilProa;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Rogue ONT（异常发光ONT）故障处理
 * 
 */
public final class RogueONTHandler implements IntermediaFaultHandler {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RogueONTHandler.class);

    // 一次查询MO个数
    private static final int PARAM_SIZE = 250;

    private static final int SIZE_FOUR = 4;

    private static final int SIZE_TWO = 2;

    // 15分钟
    private static final long FIFTEEN_MINUTE = 15 * 60 * 1000;

    // 默认ONT接收光功率与RSSI差值
    private static final float DEFAULT_DIFF_THRESHOLD = 8F;

    // ONT接收光功率与RSSI差值的配置key
    private static final String DIFF_BETWEEN_ONT_RX_AND_RSSI = "DIFF_BETWEEN_ONT_RX_AND_RSSI";

    /**
     * OID prefix for channel type; fitChannleType appends the PON ifIndex and looks up the reading
     * under that full key.
     */
    private static final String MIB_CHANNLE_TYPE = "1.3.6.1.4.1.2011.6.145.1.1.1.54.1.2.";

    /**
     * OID prefix for RSSI; fitRssi appends the ifIndex and uses the full string as its lookup key.
     */
    private static final String MIB_RSSI = "1.3.6.1.4.1.2011.6.145.1.1.1.54.1.3.";

    /**
     * Index argument for the first channel in queryMib.
     */
    private static final String MIB_INDEX_0 = "0";

    /**
     * Index argument for the second channel in queryMib.
     */
    private static final String MIB_INDEX_1 = "1";

    /**
     * A MIB reading equal to this string counts as no value, the same as an empty one.
     */
    private static final String MIB_INVALID_VALUE = "2147483647";

    /**
     * fitRssi divides the raw RSSI by this, so a reading of -25000000 becomes -25.0.
     */
    private static final int MILLION = 1000000;

    // 算法恢复周期默认 2个周期
    private static final int DEFAULT_ALARM_RECOVER_COUNT = 2;

    // KQI算法恢复周期默认 3个周期
    private static final int DEFAULT_KPI_RECOVER_COUNT = 3;

    /**
     * Produce periods used by getProduceFaultMap when "1050_3" is absent or has no produce period.
     */
    private static final int DEFAULT_PRODUCE_COUNT = 2;

    /**
     * Recover RSSI used when the "1050_3" or "1050_5" model, or its recovered value, is missing.
     */
    private static final double DEFAULT_RECOVER_RSSI = -29D;

    /**
     * Produce RSSI used when the "1050_3" model, or its produce value, is missing.
     */
    private static final double DEFAULT_PRODUCE_RSSI = -28D;

    // 30分钟
    private static final long THIRTY_MINUTES = 30 * 60 * 1000;

    /**
     * Looked up by bean name from the Spring context when each handler is built; it serves every
     * indicator query in this class.
     */
    private final QueryIndicatorDao queryIndicatorDao = (QueryIndicatorDao) SpringContextUtils.getBean(
        "queryIndicatorDao");

    /**
     * Used only by getMcDevId, which tries topology first.
     */
    private final FaultTopoServiceImpl faultTopoService = AlarmReceiverActivator.getBean(FaultTopoServiceImpl.class);

    // 阈值对象
    private static final class ThresholdParam {

        /**
         * RSSI at or above which a fault counts toward production, taken from "1050_3".
         */
        private double produceVal;

        /**
         * Alarm recover RSSI from "1050_3"; an RSSI below it counts toward alarm recovery.
         */
        private double alarmRecoverVal;

        /**
         * KQI recover RSSI, read from the recovered value of "1050_5".
         */
        private double kqiRecoverVal;

        private ThresholdParam(double produceVal, double alarmRecoverVal, double kqiRecoverVal) {
            this.produceVal = produceVal;
            this.alarmRecoverVal = alarmRecoverVal;
            this.kqiRecoverVal = kqiRecoverVal;
        }

        /**
         * Reads all three thresholds at once, so a missing model or field falls back per value:
         * with an empty map the result is produce -28, alarm recover -29 and KQI recover -29.
         */
        public static ThresholdParam getThresholdParam(Map<String, ThresholdModel> thresholdModelMap) {
            // Optional.map also yields the default when the model exists but getProduceValue
            // returns null.
            double produceRssi = Optional.ofNullable(thresholdModelMap.get("1050_3"))
                .map(ThresholdModel::getProduceValue)
                .orElse(DEFAULT_PRODUCE_RSSI);
            double alarmRecoverRssi = Optional.ofNullable(thresholdModelMap.get("1050_3"))
                .map(ThresholdModel::getRecoveredValue)
                .orElse(DEFAULT_RECOVER_RSSI);
            // Key "1050_5" here, not "1050_3", so alarm and KQI recovery can use different
            // thresholds.
            double kqiRecoverRssi = Optional.ofNullable(thresholdModelMap.get("1050_5"))
                .map(ThresholdModel::getRecoveredValue)
                .orElse(DEFAULT_RECOVER_RSSI);
            return new ThresholdParam(produceRssi, alarmRecoverRssi, kqiRecoverRssi);
        }

        public double getProduceVal() {
            return produceVal;
        }

        public double getAlarmRecoverVal() {
            return alarmRecoverVal;
        }

        public double getKqiRecoverVal() {
            return kqiRecoverVal;
        }
    }

    /**
     * 故障分类：增加计数、计数清零、满足恢复条件
     */
    private static class ProduceTypeRepo {

        /**
         * Faults whose RSSI and other conditions support raising the produce count;
         * fitOtherProduceCondition refills this same list object.
         */
        List<FaultDetailLJ> addCountList;
        /**
         * Faults whose produce count should be reset, including those that fail the BER and impact
         * checks.
         */
        List<FaultDetailLJ> clearCountList;
        /**
         * Faults whose RSSI is below the KQI recover threshold during production.
         */
        List<FaultDetailLJ> recoverList;

        /**
         * The input size is only an initial capacity for each of the three lists.
         */
        ProduceTypeRepo(int size) {
            this.addCountList = new ArrayList<>(size);
            this.clearCountList = new ArrayList<>(size);
            this.recoverList = new ArrayList<>(size);
        }

        /**
         * Puts all three keys into the map even when a list is empty, and hands out the repo's own
         * lists rather than copies.
         */
        public EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> getProduceEnumMap() {
            EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> resultEnumMap = new EnumMap<>(MultiCycleTypeEnum.class);
            resultEnumMap.put(MultiCycleTypeEnum.PRODUCE_COUNT_ADD, addCountList);
            resultEnumMap.put(MultiCycleTypeEnum.PRODUCE_COUNT_CLEARING, clearCountList);
            resultEnumMap.put(MultiCycleTypeEnum.PRODUCE_COUNT_CLEARING_AND_RECOVER, recoverList);
            return resultEnumMap;
        }

        public List<FaultDetailLJ> getAddCountList() {
            return addCountList;
        }

        public List<FaultDetailLJ> getClearCountList() {
            return clearCountList;
        }

        public List<FaultDetailLJ> getRecoverList() {
            return recoverList;
        }
    }

    /**
     * Production steps run in a fixed order: RSSI classification fills the add list, impacted
     * users are queried only for that list, failing faults are moved to the clear list, and impact
     * analysis then runs on what remains. An empty input, or a "1050_1" model that is switched
     * off, returns an empty map with no keys. Faults with an empty resUuid or no indicator land in
     * none of the three lists.
     */
    @Override
    public EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> multiTypeProduceFault(
        List<FaultDetailLJ> waitProducedRogueList, Map<String, ThresholdModel> thresholdModelMap,
        long currentTimeMillis) {
        if (CollectionUtils.isEmpty(waitProducedRogueList)) {
            return new EnumMap<>(MultiCycleTypeEnum.class);
        }
        // A missing "1050_1" model does not suppress production; restrainFault returns false for
        // null.
        if (restrainFault(thresholdModelMap.get("1050_1"))) {
            LOGGER.warn("[getProducedFault]rogue ont fault is off.");
            return new EnumMap<>(MultiCycleTypeEnum.class);
        }
        ProduceTypeRepo produceTypeRepo = new ProduceTypeRepo(waitProducedRogueList.size());
        Map<String, RogueONTIndicator> indicatorMap = getIndicatorMap(waitProducedRogueList, thresholdModelMap,
            produceTypeRepo, currentTimeMillis);
        // 获取ONT接收光功率与RSSI差值
        float diffThreold = ImFaultUtil.parseStr2Float(queryKeyVaule(), DEFAULT_DIFF_THRESHOLD);
        // 1.查询业务影响个数
        Map<String, List<RogueONTImpactUser>> impactUserMap = ImpactUserUtil.getInstance()
            .queryRogueONTImpactUser(produceTypeRepo.getAddCountList(), indicatorMap, thresholdModelMap, diffThreold,
                currentTimeMillis);
        LOGGER.warn("[getProducedFault]pon uuid to impactUser.size:{}", impactUserMap.size());

        // 2.判断是否满足业务影响和BER条件
        fitOtherProduceCondition(indicatorMap, produceTypeRepo, impactUserMap, thresholdModelMap);
        // 3.业务影响分析
        BusinessImpactUtil.getInstance()
            .businessImpactAnylasis(produceTypeRepo.getAddCountList(), indicatorMap, impactUserMap, thresholdModelMap,
                diffThreold);
        // Built after fitOtherProduceCondition has rewritten the add list, so its contents are
        // final here.
        return produceTypeRepo.getProduceEnumMap();
    }

    /**
     * Runs the indicator query and the RSSI classification together and returns the indicators
     * keyed by resUuid for the later steps.
     */
    private Map<String, RogueONTIndicator> getIndicatorMap(List<FaultDetailLJ> waitProducedRogueList,
        Map<String, ThresholdModel> thresholdModelMap, ProduceTypeRepo produceTypeRepo, long currentTimeMillis) {
        Map<String, RogueONTIndicator> indicatorMap = queryRSSIIndicator(waitProducedRogueList, currentTimeMillis);
        LOGGER.warn("[getProducedFault]get pon indicator.size:{}", indicatorMap.size());
        classifyRssiList(waitProducedRogueList, produceTypeRepo, thresholdModelMap, indicatorMap);
        LOGGER.warn("[getProducedFault]pon uuid to meet rssi condition rogue.size:{}",
            produceTypeRepo.getAddCountList().size());
        return indicatorMap;
    }

    /**
     * Splits the add list by isFitBerAndImpact: faults that fail go to the clear list and faults
     * that pass go back into the add list, in their original order.
     */
    private void fitOtherProduceCondition(Map<String, RogueONTIndicator> indicatorMap,
        ProduceTypeRepo produceTypeRepo, Map<String, List<RogueONTImpactUser>> impactUserMap,
        Map<String, ThresholdModel> thresholdModelMap) {
        if (CollectionUtils.isEmpty(produceTypeRepo.getAddCountList())) {
            return;
        }
        // groupingBy creates only the keys that occur, so either side may be null below.
        Map<Boolean, List<FaultDetailLJ>> fitConditionMap = produceTypeRepo.getAddCountList()
            .stream()
            .collect(Collectors.groupingBy(fd -> isFitBerAndImpact(fd, indicatorMap, impactUserMap, thresholdModelMap)));
        // The list is cleared only after the stream has collected from it, and it is refilled in
        // place because getProduceEnumMap returns this same object.
        produceTypeRepo.getAddCountList().clear();
        List<FaultDetailLJ> notFitConditionFaults = fitConditionMap.get(Boolean.FALSE);
        if (CollectionUtils.isNotEmpty(notFitConditionFaults)) {
            produceTypeRepo.getClearCountList().addAll(notFitConditionFaults);
        }

        List<FaultDetailLJ> fitConditionFaults = fitConditionMap.get(Boolean.TRUE);
        if (CollectionUtils.isNotEmpty(fitConditionFaults)) {
            produceTypeRepo.getAddCountList().addAll(fitConditionFaults);
        }
    }

    /**
     * Checks each fault's current maximum RSSI by MIB and runs impact analysis on those at or
     * above the "1050_5" produce value. Faults with no device ID or ifIndex, no resolvable device
     * ID, or too low an RSSI get report status 5 and are skipped. The whole input list is
     * returned, so callers see skipped faults through their status.
     */
    @Override
    public List<FaultDetailLJ> fastProduceFault(List<FaultDetailLJ> waitProducedList,
        Map<String, ThresholdModel> thresholdModelMap) {
        if (CollectionUtils.isEmpty(waitProducedList)) {
            return Collections.emptyList();
        }
        LOGGER.warn("rogue ont need fast produce fault.size:{}", waitProducedList.size());
        Map<String, RogueONTIndicator> indicatorMap = new HashMap<>(waitProducedList.size());
        // Supplies the produce RSSI for the comparison in the loop below.
        ThresholdModel thresholdModel = ImFaultUtil.getRogueONTThresholdModel("1050_5", thresholdModelMap);
        List<FaultDetailLJ> producedList = new ArrayList<>(waitProducedList.size());
        for (FaultDetailLJ faultDetail : waitProducedList) {
            if (StringUtils.isEmpty(faultDetail.getDevID()) || StringUtils.isEmpty(faultDetail.getIfIndex())) {
                LOGGER.error("pon data is empty:{}", getFaultLogKey(faultDetail));
                faultDetail.setReportStatus(5);
                continue;
            }
            // The fault object ID is passed as the device IP for the lookup.
            String mcNeId = getMcDevId(faultDetail.getFaultObjectId());
            if (StringUtils.isEmpty(mcNeId)) {
                LOGGER.warn("get mcUuid is null.devIp:{},ifIndex:{}", getFaultLogKey(faultDetail));
                faultDetail.setReportStatus(5);
                continue;
            }
            RogueONTIndicator rogueInfoByMib = getRogueInfoByMib(mcNeId, faultDetail.getIfIndex());
            // 最大RSSI低于产生阈值时，本次不产生故障
            if (rogueInfoByMib.getMaxRssi() < thresholdModel.getProduceValue()) {
                LOGGER.warn("rssi is smaller than threold:{}", getFaultLogKey(faultDetail));
                faultDetail.setReportStatus(5);
                continue;
            }
            // The MIB result has no resUuid of its own, so it is copied from the fault before
            // being keyed under it for impact analysis.
            rogueInfoByMib.setResUuid(faultDetail.getResUuid());
            indicatorMap.put(faultDetail.getResUuid(), rogueInfoByMib);
            producedList.add(faultDetail);
        }
        LOGGER.warn("query mib success\uff01 fault.size:{}", producedList.size());
        // 业务影响分析
        BusinessImpactUtil.getInstance()
            .businessImpactAnylasis(producedList, indicatorMap, Collections.emptyMap(), thresholdModelMap,
                DEFAULT_DIFF_THRESHOLD);
        return waitProducedList;
    }

    /**
     * Falls back to the inventory lookup only when the topology service returns an empty or null
     * ID.
     */
    private String getMcDevId(String devIp) {
        // 先从拓扑服务查询
        String mcNeId = faultTopoService.getNeMcIdByIp(devIp);
        if (StringUtils.isEmpty(mcNeId)) {
            // 查询不到时再从网元库存查询
            mcNeId = NeInvQueryUtil.getCommUuidByNeIp(devIp);
        }
        return mcNeId;
    }

    /**
     * Reads the channel type of both channels, then the RSSI of channel 0. Channel 1's RSSI is
     * read only when its type is known; otherwise it gets the same marker value that fitRssi
     * returns for a missing reading. Up to four MIB requests per fault.
     */
    private RogueONTIndicator getRogueInfoByMib(String mcNeId, String ifIndex) {
        LOGGER.info("start to run getRogueInfoByMib");
        // 查询双通道类型
        int typeCh0 = fitChannleType(ifIndex, queryMib(mcNeId, MIB_CHANNLE_TYPE + ifIndex, MIB_INDEX_0));
        int typeCh1 = fitChannleType(ifIndex, queryMib(mcNeId, MIB_CHANNLE_TYPE + ifIndex, MIB_INDEX_1));
        // 查询通道0的RSSI
        float rssiCh0 = fitRssi(ifIndex, queryMib(mcNeId, MIB_RSSI + ifIndex, MIB_INDEX_0));
        // 查询通道1的RSSI
        float rssiCh1 = typeCh1 == -1
            ? -1.8790482E09F
            : fitRssi(ifIndex, queryMib(mcNeId, MIB_RSSI + ifIndex, MIB_INDEX_1));
        return injectDoubleChnIndicator(typeCh0, typeCh1, rssiCh0, rssiCh1);
    }

    /**
     * Any exception becomes an empty map, which fitChannleType and fitRssi then read as a missing
     * value.
     */
    private Map<String, String> queryMib(String mcNeId, String request, String index) {
        try {
            return NeMibUtilProa.getInstance().queryMib(mcNeId, request, index);
        } catch (Exception e) {
            LOGGER.error("[queryMib] query MIB get exception: {}", e);
            return Collections.emptyMap();
        }
    }

    /**
     * The maximum RSSI is the larger of the two channel readings. If one channel holds the marker
     * value, the other channel's reading normally wins: for example, -25.0 against the marker
     * gives -25.0.
     */
    private RogueONTIndicator injectDoubleChnIndicator(int typeCh0, int typeCh1, float rssiCh0, float rssiCh1) {
        LOGGER.info("start to run injectDoubleChnIndicator");
        RogueONTIndicator rogueONTIndicator = new RogueONTIndicator();
        rogueONTIndicator.setMaxRssi(Math.max(rssiCh0, rssiCh1));
        ImFaultUtil.getInstance().setChannelIndicator(rogueONTIndicator, typeCh1, rssiCh1, -1);
        ImFaultUtil.getInstance().setChannelIndicator(rogueONTIndicator, typeCh0, rssiCh0, -1);
        return rogueONTIndicator;
    }

    /**
     * Returns -1 for an empty or invalid reading and otherwise parses the string with
     * ImFaultUtil.parseStr2Int; getRogueInfoByMib tests for -1 to skip channel 1.
     */
    private int fitChannleType(String ifIndex, Map<String, String> channelTypeMap) {
        LOGGER.info("start to run fitChannleType");
        String typeCh = channelTypeMap.get(MIB_CHANNLE_TYPE + ifIndex);
        if (StringUtils.isEmpty(typeCh) || MIB_INVALID_VALUE.equals(typeCh)) {
            return -1;
        }
        return ImFaultUtil.parseStr2Int(typeCh);
    }

    /**
     * Maps an empty, invalid or unparsable reading to the marker value. Any other reading is
     * divided by MILLION, so "-27500000" gives -27.5.
     */
    private float fitRssi(String ifIndex, Map<String, String> rssiMap) {
        LOGGER.info("start to run fitRssi");
        String rssiStr = rssiMap.get(MIB_RSSI + ifIndex);
        if (StringUtils.isEmpty(rssiStr) || MIB_INVALID_VALUE.equals(rssiStr)) {
            return -1.8790482E09F;
        }
        float rssi = ImFaultUtil.parseStr2Float(rssiStr, -1.8790482E09F);
        return rssi - (-1.8790482E09F) < 1e-06F
            ? -1.8790482E09F
            : rssi / MILLION;
    }

    /**
     * Production is suppressed only when a "1050_1" model exists and its on flag is anything other
     * than 1.
     */
    private boolean restrainFault(ThresholdModel threshold) {
        if (threshold == null) {
            return false;
        }
        return threshold.getIsOn() != 1;
    }

    /**
     * Recomputes indicators, impacted users and business impact for faults that are already
     * produced, using the configured difference threshold. It returns the same list it was given.
     */
    @Override
    public List<FaultDetailLJ> updateFaultImpact(List<FaultDetailLJ> updateFaultImpactList,
        Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        if (CollectionUtils.isEmpty(updateFaultImpactList)) {
            return Collections.emptyList();
        }
        LOGGER.warn("[updateFaultImpact] start query RogueIndicator");
        Map<String, RogueONTIndicator> indicatorMap = queryRSSIIndicator(updateFaultImpactList, currentTimeMillis);
        LOGGER.warn("[updateFaultImpact]get pon indicator.size:{}", indicatorMap.size());
        // 获取ONT接收光功率与RSSI差值
        float diffThreold = ImFaultUtil.parseStr2Float(queryKeyVaule(), DEFAULT_DIFF_THRESHOLD);
        Map<String, List<RogueONTImpactUser>> impactUserMap = ImpactUserUtil.getInstance()
            .queryRogueONTImpactUser(updateFaultImpactList, indicatorMap, thresholdModelMap, diffThreold,
                currentTimeMillis);
        LOGGER.warn("[updateFaultImpact]get pon impact user.size:{}", impactUserMap.size());
        BusinessImpactUtil.getInstance()
            .businessImpactAnylasis(updateFaultImpactList, indicatorMap, impactUserMap, thresholdModelMap, diffThreold);
        LOGGER.warn("[updateFaultImpact]business impact anylasis end.");
        return updateFaultImpactList;
    }

    /**
     * Returns the faults whose RSSI from the recover query is below the "1050_3" recovered value,
     * -29 by default. Faults with an empty resUuid or no indicator are left out and never reported
     * as recovered.
     */
    @Override
    public List<FaultDetailLJ> recoveredFault(List<FaultDetailLJ> unRecoveredFault,
        Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        LOGGER.info("start to run recoveredFault");
        if (CollectionUtils.isEmpty(unRecoveredFault)) {
            return Collections.emptyList();
        }
        Map<String, RogueONTIndicator> indicatorMap = queryRecoverIndicatorFrom8004(unRecoveredFault, currentTimeMillis);
        double recoverRssi = Optional.ofNullable(thresholdModelMap.get("1050_3"))
            .map(ThresholdModel::getRecoveredValue)
            .orElse(DEFAULT_RECOVER_RSSI);
        List<FaultDetailLJ> recoveredList = new ArrayList<>();
        for (FaultDetailLJ faultDetailLJ : unRecoveredFault) {
            if (StringUtils.isEmpty(faultDetailLJ.getResUuid())) {
                LOGGER.error("[recoveredFault] pon uuid is empty.detail:{}", getFaultLogKey(faultDetailLJ));
                continue;
            }
            RogueONTIndicator indicator = indicatorMap.get(faultDetailLJ.getResUuid());
            if (isRecovered(indicator, recoverRssi)) {
                recoveredList.add(faultDetailLJ);
            }
        }
        return recoveredList;
    }

    /**
     * A missing indicator never counts as recovered. With a threshold of -29, an RSSI of -30
     * recovers and -28.5 does not; a reading that ImFaultUtil.isInvalid flags does not recover
     * either.
     */
    private boolean isRecovered(RogueONTIndicator indicator, double recoverRssi) {
        LOGGER.info("start to run isRecovered");
        if (indicator == null) {
            return false;
        }
        return indicator.getMaxRssi() < recoverRssi && !ImFaultUtil.isInvalid(indicator.getMaxRssi());
    }

    /**
     * An empty input gives an empty map. Otherwise the recover indicators and the three thresholds
     * are passed to classifyMultiFault.
     */
    @Override
    public EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> getMultiTypeRecoverFault(
        List<FaultDetailLJ> waitRecoverList, Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        if (CollectionUtils.isEmpty(waitRecoverList)) {
            return new EnumMap<>(MultiCycleTypeEnum.class);
        }
        LOGGER.warn("[getMultiTypeRecoverFault] query druid to calculate count fault.size:{}", waitRecoverList.size());
        Map<String, RogueONTIndicator> indicatorMap = queryRecoverIndicatorFrom8004(waitRecoverList, currentTimeMillis);

        LOGGER.warn("[getMultiTypeRecoverFault] query druid to result.size:{}", indicatorMap.size());
        ThresholdParam thresholdParam = ThresholdParam.getThresholdParam(thresholdModelMap);
        return classifyMultiFault(waitRecoverList, thresholdParam, indicatorMap, currentTimeMillis);
    }

    /**
     * Each fault with indicator data goes into at most one group. The map contains only the groups
     * that received a fault, unlike the production map, which always holds all three keys. Faults
     * with no resUuid or no indicator are logged and left out.
     */
    private EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> classifyMultiFault(List<FaultDetailLJ> waitRecoverList,
        ThresholdParam thresholdParam, Map<String, RogueONTIndicator> indicatorMap, long currentTimeMillis) {
        EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> resultEnumMap = new EnumMap<>(MultiCycleTypeEnum.class);
        int size = CollectionUtils.size(waitRecoverList);
        // One cutoff is computed before the loop, so every fault in this call is measured against
        // the same point in time.
        long lastAggEndTime = TimeUtil.getLastFifteenEndTime(currentTimeMillis);
        for (FaultDetailLJ faultDetail : waitRecoverList) {
            if (StringUtils.isEmpty(faultDetail.getResUuid()) || !indicatorMap.containsKey(faultDetail.getResUuid())) {
                LOGGER.error("[getMultiTypeRecoverFault] pon uuid is empty or pon kpi data is empty. detail:{}",
                    getFaultLogKey(faultDetail));
                continue;
            }
            RogueONTIndicator indicator = indicatorMap.get(faultDetail.getResUuid());
            // rssi不低于产生阈值，且距原清除时间已达30分钟
            if (indicator.getMaxRssi() >= thresholdParam.getProduceVal() && isOverThirtyMin(faultDetail,
                lastAggEndTime)) {
                putFault2Map(resultEnumMap, MultiCycleTypeEnum.REVOCERY_CHANGE_WAITINT_UPDATE, faultDetail, size);
            } else if (indicator.getMaxRssi() >= Math.max(thresholdParam.getAlarmRecoverVal(),
                thresholdParam.getKqiRecoverVal()) && indicator.getMaxRssi() < thresholdParam.getProduceVal()) {
                // RSSI介于恢复阈值和产生阈值之间，恢复计数清零
                putFault2Map(resultEnumMap, MultiCycleTypeEnum.REVOCERY_COUNT_CLEARING, faultDetail, size);
            } else {
                // RSSI低于恢复阈值，累加对应的恢复计数
                addCount(indicator, thresholdParam, faultDetail, resultEnumMap, size);
            }
        }
        return resultEnumMap;
    }

    /**
     * getOrDefault hands back a new list for an absent key, and the emptiness check is what stores
     * that list in the map before the fault is added.
     */
    private void putFault2Map(EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> resultEnumMap,
        MultiCycleTypeEnum cycleTypeEnum, FaultDetailLJ faultDetail, int size) {
        List<FaultDetailLJ> list = resultEnumMap.getOrDefault(cycleTypeEnum, new ArrayList<>(size));
        if (CollectionUtils.isEmpty(list)) {
            resultEnumMap.put(cycleTypeEnum, list);
        }
        list.add(faultDetail);
    }

    /**
     * Chooses which recovery count to raise; both apply when the RSSI is below both thresholds.
     * For example, with alarm -29 and KQI -31, an RSSI of -30 raises only the alarm count. A
     * reading that ImFaultUtil.isInvalid flags raises neither.
     */
    private void addCount(RogueONTIndicator indicator, ThresholdParam thresholdParam, FaultDetailLJ faultDetail,
        EnumMap<MultiCycleTypeEnum, List<FaultDetailLJ>> resultEnumMap, int size) {
        if (ImFaultUtil.isInvalid(indicator.getMaxRssi())) {
            LOGGER.info("[addCount] rssi is invalid.");
            return;
        }
        // 同时满足告警和KQI恢复阈值
        if (indicator.getMaxRssi() < thresholdParam.getAlarmRecoverVal() && indicator.getMaxRssi() < thresholdParam
            .getKqiRecoverVal()) {
            putFault2Map(resultEnumMap, MultiCycleTypeEnum.REVOCERY_COUNT_ALARAM_AND_KQI_ADD, faultDetail, size);
        } else if (indicator.getMaxRssi() < thresholdParam.getAlarmRecoverVal()) {
            // 满足告警恢复阈值
            putFault2Map(resultEnumMap, MultiCycleTypeEnum.REVOCERY_COUNT_ALARM_ADD, faultDetail, size);
        } else if (indicator.getMaxRssi() < thresholdParam.getKqiRecoverVal()) {
            // 满足KQI恢复阈值
            putFault2Map(resultEnumMap, MultiCycleTypeEnum.REVOCERY_COUNT_KQI_ADD, faultDetail, size);
        } else {
            LOGGER.info("nothing to do.");
        }
    }

    /**
     * True once the original clear time is at least 30 minutes (1,800,000 ms) before the given
     * cutoff; it is not measured against the current time.
     */
    private boolean isOverThirtyMin(FaultDetailLJ faultDetailLJ, long lastAggEndTime) {
        LOGGER.info("start to run isOverThirtyMin");
        return lastAggEndTime - faultDetailLJ.getOriginClearedTime() >= THIRTY_MINUTES;
    }

    /**
     * Reads the alarm recover period from "1050_3" (default 2) and the KQI period from "1050_5"
     * (default 3). An empty input returns an empty map with neither key.
     */
    @Override
    public Map<Boolean, List<FaultDetailLJ>> getRecoverFaultMap(List<FaultDetailLJ> faultDetailList,
        Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        LOGGER.info("start to run getRecoverFaultMap");
        if (CollectionUtils.isEmpty(faultDetailList)) {
            return Collections.emptyMap();
        }
        int alarmPeriod = Optional.ofNullable(thresholdModelMap.get("1050_3"))
            .map(ThresholdModel::getRecoverPeriod)
            .orElse(DEFAULT_ALARM_RECOVER_COUNT);
        int kpiPeriod = Optional.ofNullable(thresholdModelMap.get("1050_5"))
            .map(ThresholdModel::getRecoverPeriod)
            .orElse(DEFAULT_KPI_RECOVER_COUNT);
        return buildRecoverFaultMap(faultDetailList, alarmPeriod, kpiPeriod, currentTimeMillis);
    }

    /**
     * Alarm recovery needs every unrecovered CSN to be among the recovered ones and a cleared
     * count of at least alarmPeriod. Otherwise the KQI count alone can recover the fault. If the
     * last window starts at T, alarm recovery sets the clear time to T minus alarmPeriod windows,
     * and with the default of 2 that is T - 1,800,000 ms.
     */
    private Map<Boolean, List<FaultDetailLJ>> buildRecoverFaultMap(List<FaultDetailLJ> faultDetailList,
        int alarmPeriod, int kpiPeriod, long currentTimeMillis) {
        List<FaultDetailLJ> recoveredList = new ArrayList<>(faultDetailList.size());
        List<FaultDetailLJ> waitRecoveredList = new ArrayList<>(faultDetailList.size());
        long startTime = TimeUtil.getLastFifteenStartTime(currentTimeMillis);
        // The int period is widened to long before multiplying, so large periods do not overflow.
        long alarmClearTime = startTime - alarmPeriod * FIFTEEN_MINUTE;
        long kpiClearTime = startTime - kpiPeriod * FIFTEEN_MINUTE;
        faultDetailList.forEach(fd -> {
            if (isRecoverCsns(fd.getCsns(), fd.getRecoveredCsns()) && fd.getClearedCount() >= alarmPeriod) {
                ImFaultUtil.setClearTime(fd, alarmClearTime);
                // Reads the cleared time after setClearTime, so these two calls must stay in this
                // order.
                fd.setExistTime(fd.getClearedTime() - fd.getEventTime());
                recoveredList.add(fd);
            } else if (fd.getKqiClearedCount() >= kpiPeriod) {
                ImFaultUtil.setClearTime(fd, kpiClearTime);
                fd.setExistTime(fd.getClearedTime() - fd.getEventTime());
                recoveredList.add(fd);
            } else {
                waitRecoveredList.add(fd);
            }
        });
        // Both keys are always present, each with a list that may be empty.
        Map<Boolean, List<FaultDetailLJ>> result = new HashMap<>(SIZE_TWO);
        result.put(Boolean.TRUE, recoveredList);
        result.put(Boolean.FALSE, waitRecoveredList);
        return result;
    }

    /**
     * An empty string on either side means not recovered. Otherwise every comma-separated entry of
     * the first string must appear in the second: "a,b" against "a,b,c" is true, "a,d" is false.
     */
    private boolean isRecoverCsns(String unRecoveredCsns, String recoveredCsns) {
        LOGGER.info("start to run isRecoverCsns");
        if (StringUtils.isEmpty(unRecoveredCsns) || StringUtils.isEmpty(recoveredCsns)) {
            return false;
        } else {
            String[] unRecoveredCsnList = unRecoveredCsns.split(",");
            String[] recoveredCsnArr = recoveredCsns.split(",");
            List<String> recoveredCsnList = Arrays.asList(recoveredCsnArr);
            for (String s : unRecoveredCsnList) {
                if (!recoveredCsnList.contains(s)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Uses the "1050_3" produce period, default 2. An empty input returns an empty map with
     * neither key.
     */
    @Override
    public Map<Boolean, List<FaultDetailLJ>> getProduceFaultMap(List<FaultDetailLJ> faultDetailList,
        Map<String, ThresholdModel> thresholdModelMap, long currentTimeMillis) {
        LOGGER.info("start to run getProduceFaultMap");
        if (CollectionUtils.isEmpty(faultDetailList)) {
            return Collections.emptyMap();
        }
        int producePeriod = Optional.ofNullable(thresholdModelMap.get("1050_3"))
            .map(ThresholdModel::getProducePeriod)
            .orElse(DEFAULT_PRODUCE_COUNT);
        return buildProduceFaultMap(faultDetailList, producePeriod, currentTimeMillis);
    }

    /**
     * Faults whose produce count has reached producePeriod are produced with an event time
     * producePeriod windows before the start of the last window. With a start T and period 2, that
     * is T - 1,800,000 ms. The rest wait.
     */
    private Map<Boolean, List<FaultDetailLJ>> buildProduceFaultMap(List<FaultDetailLJ> faultDetailList,
        int producePeriod, long currentTimeMillis) {
        LOGGER.warn("[buildProduceFaultMap]add count faults size:{}", faultDetailList.size());
        List<FaultDetailLJ> produceList = new ArrayList<>(faultDetailList.size());
        List<FaultDetailLJ> waitProduceList = new ArrayList<>(faultDetailList.size());
        long eventTime = TimeUtil.getLastFifteenStartTime(currentTimeMillis) - producePeriod * FIFTEEN_MINUTE;
        faultDetailList.forEach(fd -> {
            if (fd.getProduceCount() >= producePeriod) {
                fd.setEventTime(eventTime);
                produceList.add(fd);
            } else {
                waitProduceList.add(fd);
            }
        });
        LOGGER.warn("[buildProduceFaultMap]add count, produce fault size:{}, not produce fault size:{}",
            produceList.size(), waitProduceList.size());
        // Both keys are always present, with lists that may be empty.
        Map<Boolean, List<FaultDetailLJ>> result = new HashMap<>(SIZE_TWO);
        result.put(Boolean.TRUE, produceList);
        result.put(Boolean.FALSE, waitProduceList);
        return result;
    }

    /**
     * Three-way split on maximum RSSI: at or above the produce value goes to the add list, below
     * the KQI recover value to the recover list, and anything between to the clear list. With the
     * defaults, -27.5 adds, -30 recovers and -28.5 clears. Faults with no resUuid or no indicator
     * are skipped.
     */
    private void classifyRssiList(List<FaultDetailLJ> waitProducedRogueList,
        ProduceTypeRepo produceTypeRepo, Map<String, ThresholdModel> thresholdModelMap,
        Map<String, RogueONTIndicator> indicatorMap) {
        ThresholdParam thresholdParam = ThresholdParam.getThresholdParam(thresholdModelMap);
        waitProducedRogueList.forEach(fd -> {
            if (StringUtils.isEmpty(fd.getResUuid())) {
                LOGGER.warn("{},resUuid is empty.", getFaultLogKey(fd));
                return;
            }
            RogueONTIndicator indicator = indicatorMap.get(fd.getResUuid());
            if (indicator == null) {
                return;
            }
            if (indicator.getMaxRssi() >= thresholdParam.getProduceVal()) {
                produceTypeRepo.getAddCountList().add(fd);
            } else if (indicator.getMaxRssi() < thresholdParam.getKqiRecoverVal()) {
                produceTypeRepo.getRecoverList().add(fd);
            } else {
                produceTypeRepo.getClearCountList().add(fd);
            }
        });
    }

    /**
     * Needs all four models "1050_1", "1050_2", "1050_4" and "1050_5"; if any is missing the fault
     * fails and is moved to the clear list. A missing indicator is replaced by a new
     * RogueONTIndicator, and missing users by an empty list, so each of the four checks can still
     * be evaluated.
     */
    private boolean isFitBerAndImpact(FaultDetailLJ faultDetail, Map<String, RogueONTIndicator> rogueONTIndicatorMap,
        Map<String, List<RogueONTImpactUser>> impactUserMap, Map<String, ThresholdModel> thresholdModelMap) {
        LOGGER.info("start to run filterBerAndImpact");
        if (StringUtils.isEmpty(faultDetail.getResUuid())) {
            LOGGER.warn("resUuid is empty.");
            return false;
        }
        ThresholdModel thresholdModelBip = thresholdModelMap.get("1050_1");
        ThresholdModel thresholdModelFec = thresholdModelMap.get("1050_2");
        ThresholdModel thresholdModelImpact = thresholdModelMap.get("1050_4");
        ThresholdModel thresholdModelLargeRssi = thresholdModelMap.get("1050_5");
        if (thresholdModelBip == null || thresholdModelFec == null || thresholdModelImpact == null
            || thresholdModelLargeRssi == null) {
            LOGGER.error("faultID:{} does not have ThresholdModel");
            return false;
        }

        RogueONTIndicator indicator = rogueONTIndicatorMap.get(faultDetail.getResUuid()) != null
            ? rogueONTIndicatorMap.get(faultDetail.getResUuid())
            : new RogueONTIndicator();
        List<RogueONTImpactUser> impactUserList = impactUserMap.get(faultDetail.getResUuid()) != null
            ? impactUserMap.get(faultDetail.getResUuid())
            : Collections.emptyList();
        // Any one check is enough. The impacted-user count is compared with the "1050_4" produce
        // value.
        return indicator.getMaxUpBIP() >= thresholdModelBip.getProduceValue()
            || indicator.getMaxUncrectedUpFEC() >= thresholdModelFec.getProduceValue()
            || impactUserList.size() >= thresholdModelImpact.getProduceValue()
            || indicator.getMaxRssi() >= thresholdModelLargeRssi.getProduceValue();
    }

    /**
     * Keys the results by resUuid. Collectors.toMap expects each resUuid to occur at most once and
     * raises IllegalStateException on a repeat.
     */
    private Map<String, RogueONTIndicator> queryRSSIIndicator(List<FaultDetailLJ> rogueONTList,
        long currentTimeMillis) {
        if (CollectionUtils.isEmpty(rogueONTList)) {
            return Collections.emptyMap();
        }
        List<RogueONTIndicator> indicatorsFrom8004 = queryIndicatorFrom8004(rogueONTList, currentTimeMillis);
        LOGGER.warn("[queryRSSIIndicator] need query 8004 druid.size:{}", indicatorsFrom8004.size());
        return indicatorsFrom8004.stream().collect(Collectors.toMap(RogueONTIndicator::getResUuid, item -> item));
    }

    /**
     * Queries the DAO once per sublist from CommUtil.splitList with PARAM_SIZE 250. A
     * ServiceException ends the loop and keeps the results gathered so far, so callers may get
     * indicators for only part of the list.
     */
    private List<RogueONTIndicator> queryIndicatorFrom8004(List<FaultDetailLJ> rogueONTList,
        long currentTimeMillis) {
        LOGGER.info("start to run queryIndicatorFrom8004");
        List<RogueONTIndicator> result = new ArrayList<>();
        try {
            for (List<FaultDetailLJ> subIdList : CommUtil.splitList(rogueONTList, PARAM_SIZE)) {
                result.addAll(queryIndicatorDao.queryRogueONTIndicatorFrom8004(subIdList, currentTimeMillis));
            }
        } catch (ServiceException e) {
            LOGGER.error("query rogueONT Indicator get Exception.", e);
        }
        return result;
    }

    /**
     * Same batching and exception handling as queryIndicatorFrom8004, but uses the recover query
     * and returns a map keyed by resUuid, with the same rule for a repeated resUuid.
     */
    private Map<String, RogueONTIndicator> queryRecoverIndicatorFrom8004(List<FaultDetailLJ> rogueONTList,
        long currentTimeMillis) {
        LOGGER.info("start to run queryRecoverIndicatorFrom8004");
        List<RogueONTIndicator> result = new ArrayList<>();
        try {
            for (List<FaultDetailLJ> subIdList : CommUtil.splitList(rogueONTList, PARAM_SIZE)) {
                result.addAll(queryIndicatorDao.queryRecoverIndicatorFrom8004(subIdList, currentTimeMillis));
            }
        } catch (ServiceException e) {
            LOGGER.error("query rogueONT recover Indicator get Exception.", e);
        }
        return result.stream().collect(Collectors.toMap(RogueONTIndicator::getResUuid, item -> item));
    }

    /**
     * The raw configured string; callers parse it with DEFAULT_DIFF_THRESHOLD (8) as the fallback
     * they pass in.
     */
    private String queryKeyVaule() {
        LOGGER.info("start to run queryKeyVaule");
        return ConfigDaoUtil.getConfigValueByKey(DIFF_BETWEEN_ONT_RX_AND_RSSI);
    }

    /**
     * Joins object ID, point ID, fault ID and event time with underscores for log messages; a null
     * field appears as "null".
     */
    private String getFaultLogKey(FaultDetailLJ faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_" + faultDetail.getFaultId()
            + "_" + faultDetail.getEventTime();
    }
}
