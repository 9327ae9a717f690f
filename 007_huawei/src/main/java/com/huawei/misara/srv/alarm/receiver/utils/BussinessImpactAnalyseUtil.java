/*
 * Computes impact, emergency and severity for batches of FaultDetail records and writes the
 * results back onto each record. handleFaultSeverity is the entry point: it sends the general list
 * through the common path and the PON list through the PON path. The common path sorts faults by
 * their parsed user data and fills user counts from two process-wide caches, keyed by device
 * object id or by "object/point". It then fetches cache misses in one REST call per resource type
 * and loads thresholds from the DAO. Each (impact, emergency) pair maps to a severity through a
 * table rebuilt from the severity DAO on every call. getInstance must run first because it loads
 * the beans that all instance methods reach through static fields.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.SeverityMappingDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.SeverityMappingModel;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public final class BussinessImpactAnalyseUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(BussinessImpactAnalyseUtil.class);

    /**
     * These three fields are assigned only inside getInstance. They are volatile so that threads
     * calling instance methods without the lock see the beans once they are set.
     */
    private static volatile AlarmThreshodDao alarmThreshodDao;

    private static volatile SeverityMappingDao severityDao;

    private static volatile BussinessImpactAnalyseUtilSupport bussinessImpactAnalyseUtilSupport;

    private static final int LEN_TWO = 2;
    private static final int DURATION_TWO = 2;
    private static final String USER_DATA = "111111";

    /**
     * Each cache holds at most this many keys, and every entry expires two hours after it is
     * written. A count read from a cache can therefore be up to two hours old, or absent even
     * though it was fetched earlier.
     */
    private static final int MAX_SIZE = 100000;

    /**
     * the receiver cache for 8003 fault key to user number
     */
    private static final Cache<String, Integer> FAULT_KEY_TO_USER_NUM_8003 = CacheBuilder.newBuilder()
        .maximumSize(MAX_SIZE).expireAfterWrite(DURATION_TWO, TimeUnit.HOURS).build();

    /**
     * the receiver cache for 8004 fault key to user number
     */
    private static final Cache<String, Integer> FAULT_KEY_TO_USER_NUM_8004 = CacheBuilder.newBuilder()
            .maximumSize(MAX_SIZE).expireAfterWrite(DURATION_TWO, TimeUnit.HOURS).build();

    /**
     * These codes are compared with the string that the support bean parses from a fault's user
     * data, and they decide which branch handles a fault.
     */
    private static final String RESOURCE_8003 = "8003";

    private static final String RESOURCE_8004 = "8004";

    private static final String RESOURCE_8017 = "8017";

    private static final String RESOURCE_11013 = "11013";

    // Already do impact calculation faults
    private static final List<Integer> ALREADY_DO_IMPACT_FAULTS =
        Collections.unmodifiableList(Collections.singletonList(1050));

    /**
     * Created lazily under the getInstance lock and never replaced afterwards.
     */
    private static BussinessImpactAnalyseUtil instance;

    private BussinessImpactAnalyseUtil() {

    }

    /**
     * get BussinessImpactAnalyseUtil
     *
     * @return BussinessImpactAnalyseUtil
     */
    public static synchronized BussinessImpactAnalyseUtil getInstance() {
        // The beans are fetched only when the instance is first created, so later calls never
        // refresh them.
        if (instance == null) {
            instance = new BussinessImpactAnalyseUtil();
            alarmThreshodDao = AlarmReceiverActivator.getBean(AlarmThreshodDao.class);
            severityDao = AlarmReceiverActivator.getBean(SeverityMappingDao.class);
            bussinessImpactAnalyseUtilSupport = AlarmReceiverActivator.getBean(BussinessImpactAnalyseUtilSupport.class);
        }

        return instance;
    }

    /**
     * handle fault severity
     *
     * @param faults all fault
     * @param ponFaults pon fault
     */
    public void handleFaultSeverity(List<FaultDetail> faults, List<FaultDetail> ponFaults) {
        LOGGER.info("[handleFaultSeverity] start to run this function");
        // 前置工作：过滤掉已计算过影响的故障
        List<FaultDetail> faultDetails = faults.stream().filter(fd -> !ALREADY_DO_IMPACT_FAULTS.contains(fd.getFaultId()))
            .collect(Collectors.toList());
        // Only the general list is filtered. ponFaults reach the PON path unchanged, and each path
        // builds its own mapping table.
        handleCommonFaultSeverity(faultDetails);
        handlePonFaultSeverity(ponFaults);
    }

    /**
     * handle pon fault severity
     *
     * @param faultDetails faultDetails
     */
    public void handlePonFaultSeverity(List<FaultDetail> faultDetails) {
        // A null or empty list returns before any DAO query is made.
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }

        // The table is rebuilt from the DAO on every call, so changes to the severity mapping
        // apply to the next batch.
        Table<Integer, Integer, Integer> mappingTable = getSeverityMappingTable();
        Set<Integer> ponFaultIds = new HashSet<>();
        for (FaultDetail fd : faultDetails) {
            ponFaultIds.add(fd.getFaultId());
        }

        // Any exception is logged and not rethrown. Faults handled before the failure keep their
        // updated values, and the remaining PON faults in the batch are left unprocessed.
        try {
            handlePonFaultSeverity(faultDetails, ponFaultIds, mappingTable);
        } catch (Exception e) {
            LOGGER.error("compute severity error,{}", e);
        }
    }

    // 处理 PON解析调用这个
    private void handlePonFaultSeverity(List<FaultDetail> ponList, Set<Integer> ponFaultIds,
        Table<Integer, Integer, Integer> mappingTable) {
        LOGGER.info("[handlePonFaultSeverity] start to run this function");
        // A single threshold query serves the whole batch. The map is keyed by
        // "faultId_indicatorEnum", for example "1020_3".
        Map<String, ThresholdModel> faultIdThresholdMap = queryThresholdWithFaultIds(ponFaultIds);
        // Every fault is passed to all seven support computations in this order, each with the
        // same threshold map and mapping table.
        for (FaultDetail faultDetail : ponList) {
            bussinessImpactAnalyseUtilSupport.computeRxWeakOptical(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeMultiONTsOffline(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeMultiONTsUnstable(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeSingleONTsOffline(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeSingleONTsUnstable(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeONTsError(faultDetail, faultIdThresholdMap, mappingTable);
            bussinessImpactAnalyseUtilSupport.computeOpticalAttenuate(faultDetail, faultIdThresholdMap, mappingTable);
        }
    }

    private Map<String, ThresholdModel> queryThresholdWithFaultIds(Set<Integer> faultIds) {
        LOGGER.info("[queryThresholdWithFaultIds] start to run this function");
        List<Integer> parameterIds = new ArrayList<>(faultIds);
        Map<String, ThresholdModel> map = new HashMap<>();

        // An empty id set returns an empty map without calling the DAO.
        if (CollectionUtils.isEmpty(parameterIds)) {
            return map;
        }
        List<ThresholdModel> list = alarmThreshodDao.getThresholdByTypelist(parameterIds);
        if (CollectionUtils.isNotEmpty(list)) {
            // Collectors.toMap throws IllegalStateException if two threshold rows share the same
            // faultId and indicator, so the DAO rows are expected to be unique on that pair.
            map = list.stream().collect(
                Collectors.toMap(model -> (model.getFaultId() + "_" + model.getIndicatorEnum()),
                    Function.identity()));
        } else {
            // An empty map is returned in this case, and callers then resolve thresholds through
            // the support bean using that empty map.
            LOGGER.error("can't get threshold by faultIds:{}", faultIds);
        }
        return map;
    }

    private void setImpactFromCatch(FaultDetail fd, Set<Integer> faultIds, Set<String> keySet8003,
        Set<String> keySet8004) {
        // Faults with status 1 get no cached impact and queue no key. Their fault id has already
        // been added by the caller, though, so their thresholds are still loaded.
        if (fd.getStatus() == 1) {
            return;
        }
        // 8003 faults are keyed by object id alone. 8004 faults and fault 1020 are keyed by
        // "object/point", so object "devA" with point "3" gives the key "devA/3".
        if (bussinessImpactAnalyseUtilSupport.parseUserData(fd.getUserData()).equals(RESOURCE_8003)) {
            faultIds.add(fd.getFaultId());
            String ip = fd.getFaultObjectId();
            if (StringUtils.isEmpty(ip)) {
                return;
            }
            if (null != FAULT_KEY_TO_USER_NUM_8003) {
                Integer userNum = FAULT_KEY_TO_USER_NUM_8003.getIfPresent(ip);
                // A cached count of zero is treated as a miss, so that key is queried again.
                if (userNum != null && userNum != 0) {
                    fd.setImpact(userNum);
                    return;
                }
            }
            // The queued key is fetched later in the same batch by queryUserNumbers, before any
            // impact is computed.
            keySet8003.add(ip);
        } else if (bussinessImpactAnalyseUtilSupport.parseUserData(fd.getUserData()).equals(RESOURCE_8004)
                || fd.getFaultId() == 1020) {
            faultIds.add(fd.getFaultId());
            String ipPon = fd.getFaultObjectId() + "/" + fd.getFaultPointId();
            if (StringUtils.isEmpty(ipPon)) {
                return;
            }
            if (null != FAULT_KEY_TO_USER_NUM_8004) {
                Integer userNum = FAULT_KEY_TO_USER_NUM_8004.getIfPresent(ipPon);
                if (userNum != null && userNum != 0) {
                    fd.setImpact(userNum);
                    return;
                }
            }
            keySet8004.add(ipPon);
        }
    }

    /**
     * 8017 faults get a severity from the impact and emergency they already carry. No cache or
     * threshold lookup is made for them.
     */
    private void handleOntFaultSeverity(List<FaultDetail> processing, Table<Integer, Integer, Integer> mappingTable) {
        LOGGER.info("[handleOntFaultSeverity] start to run this function");
        for (FaultDetail fd : processing) {
            if (!bussinessImpactAnalyseUtilSupport.parseUserData(fd.getUserData()).equals(RESOURCE_8017)) {
                continue;
            }
            setSeverityMapper(mappingTable, fd);
        }
    }

    /**
     * handle common fault severity
     *
     * @param faultDetails all fault
     */
    public void handleCommonFaultSeverity(List<FaultDetail> faultDetails) {
        LOGGER.info("[handleCommonFaultSeverity] start to run this function");
        if (CollectionUtils.isEmpty(faultDetails)) {
            return;
        }
        Set<String> keySet8003 = new HashSet<>();
        Set<String> keySet8004 = new HashSet<>();
        Set<Integer> faultIds = new HashSet<>();
        List<FaultDetail> singleRadioList = new ArrayList<>();
        // The steps after this loop depend on their order. Cache hits and queued misses are
        // collected first, then the common path queries misses and computes impacts. The
        // double-select step runs afterwards, so for ids in DOUBLE_SELECT_SEVERITY_CASE its
        // threshold-based impact, emergency and severity replace any earlier values.
        Table<Integer, Integer, Integer> mappingTable = getSeverityMappingTable();

        // 取缓存数据过滤出8003，8004及不需要查询资源系统的fault：
        for (FaultDetail fd : faultDetails) {
            // 8017 faults are left out of the cache and id collection here because
            // handleOntFaultSeverity handles them separately.
            if (bussinessImpactAnalyseUtilSupport.parseUserData(fd.getUserData()).equals(RESOURCE_8017)) {
                continue;
            }
            // 11013 faults whose id is in MULTIPLE_INDICATORENUM_FAULT_ID go to the single-select
            // step. Other 11013 faults are skipped here and are also filtered out of the common
            // path.
            if (bussinessImpactAnalyseUtilSupport.parseUserData(fd.getUserData()).equals(RESOURCE_11013)) {
                if (Constants.MULTIPLE_INDICATORENUM_FAULT_ID.contains(fd.getFaultId())) {
                    singleRadioList.add(fd);
                }
                continue;
            }
            // The id is collected here even for faults that setImpactFromCatch returns from early,
            // so every non-8017, non-11013 fault has its threshold loaded.
            faultIds.add(fd.getFaultId());
            setImpactFromCatch(fd, faultIds, keySet8003, keySet8004);
        }

        // 处理8017资源类型故障
        handleOntFaultSeverity(faultDetails, mappingTable);

        // 处理普通的故障：包括8003, 8004等资源系统接口告警和告警平台的告警
        handleCommonFaultSeverity(keySet8003, keySet8004, faultDetails, faultIds, mappingTable);

        /* 处理双选一的故障 */
        handleDoubleSelectedSeverity(faultDetails, mappingTable);

        /* 处理单选一的故障 */
        handleSingleSelectedSeverity(singleRadioList, mappingTable);
    }

    private void handleCommonFaultSeverity(Set<String> keySet8003, Set<String> keySet8004,
        List<FaultDetail> processing, Set<Integer> faultIds, Table<Integer, Integer, Integer> mappingTable) {
        // This runs before any impact is read, so cache misses queued during the caller's loop are
        // filled in before the lookups below.
        queryUserNumsFromKeySets(keySet8003, keySet8004);
        // Only fault 1042 needs the per-port ONT user counts, and they are fetched in one call for
        // the whole list.
        Map<String, Map<String, Integer>> ipPort2ImpactUsersMap = getComboOntUsers(processing);
        Map<String, ThresholdModel> faultidThresholdMap = getThresholdMapByFaultIds(faultIds);
        for (FaultDetail faultDetail : processing) {
            // A true result means the fault is either excluded (11013, 8017) or already finished
            // (1034, 1048, 1043).
            if (filter4KONTAndSetPartOltFaults(mappingTable, faultidThresholdMap, faultDetail)) {
                continue;
            }

            handleSingleCommonFaultSeverity(mappingTable, ipPort2ImpactUsersMap, faultidThresholdMap, faultDetail);
        }
    }

    private void handleSingleCommonFaultSeverity(Table<Integer, Integer, Integer> mappingTable,
        Map<String, Map<String, Integer>> ipPort2ImpactUsersMap, Map<String, ThresholdModel> faultidThresholdMap,
        FaultDetail faultDetail) {
        // Fault 1049 takes its user count from currentValue and its threshold from a separate DAO
        // query instead of the batch map.
        if (faultDetail.getFaultId() == 1049) {
            setBusinessForPonLineInterrupt(mappingTable, faultDetail);
        } else {
            // Faults matching none of the branches below keep a count of 0 and still go through
            // getImpact and the severity lookup.
            int nums = 0;
            ThresholdModel thresholdModel = bussinessImpactAnalyseUtilSupport.getThresholdModel(faultidThresholdMap, faultDetail);
            if (bussinessImpactAnalyseUtilSupport.parseUserData(faultDetail.getUserData()).equals(RESOURCE_8004)) {
                String ipPon = faultDetail.getFaultObjectId() + "/" + faultDetail.getFaultPointId();
                if (!StringUtils.isNotEmpty(ipPon)) {
                    return;
                }
                nums = getNumsOfPonTxPowerFault(ipPort2ImpactUsersMap, faultDetail, ipPon);
                LOGGER.debug("8004 cache: ipPon:{} --- nums:{}", ipPon, nums);
            } else if (bussinessImpactAnalyseUtilSupport.parseUserData(faultDetail.getUserData()).equals(RESOURCE_8003)) {
                String ip = faultDetail.getFaultObjectId();
                if (StringUtils.isEmpty(ip)) {
                    return;
                }
                Integer userNum = FAULT_KEY_TO_USER_NUM_8003.getIfPresent(ip);
                // On a cache miss the fault's current impact is used as the count. That impact may
                // already have been set from the cache in setImpactFromCatch.
                nums = userNum == null ? faultDetail.getImpact() : userNum;
                LOGGER.debug("8003 cache: ip:{} --- nums:{}", ip, nums);
            } else if (faultDetail.getFaultId() == 1020 && faultDetail.getU2000Status() != 0) {

                // 1020线路衰减故障需要区分告警平台和资源接口，告警平台的紧急度需要从模板中获取
                LOGGER.debug("1020 fault from alarm platform");
                setEmergencyFromThresModel(faultDetail, thresholdModel);
                String ipPon = faultDetail.getFaultObjectId() + "/" + faultDetail.getFaultPointId();
                if (!StringUtils.isNotEmpty(ipPon)) {
                    return;
                }
                Integer userNum = FAULT_KEY_TO_USER_NUM_8004.getIfPresent(ipPon);
                nums = userNum == null ? faultDetail.getImpact() : userNum;
                LOGGER.debug("8004 cache: ipPon:{} --- nums:{}", ipPon, nums);
            }

            // getImpact converts the user count into an impact value using the fault's threshold
            // model.
            int impact = bussinessImpactAnalyseUtilSupport.getImpact(nums, thresholdModel);
            // 打印紧急度和影响的debug日志
            logWarnForImpactAndSeverity(faultDetail, faultDetail.getEmergency(), impact);

            // The impact is stored before the mapping lookup because setSeverityMapper reads
            // impact and emergency from the fault itself.
            faultDetail.setImpact(impact);
            setSeverityMapper(mappingTable, faultDetail);
        }
    }

    /**
     * Returns true when the common path must skip the fault: 11013 and 8017 faults, or band-usage
     * and packet-loss faults already given a severity.
     */
    private boolean filter4KONTAndSetPartOltFaults(Table<Integer, Integer, Integer> mappingTable,
        Map<String, ThresholdModel> faultidThresholdMap, FaultDetail faultDetail) {
        if (bussinessImpactAnalyseUtilSupport.parseUserData(faultDetail.getUserData()).equals(RESOURCE_11013)) {
            return true;
        }
        if (bussinessImpactAnalyseUtilSupport.parseUserData(faultDetail.getUserData()).equals(RESOURCE_8017)) {
            return true;
        }
        return setImpactForBandUsageAndPackLossFault(mappingTable, faultidThresholdMap, faultDetail);
    }

    /**
     * An empty id set skips the DAO entirely and yields an empty map.
     */
    private Map<String, ThresholdModel> getThresholdMapByFaultIds(Set<Integer> faultIds) {
        Map<String, ThresholdModel> faultidThresholdMap = new HashMap<>();
        if (!faultIds.isEmpty()) {
            LOGGER.debug("fault id size:{}", faultIds.size());
            faultidThresholdMap = queryThresholdWithFaultIds(faultIds);
            LOGGER.debug("faultidThresholdMap size:{}", faultidThresholdMap.size());
        }
        return faultidThresholdMap;
    }

    /**
     * At most two REST calls are made, one per non-empty key set, each tagged with its resource
     * code.
     */
    private void queryUserNumsFromKeySets(Set<String> keySet8003, Set<String> keySet8004) {
        if (!keySet8003.isEmpty()) {
            queryUserNumbers(keySet8003, RESOURCE_8003);
        }
        if (!keySet8004.isEmpty()) {
            queryUserNumbers(keySet8004, RESOURCE_8004);
        }
    }

    private void logWarnForImpactAndSeverity(FaultDetail faultDetail, int emergency, int impact) {
        LOGGER.debug("start compute severity:{}_{}_{},emrgency:{}", faultDetail.getFaultObjectId(),
            faultDetail.getFaultPointId(), faultDetail.getFaultId(), emergency);
        LOGGER.debug("start compute severity:{}_{}_{},impact:{}", faultDetail.getFaultObjectId(),
            faultDetail.getFaultPointId(), faultDetail.getFaultId(), impact);
    }

    /**
     * The four emergency levels are summed and then truncated by the int cast, so 0 + 2.0 + 0 + 0
     * gives 2.
     */
    private void setEmergencyFromThresModel(FaultDetail faultDetail, ThresholdModel thresholdModel) {
        int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
        faultDetail.setEmergency(emergency);
    }

    /**
     * Fault 1042 is looked up in the combo map under "object/GPON point", for example "devA/GPON
     * 3". Its count depends on comboFaultType in the user data. Other 8004 faults use the 8004
     * cache and fall back to their current impact.
     */
    private int getNumsOfPonTxPowerFault(Map<String, Map<String, Integer>> ipPort2ImpactUsersMap,
        FaultDetail faultDetail, String ipPon) {
        int nums;
        if (faultDetail.getFaultId() == 1042) {
            LOGGER.debug("[handleCommonFaultSeverity]1042 userData: {}", faultDetail.getUserData());
            String ipPonCombo = faultDetail.getFaultObjectId() + "/GPON " + faultDetail.getFaultPointId();
            LOGGER.debug("[handleCommonFaultSeverity]1042 ipPonCombo: {}", ipPonCombo);
            Map<String, Integer> ontTypeUsersMap = ipPort2ImpactUsersMap.get(ipPonCombo);
            int txPowerFaultType = getComboTxPowerFaultType(faultDetail.getUserData());
            nums = getComboTxPowerFaultImpactNumber(ontTypeUsersMap, txPowerFaultType);
            LOGGER.debug("[handleCommonFaultSeverity]1042 impact users: {}", nums);
        } else {
            Integer userNum = FAULT_KEY_TO_USER_NUM_8004.getIfPresent(ipPon);
            nums = userNum == null ? faultDetail.getImpact() : userNum;
        }
        return nums;
    }

    /**
     * For 1034, 1048 and 1043, only the 8003 variant recalculates impact from cached users. Other
     * variants keep their impact but still get a severity. With an empty object id the method
     * returns true before setting a severity.
     */
    private boolean setImpactForBandUsageAndPackLossFault(Table<Integer, Integer, Integer> mappingTable,
        Map<String, ThresholdModel> faultidThresholdMap, FaultDetail faultDetail) {
        if (faultDetail.getFaultId() == 1034
            || faultDetail.getFaultId() == 1048
            || faultDetail.getFaultId() == 1043) {
            if (bussinessImpactAnalyseUtilSupport.parseUserData(faultDetail.getUserData()).equals(RESOURCE_8003)) {
                String ip = faultDetail.getFaultObjectId();
                if (StringUtils.isEmpty(ip)) {
                    return true;
                }
                ThresholdModel thresholdModel = bussinessImpactAnalyseUtilSupport.getThresholdModel(faultidThresholdMap, faultDetail);
                Integer userNum = FAULT_KEY_TO_USER_NUM_8003.getIfPresent(ip);
                int sums = userNum == null ? faultDetail.getImpact() : userNum;
                int impact = bussinessImpactAnalyseUtilSupport.getImpact(sums, thresholdModel);
                faultDetail.setImpact(impact);
            }
            setSeverityMapper(mappingTable, faultDetail);
            return true;
        }
        return false;
    }

    /**
     * The user count is the second comma-separated field of currentValue, so "a,12" gives 12,
     * while a single field such as "5" gives 0. The first threshold row for 1049 is used, or an
     * empty ThresholdModel when there is none.
     */
    private void setBusinessForPonLineInterrupt(Table<Integer, Integer, Integer> mappingTable,
        FaultDetail faultDetail) {
        String currentValue = faultDetail.getCurrentValue();
        String[] arr = currentValue.split(",");

        int nums = arr.length - LEN_TWO >= 0 ? Integer.parseInt(arr[1]) : 0;
        ThresholdModel thresholdModel = new ThresholdModel();
        List<ThresholdModel> thresholdModels1049 = queryThresholdWithFaultId(1049);
        if (!CollectionUtils.isEmpty(thresholdModels1049)) {
            thresholdModel = thresholdModels1049.get(0);
        }

        int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
        faultDetail.setEmergency(emergency);

        int impact = bussinessImpactAnalyseUtilSupport.getImpact(nums, thresholdModel);
        faultDetail.setImpact(impact);

        // If the pair has no mapping, the fault keeps its previous severity and only a warning is
        // logged.
        Integer severity = mappingTable.get(impact, emergency);
        if (severity == null) {
            LOGGER.warn("1049:impact:{},emergency:{}", impact, emergency);
        } else {
            faultDetail.setSeverity(severity);
        }
    }

    /**
     * set Severity to FaultDetail
     *
     * @param mappingTable impact and emergency to severity mapping
     * @param fd fault to update
     */
    public void setSeverityMapper(Table<Integer, Integer, Integer> mappingTable, FaultDetail fd) {
        if (mappingTable == null || fd == null) {
            return;
        }
        Integer severity = mappingTable.get(fd.getImpact(), fd.getEmergency());
        if (severity == null) {
            LOGGER.error("setSeverityMapper is null, faultId is {}, impact is {}, emergency is {}.",
                    fd.getFaultId(), fd.getImpact(), fd.getEmergency());
        } else {
            fd.setSeverity(severity);
        }
    }

    /**
     * Only 1042 faults are queried, each with formatSource set to "point/". The caller reads the
     * result under the key "object/GPON point".
     */
    private Map<String, Map<String, Integer>> getComboOntUsers(List<FaultDetail> processing) {
        LOGGER.info("[getComboOntUsers] start to run this function");
        List<OntDataInfo> queryOntList = new ArrayList<>();
        for (FaultDetail faultDetail : processing) {
            if (faultDetail.getFaultId() != 1042) {
                continue;
            }

            OntDataInfo ontDataInfo = new OntDataInfo();
            ontDataInfo.setDevIp(faultDetail.getFaultObjectId());
            ontDataInfo.setFormatSource(faultDetail.getFaultPointId() + "/");

            queryOntList.add(ontDataInfo);
        }

        return OnuCacheUtil.instance().getImpactUsersWithPon(queryOntList);
    }

    /**
     * Type 1 selects NUMS_GPON, 2 selects NUMS_10GPON and 3 selects NUMS_ALL. Any other type gives
     * 0, as do -1 and an empty or null map.
     */
    private int getComboTxPowerFaultImpactNumber(Map<String, Integer> ontTypeUsersMap, int txPowerFaultType) {
        if (txPowerFaultType == -1 || MapUtils.isEmpty(ontTypeUsersMap)) {
            LOGGER.debug("[getComboOntUsers]1042 TXPOWER FAULT TYPE NUMBER OR ONTUSERS ABNORMA");
            return 0;
        }
        int num = 0;
        switch (txPowerFaultType) {
            case 1:
                num = ontTypeUsersMap.get("NUMS_GPON");
                break;
            case 2:
                num = ontTypeUsersMap.get("NUMS_10GPON");
                break;
            case 3:
                num = ontTypeUsersMap.get("NUMS_ALL");
                break;
            default:
                break;
        }
        LOGGER.debug("[getComboOntUsers]1042 ONTTypeUsers GPON:{} --- 10GPON:{} --- ALL: {}",
            ontTypeUsersMap.get("NUMS_GPON"), ontTypeUsersMap.get("NUMS_10GPON"),
            ontTypeUsersMap.get("NUMS_ALL"));
        return num;
    }

    /**
     * 从 userData 中解析 comboFaultType
     *
     * @param userData comma separated key=value pairs
     * @return comboFaultType, -1 if absent or unparsable
     */
    private int getComboTxPowerFaultType(String userData) {
        // The commas become line breaks, so "a=1,comboFaultType=2" loads as two properties and
        // returns 2. A missing or empty comboFaultType returns -1.
        String[] propsArray = StringUtils.split(userData, ',');

        Properties properties = new Properties();
        try {
            properties.load(new StringReader(StringUtils.join(propsArray, "\n")));
        } catch (IOException e) {
            LOGGER.error("[getComboTxPowerFaultType]userdata parse failed.userdata = {}", userData);
            return -1;
        }
        if (StringUtils.isEmpty(properties.getProperty("comboFaultType"))) {
            return -1;
        }
        return Integer.parseInt(properties.getProperty("comboFaultType"));
    }

    /**
     * The ids come from the constant rather than from the batch, so the threshold query runs on
     * every call even when no fault in the batch matches. Both impact and emergency come from
     * threshold sums, and user counts are ignored.
     */
    private void handleDoubleSelectedSeverity(List<FaultDetail> processing,
        Table<Integer, Integer, Integer> mappingTable) {
        LOGGER.info("[handleDoubleSelectedSeverity] start to run this function");
        Set<Integer> faultIds = new HashSet<>(Constants.DOUBLE_SELECT_SEVERITY_CASE);
        Map<String, ThresholdModel> faultidThresholdMap = queryThresholdWithFaultIds(faultIds);

        for (FaultDetail faultDetail : processing) {
            if (!faultIds.contains(faultDetail.getFaultId())) {
                continue;
            }
            ThresholdModel thresholdModel = bussinessImpactAnalyseUtilSupport.getThresholdModel(faultidThresholdMap, faultDetail);
            int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                    + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
            faultDetail.setEmergency(emergency);
            int impact = thresholdModel.getEffectLow() + thresholdModel.getEffectMedium()
                    + thresholdModel.getEffectHigh() + thresholdModel.getEffectVeryHigh();
            faultDetail.setImpact(impact);
            setSeverityMapper(mappingTable, faultDetail);
        }
    }

    /* 处理单选一的故障 */
    private void handleSingleSelectedSeverity(List<FaultDetail> processing,
            Table<Integer, Integer, Integer> mappingTable) {
        // An empty list returns before any threshold query is made.
        if (processing.isEmpty()) {
            return;
        }
        HashSet<Integer> faultIds = new HashSet<>();
        for (FaultDetail faultDetail : processing) {
            faultIds.add(faultDetail.getFaultId());
        }
        Map<String, ThresholdModel> faultidThresholdMap = queryThresholdWithFaultIds(faultIds);
        for (FaultDetail faultDetail : processing) {
            handleImpactSelectedFault(mappingTable, faultidThresholdMap, faultDetail);
        }
    }

    /**
     * Emergency is derived by the support bean from the fault's current emergency and its
     * threshold. Impact is the sum of the four effect levels.
     */
    private void handleImpactSelectedFault(Table<Integer, Integer, Integer> mappingTable,
            Map<String, ThresholdModel> faultidThresholdMap, FaultDetail faultDetail) {
        LOGGER.info("[handleImpactSelectedFault] start to run this function");
        ThresholdModel thresholdModel = bussinessImpactAnalyseUtilSupport.getThresholdModel(faultidThresholdMap, faultDetail);
        int emergency = bussinessImpactAnalyseUtilSupport.getEmergency(faultDetail.getEmergency(), thresholdModel);
        faultDetail.setEmergency(emergency);
        int impact = thresholdModel.getEffectLow() + thresholdModel.getEffectMedium()
                + thresholdModel.getEffectHigh() + thresholdModel.getEffectVeryHigh();
        faultDetail.setImpact(impact);
        setSeverityMapper(mappingTable, faultDetail);
    }

    private List<ThresholdModel> queryThresholdWithFaultId(int faultId) {
        return alarmThreshodDao.getThresholdByType(faultId);
    }

    /**
     * The resource code is appended as the last element of the posted array, for example
     * ["devA/3","devB/1","8004"]. The returned key-to-count map goes into the matching cache.
     */
    private void queryUserNumbers(Set<String> keySet, String indicator) {
        List<String> keys = new ArrayList<>(keySet);
        keys.add(indicator);

        String response = null;
        try {
            response =
                HttpUtil.getInstance()
                    .excutePost(null, "/rest/applicationcollectorservice/v1/fastresolve/numbersWithFaultKeys",
                        JsonUtil.toJson(keys));
        } catch (ServiceException e) {
            LOGGER.warn("[processingFault]query use numbers error {}", e);
        }
        Map<String, Integer> userNumbersMap = JsonUtil.fromJson(response, new UserNumberMap());

        // When no map is parsed, for example after the logged ServiceException, nothing is cached.
        // The affected faults then fall back to their current impact.
        if (null != userNumbersMap) {
            if (RESOURCE_8003.equals(indicator)) {
                FAULT_KEY_TO_USER_NUM_8003.putAll(userNumbersMap);
            } else {
                FAULT_KEY_TO_USER_NUM_8004.putAll(userNumbersMap);
                LOGGER.debug("[processingFault][queryUserNumbers] FAULT_KEY_TO_USER_NUM_INDICATOR: size:{} {}",
                            indicator, FAULT_KEY_TO_USER_NUM_8004.size());
            }

        }
    }

    /**
     * Subclassing TypeReference keeps the Map<String, Integer> generic type available to Jackson
     * at runtime.
     */
    private static class UserNumberMap extends TypeReference<Map<String, Integer>> {}

    /**
     * Rows are impact, columns are urgency, and values are severity. If two models share the same
     * pair, the later one replaces the earlier, because Table.put overwrites.
     */
    private Table<Integer, Integer, Integer> getSeverityMappingTable() {
        LOGGER.info("[getSeverityMappingTable] start to run this function");
        List<SeverityMappingModel> mappingModels = severityDao.getAllMapping();
        Table<Integer, Integer, Integer> mappingTable = HashBasedTable.create();
        for (SeverityMappingModel model : mappingModels) {
            mappingTable.put(model.getImpact(), model.getUrgency(), model.getSeverity());
        }
        return mappingTable;
    }
}
