/*
 * Scores rogue-ONT faults: for each fault in the supplied list it takes the PON port's indicator
 * and affected users, derives emergency and impact levels (1 is highest, 4 lowest) from threshold
 * models, and maps each pair to a severity from a database table. Faults with no usable indicator,
 * or that fail the report condition, are removed from the list in place. Survivors get a delimited
 * current-value summary and refreshed userData. One lazily created singleton holds the Spring
 * beans it needs, and a static cache shared by all calls keeps the total ONU count per PON UUID.
 * That cache is filled before the per-fault loop runs.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ChannelTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ReportConstants;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl.RogueONTDetectService;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.impl.RogueONTHandler;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTIndicator;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.SeverityMappingDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.SeverityMappingModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * 1050 incident related calculation methods
 *
 */
public final class BusinessImpactUtil {
    /**
     * Incident Impact Extension Field broken_onu_ber
     */
    public static final String BREAK_ONU_BER = "broken_onu_ber";

    /**
     * Incident Impact Extension Field broken_onu_offline
     */
    public static final String BREAK_ONU_OFFLINE = "broken_onu_offline";

    /**
     * Incident Impact Extension Field broken_onu_delta
     */
    public static final String BREAK_ONU_DELTA_RSSI = "broken_onu_delta";

    /**
     * Failure effect expansion field detail_774979617_impact
     */
    public static final String DETAIL_1050_IMPACT = "detail_774979617_impact";

    /**
     * 事件影响扩展字段 误码率(detail_774979617_impact_ber)
     */
    private static final String DETAIL_1050_IMPACT_BER = "detail_774979617_impact_ber";

    /**
     * 事件影响扩展字段 离线（detail_774979617_impact_offline）
     */
    private static final String DETAIL_1050_IMPACT_OFFLINE = "detail_774979617_impact_offline";

    /**
     * 事件影响扩展字段 差值（detail_774979617_impact_delta）
     */
    private static final String DETAIL_1050_IMPACT_DELTA = "detail_774979617_impact_delta";

    /**
     * Log output goes under the RogueONTHandler logger name, not under this class.
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RogueONTHandler.class);

    /**
     * Used both as the cache expiry in hours and as the length of the trailing "<>" separator cut
     * from the current value.
     */
    private static final int TWO = 2;

    private static final String EMPTY_IDENTIFIER_NAME = "--";

    /**
     * Upper bound on PON UUID entries held in the total-user cache; beyond it the cache evicts
     * entries.
     */
    private static final int MAX_SIZE = 10000;

    //Key: resUUID; Value: total user amount
    private static final Cache<String, Integer> UUID_TO_TOTAL_USER_AMOUNT = CacheBuilder.newBuilder()
        .maximumSize(MAX_SIZE).expireAfterWrite(TWO, TimeUnit.HOURS).build();

    /**
     * An effect enum equal to this value makes impact levels depend only on whether the threshold
     * is positive, not on the affected-user count.
     */
    private static final int IMPACT_ENUM_RADIO = 0;

    /**
     * Separates a current-value key from its values and one identifier name from the next.
     */
    private static final String SPLITTER = ",";

    /**
     * Keys written into the current-value string; each entry has the form key,value followed by
     * "<>".
     */
    private static final String DETAIL_1050_RSSI = "detail_774979617_RSSi";

    private static final String DETAIL_1050_RSSI_GPON = "detail_774979617_RSSi_GPON";

    private static final String DETAIL_1050_RSSI_10GPON = "detail_774979617_RSSi_10GPON";

    private static final String DETAIL_1050_DELTA = "detail_774979617_delta";

    private static final String DETAIL_1050_UPBIP = "detail_774979617_upBIP";

    private static final String DETAIL_1050_UPFEC = "detail_774979617_upFEC";

    /**
     * Soft limit on the current-value length, checked before each list entry and each identifier
     * name is appended.
     */
    private static final int CURRENT_VALUE_MAX_LENGTH = 1024;

    private static final String BREAK_ONU = "broken_onu";

    /**
     * userData keys that persist the highest RSSI seen so far for the single, GPON and 10G PON
     * channels.
     */
    private static final String HIS_RSSI_SINGLE = "hisMaxRssi";

    private static final String HIS_RSSI_GPON = "hisMaxRssiGpon";

    private static final String HIS_RSSI_10GPON = "hisMaxRssi10Gpon";

    /**
     * userData key that receives the fault object id (the device IP) of each scored fault.
     */
    private static final String IP = "ip";

    /**
     * Fallbacks used when the threshold map has no 1050_1 or 1050_2 model.
     */
    private static final double DEFAULT_BIP_THREOLD = 11.0;

    private static final double DEFAULT_FEC_THREOLD = 800.0;

    /**
     * Fallback recovered value for 1050_3 and 1050_5 when either model is absent.
     */
    private static final double DEFAULT_RECOVER_THREOLD = -29.0;

    /**
     * An ONU location must split on "/" into exactly this many parts, and the ONU id is taken from
     * the part at index three.
     */
    private static final int LENGTH_NUM_FOUR = 4;

    private static final int LENGTH_NUM_THREE = 3;

    private static final int TWO_SIZE = 2;

    /**
     * Spring bean names looked up once, when the singleton is constructed.
     */
    private static final String FAULT_TOPO_SERVICE_NAME = "faultTopoServiceImpl";

    private static final String SEVERITY_DAO_NAME = "severityMappingDao";

    private static final String ROGUE_ONT_DETECT_SERVICE_NAME = "rogueONTDetectService";

    /**
     * These stay null when the named bean is missing or has another type; the analysis path
     * dereferences all three without checks.
     */
    private RogueONTDetectService rogueOntDetectService;

    private IFaultTopoService faultTopoService;

    private SeverityMappingDao severityDao;

    /**
     * Per-call snapshot of thresholds and detection settings, built once per analysis and passed
     * to the report-condition check.
     */
    public static final class ConfigRepo {
        private double bipThreold;

        private double fecThreold;

        private double recoverThreold;

        private boolean coDeployScenario;

        private Map<String, Double> videoConfig;

        private List<KeyValueEntry> keyValueEntryList;

        /**
         * Counter starting at zero for each snapshot, exposed through getTime.
         */
        private AtomicInteger time;

        /**
         * Reads every value eagerly, so a new snapshot reflects the current threshold map, video
         * thresholds, detect config and deployment mode; the detect service must be non-null.
         */
        private ConfigRepo(Map<String, ThresholdModel> thresholdModelMap, RogueONTDetectService rogueOntDetectService) {
            bipThreold = getProduceValFromThreshold(thresholdModelMap, "1050_1",
                DEFAULT_BIP_THREOLD);
            fecThreold = getProduceValFromThreshold(thresholdModelMap, "1050_2",
                DEFAULT_FEC_THREOLD);
            // The recovered threshold is the larger of the two data sources' recovered values.
            recoverThreold = getMaxRecoverValFromThreshold(thresholdModelMap);
            videoConfig = ImFaultUtil.getReportThreshold();
            keyValueEntryList = rogueOntDetectService.getRogueONTDetectConfig();
            coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
            time = new AtomicInteger(0);
        }

        /**
         * Get bipThreold
         *
         * @return bipThreold
         */
        public double getBipThreold() {
            return bipThreold;
        }

        /**
         * Get fecThreold
         *
         * @return fecThreold
         */
        public double getFecThreold() {
            return fecThreold;
        }

        /**
         * Get recoverThreold
         *
         * @return recoverThreold
         */
        public double getRecoverThreold() {
            return recoverThreold;
        }

        /**
         * Whether the scenario is a co-deployment
         *
         * @return whether the scenario is a co-deployment
         */
        public boolean isCoDeployScenario() {
            return coDeployScenario;
        }

        /**
         * Video ONT detection threshold configuration
         *
         * @return Configuration items
         */
        public Map<String, Double> getVideoConfig() {
            return videoConfig;
        }

        /**
         * Get rogueONTDetectConfig
         *
         * @return rogueONTDetectConfig
         */
        public List<KeyValueEntry> getKeyValueEntryList() {
            return keyValueEntryList;
        }

        public AtomicInteger getTime() {
            return time;
        }
    }

    /**
     * Beans are resolved by name; the instanceof checks leave a field null rather than throwing
     * when a bean is absent or of another type.
     */
    private BusinessImpactUtil() {
        Object faultTopoServiceImpl = SpringContextUtils.getBean(FAULT_TOPO_SERVICE_NAME);
        if (faultTopoServiceImpl instanceof IFaultTopoService) {
            faultTopoService = (IFaultTopoService) faultTopoServiceImpl;
        }
        Object severityDaoLocal = SpringContextUtils.getBean(SEVERITY_DAO_NAME);
        if (severityDaoLocal instanceof SeverityMappingDao) {
            severityDao = (SeverityMappingDao) severityDaoLocal;
        }
        Object rogueOntDetectServiceLocal = SpringContextUtils.getBean(ROGUE_ONT_DETECT_SERVICE_NAME);
        if (rogueOntDetectServiceLocal instanceof RogueONTDetectService) {
            rogueOntDetectService = (RogueONTDetectService) rogueOntDetectServiceLocal;
        }
    }

    /**
     * Make sure to return the same BusinessImpactUtil object each time when calling
     *
     * @return BusinessImpactUtil
     */
    public static BusinessImpactUtil getInstance() {
        LOGGER.info("[BusinessImpactUtil] start to get singleton instance.");
        // The holder class is initialised on first access, so the constructor runs once, at the
        // first call, and the Spring context must be ready by then.
        return BusinessImpactUtilInstanceHolder.INSTANCE;
    }

    /**
     * Lazy-holder idiom: JVM class initialisation makes creation of INSTANCE thread-safe without
     * locking.
     */
    private static class BusinessImpactUtilInstanceHolder {
        private static final BusinessImpactUtil INSTANCE = new BusinessImpactUtil();
    }

    /**
     * Rogue ONT impact analysis
     *
     * @param producedRogueList new report rogue fault list
     * @param indicatorMap rogue indicator key ponUuid
     * @param impactUserMap impact user list key ponUuid
     * @param thresholdModelMap business impact algorithm threshold config
     * @param diffThreold delta signal quality detection threshold
     */
    public void businessImpactAnylasis(List<FaultDetailLJ> producedRogueList,
        Map<String, RogueONTIndicator> indicatorMap, Map<String, List<RogueONTImpactUser>> impactUserMap,
        Map<String, ThresholdModel> thresholdModelMap, float diffThreold) {
        // A null or empty list leaves nothing to do, so the severity table is not even loaded.
        if (CollectionUtils.isEmpty(producedRogueList)) {
            return;
        }
        // The severity table is reloaded from the DAO on every analysis call rather than being
        // cached.
        Table<Integer, Integer, Integer> mappingTable = getMappingTable();
        // Runs over the whole list before any filtering, so devIDs are filled in and PON totals
        // cached even for faults dropped later.
        setPonTotalNums(producedRogueList);

        // Built after the cache fill, and shared by every fault in this batch.
        ConfigRepo configRepo = new ConfigRepo(thresholdModelMap, rogueOntDetectService);
        // filter report rogue fault
        Iterator<FaultDetailLJ> iterator = producedRogueList.iterator();
        while (iterator.hasNext()) {
            FaultDetailLJ fd = iterator.next();
            RogueONTIndicator indicator = indicatorMap.get(fd.getResUuid());
            // Faults without an indicator or with an invalid maximum RSSI are removed through the
            // iterator, which avoids a ConcurrentModificationException.
            if (indicator == null || ImFaultUtil.isInvalid(indicator.getMaxRssi())) {
                LOGGER.error("{},rogueONT indicator not exist or Rssi is invalid.",
                    ImFaultUtil.getInstance().getFaultLogKey(fd));
                iterator.remove();
                continue;
            }
            // Incident impact in different scenarios
            List<RogueONTImpactUser> impactUsers = impactUserMap.get(fd.getResUuid()) != null
                ? impactUserMap.get(fd.getResUuid())
                : Collections.emptyList();
            // Groups the affected users by threshold key (1050_1 to 1050_5) using the delta
            // threshold and the snapshot's BIP and FEC limits; both level calculations and the
            // current value read this map.
            Map<String, List<RogueONTImpactUser>> impactSizeMap = indicator.getImpactSizeMap(impactUsers, diffThreold,
                configRepo.getBipThreold(), configRepo.getFecThreold());
            // Emergency and impact are each the best (lowest) level across all indicator keys,
            // computed independently of each other.
            int emergency = getRogueONTEmergency(indicator, thresholdModelMap, impactSizeMap);
            int impact = getRogueImpact(indicator, thresholdModelMap, impactSizeMap);
            // Impact, emergency and severity are written before the report check, so a fault
            // removed just below has still been modified.
            setImpactField(fd, mappingTable, impact, emergency);

            // Existing user data of the fault
            Map<String, Object> userDataMap = CommonUtils.parseKeyValue(fd.getUserData());
            // Drop faults that do not meet the report condition
            if (!ImFaultUtil.getInstance()
                .meetReportCondition(configRepo, fd, indicator, impactSizeMap, userDataMap)) {
                LogTool.getInstance().addLog("[businessImpactAnylasis not meet update condition fault]",
                    ImFaultUtil.getInstance().getFaultLogKey(fd));
                // Removed faults are batched in LogTool and printed once after the loop.
                iterator.remove();
                continue;
            }

            // Fill in the current filed
            setRogueCurrentValue(fd, indicator, impactUsers, impactSizeMap, userDataMap);
            // Fill in the userdata
            setUserData(fd, impactUsers, impactSizeMap, userDataMap);

        }
        // Flushes the batch of log entries collected for faults that failed the report condition.
        LogTool.getInstance().printLog("[businessImpactAnylasis not meet update condition fault]");
    }

    private static double getProduceValFromThreshold(Map<String, ThresholdModel> thresholdModelMap, String key,
        double defaultVal) {
        LOGGER.debug("getProduceValFromThreshold start.");
        // A missing model yields the default; a present model always supplies its produce value.
        return Optional.ofNullable(thresholdModelMap.get(key)).map(ThresholdModel::getProduceValue).orElse(defaultVal);
    }

    /**
     * The threshold of generating the rogue fault is slightly different from the threshold recovered from the fault.
     * Considering the report recovery, it takes a large one.
     *
     * @param thresholdModelMap thresholdModelMap
     * @return thresholdModel
     */
    private static double getMaxRecoverValFromThreshold(Map<String, ThresholdModel> thresholdModelMap) {
        LOGGER.debug("getProduceValFromThreshold start.");
        // Example: 1050_3 recovered at -30 and no 1050_5 model gives max(-29.0, -30) = -29.0.
        double alarmVal = Optional.ofNullable(thresholdModelMap.get("1050_3")).map(ThresholdModel::getRecoveredValue)
            .orElse(DEFAULT_RECOVER_THREOLD);
        double kqiVal = Optional.ofNullable(thresholdModelMap.get("1050_5")).map(ThresholdModel::getRecoveredValue)
            .orElse(DEFAULT_RECOVER_THREOLD);
        return Math.max(kqiVal, alarmVal);
    }

    /**
     * Take the smallest emergency value of all data sources (corresponding to the highest urgency level).
     *
     * @param indicator indicator
     * @param thresholdModelMap threshold
     * @param impactSizeMap impactSizeMap
     * @return emergency
     */
    private int getRogueONTEmergency(RogueONTIndicator indicator, Map<String, ThresholdModel> thresholdModelMap,
        Map<String, List<RogueONTImpactUser>> impactSizeMap) {
        LOGGER.debug("getRogueONTEmergency start.");
        // Starts at the lowest urgency, so a key that meets no threshold cannot raise the level.
        int finalEmergency = 4;
        Map<String, Float> indicatorMap = getEmergecyIndicatorMap(indicator, impactSizeMap);
        for (String thresholdKey : ReportConstants.IndicatorEnum.ROGUE_THRESHOLD_LIST) {
            ThresholdModel thresholdModel = ImFaultUtil.getRogueONTThresholdModel(thresholdKey, thresholdModelMap);
            // A key missing from the indicator map is scored as 0.
            float indicatorValue = indicatorMap.get(thresholdKey) != null ? indicatorMap.get(thresholdKey) : 0;
            // For 1050_4 (the difference indicator) smaller values are more urgent; every other
            // key counts larger values as more urgent.
            boolean order = !"1050_4".equals(thresholdKey);
            // Example: BIP scoring 2 and RSSI scoring 3 give min(4, 2, 3) = 2.
            finalEmergency = Math.min(finalEmergency, getEmergency(indicatorValue, thresholdModel, order));
        }
        return finalEmergency;
    }

    private Map<String, Float> getEmergecyIndicatorMap(RogueONTIndicator indicator,
        Map<String, List<RogueONTImpactUser>> impactSizeMap) {
        LOGGER.info("[getEmergecyIndicatorMap] start to run this function.");
        Map<String, Float> emergecyIndicatorMap = new HashMap<>(ReportConstants.IndicatorEnum.ROGUE_THRESHOLD_LIST
            .size());

        // BIP manual optical lookup
        emergecyIndicatorMap.put("1050_1", indicator.getMaxUpBIP());
        // FEC manual optical lookup
        emergecyIndicatorMap.put("1050_2", indicator.getMaxUncrectedUpFEC());
        // RSSI manual optical lookup
        emergecyIndicatorMap.put("1050_3", indicator.getMaxRssi());
        // Difference manual optical lookup
        emergecyIndicatorMap.put("1050_4", indicator.getDifference());
        // Offline Manual Optical Lookup
        List<RogueONTImpactUser> offLineUserList = impactSizeMap.get("1050_5");
        // The offline indicator is the number of offline users, and a null list counts as 0.
        emergecyIndicatorMap.put("1050_5", (float) CollectionUtils.size(offLineUserList));

        return emergecyIndicatorMap;
    }

    private int getEmergency(float indicator, ThresholdModel threshold, boolean order) {
        LOGGER.info("[getEmergency] start to run this function.");
        // Levels are tested from most to least urgent and the first match wins; with ascending
        // thresholds very-high 20, high 10, medium 5, a value of 12 gives 2.
        if (compareRogueIndicator(indicator, threshold.getEmergencyVeryHigh(), order)) {
            return 1;
        }
        if (compareRogueIndicator(indicator, threshold.getEmergencyHigh(), order)) {
            return 2;
        }
        if (compareRogueIndicator(indicator, threshold.getEmergencyMedium(), order)) {
            return 3;
        }
        return 4;
    }

    /**
     * Take the smallest impact value of all data sources (corresponding to the highest impact level).
     *
     * @param indicator indicator
     * @param thresholdModelMap thresholdModelMap
     * @param impactSizeMap impactSizeMap
     * @return impact
     */
    private int getRogueImpact(RogueONTIndicator indicator, Map<String, ThresholdModel> thresholdModelMap,
        Map<String, List<RogueONTImpactUser>> impactSizeMap) {
        LOGGER.info("[getRogueImpact] start to run this function.");
        int finalImpact = 4;
        for (String thresholdKey : ReportConstants.IndicatorEnum.ROGUE_THRESHOLD_LIST) {
            ThresholdModel thresholdModel = ImFaultUtil.getRogueONTThresholdModel(thresholdKey, thresholdModelMap);
            // The RSSI key is left out of the impact when the maximum RSSI is below the 1050_5
            // model's produce value.
            if ("1050_3".equals(thresholdKey) && indicator.getMaxRssi()
                < ImFaultUtil.getRogueONTThresholdModel("1050_5", thresholdModelMap).getProduceValue()) {
                continue;
            }
            // Impact is driven by how many users sit under the key, with a missing list counting
            // as zero.
            int size = CollectionUtils.size(impactSizeMap.get(thresholdKey));
            // Keeps the best (lowest) impact level seen across all keys, starting from 4.
            finalImpact = Math.min(finalImpact, getImpact(size, thresholdModel));
        }
        return finalImpact;
    }

    private int getImpact(int size, ThresholdModel threshold) {
        LOGGER.info("[getImpact] start to run this function.");
        // Example: with effect enum not 0 and thresholds 50, 20, 5, a count of 25 fails 50, passes
        // 20, and gives 2.
        if (compareImpact(size, threshold.getEffectVeryHigh(), threshold.getEffectEnum())) {
            return 1;
        }
        if (compareImpact(size, threshold.getEffectHigh(), threshold.getEffectEnum())) {
            return 2;
        }
        if (compareImpact(size, threshold.getEffectMedium(), threshold.getEffectEnum())) {
            return 3;
        }
        return 4;
    }

    private boolean compareImpact(int size, int threshold, int impactEnum) {
        LOGGER.info("[compareImpact] start to run this function.");
        // In this mode the size is ignored: a level is met exactly when its configured threshold
        // is positive.
        if (impactEnum == IMPACT_ENUM_RADIO) {
            return threshold > 0;
        }
        // Otherwise a level is met when the affected-user count reaches its threshold,
        // inclusively.
        return size >= threshold;
    }

    /**
     * Rogue fault key indicator analysis
     *
     * @param indicator indicator
     * @param threshold threshold
     * @param forwardFlag order
     * @return does the indicator meet the emergency
     */
    private boolean compareRogueIndicator(float indicator, double threshold, boolean forwardFlag) {
        LOGGER.info("[compareRogueIndicator] start to run this function.");
        // An invalid indicator never meets any level, so that key contributes 4.
        if (ImFaultUtil.isInvalid(indicator)) {
            return false;
        }
        // Example: a difference of 3 against a threshold of 5 meets the level in reverse order (3
        // <= 5) but fails in forward order (3 >= 5).
        return forwardFlag ? indicator >= threshold : indicator <= threshold;
    }

    /**
     * Populates the current field of the rogue incident.
     *
     * @param faultDetail rogue fault
     * @param rogueONTIndicator Current indicator obtained by the rogue fault
     * @param impactUserList Affected Users
     * @param impactSizeMap impactSizeMap
     * @param userDataMap userDataMap
     */
    private void setRogueCurrentValue(FaultDetailLJ faultDetail, RogueONTIndicator rogueONTIndicator,
        List<RogueONTImpactUser> impactUserList, Map<String, List<RogueONTImpactUser>> impactSizeMap,
        Map<String, Object> userDataMap) {
        LOGGER.info("[setRogueCurrentValue] start to run this function.");
        // Entries are appended in a fixed order (RSSI, BIP, FEC, delta, impact, then the BER,
        // offline and delta user lists), each ending in "<>".
        StringBuilder currentValue = new StringBuilder();
        // Rssi
        appendRssiCurrentValue(currentValue, rogueONTIndicator, userDataMap);
        // bip
        appendBipCurrentValue(currentValue, rogueONTIndicator);

        // fec
        appendFecCurrentValue(currentValue, rogueONTIndicator);

        // delta difference
        appendDiffCurrentValue(currentValue, faultDetail, rogueONTIndicator);

        // Affected ONU
        appendImpactCurrentValue(impactUserList, currentValue, faultDetail.getResUuid());

        // Bit error affected ONU
        appendImpactWithKey(DETAIL_1050_IMPACT_BER, currentValue, getBerOnuList(impactSizeMap));

        // Offline ONU
        appendImpactWithKey(DETAIL_1050_IMPACT_OFFLINE, currentValue, impactSizeMap.get("1050_5"));

        // Delta RSSI ONU
        appendImpactWithKey(DETAIL_1050_IMPACT_DELTA, currentValue, impactSizeMap.get("1050_4"));

        // Remove the trailing separator
        if (currentValue.length() > 0) {
            // Cuts the final "<>" so entries are separated by "<>" but not terminated by one;
            // appendImpactWithKey keeps every entry closed so these two characters are always a
            // separator.
            currentValue.delete(currentValue.length() - TWO, currentValue.length());
        }
        faultDetail.setCurrentValue(currentValue.toString());
    }

    /**
     * Set Impact Emergency field.
     *
     * @param faultDetail faultDetail.
     * @param mappingTable mappingTable
     * @param impact impact
     * @param emergency emergency
     */
    private void setImpactField(FaultDetailLJ faultDetail, Table<Integer, Integer, Integer> mappingTable, int impact,
        int emergency) {
        // A pair with no table row is logged, and the fault then keeps its existing severity.
        if (mappingTable.get(impact, emergency) == null) {
            LOGGER.warn("1050:impact:{},emergency:{}", impact, emergency);
        }
        int severity = 0;
        if (mappingTable.get(impact, emergency) != null) {
            Integer tmpInt = mappingTable.get(impact, emergency);
            severity = tmpInt == null ? 0 : tmpInt;
        }
        faultDetail.setImpact(impact);
        faultDetail.setEmergency(emergency);
        // Only a positive mapped severity replaces the current one, so a missing row or a zero
        // leaves it unchanged.
        faultDetail.setSeverity(severity > 0 ? severity : faultDetail.getSeverity());
    }

    /**
     * Fill in the userData field of the rogue fault.
     *
     * @param faultDetail rogue fault
     * @param impactUserList Affected Users
     * @param impactSizeMap impactSizeMap
     * @param userDataMap userDataMap
     */
    private void setUserData(FaultDetailLJ faultDetail, List<RogueONTImpactUser> impactUserList,
        Map<String, List<RogueONTImpactUser>> impactSizeMap, Map<String, Object> userDataMap) {
        // Each list is reduced to distinct ONU ids taken from the last part of the location.
        List<String> onuIds = getOnuId(impactUserList);
        List<String> offlineOnuIds = getOnuId(impactSizeMap.get("1050_5"));
        List<String> deltaRssiOnuIds = getOnuId(impactSizeMap.get("1050_4"));
        // Add affected ONU, offline ONU and delta RSSI ONU to userdata
        addOnuId2Userdata(BREAK_ONU, onuIds, userDataMap);
        // An empty list removes its key, so ids left in userData by an earlier report are cleared.
        addOnuId2Userdata(BREAK_ONU_OFFLINE, offlineOnuIds, userDataMap);
        addOnuId2Userdata(BREAK_ONU_DELTA_RSSI, deltaRssiOnuIds, userDataMap);

        // BER users are the union of the BIP and FEC users, with duplicates removed.
        List<String> berOnuIds = getOnuId(getBerOnuList(impactSizeMap));
        addOnuId2Userdata(BREAK_ONU_BER, berOnuIds, userDataMap);

        // ONU number
        userDataMap.put("total_onu", getTotalOnuNum(faultDetail.getResUuid(), impactUserList.size()));

        // Fault object ip
        userDataMap.put(IP, faultDetail.getFaultObjectId());
        // Serialised after setRogueCurrentValue has run, so the historical RSSI maxima stored in
        // userDataMap are written back as well.
        faultDetail.setUserData(CommonUtils.parseUserDataStr(userDataMap));
    }

    /**
     * Get the union of BIP error users and FEC error users.
     *
     * @param impactSizeMap impactSizeMap
     * @return berOnuIds
     */
    public static List<RogueONTImpactUser> getBerOnuList(Map<String, List<RogueONTImpactUser>> impactSizeMap) {
        LOGGER.info("[getBerOnuList] start to run this function.");
        // The union keeps duplicates; they are removed in the next step.
        List<RogueONTImpactUser> impactUsers = ListUtils
            .union(impactSizeMap.get("1050_1"),
                impactSizeMap.get("1050_2"));
        // A TreeSet keyed by "neIp/location" keeps the first user for each key, and the returned
        // list follows that key's lexicographic order.
        return impactUsers.stream().collect(Collectors.collectingAndThen(Collectors
            .toCollection(() -> new TreeSet<>(Comparator.comparing(BusinessImpactUtil::getOntLocation))),
            ArrayList<RogueONTImpactUser>::new));
    }

    private static String getOntLocation(RogueONTImpactUser ontImpactUser) {
        // Two users with the same NE IP and location count as one ONU in the BER list.
        return ontImpactUser.getNeIp() + "/" + ontImpactUser.getLocation();
    }

    private void addOnuId2Userdata(String key, List<String> onuIds, Map<String, Object> userDataMap) {
        // Ids are joined with "_", so three ids a, b, c are stored as "a_b_c".
        if (CollectionUtils.isNotEmpty(onuIds)) {
            String onuIdStr = String.join("_", onuIds);
            userDataMap.put(key, onuIdStr);
        } else {
            userDataMap.remove(key);
        }
    }

    private void appendRssiCurrentValue(StringBuilder currentValue, RogueONTIndicator rogueONTIndicator,
        Map<String, Object> userDataMap) {
        ChannelTypeEnum channelType = rogueONTIndicator.getChannelType();
        // Also updates the single-channel historical maximum in userData, even when the channel is
        // dual.
        float maxRssi = getMaxRssi(userDataMap, rogueONTIndicator.getMaxRssi(), HIS_RSSI_SINGLE);
        // A null or single channel type gives one RSSI entry; any other channel gives separate
        // GPON and 10G PON entries.
        if (channelType == null || ChannelTypeEnum.SINGLE_CHANNLE.equals(channelType)) {
            appendRssiWithChn(currentValue, rogueONTIndicator.getMaxRssi(), maxRssi, DETAIL_1050_RSSI);
            return;
        }

        // GPON channel rssi
        float maxRssiGpon = getMaxRssi(userDataMap, rogueONTIndicator.getRssiGPon(), HIS_RSSI_GPON);
        appendRssiWithChn(currentValue, rogueONTIndicator.getRssiGPon(), maxRssiGpon, DETAIL_1050_RSSI_GPON);

        // 10G PON channel rssi
        float maxRssi10Gpon = getMaxRssi(userDataMap, rogueONTIndicator.getRssi10GPon(), HIS_RSSI_10GPON);
        appendRssiWithChn(currentValue, rogueONTIndicator.getRssi10GPon(), maxRssi10Gpon, DETAIL_1050_RSSI_10GPON);
    }

    private void appendRssiWithChn(StringBuilder currentValue, float rssi, float hisMaxRssi, String rssiKey) {
        if (!ImFaultUtil.isInvalid(rssi)) {
            // Entry format is key,current/historicalMax, for example an RSSI key followed by
            // ",-20.5/-18.0<>".
            currentValue.append(rssiKey).append(SPLITTER).append(rssi).append("/").append(hisMaxRssi).append("<>");
        } else {
            LOGGER.info("rogue ONT RSSi indicator is invalid.key:{}, rssi:{}", rssiKey, rssi);
        }
    }

    private float getMaxRssi(Map<String, Object> userDataMap, float currentRssi, String key) {
        // With no existing userData the current value is returned and nothing is stored.
        if (MapUtils.isEmpty(userDataMap)) {
            return currentRssi;
        }
        Object curValueRssi = userDataMap.get(key);
        float maxRssi = currentRssi;
        if (!Objects.isNull(curValueRssi)) {
            // The stored string is parsed with a fallback value so that an unparsable entry does
            // not replace the current reading.
            maxRssi = Math.max(ImFaultUtil.parseStr2Float(curValueRssi.toString(), -1.8790482E09F),
                maxRssi);
        }
        if (!ImFaultUtil.isInvalid(maxRssi)) {
            // The historical maximum is stored only when valid, and persists through setUserData
            // so later reports compare against it.
            userDataMap.put(key, maxRssi);
        }
        return maxRssi;
    }

    private void appendBipCurrentValue(StringBuilder currentValue, RogueONTIndicator rogueONTIndicator) {
        // An invalid BIP value leaves the entry out entirely, with no placeholder.
        if (!ImFaultUtil.isInvalid(rogueONTIndicator.getMaxUpBIP())) {
            currentValue.append(DETAIL_1050_UPBIP).append(SPLITTER).append(rogueONTIndicator.getMaxUpBIP())
                .append("<>");
        } else {
            LOGGER.info("rogue ONT upstream BIP indicator is invalid.");
        }
    }

    private void appendFecCurrentValue(StringBuilder currentValue, RogueONTIndicator rogueONTIndicator) {
        if (!ImFaultUtil.isInvalid(rogueONTIndicator.getMaxUncrectedUpFEC())) {
            currentValue.append(DETAIL_1050_UPFEC).append(SPLITTER).append(rogueONTIndicator.getMaxUncrectedUpFEC())
                .append("<>");
        } else {
            LOGGER.info("rogue ONT upstream Uncrected FEC indicator is invalid.");
        }
    }

    private void appendDiffCurrentValue(StringBuilder currentValue, FaultDetailLJ faultDetail,
        RogueONTIndicator rogueONTIndicator) {
        // The delta entry is skipped and a warning logged when the difference is invalid.
        if (!ImFaultUtil.isInvalid(rogueONTIndicator.getDifference())) {
            currentValue.append(DETAIL_1050_DELTA).append(SPLITTER).append(rogueONTIndicator.getDifference())
                .append("<>");
        } else {
            LOGGER.warn("rogue ONT weakest Rx ONT optical"
                    + " power or RSSi is invalid.{}", ImFaultUtil.getInstance().getFaultLogKey(faultDetail));
        }
    }

    private void appendImpactCurrentValue(List<RogueONTImpactUser> impactUserList, StringBuilder currentValue,
        String ponUuid) {
        // Written as impacted/total, where the total is at least the impacted count, for example
        // 40/64.
        currentValue.append(DETAIL_1050_IMPACT).append(SPLITTER).append(impactUserList.size()).append("/")
            .append(getTotalOnuNum(ponUuid, impactUserList.size())).append("<>");
    }

    private int getTotalOnuNum(String ponUuid, int impactUserSize) {
        // The total comes from the cache filled by setPonTotalNums.
        Integer totalNum = UUID_TO_TOTAL_USER_AMOUNT.getIfPresent(ponUuid);
        int size = totalNum == null ? 0 : totalNum;
        // Example: cached 32 with 40 impacted gives 40; with no cache entry the impacted count is
        // returned.
        return Math.max(size, impactUserSize);
    }

    private void appendImpactWithKey(String currentValueKey, StringBuilder currentValue,
        List<RogueONTImpactUser> impactUserList) {
        // An empty list produces no entry, so no bare key is written.
        if (CollectionUtils.isEmpty(impactUserList)) {
            return;
        }
        // The whole entry is skipped when even its key would reach the length limit.
        if (currentValue.length() + currentValueKey.length() + 1 >= CURRENT_VALUE_MAX_LENGTH) {
            return;
        }
        currentValue.append(currentValueKey);
        for (RogueONTImpactUser impactUser : impactUserList) {

            String identifierName = impactUser.getIdentifierName();
            // An empty identifier name is written as "--" so the positions in the list stay
            // visible.
            if (StringUtils.isEmpty(identifierName)) {
                LOGGER.warn("[appendImpactWithKey]identifierName is empty.");
                identifierName = EMPTY_IDENTIFIER_NAME;
            }
            // Stops at the first name that would reach the limit, closing the entry so that the
            // trailing cut stays aligned.
            if ((currentValue.length() + identifierName.length() + 1) >= CURRENT_VALUE_MAX_LENGTH) {
                LOGGER.warn("currentValue is too long.{}", impactUser.getIdentifierName());
                // keep the entry terminated so the trailing separator can be removed safely
                currentValue.append("<>");
                return;
            }
            // Names are comma-separated after the key, for example key,ont1,ont2.
            currentValue.append(SPLITTER).append(identifierName);
        }
        // Closes the entry after every name fits.
        currentValue.append("<>");

    }

    private List<String> getOnuId(List<RogueONTImpactUser> impactUserList) {
        // Null or empty input gives an immutable empty list.
        if (CollectionUtils.isEmpty(impactUserList)) {
            return Collections.emptyList();
        }
        // The HashSet removes duplicate ids, so the order of the returned list is not defined.
        Set<String> onuIds = new HashSet<>(impactUserList.size());
        for (RogueONTImpactUser impactUser : impactUserList) {
            String location = impactUser.getLocation();
            if (StringUtils.isEmpty(location)) {
                LOGGER.warn("[setUserData] onu location is empty.");
                continue;
            }
            String[] ids = location.split("/");
            // Example: "a/b/c/7" yields "7"; a location with any other number of parts is logged
            // and skipped.
            if (ids.length == LENGTH_NUM_FOUR) {
                onuIds.add(ids[LENGTH_NUM_THREE]);
            } else {
                LOGGER.error("[setUserData] onu show name has error:{}", location);
            }
        }
        return new ArrayList<>(onuIds);
    }

    /**
     * Obtain the severity mapping by impact and urgency
     *
     * @return severity mapping table keyed by impact and urgency
     */
    private Table<Integer, Integer, Integer> getMappingTable() {
        LOGGER.debug("getMappingTable start.");
        // Rows are impact, columns are urgency, and the cell value is severity.
        Table<Integer, Integer, Integer> mappingTable = HashBasedTable.create();
        for (SeverityMappingModel model : severityDao.getAllMapping()) {
            // A duplicate impact and urgency pair overwrites the earlier row.
            mappingTable.put(model.getImpact(), model.getUrgency(), model.getSeverity());
        }
        return mappingTable;
    }

    /**
     * Query and cache the total ONU number of each PON port not cached yet
     *
     * @param faultDetailLJList faultDetailLJList
     */
    private void setPonTotalNums(List<FaultDetailLJ> faultDetailLJList) {
        // Nothing is queried when the list is empty.
        if (CollectionUtils.isEmpty(faultDetailLJList)) {
            return;
        }

        LOGGER.debug("setPonTotalNums start.");
        List<FaultDetailLJ> queryInvList = new ArrayList<>(faultDetailLJList.size());
        for (FaultDetailLJ detail : faultDetailLJList) {
            if (StringUtils.isEmpty(detail.getDevID())) {
                // Fills in the devID in place on the fault, from the topology service by fault
                // object IP.
                detail.setDevID(faultTopoService.getNeUuidByIp(detail.getFaultObjectId()));
            }
            // Only faults with a devID and a PON UUID that is not cached are queried, so each PON
            // is looked up at most once every two hours.
            if (StringUtils.isNotEmpty(detail.getDevID()) && StringUtils.isNotEmpty(detail.getResUuid())
                && UUID_TO_TOTAL_USER_AMOUNT.getIfPresent(detail.getResUuid()) == null) {
                queryInvList.add(detail);
            }
        }
        // Inventory counts are fetched in one batch for all uncached ports.
        Map<String, Integer> queryOnuNums = OnuInvQueryUtil.queryOnuNums(queryInvList);
        if (MapUtils.isNotEmpty(queryOnuNums)) {
            // The returned map is stored as-is, so its keys must be the PON resource UUIDs that
            // getTotalOnuNum looks up later.
            UUID_TO_TOTAL_USER_AMOUNT.putAll(queryOnuNums);
        }
    }
}
