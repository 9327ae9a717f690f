/*
 * Finds rogue ONT faults, the users they affect, and PON offline events that have not yet
 * recovered, by running parameterised SQL through the OLAP REST service and by querying
 * PonEventMapper. For the 8004 indicator queries, executeQueryWithIn builds an IN list from the
 * fault resUuids, and convert2Indicator turns each result row into a RogueONTIndicator. The caller
 * is expected to key those indicators by resUuid and pass them, with the threshold models, to
 * queryImpactUserFrom8017. That method pre-filters rows in SQL with one UNION branch per fault,
 * then checks each row again in Java with the same thresholds. Every time-based query reads the
 * 15-minute period just before the start that TimeUtil.getLastFifteenStartTime returns.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.misara.cbb.alarm.util.TimeUtil;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ChannelTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.OntNniTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.mapper.PonEventMapper;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTIndicator;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.PonEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 查询指标dao
 *
 */
@Repository
public class QueryIndicatorDao {
    /**
     * Run logger shared by every method; each step logs its start at info level.
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(QueryIndicatorDao.class);

    private static final String TBL_DATA_RES_8017_15 = "tbl_data_res_8017_15";

    private static final String TBL_DATA_RES_8004_15 = "tbl_data_res_8004_15";

    /**
     * 15 * 60 * 1000 = 900000 ms, one aggregation period; it is subtracted from the period start
     * and from the event time.
     */
    private static final long FIFTEEN_MINUTE = 15 * 60 * 1000;

    /**
     * Length of the " UNION " separator (space, five letters, space = 7), which is cut from the
     * end of the built impact query.
     */
    private static final int SEVEN = 7;

    /**
     * Result-column aliases; they must match the "as" names in the SQL strings, because rows come
     * back as alias-keyed maps.
     */
    private static final String PON_UUID = "resUuid";

    private static final String ONT_LOCATION = "ontLocation";

    private static final String ONT_ACTUAL_NNI_TYPE = "ontActualNniType";

    private static final String ONT_LAST_ACTUAL_NNI_TYPE = "ontLastActualNniType";

    private static final String UP_BIP = "upBip";

    private static final String UP_FEC = "upUncrectedFec";

    private static final String UP_CRECTED_FEC = "upCrectedFec";

    private static final String OLT_RX_OPTICAL = "oltRxOptical";

    /**
     * PonEvent status values, compared as strings after the events are grouped: "2" marks a
     * still-running offline event and "1" marks a recovery.
     */
    private static final String STATUS_PROCESS = "2";

    private static final String STATUS_RECOVER = "1";

    /**
     * Outer SELECT that renames the 8017 columns to the aliases above; it opens a derived table
     * that IMPACT_ONT_SELECT_ENDING closes.
     */
    private static final String IMPACT_ONT_SELECT_FIELD = "SELECT r8017_p1060 as ontLocation,r8017_p1018 as resUuid,"
            + "r8017_p1230 as ontActualNniType,"
            + "r8017_p1231 as ontLastActualNniType,"
            + "r8017_i10044 as upBip,"
            + "r8017_i10042 as upUncrectedFec,"
            + "r8017_i10005 as oltRxOptical,"
            + "r8017_i10071 as upCrectedFec from (";

    /**
     * One UNION branch per fault, with five placeholders bound in this order: period time,
     * resUuid, BIP threshold "1050_1", uncorrected-FEC threshold "1050_2", and maxRssi plus the
     * diff threshold. A row matches if it has BIP at or above the threshold with no positive FEC
     * counts, or uncorrected FEC at or above its threshold, or OLT received power below the bound.
     */
    private static final String IMPACT_ONT_SELECT_BODY =
            "SELECT r8017_p1060,r8017_p1018,r8017_p1230,r8017_p1231,"
                    + "r8017_i10044,r8017_i10042,r8017_i10005,r8017_i10071"
                    + " FROM tbl_data_res_8017_15 WHERE __time = ? and r8017_p1018 = ? AND "
                    + "(((r8017_i10042 is null or r8017_i10042 <= 0) "
                    + "AND (r8017_i10071 is null or r8017_i10071 <= 0)  AND r8017_i10044 >= ?)"
                    + " OR r8017_i10042 >= ? OR r8017_i10005 < ?)";

    /**
     * Closes the derived table; the alias is needed because a subquery in FROM must have a name.
     */
    private static final String IMPACT_ONT_SELECT_ENDING = " ) AS aliasTable";

    @Autowired
    private OLAPRestfulService olapRestfulService;

    @Autowired
    private PonEventMapper ponEventMapper;

    /**
     * 《8004》表中查询Rogue ONT ID 事件相关指标
     *
     * @param rogueONTList
     * @param currentTimeMillis
     * @return
     */
    public List<RogueONTIndicator> queryRogueONTIndicatorFrom8004(List<FaultDetailLJ> rogueONTList,
            long currentTimeMillis) throws ServiceException {
        // Returns one indicator per 8004 row that has a resUuid. The result is empty if the list
        // is empty or no fault has a resUuid.
        LOGGER.info(" queryRogueONTIndicatorFrom8004 start.");
        String querySql =
                " SELECT r8004_p1004 AS resUuid, r8004_i10108 as ch0Rssi,"
                        + "r8004_i10109 as ch1Rssi, r8004_i10110 as ch0SD,"
                        + "r8004_i10111 as ch1SD, r8004_i10113 as ch0Type,"
                        + "r8004_i10114 as ch1Type "
                        + " FROM tbl_data_res_8004_15"
                        + " WHERE __time = ? AND r8004_p1004 in (";
        String endSql = ") ";
        List<Map<String, String>> data = executeQueryWithIn(rogueONTList, querySql, endSql, currentTimeMillis);
        return convert2Indicator(data);
    }

    /**
     * 查询恢复指标
     *
     * @param rogueONTList
     * @param currentTimeMillis
     * @return
     */
    public List<RogueONTIndicator> queryRecoverIndicatorFrom8004(List<FaultDetailLJ> rogueONTList,
            long currentTimeMillis) throws ServiceException {
        // Same lookup as queryRogueONTIndicatorFrom8004, but the row also carries __time as
        // collectTime. That value reaches ImFaultUtil.setChannelIndicatorInfo inside the row map.
        LOGGER.info(" queryRecoverIndicatorFrom8004 start.");
        String querySql =
                " SELECT __time as collectTime,r8004_p1004 AS resUuid, "
                        + " r8004_i10108 as ch0Rssi,"
                        + "r8004_i10109 as ch1Rssi, "
                        + " r8004_i10110 as ch0SD,"
                        + "r8004_i10111 as ch1SD, "
                        + " r8004_i10113 as ch0Type,"
                        + "r8004_i10114 as ch1Type  "
                        + " FROM tbl_data_res_8004_15 "
                        + " WHERE __time = ? AND r8004_p1004 in (";
        String endSql = ")";
        List<Map<String, String>> data = executeQueryWithIn(rogueONTList, querySql, endSql, currentTimeMillis);
        return convert2Indicator(data);
    }

    private List<RogueONTIndicator> convert2Indicator(List<Map<String, String>> data) {
        LOGGER.info("convert2Indicator start.");
        // Rows without resUuid are skipped, so the result can be shorter than data. Channel fields
        // are filled from the whole row by ImFaultUtil, and then the uuid is set.
        List<RogueONTIndicator> res = new ArrayList<>(data.size());
        for (Map<String, String> item : data) {
            if (item.get(PON_UUID) == null) {
                continue;
            }
            RogueONTIndicator indicator = new RogueONTIndicator();
            ImFaultUtil.getInstance().setChannelIndicatorInfo(indicator, item);
            indicator.setResUuid(item.get(PON_UUID));
            res.add(indicator);
        }
        return res;
    }

    /**
     * 《8017》表中查询影响用户相关信息
     *
     * @param rogueONTList
     * @param diffThreold
     * @param rogueONTIndicatorMap
     * @param thresholdModelMap
     * @param currentTimeMillis
     * @return
     * @throws ServiceException
     */
    public List<RogueONTImpactUser> queryImpactUserFrom8017(List<FaultDetailLJ> rogueONTList, float diffThreold,
            Map<String, RogueONTIndicator> rogueONTIndicatorMap, Map<String,
            ThresholdModel> thresholdModelMap, long currentTimeMillis) throws ServiceException {
        // The SQL pre-filters candidate rows, but convert2ImpactUser re-checks each one, because
        // the SQL bound uses maxRssi while the Java diff may use a GPON- or 10GPON-specific RSSI.
        LOGGER.info("queryImpactUserFrom8017 start.");
        List<Map<String, String>> data = setImpactSqlAndExecuteQuery(rogueONTList, rogueONTIndicatorMap,
                diffThreold, thresholdModelMap, currentTimeMillis);
        return convert2ImpactUser(data, rogueONTList, rogueONTIndicatorMap, diffThreold,
                thresholdModelMap);
    }

    private List<RogueONTImpactUser> convert2ImpactUser(List<Map<String, String>> data,
            List<FaultDetailLJ> rogueONTList, Map<String, RogueONTIndicator> rogueONTIndicatorMap,
            float diffThreold, Map<String, ThresholdModel> thresholdModelMap) {
        LOGGER.info("convert2ImpactUser start.");
        // Maps each fault's resUuid to its faultObjectId, which becomes the impact user's neIp; if
        // a resUuid repeats, the later fault wins.
        Map<String, String> resUuid2IpMap = new HashMap<>(rogueONTList.size());
        for (FaultDetailLJ faultDetailLJ : rogueONTList) {
            resUuid2IpMap.put(faultDetailLJ.getResUuid(), faultDetailLJ.getFaultObjectId());
        }

        List<RogueONTImpactUser> result = new ArrayList<>();
        for (Map<String, String> item : data) {
            RogueONTImpactUser impactUser = parseMap2ImpactUser(item, resUuid2IpMap,
                    rogueONTIndicatorMap);
            // A row is dropped when parseMap2ImpactUser returned null, because isImpacted returns
            // false for null.
            if (isImpacted(impactUser, diffThreold, thresholdModelMap)) {
                result.add(impactUser);
            }
        }
        return result;
    }

    private boolean isImpacted(RogueONTImpactUser impactUser, float diffThreold,
            Map<String, ThresholdModel> thresholdModelMap) {
        LOGGER.info("isImpacted start.");
        if (impactUser == null) {
            return false;
        }
        // Any one of three tests is enough: upBip at or above the "1050_1" produce value, upFec at
        // or above the "1050_2" produce value, or a valid diff below diffThreold. Example: diff
        // 2.0 with diffThreold 3.0 counts as impacted.
        if (impactUser.getUpBip() >= ImFaultUtil.getRogueONTThresholdModel(
                "1050_1", thresholdModelMap).getProduceValue()) {
            return true;
        }
        if (impactUser.getUpFec() >= ImFaultUtil.getRogueONTThresholdModel(
                "1050_2", thresholdModelMap).getProduceValue()) {
            return true;
        }
        return (impactUser.getRssiAndOltRxDiff() < diffThreold
                && !ImFaultUtil.isInvalid(impactUser.getRssiAndOltRxDiff()));
    }

    private RogueONTImpactUser parseMap2ImpactUser(Map<String, String> impactUserMap,
            Map<String, String> resUuid2IpMap, Map<String, RogueONTIndicator> rogueONTIndicatorMap) {
        LOGGER.info("parseMap2ImpactUser start.");
        // Returns null when the row has no uuid, or when no indicator was supplied for that uuid;
        // the caller treats null as not impacted.
        String ponUuid = impactUserMap.get(PON_UUID);
        if (StringUtils.isEmpty(ponUuid)) {
            return null;
        }
        RogueONTIndicator rogueONTIndicator = rogueONTIndicatorMap.get(ponUuid);
        if (rogueONTIndicator == null) {
            return null;
        }
        return getImpactUserFromMap(impactUserMap, resUuid2IpMap, ponUuid, rogueONTIndicator);
    }

    private RogueONTImpactUser getImpactUserFromMap(Map<String, String> impactUserMap,
            Map<String, String> resUuid2IpMap, String ponUuid, RogueONTIndicator rogueONTIndicator) {
        LOGGER.info("getImpactUserFromMap start.");
        String ontLocation = impactUserMap.get(ONT_LOCATION);
        // Missing or unparsable values fall back to the shared negative default. Because isInvalid
        // treats values <= 0 as invalid, that default counts as invalid.
        float upUncrectedFec = ImFaultUtil.parseStr2Float(impactUserMap.get(UP_FEC),
                -1.8790482E09F);
        float upCrectedFec = ImFaultUtil.parseStr2Float(impactUserMap.get(UP_CRECTED_FEC),
                -1.8790482E09F);
        float upBip = -1.8790482E09F;
        // upBip is read only when both FEC counters are invalid, in line with the SQL branch that
        // tests BIP only when there are no FEC counts. Otherwise upBip keeps the negative default.
        if (isInvalid(upUncrectedFec) && isInvalid(upCrectedFec)) {
            upBip = ImFaultUtil.parseStr2Float(impactUserMap.get(UP_BIP),
                    -1.8790482E09F);
        }
        OntNniTypeEnum ontNniTypeEnum = getOntNniTypeEnum(impactUserMap);
        float rssiAndOltRxDiff = getRssiAndOltRxDiff(impactUserMap,
                rogueONTIndicator, ontNniTypeEnum);
        RogueONTImpactUser impactUser = new RogueONTImpactUser();
        impactUser.setResUuid(ponUuid);
        impactUser.setLocation(ontLocation);
        impactUser.setNeIp(resUuid2IpMap.get(ponUuid));
        impactUser.setUpBip(upBip);
        impactUser.setUpFec(upUncrectedFec);
        impactUser.setRssiAndOltRxDiff(rssiAndOltRxDiff);
        impactUser.setOntNniType(ontNniTypeEnum);
        return impactUser;
    }

    /**
     * 判断指标是否无效
     *
     * @param indicator 指标
     * @return 指标是否无效
     */
    private boolean isInvalid(float indicator) {
        // Local rule: zero and any negative value are invalid. It is used only for the two FEC
        // readings.
        return indicator <= 0;
    }

    private float getRssiAndOltRxDiff(Map<String, String> impactUserMap,
            RogueONTIndicator rogueONTIndicator,
            OntNniTypeEnum ontNniType) {
        LOGGER.info("getRssiAndOltRxDiff start.");
        float oltRxOptical = ImFaultUtil.parseStr2Float(impactUserMap.get(OLT_RX_OPTICAL),
                -1.8790482E09F);
        // A single-channel indicator always uses maxRssi, whatever the ONT's NNI type. Otherwise
        // the NNI type picks the GPON or 10GPON RSSI, and any other type gets the negative
        // default.
        ChannelTypeEnum channelType = rogueONTIndicator.getChannelType();
        if (ChannelTypeEnum.SINGLE_CHANNLE.equals(channelType)) {
            return getFloatDiff(rogueONTIndicator.getMaxRssi(), oltRxOptical);
        }
        // ontNniType must be non-null on this path, because a switch on a null enum throws
        // NullPointerException.
        switch (ontNniType) {
            case TYPE_GPON:
                return getFloatDiff(rogueONTIndicator.getRssiGPon(), oltRxOptical);
            case TYPE_10GPON:
                return getFloatDiff(rogueONTIndicator.getRssi10GPon(), oltRxOptical);
            default:
                break;
        }
        return -1.8790482E09F;
    }

    private OntNniTypeEnum getOntNniTypeEnum(Map<String, String> impactUserMap) {
        LOGGER.info("getOntNniTypeEnum start.");
        String ontActualNniType = impactUserMap.get(ONT_ACTUAL_NNI_TYPE);
        String ontLastActualNniType = impactUserMap.get(ONT_LAST_ACTUAL_NNI_TYPE);
        // Both the current and the previous actual NNI type are passed to ImFaultUtil, which
        // chooses the enum.
        return ImFaultUtil.getOntNniType(ontActualNniType, ontLastActualNniType);
    }

    private float getFloatDiff(float rssi, float oltRxOptical) {
        // If either input is invalid according to ImFaultUtil, the negative default is returned.
        // Otherwise the result is OLT received power minus RSSI; for example, -18 minus -20 gives
        // 2.
        if (ImFaultUtil.isInvalid(rssi) || ImFaultUtil.isInvalid(oltRxOptical)) {
            return -1.8790482E09F;
        }
        return oltRxOptical - rssi;
    }

    private List<Map<String, String>> executeQueryWithIn(List<FaultDetailLJ> rogueONTList,
            String querySql, String endSql, Long currentTimeMillis) throws ServiceException {
        LOGGER.info("executeQueryWithIn start.");
        // An empty or null list returns before any SQL is built.
        if (CollectionUtils.isEmpty(rogueONTList)) {
            return Collections.emptyList();
        }
        StringBuilder queryBuilder = new StringBuilder();
        List<Object> args = new ArrayList<>();
        // The first placeholder, __time, is bound to one period before the start TimeUtil returns;
        // for example, a returned 10:15 queries the 10:00 row.
        long startTime = TimeUtil.getLastFifteenStartTime(currentTimeMillis) - FIFTEEN_MINUTE;
        queryBuilder.append(querySql);
        args.add(startTime);
        for (FaultDetailLJ faultDetail : rogueONTList) {
            if (StringUtils.isEmpty(faultDetail.getResUuid())) {
                continue;
            }
            queryBuilder.append("?,");
            args.add(faultDetail.getResUuid());
        }
        // Only the time was added, so no fault had a resUuid. Returning here avoids sending an
        // empty "in ()".
        if (args.size() == 1) {
            return Collections.emptyList();
        }
        // Removes the trailing comma; two uuids give "in (?,?)" with args [time, uuid1, uuid2].
        queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        queryBuilder.append(endSql);
        SqlResponse sqlResponse = olapRestfulService.querySQL(queryBuilder.toString(), args);
        return olapRestfulService.getDataFromSqlResponse(sqlResponse);
    }

    private List<Map<String, String>> setImpactSqlAndExecuteQuery(List<FaultDetailLJ> rogueONTList,
            Map<String, RogueONTIndicator> rogueONTIndicatorMap, Float diffThreold,
            Map<String, ThresholdModel> thresholdModelMap, Long currentTimeMillis) throws ServiceException {
        LOGGER.info("setImpactSqlAndExecuteQuery start.");
        StringBuilder querySql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        long lastAggStartTime = TimeUtil.getLastFifteenStartTime(currentTimeMillis) - FIFTEEN_MINUTE;
        querySql.append(IMPACT_ONT_SELECT_FIELD);
        // Faults are skipped if they have no uuid, no indicator, or an invalid maxRssi, so each
        // UNION branch has a usable power bound.
        for (FaultDetailLJ faultDetail : rogueONTList) {
            if (StringUtils.isEmpty(faultDetail.getResUuid())) {
                continue;
            }
            RogueONTIndicator indicator = rogueONTIndicatorMap.get(faultDetail.getResUuid());
            if (indicator == null || ImFaultUtil.isInvalid(indicator.getMaxRssi())) {
                continue;
            }

            // Each branch adds exactly five args, in the order of the placeholders in
            // IMPACT_ONT_SELECT_BODY. The last is maxRssi plus diffThreold; for example, -20 + 3
            // gives oltRxOptical < -17.
            querySql.append(IMPACT_ONT_SELECT_BODY);
            querySql.append(" UNION ");
            args.add(lastAggStartTime);
            args.add(faultDetail.getResUuid());
            args.add(ImFaultUtil.getRogueONTThresholdModel("1050_1", thresholdModelMap)
                    .getProduceValue());
            args.add(ImFaultUtil.getRogueONTThresholdModel("1050_2", thresholdModelMap)
                    .getProduceValue());
            args.add(indicator.getMaxRssi() + diffThreold);
        }
        // args stays empty only when no branch was added. In that case the SQL is just the bare
        // outer SELECT and is not sent.
        if (CollectionUtils.isEmpty(args)) {
            return Collections.emptyList();
        }

        // remove the trailing " UNION "
        querySql.delete(querySql.length() - SEVEN,
                querySql.length());
        querySql.append(IMPACT_ONT_SELECT_ENDING);

        SqlResponse sqlResponse = olapRestfulService.querySQL(querySql.toString(), args);
        return olapRestfulService.getDataFromSqlResponse(sqlResponse);
    }

    /**
     * 查询Pon口下线事件是否已经恢复，返回未恢复的事件
     *
     * @param rogueONTList
     * @return
     */
    public List<PonEvent> queryUnRecoverPonEvent(List<FaultDetailLJ> rogueONTList)
            throws ServiceException {
        // One query model per fault is built for the mapper: NE IP, fault point, location as the
        // fault point followed by "/%", and a start time 15 minutes before the initial event time.
        List<RogueONTImpactUser> queryList = new ArrayList<>(rogueONTList.size());
        for (FaultDetailLJ faultDetail : rogueONTList) {
            RogueONTImpactUser queryModel = new RogueONTImpactUser();
            queryModel.setNeIp(faultDetail.getFaultObjectId());
            queryModel.setLocation(faultDetail.getFaultPoint() + "/" + "%");
            queryModel.setPonName(faultDetail.getFaultPoint());
            queryModel.setOfflineStartTime(faultDetail.getInitialEventTime() - FIFTEEN_MINUTE);
            queryList.add(queryModel);
        }
        List<PonEvent> ponEvents = ponEventMapper.queryOfflineEvent(queryList);
        return filterUnrecoverEvent(ponEvents);
    }

    /**
     * Every event needs a non-null status, because Collectors.groupingBy rejects null keys. Events
     * whose status is neither "2" nor "1" are left out of the result.
     */
    private List<PonEvent> filterUnrecoverEvent(List<PonEvent> ponEvents) {
        if (CollectionUtils.isEmpty(ponEvents)) {
            return Collections.emptyList();
        }
        Map<String, List<PonEvent>> ponEventsMap = ponEvents
                .stream()
                .collect(Collectors.groupingBy(PonEvent::getStatus));
        List<PonEvent> unRecoverEvents = ponEventsMap.getOrDefault(STATUS_PROCESS, new ArrayList<>());
        List<PonEvent> recoverEvents = ponEventsMap.getOrDefault(STATUS_RECOVER, new ArrayList<>());

        // If there are no recovery events, every processing event is returned unchanged.
        if (CollectionUtils.isEmpty(recoverEvents)) {
            return unRecoverEvents;
        }
        // Recovery events are indexed by the same key that processing events use. Only key
        // presence matters, so a duplicate key just overwrites.
        Map<String, PonEvent> recoverEventMap = new HashMap<>(recoverEvents.size());
        recoverEvents.forEach(item -> {
            PonEvent event = recoverEventMap.put(buildPonEventKey(item), item);
        });

        List<PonEvent> resEvent = new ArrayList<>(unRecoverEvents.size());
        // A processing event is kept only if no recovery event has its key; the order of
        // processing events is preserved.
        unRecoverEvents.forEach(processEvent -> {
            PonEvent pairEvent = recoverEventMap.get(buildPonEventKey(processEvent));
            if (pairEvent == null) {
                resEvent.add(processEvent);
            }
        });
        return resEvent;
    }

    /**
     * causeInfo为空时使用网元IP+location+事件时间作为key，否则使用causeInfo作为key
     *
     * @param ponEvent
     * @return
     */
    private String buildPonEventKey(PonEvent ponEvent) {
        // The fallback key joins NE IP, location and event time with "/", so a processing event
        // and its recovery match only when all three are equal.
        if (StringUtils.isEmpty(ponEvent.getCauseInfo())) {
            return ponEvent.getNeIp() + "/" + ponEvent.getLocation() + "/" + ponEvent.getEventTime();
        }
        return ponEvent.getCauseInfo();
    }
}
