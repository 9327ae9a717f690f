/*
 * Answers ONT and PPPoE user queries from three sources: the shared RM data buffer keyed by PPPoE
 * name, database lookups through RMDataDBMgr and PppoeQueryService, and MIB reads addressed by OLT
 * uuid through NeMibUtil. Most methods turn string identifiers into query conditions or OID index
 * suffixes. They return the collected values either as model objects or as JSON strings built from
 * maps. Offline info also parses a colon separated service value to derive the ONT work mode. The
 * two injected managers are the only instance state, and the power query runs its two MIB reads on
 * a short-lived thread pool.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.OntUserResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.OfflineInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.PPPoeStatus;
import com.huawei.cloudsop.applicationcollectorservice.model.PonIndicatorsinfo;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryMibFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.pppoeevent.util.NeMibUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataBeanBuf;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataDBMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.OntNumModel;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.QueryCondition;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service.PppoeQueryService;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * OntUserService Delegate Implement.
 *
 */
@Component
public class OntUserResourceDelegateImpl implements OntUserResourceDelegate {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(OntUserResourceDelegateImpl.class);

    /**
     * Service types that, paired with connection type "01", make getRouterGateway report routing
     * mode; any other type leaves that entry counted as bridging.
     */
    private static final int[] SERVICE_TYPES = {0, 3, 5, 6, 12};

    /**
     * Work mode codes are returned by getRouterGateway and stored as text in OfflineInfo: 1
     * bridging, 2 routing, 3 unknown, where unknown is the default outside co-deployment.
     */
    private static final int ONT_WORK_MODE_BRIDGING = 1;

    private static final int ONT_WORK_MODE_ROUTING = 2;

    private static final int ONT_WORK_MODE_UNKNOWN = 3;

    private static final String ONT_CONNECTION_TYPE_ROUTED = "01";

    /**
     * A single service entry with this type makes getRouterGateway return the scenario default
     * instead of a mode.
     */
    private static final int SERVICE_TYEP_INVALID = 255;

    /**
     * Index of the first entry's service type in the colon split MIB value; entry i's service type
     * sits at i times the entry width plus this offset, and its connection type one place later.
     */
    private static final int SERVICE_TYEP_SKEWED = 37;

    private static final int MIB_VALUE_LENGTH_ONE = 1;

    private static final int MIB_VALUE_INDEX_ONE = 1;

    private static final int MIB_VALUE_INDEX_THREE = 3;

    /**
     * Leading fields taken off the split length before dividing by the entry count to get the
     * entry width.
     */
    private static final int MIB_VLAUE_SKEWED = 4;

    private static final int ONT_NAME_INDEX_ZERO = 0;

    private static final int ONT_NAME_INDEX_ONE = 1;

    private static final int ONT_NAME_INDEX_TWO = 2;

    private static final int ONT_NAME_LENGTH = 3;

    /**
     * Radix used for service types that do not look decimal.
     */
    private static final int HEX_ADECIMAL = 16;

    private static final String MIB_SEPARATOR = ".";

    /**
     * Key of the status entry in the merged power query result; TX and RX power are read only when
     * it equals QUERY_OK.
     */
    private static final String ERROR_CODE = "errCode";

    private static final String QUERY_OK = "0";

    /**
     * Seconds queryOnuPowerInfo waits for its MIB tasks before using whatever results have
     * arrived.
     */
    private static final Long EXECUTOR_TIME_OUT = 5L;

    /**
     * Order matters: queryOntOfflineInfo reads results by position, 0 offline reason, 1 offline
     * time, 2 legalize reason, 3 service value for work mode, 4 module type, 5 module subtype.
     */
    private static final String[] OID_VALUES = {
            "1.3.6.1.4.1.2011.6.128.1.1.2.46.1.24", "1.3.6.1.4.1.2011.6.128.1.1.2.46.1.23",
            "1.3.6.1.4.1.2011.6.145.1.1.1.4.1.13", "1.3.6.1.4.1.2011.6.145.1.1.1.14.1.2",
            "1.3.6.1.4.1.2011.6.158.1.1.1.2.1.30", "1.3.6.1.4.1.2011.6.158.1.1.1.2.1.31"};

    /**
     * Read-only two-entry map from name to OID; queryOnuPowerInfo submits one MIB task per entry
     * and then reads TX and RX power back by these OIDs.
     */
    private static final Map<String, String> ONU_POWER_OID_MAP;

    static {
        // Filled before wrapping, so the published map cannot be changed afterwards.
        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("OID_HW_GPON_ONT_TX_POWER", "1.3.6.1.4.1.2011.6.128.1.1.2.51.1.3");
        tempMap.put("OID_HW_GPON_ONT_RX_POWER", "1.3.6.1.4.1.2011.6.128.1.1.2.51.1.4");
        ONU_POWER_OID_MAP = Collections.unmodifiableMap(tempMap);
    }

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Autowired
    private PppoeQueryService pppoeQueryService;

    @Override
    public String queryOntByPppoeName(HttpContext context, String pppoeName) throws ServiceException {
        // Lookup in the shared in-memory RM buffer keyed by PPPoE name; no database or MIB access
        // happens here.
        RMDataBean rmData = RMDataBeanBuf.instance().getRMData(pppoeName);
        UserDeviceRelation userDeviceRelation = null;
        if (rmData != null) {
            userDeviceRelation = RMDataBeanBuf.instance().getUserInfoFromRmData(rmData);
        }
        // A missing cache entry and a missing relation both yield an empty string rather than
        // null.
        if (userDeviceRelation == null) {
            return "";
        } else {
            return RMDataBeanBuf.instance().getONUShowName(userDeviceRelation.getAccessPort(),
                    userDeviceRelation.getNeName(), userDeviceRelation.getOntID());
        }
    }

    @Override
    public PonIndicatorsinfo queryPonIndicatorInfo(HttpContext context, QueryMibFilter condition)
            throws ServiceException {
        // A null condition returns null, not an empty PonIndicatorsinfo, so callers must handle
        // both shapes.
        if (condition == null) {
            RUN_LOGGER.warn("[queryPonIndicatorInfo] query condition is null !");
            return null;
        }

        String oltUuid = condition.getOltUuid();
        String ifIndex = condition.getOnuIfIndex();
        List<String> mibValue = condition.getMibValue();
        String onuId = condition.getOnuId();

        // A null or empty onuId selects the whole PON, where each base OID gets only the PON
        // ifIndex; otherwise the index is ifIndex.onuId for one ONT.
        if (StringUtils.isEmpty(onuId)) {
            RUN_LOGGER.warn("[queryPonIndicatorInfo] Search all ont mib values under pon , oltUuid={}, ponIndex={}",
                    oltUuid, ifIndex);
            return this.getAllOntMibValue(oltUuid, ifIndex, mibValue);
        }

        RUN_LOGGER.warn(
                "[queryPonIndicatorInfo] Search ont list mib values, oltUuid={}, ponIndex={}, ontList={}", oltUuid,
                ifIndex, onuId);
        return this.getOntMibValue(oltUuid, ifIndex, mibValue, onuId);

    }

    @Override
    public String queryOntByPppoeNameList(HttpContext context, List<String> pppoeNames) {
        // Returns null for empty input, unlike the other list queries here, which return "".
        if (CollectionUtils.isEmpty(pppoeNames)) {
            RUN_LOGGER.warn("[queryOntByPppoeNameList] input pppoeNames is empty.");
            return null;
        }
        // Maps user id to ONT name; names with no cache entry are skipped, and if two names
        // resolve to one user id the later ONT name wins.
        Map<String, String> userIdOntRelations = new HashMap<>(pppoeNames.size());
        UserDeviceRelation userDeviceRelation;
        for (String pppoeName : pppoeNames) {
            RMDataBean rmData = RMDataBeanBuf.instance().getRMData(pppoeName);
            userDeviceRelation = null;
            if (rmData != null) {
                userDeviceRelation = RMDataBeanBuf.instance().getUserInfoFromRmData(rmData);
                userIdOntRelations.put(userDeviceRelation.getUserID(), userDeviceRelation.getOntName());
            }
        }
        return JsonUtil.toJson(userIdOntRelations);
    }

    @Override
    public String queryUsersByOntList(final HttpContext context, List<String> onts)
            throws ServiceException {
        RUN_LOGGER.info("queryUsersByOntList start.ont:{}");
        if (CollectionUtils.isEmpty(onts)) {
            return "";
        }
        Map<String, String> ontUserMap = new HashMap<>();
        final Set<String> oltList = new HashSet<>();
        for (String ontName : onts) {
            // The OLT name is the text before the first "/", e.g. "oltA/0/1/2" gives "oltA"; the
            // set holds each OLT once for the database query.
            String oltName = ontName.split("/")[0];
            if (!oltList.contains(oltName)) {
                oltList.add(oltName);
            }
            // Each requested ONT starts with an empty value, so the map handed to obtainRmData
            // already holds a key per ONT; the map is serialized as it stands after that call.
            ontUserMap.put(ontName, "");
        }

        rmDataDBMgr.obtainRmData(ontUserMap, oltList);

        String userMapJson = JsonUtil.toJson(ontUserMap);
        RUN_LOGGER.info(" end queryUsersByOntList.userMap:{}", userMapJson);

        return userMapJson;
    }

    @Override
    public String queryInfosByOntIDs(final HttpContext context, List<String> ontIDs) throws ServiceException {
        // Logs only the number of ids, not the ids themselves.
        RUN_LOGGER.warn("queryInfosByOntIDs start ontids:{}", ontIDs == null ? 0 : ontIDs.size());
        if (CollectionUtils.isEmpty(ontIDs)) {
            return "";
        }
        Map<String, String> resultMap = new HashMap<>();
        List<QueryCondition> queryConditions = new ArrayList<>();
        for (String ids : ontIDs) {
            // Spaces are dropped before splitting on "_"; e.g. "oltA_0/1/2_5" gives OLT "oltA",
            // PON "GPON 0/1/2" and ONU id "5". Ids with fewer than three parts are skipped, and
            // parts after the third are ignored.
            List<String> onuidList = Arrays.asList(ids.replace(" ", "").split("_"));
            if (onuidList.size() < 3) {
                continue;
            }
            QueryCondition queryCondition = new QueryCondition();
            queryCondition.setOltIp(onuidList.get(0));
            queryCondition.setPonName("GPON " + onuidList.get(1));
            queryCondition.setOnuId(onuidList.get(2));
            queryConditions.add(queryCondition);
        }
        // All valid ids go to the database in one call; if every id was skipped, the call gets an
        // empty condition list.
        resultMap.putAll(rmDataDBMgr.queryUserMappingDevInfo(queryConditions));
        String resultJson = JsonUtil.toJson(resultMap);
        RUN_LOGGER.warn(" end queryInfosByOntIDs.resultMap:{}", resultMap.size());
        return resultJson;
    }

    @Override
    public String queryBandAccount(HttpContext context, List<QueryFilter> conditions) throws ServiceException {
        // Null or empty conditions return "" without touching the database.
        if (CollectionUtils.isEmpty(conditions)) {
            return "";
        }

        return JsonUtil.toJson(rmDataDBMgr.queryBandAccount(conditions));
    }

    /**
     * The PPPoE queries pass straight to PppoeQueryService; the HttpContext is not used.
     */
    @Override
    public String queryPppoeFailReason(HttpContext context, String userUuid) throws ServiceException {
        return pppoeQueryService.queryPppoeFailReason(userUuid);
    }

    @Override
    public String getPppoeOfflineReason(HttpContext context, String userUuid) throws ServiceException {
        return pppoeQueryService.getPppoeOfflineReason(userUuid);
    }

    @Override
    public PPPoeStatus getPppoeStatus(HttpContext context, String userUuid, long queryTime)
            throws ServiceException {
        return pppoeQueryService.getPppoeStatus(userUuid);
    }

    @Override
    public OfflineInfo queryOntOfflineInfo(HttpContext context, String oltUuid, String condition)
            throws ServiceException {
        OfflineInfo offlineInfo = new OfflineInfo();
        // All six OIDs are read in one call and keyed by OID in the result; with an empty map the
        // returned OfflineInfo has no fields set.
        Map<String, String> resultMap = NeMibUtil.getInstance().queryMibValue(oltUuid, condition, OID_VALUES);

        if (MapUtils.isNotEmpty(resultMap)) {
            String enumValue = resultMap.get(OID_VALUES[0]);
            // "-1" marks an absent value and leaves the field unset; the same rule applies to
            // legalize reason, module type and subtype.
            if (!"-1".equals(enumValue)) {
                offlineInfo.setOfflineReason(enumValue);
            }

            String time = resultMap.get(OID_VALUES[1]);
            // An all-zero date-and-time string means no offline time; any other value is converted
            // to a long by NeMibUtil and stored as decimal text.
            if (!"00:00:00:00:00:00:00:00:00:00:00".equals(time)) {
                long offlineTime = NeMibUtil.getInstance().dateAndTimeToLong(time);
                offlineInfo.setOfflineTime(String.valueOf(offlineTime));
            }

            String legalizeReason = resultMap.get(OID_VALUES[2]);
            if (!"-1".equals(legalizeReason)) {
                offlineInfo.setOfflineLegalizeReason(legalizeReason);
            }

            String ontWorkMode = resultMap.get(OID_VALUES[3]);
            // Work mode is set even when the value is missing, because getRouterGateway then falls
            // back to the scenario default.
            offlineInfo.setWorkMode(String.valueOf(getRouterGateway(ontWorkMode)));

            String onuOpModuleType = resultMap.get(OID_VALUES[4]);
            if (!"-1".equals(onuOpModuleType)) {
                offlineInfo.setOnuOpModuleType(onuOpModuleType);
            }

            String opticsModuleSubType = resultMap.get(OID_VALUES[5]);
            if (!"-1".equals(opticsModuleSubType)) {
                offlineInfo.setOpticsModuleSubType(opticsModuleSubType);
            }
        }
        return offlineInfo;
    }

    /**
     * function query onu power level.
     *
     * @param context HttpContext
     * @param condition query condition
     * @return onu power level info
     */
    @Override
    public OnuPowerInfo queryOnuPowerInfo(HttpContext context, OnuPowerFilter condition) throws ServiceException {
        // written by several executor threads at once
        Map<String, String> result = Collections.synchronizedMap(new HashMap<>());
        // The MIB index is ifIndex.onuId, e.g. ifIndex "10" and ONU "5" give "10.5".
        String oltUuid = condition.getOltUuid();
        String onuIndex = condition.getOnuIfIndex() + "." + condition.getOnuId();

        RUN_LOGGER.warn("[queryOnuPowerInfo] Search Onu mib with multi thread, oltUuid={}, onuIndex={}", oltUuid,
                onuIndex);

        // A new two-thread pool per call, one thread per power OID, so both reads run in parallel.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
        try {
            for (String key : ONU_POWER_OID_MAP.keySet()) {
                executor.execute(() -> result.putAll(
                        NeMibUtil.getInstance().queryMib(oltUuid, onuIndex, ONU_POWER_OID_MAP.get(key))));
            }
            // shutdown lets the queued tasks finish, and awaitTermination blocks up to
            // EXECUTOR_TIME_OUT seconds. On timeout or interrupt the method only logs and goes on
            // with whatever entries the tasks have added so far.
            executor.shutdown();
            if (!executor.awaitTermination(EXECUTOR_TIME_OUT, TimeUnit.SECONDS)) {
                RUN_LOGGER.error("[queryOnuPowerInfo] Query onu power over time.");
            }
        } catch (InterruptedException e) {
            RUN_LOGGER.error("[queryOnuPowerInfo] Error Interrupted:{}", e);
        }

        OnuPowerInfo onuPowerInfo = new OnuPowerInfo();
        // The query code comes from the "errCode" entry of the merged results; power values are
        // filled only when it is "0", otherwise only the code, possibly null, is returned.
        onuPowerInfo.setQueryCode(result.get(ERROR_CODE));
        if (StringUtils.equals(onuPowerInfo.getQueryCode(), QUERY_OK)) {
            onuPowerInfo.setTxPower(result.get(ONU_POWER_OID_MAP.get("OID_HW_GPON_ONT_TX_POWER")));
            onuPowerInfo.setRxPower(result.get(ONU_POWER_OID_MAP.get("OID_HW_GPON_ONT_RX_POWER")));
        }
        return onuPowerInfo;
    }

    /**
     * function query onu online time.
     *
     * @param context HttpContext
     * @param oltUuid olt uuid
     * @param onuIndex onu index
     * @return onu online time
     */
    @Override
    public String queryOntOnlineTime(HttpContext context, String oltUuid, String onuIndex) throws ServiceException {
        // One OID read at onuIndex; the value is fetched back by the same OID literal, so the two
        // strings must stay equal.
        Map<String, String> resultMap = NeMibUtil.getInstance()
                .queryMib(oltUuid, onuIndex, "1.3.6.1.4.1.2011.6.145.1.1.1.4.1.1");

        // An empty result returns ""; a non-empty map without that OID returns null.
        if (MapUtils.isEmpty(resultMap)) {
            return "";
        }
        return resultMap.get("1.3.6.1.4.1.2011.6.145.1.1.1.4.1.1");
    }

    /**
     * function query ont info from inventory system.
     *
     * @param context   HttpContext
     * @param conditions query condition
     * @return ont info
     */
    @Override
    public String queryInvOntInfo(HttpContext context, List<QueryFilter> conditions) throws ServiceException {
        // Null or empty conditions return "" without calling OnuInvQueryUtil.
        if (CollectionUtils.isEmpty(conditions)) {
            RUN_LOGGER.warn("conditions is empty.");
            return "";
        }
        return OnuInvQueryUtil.queryInvOntInfo(conditions);
    }

    @Override
    public String queryNumbersWithFaultKeys(HttpContext context, List<String> faultKeys) throws ServiceException {
        // The last element is the indicator, not a key; it is removed from the caller's list, so
        // the list must be non-empty and modifiable and is one shorter after the call.
        String indicator = faultKeys.get(faultKeys.size() - 1);
        faultKeys.remove(faultKeys.size() - 1);
        List<QueryFilter> conditions = new ArrayList<>(faultKeys.size());
        // With an indicator containing "8004" each key is "olt/pon", split at the first "/":
        // "oltA/0/1/2" gives OLT "oltA" and PON "GPON 0/1/2". Otherwise each key is used whole as
        // the OLT address.
        if (indicator.contains("8004")) {
            for (String s : faultKeys) {
                QueryFilter queryFilter = new QueryFilter();
                String oltIp = s.substring(0, s.indexOf('/'));
                String ponName = "GPON " +s.substring(s.indexOf('/') + 1, s.length());
                queryFilter.setOltNeIp(oltIp);
                queryFilter.setPonPort(ponName);
                conditions.add(queryFilter);
            }
        } else {
            for (String s : faultKeys) {
                QueryFilter queryFilter = new QueryFilter();
                queryFilter.setOltNeIp(s);
                conditions.add(queryFilter);
            }
        }

        Map<String, Integer> map = new HashMap<>();
        List<OntNumModel> ontNumModels = rmDataDBMgr.queryOntNumByOltIPAndPon(conditions, indicator);

        if (indicator.contains("8004")) {
            for (OntNumModel ontNumModel : ontNumModels) {
                // Rebuilds the input key form from the second whitespace token of the PON name, so
                // OLT "oltA" with "GPON 0/1/2" gives "oltA/0/1/2".
                String key = ontNumModel.getOltNeIp() + "/" + ontNumModel.getPonName().split("\\s+")[1];
                Integer value = ontNumModel.getOntNums();
                map.put(key, value);
            }
        } else if (indicator.contains("8003")) {
            for (OntNumModel ontNumModel : ontNumModels) {
                map.put(ontNumModel.getOltNeIp(), ontNumModel.getOntNums());
            }
        }

        try {
            // IOException from serialization becomes a ServiceException with status 500.
            String result = com.huawei.bsp.roa.util.clientsdk.JsonUtil.marshal(map);
            RUN_LOGGER.info(" end query ont nums By olt + pon .userMap:{}");
            return result;
        } catch (IOException e) {
            RUN_LOGGER.error("{} convert to Json error", "queryNumbersWithFaultKeys");
            throw ServiceExceptionUtil.generateSvcException("Internal server error...", "", 500);
        }
    }

    /**
     * Derives the ont work mode from the colon separated service MIB value.
     *
     * @param mibValue service MIB value
     * @return 1 bridging, 2 routing, 3 unknown
     */
    private static int getRouterGateway(String mibValue) {
        // The default depends on deployment: co-deployment assumes bridging, otherwise unknown. An
        // empty value, a value without ":" or zero entries all return this default.
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        int ontWorkModeDefault = coDeployScenario ? ONT_WORK_MODE_BRIDGING : ONT_WORK_MODE_UNKNOWN;

        if (StringUtils.isEmpty(mibValue)) {
            return ontWorkModeDefault;
        }

        // The fourth field, index 3, holds the entry count, e.g. "a:b:c:2:..." gives 2.
        String[] splits = mibValue.split(":");
        if (splits.length == MIB_VALUE_LENGTH_ONE) {
            return ontWorkModeDefault;
        }

        // number of service entries
        int count = Integer.parseInt(splits[MIB_VALUE_INDEX_THREE]);
        if (count == 0) {
            return ontWorkModeDefault;
        }

        return getRouterGateway(splits, count, ontWorkModeDefault);
    }

    /**
     * Scans entries in order; the first whose service type is in SERVICE_TYPES with connection
     * "01" gives routing, and if none does the result is bridging. For example, 84 fields with
     * count 2 give width (84 - 4) / 2 = 40, so types sit at 37 and 77 and connection types at 38
     * and 78.
     */
    private static int getRouterGateway(String[] splits, int count, int ontWorkModeDefault) {
        // Strings that look decimal parse in base 10, anything else in base 16: "12" gives 12,
        // "0c" gives 12, and "10" stays ten, not sixteen.
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        // fields per service entry
        int numbers = (splits.length - MIB_VLAUE_SKEWED) / count;

        for (int i = 0; i < count; i++) {
            String number = splits[i * numbers + SERVICE_TYEP_SKEWED];
            int serviceType = 0;
            Matcher num = pattern.matcher(number);

            // service type is either decimal or hexadecimal
            if (!num.matches()) {
                serviceType = Integer.parseInt(number, HEX_ADECIMAL);
            } else {
                serviceType = Integer.parseInt(number);
            }

            // Only a lone entry with type 255 yields the default; among several entries a 255
            // entry simply isn't routing and the scan goes on.
            if (serviceType == SERVICE_TYEP_INVALID && count == 1) {
                return ontWorkModeDefault;
            }

            // connection type follows the service type
            String connectionType = splits[i * numbers + SERVICE_TYEP_SKEWED + MIB_VALUE_INDEX_ONE];

            for (int type : SERVICE_TYPES) {
                if (serviceType == type && ONT_CONNECTION_TYPE_ROUTED.equals(connectionType)) {
                    return ONT_WORK_MODE_ROUTING;
                }
            }
        }

        return ONT_WORK_MODE_BRIDGING;
    }

    /**
     * get All ont Mib values under pon.
     *
     * @param oltUuid olt uuid
     * @param ifIndex pon ifIndex
     * @param mibValue mibValue
     * @return ponIndicatorsinfo
     */
    private PonIndicatorsinfo getAllOntMibValue(String oltUuid, String ifIndex, List<String> mibValue) {
        String[] mibValuesStr = mibValue.toArray(new String[0]);
        String[] newOids = new String[mibValue.size()];
        for (int i = 0; i < mibValue.size(); i++) {
            newOids[i] = mibValuesStr[i] + "." + ifIndex;
        }
        // result from mib
        PonIndicatorsinfo ponIndicatorsinfo = new PonIndicatorsinfo();
        Map<String, LinkedHashMap<String, String>> mibValues =
                NeMibUtil.getInstance().queryPonMibValue(oltUuid, newOids);
        // An empty result returns a PonIndicatorsinfo with no values map set, not null.
        if (MapUtils.isEmpty(mibValues)) {
            RUN_LOGGER.warn("[getAllOntMibValue] query nothing from mib !");
            return ponIndicatorsinfo;
        }
        Map<String, String> tempRes = new HashMap<>();
        // Each outer key keeps its inner map as one JSON string; the LinkedHashMap carries the
        // inner order from NeMibUtil into that JSON.
        for (Map.Entry<String, LinkedHashMap<String, String>> entry : mibValues.entrySet()) {
            tempRes.put(entry.getKey(), JsonUtil.toJson(entry.getValue()));
        }
        ponIndicatorsinfo.setPonIndicatorValuesMap(tempRes);
        return ponIndicatorsinfo;
    }

    /**
     * get Ont Mibvalues.
     *
     * @param oltUuid oltUuid
     * @param ifIndex pon ifIndex
     * @param mibValue mibValue
     * @param onuId onuId
     * @return ponIndicatorsinfo
     */
    private PonIndicatorsinfo getOntMibValue(String oltUuid, String ifIndex, List<String> mibValue, String onuId) {
        // Copies the OIDs into an array in list order for queryMibValue.
        String[] mibValuesStr = new String[mibValue.size()];
        for (int i = 0; i < mibValue.size(); i++) {
            mibValuesStr[i] = mibValue.get(i);
        }

        // result from mib
        PonIndicatorsinfo ponIndicatorsinfo = new PonIndicatorsinfo();
        Map<String, String> tempRes = new HashMap<>();
        // Same ifIndex.onuId index form as queryOnuPowerInfo; any result is stored as one JSON
        // string under the onuId.
        String ifIndexAndOntid = ifIndex + "." + onuId;
        Map<String, String> retMibValues =
                NeMibUtil.getInstance().queryMibValue(oltUuid, ifIndexAndOntid, mibValuesStr);
        if (!MapUtils.isEmpty(retMibValues)) {
            tempRes.put(onuId, JsonUtil.toJson(retMibValues));
        }

        // tempRes is empty only when the MIB returned nothing, and then the values map stays
        // unset, as in getAllOntMibValue.
        if (MapUtils.isEmpty(tempRes)) {
            RUN_LOGGER.warn("[getOntMibValue] query nothing from mib !");
            return ponIndicatorsinfo;
        } else {
            ponIndicatorsinfo.setPonIndicatorValuesMap(tempRes);
            return ponIndicatorsinfo;
        }

    }
}
