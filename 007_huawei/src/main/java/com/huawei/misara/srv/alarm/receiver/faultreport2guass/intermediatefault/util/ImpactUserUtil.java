/*
 * Collects the ONTs affected by rogue-ONT faults and returns them grouped by PON resource UUID.
 * queryRogueONTImpactUser drives one pass: handleResUuid maps each fault's device/port key to its
 * PON UUID and flags PONs whose maximum RSSI reaches the produce threshold, then the DAO supplies
 * online impacted users and unrecovered PON events in batches, and convertImpactUser merges them.
 * All working state lives in one RogueImpactUserData per call: per-PON sets of "neIp/location"
 * keys that block duplicates, the impacted-user list, ONTs to fetch from inventory and ONTs whose
 * broadband accounts must be queried. Offline events are handled before online users because LOS
 * events set the PON interrupt flag that later steps read.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.ChannelTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.OntNniTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.QueryIndicatorDao;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueImpactUserData;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTIndicator;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.PonEvent;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.AnonymousUtil;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.OnuCacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 影响用户查询工具类
 *
 */
public final class ImpactUserUtil {
    /**
     * Carries the NE IP, ONT location and PON UUID of one offline ONT into addOfflineImpactUser as
     * a single argument.
     */
    public static class OntParamInner {
        private String neIp;

        private String ontLocation;

        private String ponUuid;

        public OntParamInner(String neIp, String ontLocation, String ponUuid) {
            this.neIp = neIp;
            this.ontLocation = ontLocation;
            this.ponUuid = ponUuid;
        }

        public String getNeIp() {
            return neIp;
        }

        public String getOntLocation() {
            return ontLocation;
        }

        public String getPonUuid() {
            return ponUuid;
        }
    }

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ImpactUserUtil.class);

    /**
     * Maximum number of faults per DAO call; each batch is produced by CommUtil.splitList and the
     * results of all batches are concatenated.
     */
    private static final int BATCH_SIZE = 50;

    /**
     * RSSI produce threshold used when the threshold map has no entry for the key looked up in
     * handleResUuid; a PON whose maximum RSSI is at or above it has all its users treated as
     * impacted.
     */
    private static final double DEFAULT_LARGE_RSSI = -20.0D;

    /**
     * Cause code compared with PonEvent.getCause to detect a LOS event, which affects a whole PON
     * rather than a single ONT.
     */
    private static final String LOS_CAUSE = "1";

    /**
     * Cause code compared with PonEvent.getCause to detect an SFI event, which is recorded on the
     * offline user and used to drop 10G GPON ONTs.
     */
    private static final String SFI_CAUSE = "4";

    /**
     * Resolved from the Spring context once, when the holder class creates the singleton, so the
     * context must be ready before the first getInstance call.
     */
    private final QueryIndicatorDao queryIndicatorDao = (QueryIndicatorDao) SpringContextUtils.getBean("queryIndicatorDao");

    private ImpactUserUtil() {

    }

    /**
     * 获取单例
     *
     * @return ImpactUserUtil
     */
    public static ImpactUserUtil getInstance() {
        LOGGER.info("[getInstance] start to get singleton instance.");
        // The holder idiom defers construction until this first access and relies on class
        // initialization for thread safety.
        return ImpactUserUtilInstanceHolder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    private static class ImpactUserUtilInstanceHolder {
        private static final ImpactUserUtil INSTANCE = new ImpactUserUtil();
    }

    /**
     * 查询流氓ONT影响用户
     *
     * @param rogueONTList rogueONTList
     * @param indicatorMap indicatorMap
     * @param thresholdModelMap thresholdModelMap
     * @param diffThreold diffThreold
     * @param currentTimeMillis currentTimeMillis
     * @return 按PON uuid分组的影响用户
     */
    public Map<String, List<RogueONTImpactUser>> queryRogueONTImpactUser(List<FaultDetailLJ> rogueONTList,
        final Map<String, RogueONTIndicator> indicatorMap, final Map<String, ThresholdModel> thresholdModelMap,
        float diffThreold, long currentTimeMillis) {
        // A null or empty fault list returns an immutable empty map, so callers must not add to
        // the result.
        if (CollectionUtils.isEmpty(rogueONTList)) {
            return Collections.emptyMap();
        }
        // 查询故障上报端口的信息，处理告警影响用户
        Map<String, String> ipPon2ResUuidMap = new HashMap<>(rogueONTList.size());
        RogueImpactUserData impactUserData = new RogueImpactUserData(rogueONTList.size() * 5);
        // Must run first: it fills the IP/PON-to-UUID map that handleOfflineOnts needs to
        // attribute events, and seeds the whole-PON set that convertLosEvent checks to avoid
        // queuing a PON twice.
        handleResUuid(rogueONTList, ipPon2ResUuidMap, impactUserData, thresholdModelMap, indicatorMap);
        LOGGER.warn("[queryRogueONTImpactUser] start query online impact users.");
        List<RogueONTImpactUser> onlineImpactUsers = queryImpactFrom8017(rogueONTList, diffThreold, indicatorMap,
            thresholdModelMap, currentTimeMillis);
        LOGGER.warn("[queryRogueONTImpactUser] online impact users.size:{}", onlineImpactUsers.size());
        List<PonEvent> offLineONTS = queryOfflineEvent(rogueONTList);
        LOGGER.warn("[queryRogueONTImpactUser] offline incident.size:{}", offLineONTS.size());
        // Results of both queries may be partial if a batch failed, since the query helpers log
        // the exception and return what was collected so far.
        Map<String, List<RogueONTImpactUser>> impactUserMap =
            convertImpactUser(onlineImpactUsers, offLineONTS, ipPon2ResUuidMap, impactUserData, indicatorMap);
        LOGGER.warn("[queryRogueONTImpactUser] impactUserMap.size:{}", impactUserMap.size());
        return impactUserMap;
    }

    private void handleResUuid(List<FaultDetailLJ> rogueONTList, Map<String, String> ipPon2ResUuidMap,
        RogueImpactUserData impactUserData, Map<String, ThresholdModel> thresholdModelMap,
        Map<String, RogueONTIndicator> indicatorMap) {
        // Reads the produce value of one threshold entry; when the entry is missing the Optional
        // is empty and DEFAULT_LARGE_RSSI applies, so a maxRssi of -18.0 with no entry counts
        // (-18.0 >= -20.0) while -25.0 does not.
        double largeProduceRssi = Optional.ofNullable(thresholdModelMap.get("1050_5"))
            .map(ThresholdModel::getProduceValue).orElse(DEFAULT_LARGE_RSSI);
        for (FaultDetailLJ faultDetailLJ : rogueONTList) {
            // Keyed as "faultObjectId/faultPoint", the same shape getIpPonKeyByEvent builds from
            // an event, which is how offline events are matched back to the reporting PON.
            ipPon2ResUuidMap.put(getIpPonKey(faultDetailLJ), faultDetailLJ.getResUuid());
            RogueONTIndicator indicator = indicatorMap.get(faultDetailLJ.getResUuid());
            // 最大RSSI达到产生阈值时，该PON下全部用户视为受影响
            if (indicator != null && indicator.getMaxRssi() >= largeProduceRssi) {
                OntDataInfo ontDataInfo = new OntDataInfo();
                ontDataInfo.setDevIp(faultDetailLJ.getFaultObjectId());
                // The trailing slash gives a PON-level source rather than a single ONT; whatever
                // queryInv returns for it is later grouped by port UUID in addImpactAllUserPon.
                ontDataInfo.setFormatSource(faultDetailLJ.getFaultPointId() + "/");
                impactUserData.getQueryInvOntList().add(ontDataInfo);
                impactUserData.getImpactAllUserPon().add(faultDetailLJ.getResUuid());
            }
        }
    }

    private String getIpPonKey(FaultDetailLJ faultDetailLJ) {
        return faultDetailLJ.getFaultObjectId() + "/" + faultDetailLJ.getFaultPoint();
    }

    /**
     * Reduces an event location to the PON key used by ipPon2ResUuidMap: an ONT location "0/1/2/3"
     * has four parts, so the last segment is dropped and the key is "ip/0/1/2", while a port
     * location "0/1/2" is kept whole; an empty location yields just the NE IP, which normally
     * finds no PON.
     */
    private String getIpPonKeyByEvent(PonEvent ponEvent) {
        if (StringUtils.isEmpty(ponEvent.getLocation())) {
            return ponEvent.getNeIp();
        }
        String[] split = ponEvent.getLocation().split("/");
        if (split.length == 4) {
            return ponEvent.getNeIp() + "/" + ponEvent.getLocation()
                .substring(0, ponEvent.getLocation().lastIndexOf("/"));
        }
        return ponEvent.getNeIp() + "/" + ponEvent.getLocation();
    }

    private List<RogueONTImpactUser> queryImpactFrom8017(List<FaultDetailLJ> rogueONTList, float diffThreold,
        Map<String, RogueONTIndicator> rogueONTIndicatorMap, Map<String, ThresholdModel> thresholdModelMap,
        long currentTimeMillis) {
        LOGGER.info("start to run queryImpactFrom8017");
        List<RogueONTImpactUser> result = new ArrayList<>();
        try {
            // The try wraps the whole loop, so a ServiceException in one batch skips all later
            // batches but keeps users already collected from earlier ones.
            for (List<FaultDetailLJ> subIdList : CommUtil.splitList(rogueONTList, BATCH_SIZE)) {
                result.addAll(queryIndicatorDao.queryImpactUserFrom8017(subIdList, diffThreold, rogueONTIndicatorMap,
                    thresholdModelMap, currentTimeMillis));
            }
        } catch (ServiceException e) {
            LOGGER.error("query rogueONT impact ONT get Exception.", e);
        }
        return result;
    }

    private List<PonEvent> queryOfflineEvent(List<FaultDetailLJ> rogueONTList) {
        LOGGER.info("start to run queryImpactFrom8017");
        List<PonEvent> result = new ArrayList<>();
        try {
            // Same batching and failure rule as the online query: earlier batches survive, the
            // failing batch and all after it are lost.
            for (List<FaultDetailLJ> subList : CommUtil.splitList(rogueONTList, BATCH_SIZE)) {
                result.addAll(queryIndicatorDao.queryUnRecoverPonEvent(subList));
            }
        } catch (ServiceException e) {
            LOGGER.error("query rogueONT offline event get Exception.", e);
        }
        return result;
    }

    private Map<String, List<RogueONTImpactUser>> convertImpactUser(List<RogueONTImpactUser> onLineImpactUsers,
        List<PonEvent> offLineONTS, Map<String, String> ipPon2ResUuidMap, RogueImpactUserData impactUserData,
        Map<String, RogueONTIndicator> indicatorMap) {
        // 先处理离线事件再处理在线用户，已按离线记录的ONT不再重复记录
        Map<String, RogueONTImpactUser> onLineUserMap = onLineImpactUsers.stream().collect(
            Collectors.toMap(this::getOnlineUserKey, Function.identity()));
        // Offline handling must come first: it sets the PON interrupt flag that handleOnlineOnts
        // reads, and its dedup keys make handleOnlineOnts skip ONTs already recorded as offline.
        handleOfflineOnts(offLineONTS, onLineUserMap, impactUserData, ipPon2ResUuidMap, indicatorMap);
        handleOnlineOnts(onLineImpactUsers, impactUserData, indicatorMap);
        LOGGER.warn("impactUser.size: {}, queryInvOntList.size: {}, bandAccountList.size: {}",
            impactUserData.getImpactUserList().size(), impactUserData.getQueryInvOntList().size(),
            impactUserData.getBandAccountList().size());
        // Inventory is queried only after both passes, so it covers ONTs missing from the cache as
        // well as the whole-PON entries queued by handleResUuid and convertLosEvent.
        List<OntDataInfo> ontDataInfos =
            ImFaultUtil.getInstance().queryInv(impactUserData.getQueryInvOntList(), ipPon2ResUuidMap);
        // Expands each whole-PON entry into individual users from the inventory result, skipping
        // ONTs the earlier passes already recorded.
        addImpactAllUserPon(ontDataInfos, impactUserData, indicatorMap);
        String userKey = CommonUtils.getUserKey();
        // Band accounts are fetched only when users are identified by PPPoE account, before
        // convert2ImpactMap reads identifiers from OnuCacheUtil.
        if (CollectionUtils.isNotEmpty(impactUserData.getBandAccountList()) && "pppoe".equals(userKey)) {
            OnuCacheUtil.instance().queryBandAccount(impactUserData.getBandAccountList());
        }
        Map<String, List<RogueONTImpactUser>> impactUserMap =
            convert2ImpactMap(impactUserData.getImpactUserList(), userKey, indicatorMap);
        LOGGER.warn("convert impact user end. impact user map.size:{}", impactUserMap.size());
        return impactUserMap;
    }

    /**
     * Matches the key built in is10GponOnLineSfi from a PON UUID and ONT location.
     */
    private String getOnlineUserKey(RogueONTImpactUser ontImpactUser) {
        return ontImpactUser.getResUuid() + "_" + ontImpactUser.getLocation();
    }

    private void handleOfflineOnts(List<PonEvent> offLineONTS, Map<String, RogueONTImpactUser> onLineUserMap,
        RogueImpactUserData impactUserData, Map<String, String> ipPon2ResUuidMap,
        Map<String, RogueONTIndicator> indicatorMap) {
        LOGGER.info("[handleOfflineOnts] start to run.");
        for (PonEvent ponEvent : offLineONTS) {
            String ponUuid = ipPon2ResUuidMap.get(getIpPonKeyByEvent(ponEvent));
            // Events whose key matches no reported fault are skipped, so only events on PONs from
            // the input fault list contribute users.
            if (StringUtils.isEmpty(ponUuid)) {
                LOGGER.warn("pon name is empty or pon uuid is empty: {}", getIpPonKeyByEvent(ponEvent));
                continue;
            }
            // A LOS event queues its whole PON; any other cause is treated as one ONT going
            // offline.
            if (isLosEvent(ponEvent)) {
                convertLosEvent(ponEvent, impactUserData, indicatorMap, ponUuid);
            } else {
                convertSingleOntEvent(ponEvent, onLineUserMap, impactUserData, ponUuid);
            }
        }
    }

    private void convertLosEvent(PonEvent ponEvent, RogueImpactUserData impactUserData,
        Map<String, RogueONTIndicator> indicatorMap, String ponUuid) {
        LOGGER.info("[convertImpactAllSinglePon] start to run.");
        RogueONTIndicator ponIndicator = indicatorMap.get(ponUuid);
        if (ponIndicator != null) {
            // Flagging the shared indicator is what later makes online users, inventory-expanded
            // users and the final grouping all mark this PON's users offline.
            ponIndicator.setPonInterrupt(true);
        }
        // 该PON下全部用户都将离线
        if (impactUserData.getImpactAllUserPon().contains(ponUuid)) {
            return;
        }
        OntDataInfo ontDataInfo = new OntDataInfo();
        ontDataInfo.setDevIp(ponEvent.getNeIp());
        ontDataInfo.setFormatSource(ponEvent.getLocation() + "/");
        impactUserData.getQueryInvOntList().add(ontDataInfo);
        impactUserData.getImpactAllUserPon().add(ponUuid);
    }

    private void convertSingleOntEvent(PonEvent ontEvent, Map<String, RogueONTImpactUser> onLineUserMap,
        RogueImpactUserData impactUserData, String ponUuid) {
        // The per-PON key set is shared with handleOnlineOnts and addImpactAllUserPon, so an ONT
        // recorded here is never added again later.
        Set<String> impactUserSet =
            impactUserData.getImpactUserPonUuidMap().computeIfAbsent(ponUuid, k -> new HashSet<>());
        String formatSource = ontEvent.getLocation();
        String neIp = ontEvent.getNeIp();
        if (StringUtils.isEmpty(formatSource) || impactUserSet.contains(neIp + "/" + formatSource)) {
            return;
        }
        boolean isSfi = isSfiEvent(ontEvent);
        // SFI事件且该ONT在线为10G GPON类型时不计入
        if (is10GponOnLineSfi(onLineUserMap, isSfi, ponUuid, formatSource)) {
            return;
        }
        addOfflineImpactUser(impactUserData.getImpactUserList(), impactUserSet,
            new OntParamInner(neIp, formatSource, ponUuid), isSfi);
        // 记录待查询的资源信息和宽带账号
        addOntDataInfo(impactUserData.getQueryInvOntList(), neIp, formatSource);
        addPppoe(impactUserData.getBandAccountList(), neIp, formatSource);
    }

    private boolean is10GponOnLineSfi(Map<String, RogueONTImpactUser> onLineUserMap, boolean isSfi, String ponUuid,
        String location) {
        // Only SFI events can be excluded; for other causes the online data is not consulted.
        if (!isSfi) {
            return false;
        }
        String key = ponUuid + "_" + location;
        RogueONTImpactUser onlineOntImpactUser = onLineUserMap.get(key);
        if (onlineOntImpactUser == null) {
            return false;
        }
        OntNniTypeEnum ontNniType = onlineOntImpactUser.getOntNniType();
        return OntNniTypeEnum.TYPE_10GPON.equals(ontNniType);
    }

    private void handleOnlineOnts(List<RogueONTImpactUser> onLineImpactUsers, RogueImpactUserData impactUserData,
        Map<String, RogueONTIndicator> indicatorMap) {
        LOGGER.info("[handleOnlineOnts] start to run.");
        for (RogueONTImpactUser impactUser : onLineImpactUsers) {
            Set<String> impactUserSet =
                impactUserData.getImpactUserPonUuidMap().computeIfAbsent(impactUser.getResUuid(), k -> new HashSet<>());
            String neIp = impactUser.getNeIp();
            String formatSource = impactUser.getLocation();
            // An empty location or a key already recorded, for example by an offline event for the
            // same ONT, leaves the user out of the result.
            if (StringUtils.isEmpty(formatSource) || impactUserSet.contains(neIp + "/" + formatSource)) {
                LOGGER.warn("formatSource is empty. {}", impactUser.getResUuid());
            } else {
                RogueONTIndicator ponIndicator = indicatorMap.get(impactUser.getResUuid());
                // Relies on convertLosEvent having already flagged LOS PONs, which is why this
                // pass runs after the offline one.
                if (ponIndicator != null && ponIndicator.isPonInterrupt()) {
                    impactUser.setOffline(true);
                }
                impactUser.setLocation(formatSource);
                impactUserData.getImpactUserList().add(impactUser);
                impactUserSet.add(neIp + "/" + formatSource);
                addOntDataInfo(impactUserData.getQueryInvOntList(), neIp, formatSource);
                addPppoe(impactUserData.getBandAccountList(), neIp, formatSource);
            }
        }
    }

    private void addImpactAllUserPon(List<OntDataInfo> onuList, RogueImpactUserData impactUserData,
        final Map<String, RogueONTIndicator> indicatorMap) {
        LOGGER.info("[addImpactAllUserPon] start to run.");
        // Nothing to expand when no PON was queued as whole-PON or the inventory query returned no
        // ONTs.
        if (CollectionUtils.isEmpty(impactUserData.getImpactAllUserPon()) || CollectionUtils.isEmpty(onuList)) {
            return;
        }
        Map<String, List<OntDataInfo>> ponUuid2OntData =
            onuList.stream().collect(Collectors.groupingBy(OntDataInfo::getPortUuid, Collectors.toList()));
        for (String ponUuid : impactUserData.getImpactAllUserPon()) {
            List<OntDataInfo> dataInfos = ponUuid2OntData.get(ponUuid);
            if (CollectionUtils.isEmpty(dataInfos)) {
                continue;
            }
            Set<String> ontSet = impactUserData.getImpactUserPonUuidMap().computeIfAbsent(ponUuid, k -> new HashSet<>());
            // Decided once per PON from the interrupt flag set by convertLosEvent; a PON queued
            // only for high RSSI stays online.
            boolean isLosPon = isLosPon(ponUuid, indicatorMap);
            for (OntDataInfo dataInfo : dataInfos) {
                String neIp = dataInfo.getDevIp();
                String formatSource = dataInfo.getFormatSource();
                if (StringUtils.isEmpty(formatSource) || ontSet.contains(neIp + "/" + formatSource)) {
                    continue;
                }
                if (isLosPon) {
                    // LOS的PON下用户标记为离线
                    addOfflineImpactUser(impactUserData.getImpactUserList(), ontSet,
                        new OntParamInner(neIp, formatSource, ponUuid), false);
                } else {
                    // 非LOS的PON下用户视为在线
                    addOnlineImpactUser(impactUserData.getImpactUserList(), ontSet, ponUuid, neIp, formatSource);
                }
                // Unlike the other passes, no inventory entry is queued here because these rows
                // already come from the inventory result.
                addPppoe(impactUserData.getBandAccountList(), neIp, formatSource);
            }
        }
    }

    private boolean isLosPon(String ponUuid, Map<String, RogueONTIndicator> indicatorMap) {
        if (StringUtils.isEmpty(ponUuid)) {
            return false;
        }
        RogueONTIndicator ponIndicator = indicatorMap.get(ponUuid);
        return ponIndicator != null && ponIndicator.isPonInterrupt();
    }

    private void addOfflineImpactUser(List<RogueONTImpactUser> impactUserList, Set<String> impactUserSet,
        OntParamInner ontParam, boolean isSfi) {
        LOGGER.info("[addOfflineImpactUser] start to run addOfflineImpactUser.");
        RogueONTImpactUser impactUser = getImpactUser(ontParam.getPonUuid(), ontParam.getNeIp(),
            ontParam.getOntLocation());
        // Offline users always get the offline flag; isSfi is true only for single-ONT SFI events,
        // never for users expanded from a LOS PON.
        impactUser.setOffline(true);
        impactUser.setSfi(isSfi);
        impactUserList.add(impactUser);
        // Records the "neIp/location" key so later passes and duplicate events skip this ONT.
        impactUserSet.add(ontParam.getNeIp() + "/" + ontParam.getOntLocation());
    }

    private void addOnlineImpactUser(List<RogueONTImpactUser> impactUserList, Set<String> impactUserSet,
        String ponUuid, String neIp, String formatSource) {
        LOGGER.info("[addOnlineImpactUser] start to run addOnlineImpactUser.");
        RogueONTImpactUser impactUser = getImpactUser(ponUuid, neIp, formatSource);
        impactUserList.add(impactUser);
        impactUserSet.add(neIp + "/" + formatSource);
    }

    private RogueONTImpactUser getImpactUser(String ponUuid, String neIp, String ontLocation) {
        LOGGER.info("[getImpactUser] start to run.");
        RogueONTImpactUser impactUser = new RogueONTImpactUser();
        impactUser.setResUuid(ponUuid);
        impactUser.setNeIp(neIp);
        impactUser.setLocation(ontLocation);
        return impactUser;
    }

    private void addOntDataInfo(List<OntDataInfo> queryInvOntList, String neIp, String formatSource) {
        LOGGER.info("[addOntDataInfo] start to run.");
        // The cache lookup key is "neIp/location", the same form used for the dedup sets and
        // identifier lookups.
        OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(neIp + "/" + formatSource);
        if (onuDetail == null) {
            OntDataInfo ontDataInfo = new OntDataInfo();
            ontDataInfo.setDevIp(neIp);
            ontDataInfo.setFormatSource(formatSource);
            queryInvOntList.add(ontDataInfo);
        }
    }

    private void addPppoe(List<RMDataInfo> bandAccountList, String neIp, String formatSource) {
        LOGGER.info("[addPppoe] start to run.");
        String bandAccount = OnuCacheUtil.instance().getBandAccount(neIp + "/" + formatSource);
        // 缓存中无宽带账号时加入待查询列表
        if (bandAccount == null) {
            String ponPortName = formatSource.substring(0, formatSource.lastIndexOf("/"));
            String ontId = formatSource.substring(formatSource.lastIndexOf("/") + 1);
            if (StringUtils.isEmpty(ponPortName) || StringUtils.isEmpty(ontId)) {
                return;
            }
            RMDataInfo rmDataInfo = new RMDataInfo();
            rmDataInfo.setOltNeIP(neIp);
            rmDataInfo.setPonPort("GPON " + ponPortName);
            rmDataInfo.setOntID(ontId);
            bandAccountList.add(rmDataInfo);
        }
    }

    private boolean isLosEvent(PonEvent ponEvent) {
        return LOS_CAUSE.equals(ponEvent.getCause());
    }

    private boolean isSfiEvent(PonEvent ponEvent) {
        return SFI_CAUSE.equals(ponEvent.getCause());
    }

    /**
     * 按PON uuid分组影响用户，并剔除不匹配的用户、补充身份标识
     *
     * @param impactUserList 影响用户列表
     * @param userKey        用户键值
     * @param indicatorMap   PON指标map
     * @return 影响用户列表
     */
    private Map<String, List<RogueONTImpactUser>> convert2ImpactMap(List<RogueONTImpactUser> impactUserList,
        String userKey, Map<String, RogueONTIndicator> indicatorMap) {
        LOGGER.info("[convert2ImapctMap] start to run.");
        // Groups by the PON UUID stored on each user, which for every user added here is the
        // reported PON's UUID.
        Map<String, List<RogueONTImpactUser>> impactUserMap = impactUserList.stream()
            .collect(Collectors.groupingBy(RogueONTImpactUser::getResUuid, Collectors.toList()));
        // Without a configured user key the grouped users are returned unfiltered and without
        // identifiers.
        if (StringUtils.isEmpty(userKey)) {
            LOGGER.error("[convertImpactUser]get user key is null.");
            return impactUserMap;
        }
        // Read once and applied to every identifier in this pass.
        boolean needUserAnonymous = AnonymousUtil.isUserAnonymousFlag();
        // 过滤出一条PON下有效的影响用户
        for (Map.Entry<String, List<RogueONTImpactUser>> impactUserEntry : impactUserMap.entrySet()) {
            String ponUuid = impactUserEntry.getKey();
            RogueONTIndicator portIndicator = indicatorMap.get(ponUuid);
            List<RogueONTImpactUser> impactUsers = impactUserEntry.getValue();
            handleImpactUsers(impactUsers, portIndicator, userKey, needUserAnonymous);
        }
        return impactUserMap;
    }

    /**
     * Edits the grouped list in place: users failing the channel or SFI checks are removed, the
     * rest may be forced offline and get an identifier.
     */
    private void handleImpactUsers(List<RogueONTImpactUser> impactUsers, RogueONTIndicator portIndicator,
        String userKey, boolean needUserAnonymous) {
        if (CollectionUtils.isEmpty(impactUsers)) {
            return;
        }
        Iterator<RogueONTImpactUser> iterator = impactUsers.iterator();
        while (iterator.hasNext()) {
            RogueONTImpactUser impactUser = iterator.next();
            String ipOntName = impactUser.getNeIp() + "/" + impactUser.getLocation();
            // 需要剔除匹配不上的用户
            if (isNeedRemoveUser(ipOntName, portIndicator, impactUser)) {
                iterator.remove();
                continue;
            }
            // 如果PON口是LOS产生，则其下全部用户将设为下线
            if (portIndicator != null && portIndicator.isPonInterrupt()) {
                impactUser.setOffline(true);
            }
            // 支持身份标识翻译
            String identifier = getIdentifier(userKey, needUserAnonymous, ipOntName);
            if (StringUtils.isNotEmpty(identifier)) {
                impactUser.setIdentifierName(identifier);
            } else {
                LOGGER.info("[getIdentifier] identifier is empty.userKey:{},neIp:{},ontLocation:{}", userKey,
                    impactUser.getNeIp(), impactUser.getLocation());
            }
        }
    }

    /**
     * Keeps the user when the PON has no indicator or the cache has no ONT detail, because the NNI
     * type check needs both.
     */
    private boolean isNeedRemoveUser(String ipOntName, RogueONTIndicator portIndicator, RogueONTImpactUser impactUser) {
        LOGGER.info("[isNeedRemoveUser] start to run.");
        OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(ipOntName);
        if (portIndicator == null || onuDetail == null) {
            return false;
        }
        OntNniTypeEnum ontNniType = impactUser.getOntNniType();
        if (ontNniType == null) {
            // Fills a missing NNI type from the cached actual and last actual types and stores it
            // on the user, so later reads see the resolved value.
            ontNniType = ImFaultUtil.getOntNniType(onuDetail.getOntActualNniType(), onuDetail.getOntLastActualNniType());
            impactUser.setOntNniType(ontNniType);
        }
        // An SFI event on a 10G GPON ONT is discarded regardless of channel type.
        if (impactUser.isSfi() && OntNniTypeEnum.TYPE_10GPON.equals(ontNniType)) {
            return true;
        }
        ChannelTypeEnum channelType = portIndicator.getChannelType();
        // Only the two dual-channel types filter by NNI type; every other channel type keeps the
        // user.
        switch (channelType) {
            case DOUBLE_GPON:
                // 通道类型为DOUBLE_GPON时，筛除非GPON用户
                if (!OntNniTypeEnum.TYPE_GPON.equals(ontNniType)) {
                    return true;
                }
                break;
            case DOUBLE_10GPON:
                // 通道类型为DOUBLE_10GPON时，筛除非10G PON用户
                if (!OntNniTypeEnum.TYPE_10GPON.equals(ontNniType)) {
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    /**
     * Returns an empty string when no identifier can be found, which handleImpactUsers logs and
     * leaves the identifier unset.
     */
    private String getIdentifier(String userKey, boolean needUserAnonymous, String ipOntName) {
        // 处理PPPoE类型
        if ("pppoe".equals(userKey)) {
            OnuCacheUtil.instance().getBandAccount(ipOntName);
            String bandAccount1 = OnuCacheUtil.instance().getBandAccount(ipOntName);
            if (StringUtils.isNotEmpty(bandAccount1)) {
                return AnonymousUtil.getObjectAnonymousInfo(bandAccount1, needUserAnonymous);
            }
        } else {
            // 处理除PPPoE类型以外的其它
            OntDataInfo onuInfo = OnuCacheUtil.instance().getOnuDetail(ipOntName);
            if (onuInfo != null) {
                return getIdentifierExceptPPPoe(userKey, needUserAnonymous, onuInfo);
            }
            LOGGER.error("[RogueONTHandler]onuInfo is null.ipOntName:{}", ipOntName);
        }
        return "";
    }

    private String getIdentifierExceptPPPoe(String userKey, boolean needUserAnonymous, OntDataInfo onuInfo) {
        LOGGER.info("[getIdentifierExceptPPPoe] start to run.");
        // Each branch trims the value and passes it through AnonymousUtil, except alias, which is
        // only trimmed, and the default branch, which returns the show name unchanged.
        switch (userKey) {
            case "sn":
                String sn = onuInfo.getSn();
                if (StringUtils.isNotEmpty(sn)) {
                    return AnonymousUtil.getObjectAnonymousInfo(sn.trim(), needUserAnonymous);
                }
                break;
            case "loid":
                String loid = onuInfo.getLoid();
                if (StringUtils.isNotEmpty(loid)) {
                    return AnonymousUtil.getObjectAnonymousInfo(loid.trim(), needUserAnonymous);
                }
                break;
            case "password":
                String password = onuInfo.getPassword();
                // A password that is empty after trimming or the alias placeholder
                // "ONT_NO_DESCRIPTION" falls through to break and yields an empty identifier.
                if (StringUtils.isNotEmpty(password) && !password.trim().matches(" +")) {
                    return AnonymousUtil.getObjectAnonymousInfo(password.trim(), needUserAnonymous);
                }
                break;
            case "alias":
                String aliasName = onuInfo.getAliasNameList();
                if (StringUtils.isNotEmpty(aliasName) && !aliasName.equals("ONT_NO_DESCRIPTION")) {
                    return aliasName.trim();
                }
                break;
            default:
                // Any unrecognised user key falls back to the ONT's show name.
                String showName = onuInfo.getShowName();
                if (StringUtils.isNotEmpty(showName)) {
                    return showName;
                }
        }
        return "";
    }

}
