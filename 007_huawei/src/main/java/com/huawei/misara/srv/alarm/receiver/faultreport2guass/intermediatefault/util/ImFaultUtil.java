/*
 * Helpers for rogue ONT faults: they fill inventory identifiers into fault and ONU records, and
 * build a RogueONTIndicator from a string map of per-channel RSSI, SD and type readings. Through
 * meetReportCondition they also decide whether a fault is reported. That decision compares current
 * readings and affected-user counts with values stored earlier in the caller's userDataMap. When
 * the decision passes, it writes the new RSSI baselines back into that same map, so the map
 * carries state from one call to the next. Parsing helpers turn missing or bad strings into
 * sentinel values such as -1 or RSSI_INVALID_VALUE.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.cloudsop.proactivemaintainservice.model.VideoKeyValue;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ChannelTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.OntNniTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTIndicator;
import com.huawei.misara.srv.alarm.receiver.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.PonDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OnuCacheUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 故障上报工具类
 *
 */
public final class ImFaultUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ImFaultUtil.class);

    /**
     * Keys read from the raw indicator map in setChannelIndicatorInfo, one RSSI, SD and type entry
     * per channel.
     */
    private static final String RSSI_CH_0 = "ch0Rssi";

    private static final String RSSI_CH_1 = "ch1Rssi";

    private static final String SD_CH_0 = "ch0SD";

    private static final String SD_CH_1 = "ch1SD";

    private static final String TYPE_CH_0 = "ch0Type";

    private static final String TYPE_CH_1 = "ch1Type";

    /**
     * Prefix of the userDataMap keys holding the last stored RSSI baseline; KEY_GPON or KEY_10GPON
     * is appended for per-channel baselines, giving "lastUpdateRssiGPON" and
     * "lastUpdateRssi10GPON".
     */
    private static final String LAST_UPDATE_RSSI = "lastUpdateRssi";

    private static final String KEY_GPON = "GPON";

    private static final String KEY_10GPON = "10GPON";

    /**
     * Matches the value parseStr2Int returns for an empty or unparsable string, so a missing
     * channel type reads as INVALID_VALUE.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * A channel whose type equals this value fills the 10GPON fields of the indicator; every other
     * type, including -1, fills the GPON fields.
     */
    private static final int CHANNEL_TYPE_10GPON = 2;

    private static final String ROGUE_ONT_CONFIGS = "rogueOntConfigs";

    /**
     * Keys looked up in the threshold map from configRepo.getVideoConfig() in canReport; each has
     * a default constant below that is used when the key is absent.
     */
    private static final String ROGUE_DELTA_RSSI_LAST_UPDATED = "ROGUE_DELTA_RSSI_LAST_UPDATED";

    private static final String ROGUE_OFFLINE_NUM = "ROGUE_OFFLINE_NUM";

    private static final String ROGUE_BER_NUM = "ROGUE_BER_NUM";

    private static final String ROGUE_DELTA_RSSI_RX_NUM = "ROGUE_DELTA_RSSI_RX_NUM";

    private static final double DEFAULT_DELTA_RSSI_LAST_UPDATED = 0.5;

    private static final double DEFAULT_NUM_OFFLINE = 2.0;

    private static final double DEFAULT_NUM_ONLINE = 4.0;

    /**
     * 30 minutes in milliseconds, the window in notOverThirtyMin; THIRTY_SECONDS is the offset
     * setClearTime adds to eventTime.
     */
    private static final long THIRTY_MINUTES = 1800000L;

    private static final long THIRTY_SECONDS = 30000L;

    /**
     * Sentinel for "no valid RSSI"; parse helpers return it on missing input, and isInvalid
     * compares against it. It is a large negative number, so Math.max over two channels picks the
     * valid one.
     */
    private static final int RSSI_INVALID_VALUE = -1879048191;

    private ImFaultUtil() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ImFaultUtil getInstance() {
        // Returns the lazily created shared instance; the holder class is initialised on first
        // access, which the JVM performs once and thread-safely.
        LOGGER.info("[getInstance] start to get singleton instance.");
        return ImFaultUtilInstanceHolder.INSTANCE;
    }

    private static class ImFaultUtilInstanceHolder {
        private static final ImFaultUtil INSTANCE = new ImFaultUtil();
    }

    /**
     * 查询拓扑
     *
     * @param singleList singlelist
     */
    public void setPonInvInfo(List<FaultDetailLJ> singleList) {
        // 筛选缺少pon uuid的故障
        List<FaultDetailLJ> queryInvList = singleList.stream().filter(item ->
                StringUtils.isEmpty(item.getResUuid())
                        && item.getStatus() == 2)
                .collect(Collectors.toList());
        // Only faults with an empty resUuid and status 2 are queried; if none remain, the
        // inventory is not called.
        if (CollectionUtils.isEmpty(queryInvList)) {
            return;
        }
        // 批量查询pon uuid
        Map<String, List<PonDataInfo>> ponInfoMap = queryPonUuidFromInv(queryInvList);
        // Mutates the FaultDetailLJ objects in place; the caller's singleList sees the filled
        // values because the filtered list holds the same objects.
        addInvInfo(queryInvList, ponInfoMap);
    }

    /**
     * Groups inventory results by neIp + "/" + showName so addInvInfo can look each fault up by a
     * string key; an empty input returns an empty map without querying.
     */
    private Map<String, List<PonDataInfo>> queryPonUuidFromInv(List<FaultDetailLJ> needQueryInvList) {
        if (CollectionUtils.isEmpty(needQueryInvList)) {
            return Collections.emptyMap();
        }
        LOGGER.warn("start to query pon uuid.{}", needQueryInvList.size());
        // 从资源库查询pon信息
        List<PonDataInfo> results = TpInvQueryUtil.queryUuidFromInv(needQueryInvList);
        return results.stream().collect(Collectors.groupingBy(
                ponData -> ponData.getNeIp() + "/" + ponData.getShowName(),
                Collectors.toList()));
    }

    private void addInvInfo(List<FaultDetailLJ> needQueryInvList,
                            Map<String, List<PonDataInfo>> ponInfoMap) {
        for (FaultDetailLJ faultDetail : needQueryInvList) {
            // The key must match the neIp + "/" + showName grouping, so a hit requires the
            // inventory showName to be "GPON " followed by the fault point.
            String key = faultDetail.getFaultObjectId()
                    + "/GPON "
                    + faultDetail.getFaultPoint();
            List<PonDataInfo> ponInfoList = ponInfoMap.get(key);
            // Faults with no match keep their empty resUuid and are only logged; the loop moves on
            // to the next fault.
            if (CollectionUtils.isEmpty(ponInfoList)) {
                LOGGER.warn("ip:{},pon:{} query uuid failed.",
                        faultDetail.getFaultObjectId(), faultDetail.getFaultPoint());
                continue;
            }
            // When several inventory rows share a key, only the first one is used.
            PonDataInfo ponDataInfo = ponInfoList.get(0);
            faultDetail.setResUuid(ponDataInfo.getPonUuid());
            faultDetail.setDevID(ponDataInfo.getDevID());
            faultDetail.setIfIndex(ponDataInfo.getIfIndex());
        }
    }

    /**
     * Never returns null: a missing key yields a freshly constructed ThresholdModel with whatever
     * defaults that class has, and an error is logged.
     */
    public static ThresholdModel getRogueONTThresholdModel(String key, final Map<String, ThresholdModel> thresholdModelMap) {
        ThresholdModel thresholdModel = thresholdModelMap.get(key);
        if (thresholdModel == null) {
            LOGGER.error("Rogue ONT thresholdModel is null, key: {}", key);
            thresholdModel = new ThresholdModel();
        }
        return thresholdModel;
    }

    /**
     * 指标指标填充
     *
     * @param indicator    指标
     * @param indicatorMap 指标
     */
    public void setChannelIndicatorInfo(RogueONTIndicator indicator, Map<String, String> indicatorMap) {
        LOGGER.info("[setChannelIndicatorInfo] start to run.");
        // 设置rssi值
        float rssiCh0 = parseStr2Float(indicatorMap.get(RSSI_CH_0), RSSI_INVALID_VALUE);
        float rssiCh1 = parseStr2Float(indicatorMap.get(RSSI_CH_1), RSSI_INVALID_VALUE);
        if (isInvalid(rssiCh0) && isInvalid(rssiCh1)) {
            return;
        }
        // Because the sentinel is hugely negative, one valid channel wins: ch0 "-20.5" with ch1
        // missing gives a maxRssi of -20.5.
        indicator.setMaxRssi(Math.max(rssiCh0, rssiCh1));

        // 设置通道信息
        int sdCh1 = parseStr2Int(indicatorMap.get(SD_CH_1));
        int typeCh1 = parseStr2Int(indicatorMap.get(TYPE_CH_1));
        // Channel 1 is written before channel 0, so when both channels report the same type,
        // channel 0's values overwrite channel 1's in that type's fields.
        setChannelIndicator(indicator, typeCh1, rssiCh1, sdCh1);

        int sdCh0 = parseStr2Int(indicatorMap.get(SD_CH_0));
        int typeCh0 = parseStr2Int(indicatorMap.get(TYPE_CH_0));
        setChannelIndicator(indicator, typeCh0, rssiCh0, sdCh0);

        // 通道判断
        setChannelType(indicator, typeCh0, typeCh1);
    }

    /**
     * 获取ONT联动nni类型
     *
     * @param actualNniType     实际上联nni类型
     * @param lastActualNniType 上一次实际上联nni类型
     * @return ONT联动nni类型
     */
    public static OntNniTypeEnum getOntNniType(String actualNniType, String lastActualNniType) {
        LOGGER.info("[getOntNniType] start to run.");
        // GPON is tested first, so if either argument matches a GPON type the result is TYPE_GPON,
        // even when the other matches 10GPON.
        if (Constants.ONT_NNI_TYPE_GPON.contains(actualNniType)
                || Constants.ONT_NNI_TYPE_GPON.contains(lastActualNniType)) {
            return OntNniTypeEnum.TYPE_GPON;
        }

        if (Constants.ONT_NNI_TYPE_10GPON.contains(actualNniType)
                || Constants.ONT_NNI_TYPE_10GPON.contains(lastActualNniType)) {
            return OntNniTypeEnum.TYPE_10GPON;
        }

        // Reached when neither argument matches either constant set.
        return OntNniTypeEnum.TYPE_INVALID;
    }

    /**
     * 通道信息设置
     *
     * @param indicator 故障指标
     * @param typeCh    通道类型
     * @param rssiCh    rssi值
     * @param sdCh      sd
     */
    public void setChannelIndicator(RogueONTIndicator indicator, int typeCh, float rssiCh, int sdCh) {
        LOGGER.info("[setChannelIndicator] start to run.");
        // A type of -1 (missing) is not 2, so a channel without a type reading is stored as GPON.
        if (typeCh == CHANNEL_TYPE_10GPON) {
            indicator.setRssi10GPon(rssiCh);
            indicator.setSd10GPon(sdCh);
        } else {
            indicator.setRssiGPon(rssiCh);
            indicator.setSdGPon(sdCh);
        }
    }

    /**
     * 设置通道信息
     *
     * @param indicator 指标对象
     * @param typeCh0   通道0
     * @param typeCh1   通道1
     */
    public void setChannelType(RogueONTIndicator indicator, int typeCh0, int typeCh1) {
        LOGGER.info("[setChannelType] start to run.");
        // One missing or invalid type on either channel makes the ONT single-channel; only two
        // readable types lead to the SD-based double-channel check.
        if (typeCh0 == INVALID_VALUE
                || typeCh0 == RSSI_INVALID_VALUE
                || typeCh1 == INVALID_VALUE
                || typeCh1 == RSSI_INVALID_VALUE) {
            // 单通道
            indicator.setChannelType(ChannelTypeEnum.SINGLE_CHANNLE);
        } else {
            setDoubleChannelType(indicator);
        }
    }

    /**
     * 双通道类型设置
     *
     * @param indicator 指标
     */
    public void setDoubleChannelType(RogueONTIndicator indicator) {
        LOGGER.info("[setDoubleChannelType] start to run.");
        // Decided from the SD flags: 1/1 and any unexpected combination, such as -1 from a missing
        // SD, give GPON and 10GPON; 1/0 gives double GPON; 0/1 gives double 10GPON.
        if (indicator.getSdGPon() == 1 && indicator.getSd10GPon() == 1) {
            indicator.setChannelType(ChannelTypeEnum.DOUBLE_GPON_AND_10GPON);
        } else if (indicator.getSdGPon() == 1 && indicator.getSd10GPon() == 0) {
            // ch1-GPON,ch2-GPON
            indicator.setChannelType(ChannelTypeEnum.DOUBLE_GPON);
        } else if (indicator.getSd10GPon() == 1 && indicator.getSdGPon() == 0) {
            // ch1-10GPON,ch2-10GPON
            indicator.setChannelType(ChannelTypeEnum.DOUBLE_10GPON);
        } else {
            // 其他情况按GPON和10GPON双通道处理
            indicator.setChannelType(ChannelTypeEnum.DOUBLE_GPON_AND_10GPON);
        }
    }

    /**
     * 查询拓扑
     *
     * @param queryInvOntList onu列表
     * @param ipPon2ResUuidMap ip_pon
     * @return onu列表
     */
    public List<OntDataInfo> queryInv(List<OntDataInfo> queryInvOntList,
                                      Map<String, String> ipPon2ResUuidMap) {
        // An empty or null input returns an immutable empty list, without touching the cache.
        if (CollectionUtils.isEmpty(queryInvOntList)) {
            return Collections.emptyList();
        }

        // 本地缓存中查询onu信息
        List<OntDataInfo> onuListFromInv = OnuCacheUtil.instance().getOnuList(queryInvOntList);
        LOGGER.warn("[queryInv] get inv info.size:{}", onuListFromInv.size());
        // 填充onu所在pon的ponUuid
        setPonUuid(onuListFromInv, ipPon2ResUuidMap);
        // ONUs whose portUuid is still empty, including those whose key had no entry in
        // ipPon2ResUuidMap, are dropped from the result.
        List<OntDataInfo> onuList = onuListFromInv.stream()
                .filter(item -> StringUtils.isNotEmpty(item.getPortUuid()))
                .collect(Collectors.toList());
        LOGGER.warn("[queryInv] get inv onuList.size:{}", onuList.size());
        return onuList;
    }

    private void setPonUuid(List<OntDataInfo> onuListFromInv, Map<String, String> ipPon2ResUuidMap) {
        LOGGER.info("[setPonUuid] start to run.");
        for (OntDataInfo ontDataInfo : onuListFromInv) {
            // An existing portUuid is kept; only empty ones are filled from the map.
            if (StringUtils.isNotEmpty(ontDataInfo.getPortUuid())) {
                continue;
            }
            String ipPon = getIpPon(ontDataInfo);
            if (StringUtils.isNotEmpty(ipPon)) {
                // A key absent from the map sets portUuid to null, which the filter in queryInv
                // then removes.
                ontDataInfo.setPortUuid(ipPon2ResUuidMap.get(ipPon));
            }
        }
    }

    private String getIpPon(OntDataInfo onuData) {
        LOGGER.info("[getIpPon] start to run.");
        String devIp = onuData.getDevIp();
        String formatSource = onuData.getFormatSource();
        if (StringUtils.isEmpty(devIp) || StringUtils.isEmpty(formatSource)) {
            return "";
        }
        // The key drops the last path segment of formatSource: devIp "A" with formatSource "0/1/5"
        // gives "A/0/1", which is matched against ipPon2ResUuidMap keys.
        return devIp + "/" + formatSource.substring(0, formatSource.lastIndexOf("/"));
    }

    /**
     * 告警合漏判断
     *
     * @param configRepo configRepo
     * @param fd FaultDetailLJ
     * @param indicator 指标
     * @param impactSizeMap String
     * @param userDataMap objectMap
     * @return 合漏标记
     */
    public boolean meetReportCondition(BusinessImpactUtil.ConfigRepo configRepo,
                                       FaultDetailLJ fd,
                                       RogueONTIndicator indicator,
                                       Map<String, List<RogueONTImpactUser>> impactSizeMap,
                                       Map<String, Object> userDataMap) {
        // The RSSI baselines in userDataMap are updated only when the fault is reported, so later
        // calls measure the change from the last reported reading.
        if (canReport(configRepo, fd, indicator, impactSizeMap, userDataMap)) {
            // 符合上报条件填充rssi信息
            setRssiInfo(indicator, userDataMap);
            return true;
        }
        return false;
    }

    private void setRssiInfo(RogueONTIndicator indicator, Map<String, Object> userDataMap) {
        ChannelTypeEnum channelType = indicator.getChannelType();
        // The max RSSI baseline is always refreshed. Per-channel baselines are refreshed only for
        // double-channel ONTs, matching the keys that isFitRssiConditionWithChn reads.
        setRssi(userDataMap, LAST_UPDATE_RSSI, indicator.getMaxRssi());
        if (channelType != null && ChannelTypeEnum.SINGLE_CHANNLE != channelType) {
            setRssi(userDataMap, LAST_UPDATE_RSSI + KEY_GPON, indicator.getRssiGPon());
            setRssi(userDataMap, LAST_UPDATE_RSSI + KEY_10GPON, indicator.getRssi10GPon());
        }
    }

    private void setRssi(Map<String, Object> userDataMap, String key, float rssi) {
        // An invalid reading removes the stored key instead of storing the sentinel, so the next
        // comparison treats the baseline as absent.
        if (!isInvalid(rssi)) {
            userDataMap.put(key, rssi);
        } else {
            userDataMap.remove(key);
        }
    }

    /**
     * Checks run in a fixed order and the first true condition wins. A PON interrupt or report
     * status other than 2 reports at once; a fault with csns inside the 30-minute window is held
     * back; otherwise an RSSI change or a change in any of three user counts beyond its threshold
     * triggers reporting.
     */
    private boolean canReport(BusinessImpactUtil.ConfigRepo configRepo,
                              FaultDetailLJ fd,
                              RogueONTIndicator indicator,
                              Map<String, List<RogueONTImpactUser>> impactSizeMap,
                              Map<String, Object> userDataMap) {
        // pon中断或上报状态不为2时直接上报
        if (indicator.isPonInterrupt() || fd.getReportStatus() != 2) {
            return true;
        }

        // 已有csns且告警未超过半小时不上报
        if (StringUtils.isNotEmpty(fd.getCsns()) && notOverThirtyMin(fd, System.currentTimeMillis())) {
            return false;
        }

        // 上报阈值配置
        Map<String, Double> videoConfigs = configRepo.getVideoConfig();

        // rssi变化是否超过阈值
        double updateRssiThreold = videoConfigs.getOrDefault(
                ROGUE_DELTA_RSSI_LAST_UPDATED,
                DEFAULT_DELTA_RSSI_LAST_UPDATED);
        if (isFitRssiConditionWithChn(indicator,
                updateRssiThreold,
                configRepo.getRecoverThreold(),
                userDataMap)) {
            return true;
        }

        // 离线用户数
        double offlineThreold = videoConfigs.getOrDefault(ROGUE_OFFLINE_NUM, DEFAULT_NUM_OFFLINE);
        // Offline users are the list stored under "1050_5" in impactSizeMap; CollectionUtils.size
        // counts a missing list as 0.
        int offlineUserSize = CollectionUtils.size(impactSizeMap.get("1050_5"));
        if (isFitUserNumCondition(offlineUserSize,
                "broken_onu_offline",
                offlineThreold,
                userDataMap)) {
            return true;
        }

        // ber用户数
        double berThreold = videoConfigs.getOrDefault(ROGUE_BER_NUM, DEFAULT_NUM_ONLINE);
        int berUserSize = CollectionUtils.size(BusinessImpactUtil.getBerOnuList(impactSizeMap));
        if (isFitUserNumCondition(berUserSize,
                "broken_onu_ber",
                berThreold,
                userDataMap)) {
            return true;
        }

        // rssi劣化用户数
        double deltaRssiRxThreold = videoConfigs.getOrDefault(
                ROGUE_DELTA_RSSI_RX_NUM,
                DEFAULT_NUM_OFFLINE);
        // RSSI-degraded users are the list under "1050_4"; their count is compared with the count
        // stored under "broken_onu_delta".
        int deltaRssiRxUserSize = CollectionUtils.size(impactSizeMap.get("1050_4"));
        if (isFitUserNumCondition(deltaRssiRxUserSize,
                "broken_onu_delta",
                deltaRssiRxThreold,
                userDataMap)) {
            return true;
        }
        return false;
    }

    private boolean notOverThirtyMin(FaultDetailLJ faultDetailLJ, long currentTimeMillis) {
        LOGGER.info("start to run notOverThirtyMin");
        // Measured against the time TimeUtil.getLastFifteenEndTime derives from now, not against
        // now itself. An initial event 10 minutes (600000 ms) before that time gives true, so
        // canReport returns false.
        long lastAggEndTime = TimeUtil.getLastFifteenEndTime(currentTimeMillis);
        return lastAggEndTime - faultDetailLJ.getInitialEventTime() < THIRTY_MINUTES;
    }

    private boolean isFitRssiConditionWithChn(RogueONTIndicator indicator,
                                              double rssiThreold,
                                              double recoverThreshold,
                                              Map<String, Object> userDataMap) {
        // A null or single-channel type compares maxRssi. Double GPON or double 10GPON compares
        // only that channel. GPON and 10GPON compares both channels, and a change on either one is
        // enough.
        ChannelTypeEnum channelType = indicator.getChannelType();
        if (channelType == null || ChannelTypeEnum.SINGLE_CHANNLE == channelType) {
            return isFitRssiCondition(indicator.getMaxRssi(),
                    LAST_UPDATE_RSSI,
                    rssiThreold,
                    recoverThreshold,
                    userDataMap);
        } else if (ChannelTypeEnum.DOUBLE_GPON == channelType) {
            // 双通道GPON判断GPON通道rssi变化
            return isFitRssiCondition(indicator.getRssiGPon(),
                    LAST_UPDATE_RSSI + KEY_GPON,
                    rssiThreold,
                    recoverThreshold,
                    userDataMap);
        } else if (ChannelTypeEnum.DOUBLE_10GPON == channelType) {
            // 双通道10GPON判断10GPON通道rssi变化
            return isFitRssiCondition(indicator.getRssi10GPon(),
                    LAST_UPDATE_RSSI + KEY_10GPON,
                    rssiThreold,
                    recoverThreshold,
                    userDataMap);
        } else {
            return isFitRssiCondition(indicator.getRssiGPon(),
                    LAST_UPDATE_RSSI + KEY_GPON,
                    rssiThreold,
                    recoverThreshold,
                    userDataMap)
                    || isFitRssiCondition(indicator.getRssi10GPon(),
                    LAST_UPDATE_RSSI + KEY_10GPON,
                    rssiThreold,
                    recoverThreshold,
                    userDataMap);
        }
    }

    private boolean isFitRssiCondition(float currentRssi, String key,
                                       double rssiThreold,
                                       double recoverThreshold,
                                       Map<String, Object> userDataMap) {
        // An invalid current reading never triggers a report.
        if (isInvalid(currentRssi)) {
            return false;
        }
        float rssiByKey = parseFlaotFromMap(userDataMap, key);
        // With no stored baseline, a reading at or above recoverThreshold reports.
        if (isInvalid(rssiByKey) && currentRssi >= recoverThreshold) {
            return true;
        }
        // Otherwise the absolute change is compared strictly: a baseline of -20.0 and a reading of
        // -20.3 with threshold 0.5 give 0.3, so false.
        return Math.abs(currentRssi - rssiByKey) > rssiThreold;
    }

    private boolean isFitUserNumCondition(int currentSize, String key,
                                          double numThreold,
                                          Map<String, Object> userDataMap) {
        int lastSize = getSizeFromMap(key, userDataMap);
        // Strict comparison of the absolute change: last 3 users and current 6 with threshold 2.0
        // give 3 > 2, so true; a change of exactly 2 does not report.
        return Math.abs(currentSize - lastSize) > numThreold;
    }

    private int getSizeFromMap(String key, Map<String, Object> userDataMap) {
        Object userListObj = userDataMap.get(key);
        if (Objects.isNull(userListObj)) {
            return 0;
        }
        String userListStr = userListObj.toString();
        if (StringUtils.isEmpty(userListStr) || "null".equals(userListStr)) {
            return 0;
        }
        // The stored value is an underscore-joined list, so "a_b_c" counts as 3 users; null, empty
        // or the text "null" count as 0.
        return userListStr.split("_").length;
    }

    /**
     * 获取中间层上报阈值
     *
     * @return 参数
     */
    public static Map<String, Double> getReportThreshold() {
        // Entries whose value is empty or unparsable are skipped, because parseStrToDouble returns
        // -1; a configured value of exactly -1 is skipped too.
        List<VideoKeyValue> videoConfigs = CommonUtils.getVideoConfigs(ROGUE_ONT_CONFIGS);
        if (CollectionUtils.isEmpty(videoConfigs)) {
            return Collections.emptyMap();
        }

        Map<String, Double> thresholdMap = new HashMap<>(CollectionUtils.size(videoConfigs));
        videoConfigs.forEach(config -> {
            double value = parseStrToDouble(config.getAttrValue());
            if (value != -1D) {
                thresholdMap.put(config.getAttrName(), value);
            }
        });
        return thresholdMap;
    }

    /**
     * 设置时间
     *
     * @param faultDetail 故障详情
     * @param clearTime   恢复时间
     */
    public static void setClearTime(FaultDetailLJ faultDetail, long clearTime) {
        // A clear time at or before the event time is replaced with eventTime + 30 s: eventTime
        // 1000 and clearTime 900 give a cleared time of 31000.
        if (clearTime <= faultDetail.getEventTime()) {
            faultDetail.setClearedTime(faultDetail.getEventTime() + THIRTY_SECONDS);
            LOGGER.warn("clearTime is smaller than eventTime, eventTime:{};old clearTime:{},new clearTime:{}",
                    faultDetail.getEventTime(),
                    clearTime,
                    faultDetail.getClearedTime());
        } else {
            faultDetail.setClearedTime(clearTime);
        }
    }

    private static double parseStrToDouble(String doubleStr) {
        if (StringUtils.isEmpty(doubleStr)) {
            return -1D;
        }

        try {
            return Double.parseDouble(doubleStr);
        } catch (NumberFormatException e) {
            LOGGER.error("parse double:{} get exception.", doubleStr);
            return -1D;
        }
    }

    private static float parseFlaotFromMap(Map<String, Object> userDataMap,
                                           String key) {
        Object data = userDataMap.get(key);
        // A missing entry and an unparsable one both become RSSI_INVALID_VALUE, which callers read
        // as "no baseline".
        if (!Objects.isNull(data)) {
            return parseStr2Float(data.toString(), RSSI_INVALID_VALUE);
        }
        return RSSI_INVALID_VALUE;
    }

    /**
     * str2float
     *
     * @param floatStr floatStr
     * @param defaultValue 默认值
     * @return float类型
     */
    public static float parseStr2Float(String floatStr, float defaultValue) {
        // Empty input or a NumberFormatException yields the caller's default. A null string is
        // treated as empty by StringUtils.isEmpty, so it never reaches Float.parseFloat.
        if (StringUtils.isEmpty(floatStr)) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(floatStr);
        } catch (NumberFormatException e) {
            LOGGER.error("parse float:{} get exception.", floatStr);
            return defaultValue;
        }
    }

    /**
     * string转成int
     *
     * @param str 输入字符串
     * @return int类型
     */
    public static int parseStr2Int(String str) {
        LOGGER.info("[parseStr2Int] start to run.");
        // Returns -1 for empty or unparsable input, so the string "-1" cannot be told apart from a
        // failed parse; callers compare against INVALID_VALUE.
        if (StringUtils.isEmpty(str)) {
            return -1;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LOGGER.error("parse int:{} get exception.", str);
            return -1;
        }
    }

    /**
     * string转成long
     *
     * @param str 输入字符串
     * @return long类型
     */
    public static long parseStr2Long(String str) {
        LOGGER.info("[parseStr2Long] start to run.");
        // Same convention as parseStr2Int, with -1L as the failure value.
        if (StringUtils.isEmpty(str)) {
            return -1L;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            LOGGER.error("parse long:{} get exception.", str);
            return -1L;
        }
    }

    /**
     * 判断指标是否有效
     *
     * @param indicator 指标
     * @return 是否有效
     */
    public static boolean isInvalid(float indicator) {
        LOGGER.info("[isInvalid] start to run.");
        // The int sentinel is widened to float for the comparison, the same conversion
        // parseStr2Float applies to its default, so a sentinel returned by the parse helpers
        // compares equal.
        return indicator == RSSI_INVALID_VALUE;
    }

    /**
     * 获取故障日志
     *
     * @param faultDetail 故障告警
     * @return 故障日志
     */
    public String getFaultLogKey(FaultDetailLJ faultDetail) {
        LOGGER.info("[getFaultLogKey] start to run.");
        // Joins object id, point id, fault id, event time and status with underscores; two records
        // agree on the key only if all five fields agree.
        return faultDetail.getFaultObjectId()
                + "_" + faultDetail.getFaultPointId()
                + "_" + faultDetail.getFaultId()
                + "_" + faultDetail.getEventTime()
                + "_" + faultDetail.getStatus();
    }
}
