/*
 * Enriches ONT records with device ids and inventory data and caches the results in two shared
 * Guava caches. getOnuList resolves each device IP to an NE id, queries inventory, normalizes each
 * result and stores it in ONU_CACHE under "devIp/formatSource". queryBandAccount posts the records
 * to a REST endpoint and stores each returned band account under the key the server gives.
 * getImpactUsersWithPon runs getOnuList, groups its results by device IP and port name, and counts
 * the NNI types in each group. The two getters only read the caches.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.util.OntFormatUtil;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.OntNniTypeEnum;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.util.ImFaultUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p/>
 * <p>Onu Cache Util</p >
 */
public class OnuCacheUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OnuCacheUtil.class);

    /**
     * Each cache keeps at most 100000 entries; ONU entries expire 24 hours after being written,
     * band accounts after 48 hours.
     */
    private static final int MAX_SIZE = 100000;
    private static final int EXPIRE_HOURS = 24;
    private static final int EXPIRE_BANDCOUNT = 48;
    private static final int MAP_SIZE = 4;
    private static final String ZERO_STR = "0";
    private static final String BAND_ACCOUNT_URL = "/rest/misara/svc-alarm/v1/receiver/rmdata/queryBandAccount";

    /**
     * Created eagerly; the caches are static, so every caller shares them whichever instance it
     * uses.
     */
    private static final OnuCacheUtil M_INSTANCE = new OnuCacheUtil();

    public static final Cache<String, OntDataInfo> ONU_CACHE = CacheBuilder.newBuilder().maximumSize(MAX_SIZE)
            .expireAfterWrite(EXPIRE_HOURS, TimeUnit.HOURS).build();
    public static final Cache<String, String> BANDACCOUNT_CACHE = CacheBuilder.newBuilder().maximumSize(MAX_SIZE)
            .expireAfterWrite(EXPIRE_BANDCOUNT, TimeUnit.HOURS).build();

    /**
     * get onuCache.
     *
     * @return onu Cache instance.
     */
    public static OnuCacheUtil instance() {
        return M_INSTANCE;
    }

    /**
     * Keyed as devIp + "/" + formatSource, as built in handleOnuData; returns null on a miss or
     * after expiry.
     */
    public OntDataInfo getOnuDetail(String ipOntName) {
        return ONU_CACHE.getIfPresent(ipOntName);
    }

    /**
     * Keyed by whatever key the server returned in queryBandAccount; returns null on a miss or
     * after expiry.
     */
    public String getBandAccount(String ipOntName) {
        return BANDACCOUNT_CACHE.getIfPresent(ipOntName);
    }

    /**
     * query onu list.
     *
     * @param ontList ontStd list
     * @return ont info list
     */
    public List<OntDataInfo> getOnuList(List<OntDataInfo> ontList) {
        if (CollectionUtils.isEmpty(ontList)) {
            LOGGER.warn("[queryOnuList]faultDetailList is empty");
            return Collections.emptyList();
        }
        FaultTopoServiceImpl faultTopoService = AlarmReceiverActivator.getBean(FaultTopoServiceImpl.class);
        // Maps device id back to device IP so inventory results, which carry the device id, can
        // get their IP again; two IPs with the same id keep the later one.
        Map<String, String> devIdTodevIpMap = new HashMap<>(ontList.size());
        List<OntDataInfo> onuQueryList = new ArrayList<>(ontList.size());
        for (OntDataInfo ontDataInfo : ontList) {
            String devId = faultTopoService.getNeIdByIp(ontDataInfo.getDevIp());
            if (StringUtils.isNotEmpty(devId)) {
                // Sets the device id on the caller's own objects. Records whose IP resolves to no
                // id are logged and dropped.
                ontDataInfo.setDevID(faultTopoService.getNeIdByIp(ontDataInfo.getDevIp()));
                devIdTodevIpMap.put(ontDataInfo.getDevID(), ontDataInfo.getDevIp());
                onuQueryList.add(ontDataInfo);
            } else {
                LOGGER.error("can't get ne Id, ne ip is {}", ontDataInfo.getDevIp());
            }
        }
        if (CollectionUtils.isEmpty(onuQueryList)) {
            LOGGER.warn("[queryOnuList]faultDetailList is empty");
            return Collections.emptyList();
        }
        // Duplicates are removed using OntDataInfo's equals before the inventory query.
        List<OntDataInfo> onuList = onuQueryList.stream().distinct().collect(Collectors.toList());
        List<OntDataInfo> onuResultList = OnuInvQueryUtil.getOnuList(onuList);
        if (CollectionUtils.isEmpty(onuResultList)) {
            LOGGER.warn("[queryOnuList]query onuList is empty from {} size.", ontList.size());
            return Collections.emptyList();
        }
        List<OntDataInfo> resultList = new ArrayList<>();
        // handleOnuData fills resultList and writes each accepted record into ONU_CACHE.
        handleOnuData(devIdTodevIpMap, onuResultList, resultList);
        return resultList;
    }

    private void handleOnuData(Map<String, String> devIdTodevIpMap, List<OntDataInfo> onuResultList,
            List<OntDataInfo> resultList) {
        for (OntDataInfo data : onuResultList) {
            if (data == null) {
                continue;
            }
            // A null device id becomes "", so getOntDataInfo returns empty and the record is
            // skipped.
            String devId = data.getDevID() == null ? "" : data.getDevID();
            Optional<OntDataInfo> opt = getOntDataInfo(data, devId);
            if (opt.isPresent()) {
                OntDataInfo onuData = opt.get();
                // SN is normalized by removing colons and uppercasing, for example " ab:cd:12 "
                // becomes "ABCD12".
                onuData.setSn(data.getSn() == null ? ""
                        : data.getSn().trim().replace(":", "").toUpperCase(Locale.ENGLISH).trim());
                onuData.setShowName(data.getShowName() == null ? "" : data.getShowName().trim());
                onuData.setDevID(data.getDevID());
                onuData.setPortUuid(data.getPortUuid());
                // If the inventory's device id is not in the map, devIp is null and the cache key
                // becomes "null/" plus formatSource.
                String devIp = devIdTodevIpMap.get(devId);
                onuData.setDevIp(devIp);
                onuData.setFormatSource(data.getFormatSource());
                onuData.setOnuId(data.getOnuId());
                onuData.setPortName(data.getPortName());
                onuData.setOntActualNniType(data.getOntActualNniType());
                onuData.setOntLastActualNniType(data.getOntLastActualNniType());
                final String ipOntName = devIp + "/" + data.getFormatSource();
                // A later record with the same key replaces the earlier one and restarts its
                // 24-hour expiry.
                ONU_CACHE.put(ipOntName, onuData);
                resultList.add(onuData);
            } else {
                LOGGER.warn("devId is null, continue;");
            }
        }
    }

    /**
     * Builds a new record holding only password, LOID and alias; handleOnuData copies the
     * remaining fields onto it.
     */
    private Optional<OntDataInfo> getOntDataInfo(OntDataInfo data, String devId) {
        if (StringUtils.isEmpty(devId)) {
            return Optional.empty();
        }
        OntDataInfo onuData = new OntDataInfo();
        onuData.setPassword(getOnuShowPwd(data.getPassword()).trim());
        onuData.setLoid(data.getLoid() == null ? "" : data.getLoid().trim());
        String aliasName = (data.getAliasNameList() == null ? "" : data.getAliasNameList().trim());
        // An alias that OntFormatUtil recognizes as GBK hex is decoded to text; any other alias is
        // kept trimmed.
        if (OntFormatUtil.isGBKHex(aliasName)) {
            onuData.setAliasNameList(OntFormatUtil.hexString2String(aliasName).trim());
        } else {
            onuData.setAliasNameList(aliasName);
        }
        return Optional.of(onuData);
    }

    private String getOnuShowPwd(String password) {
        if (StringUtils.isEmpty(password)) {
            return "";
        }
        // A password made only of colons and zeros counts as empty: "00:00:00" becomes "000000",
        // equals getRepeatedStr(6), and "" is returned. Otherwise the trimmed original, colons
        // included, goes to convertStr.
        if (password.contains(":")) {
            String replaceStr = password.replace(":", "");
            if (StringUtils.isEmpty(replaceStr) || replaceStr.equals(getRepeatedStr(replaceStr.length()))) {
                return "";
            }
        }
        return OntFormatUtil.convertStr(password.trim());
    }

    /**
     * Builds a string of size zeros; size 0 gives "".
     */
    private static String getRepeatedStr(int size) {
        return String.join("", Collections.nCopies(size, "0"));
    }

    /**
     * query band account.
     *
     * @param ontList RMDataInfo List
     * @return error code
     */
    public int queryBandAccount(List<RMDataInfo> ontList) {
        // An empty or null list returns 0 without sending a request.
        if (CollectionUtils.isEmpty(ontList)) {
            return 0;
        }
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restParametes.setRawData(JsonUtil.toJson(ontList));
        try {
            RestfulResponse response = RestfulProxy.post(BAND_ACCOUNT_URL, restParametes);
            if (response == null) {
                LOGGER.error("[queryBandAccount]response is null from {} size.", ontList.size());
                return 0;
            }
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                LOGGER.error("[queryBandAccount]Failed to query the account.status = {},ontList={}",
                        response.getStatus(), ontList.size());
                // Only HTTP 404 returns 1. Every other outcome returns 0, whether the call
                // succeeds, the response is null, the body is empty, or a ServiceException is
                // thrown.
                if (response.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                    return 1;
                }
                return 0;
            }
            if (StringUtils.isEmpty(response.getResponseContent())) {
                LOGGER.error("[queryBandAccount]The obtained data is empty.ontList={}", ontList.size());
                return 0;
            }
            // The body is read as a map from key to an inner map, and only each inner map's
            // "bandAccount" value is cached.
            Map<String, Map<String, String>> accountMap = JsonUtil.fromJson(response.getResponseContent(), Map.class);
            for (Entry<String, Map<String, String>> entry : accountMap.entrySet()) {
                BANDACCOUNT_CACHE.put(entry.getKey(), entry.getValue().get("bandAccount"));
            }
        } catch (ServiceException e) {
            LOGGER.warn("[queryBandAccount] query get exception.", e);
        }
        return 0;
    }

    /**
     * query impact number.
     *
     * @param queryOntList Ont data info list
     * @return impact map
     */
    public Map<String, Map<String, Integer>> getImpactUsersWithPon(List<OntDataInfo> queryOntList) {
        if (CollectionUtils.isEmpty(queryOntList)) {
            return Collections.emptyMap();
        }

        // getOnuList returns an empty list when nothing resolves, and an empty list gives an empty
        // map.
        List<OntDataInfo> onuList = getOnuList(queryOntList);
        // Groups by devIp + "/" + portName, so each key names one port on one device.
        Map<String, List<OntDataInfo>> ipPort2OntMap = onuList.stream().collect(
                Collectors.groupingBy(item -> item.getDevIp() + "/" + item.getPortName(), Collectors.toList()));
        Map<String, Map<String, Integer>> ipPort2ImpactUsers = new HashMap<>(ipPort2OntMap.size());
        for (Entry<String, List<OntDataInfo>> ontInfoEntry : ipPort2OntMap.entrySet()) {
            List<OntDataInfo> ontInfos = ontInfoEntry.getValue();
            Map<String, Integer> impactNumMap = getImpactNumMap(ontInfos);
            ipPort2ImpactUsers.put(ontInfoEntry.getKey(), impactNumMap);
        }
        return ipPort2ImpactUsers;
    }

    /**
     * Puts each ONT in exactly one of three buckets using ImFaultUtil.getOntNniType, so NUMS_ALL
     * equals their sum: 2 GPON, 1 10G-PON and 1 other give 2, 1, 1 and 4.
     */
    private Map<String, Integer> getImpactNumMap(List<OntDataInfo> ontInfos) {
        Map<String, Integer> impactNumMap = new HashMap<>(MAP_SIZE);
        int numsGpon = 0;
        int nums10GPon = 0;
        int numsUnsupport = 0;
        // A null or empty list gives zero for all four counts.
        if (CollectionUtils.isNotEmpty(ontInfos)) {
            for (OntDataInfo ontInfo : ontInfos) {
                OntNniTypeEnum ontTypeEnum = ImFaultUtil
                        .getOntNniType(ontInfo.getOntActualNniType(), ontInfo.getOntLastActualNniType());
                if (OntNniTypeEnum.TYPE_GPON.equals(ontTypeEnum)) {
                    numsGpon++;
                } else if (OntNniTypeEnum.TYPE_10GPON.equals(ontTypeEnum)) {
                    nums10GPon++;
                } else {
                    numsUnsupport++;
                }
            }
        }
        impactNumMap.put("NUMS_GPON", numsGpon);
        impactNumMap.put("NUMS_10GPON", nums10GPon);
        impactNumMap.put("NUMS_UNSUPPORT", numsUnsupport);
        impactNumMap.put("NUMS_ALL", ontInfos == null ? 0 : ontInfos.size());
        return impactNumMap;
    }
}
