/*
 * Resolves area information for network devices by uuid or IP in two phases: lookups answer from a
 * shared static Guava cache keyed by uuid and, on a miss, add the uuid or IP to lists the caller
 * passes in rather than querying at once. The caller then resolves pending IPs with
 * addUuidFromInv, which maps IPs to uuids and appends those uuids to the uuid list. Next it passes
 * the uuid list to addAreaInfo2Cache, which queries inventory in one batch and fills the cache so
 * that a repeated lookup hits. Cache entries expire two hours after being written, and the cache
 * holds at most 100000 entries. One instance is created lazily, and its constructor fetches the
 * topology service bean from the Spring context.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.model.AreaInfo;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 获取缓存中的区域信息
 */
public final class AreaUtils {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultAreaUtils.class);

    /**
     * 缓存时长
     */
    private static final int DURATION_HOURS = 2;

    /**
     * 缓存最大条目数量
     */
    private static final int MAX_SIZE = 100000;


    /**
     * uuid -> 区域信息缓存
     */
    public static final Cache<String, AreaInfo> UUID_KEY_TO_AREA_1010 =
            CacheBuilder.newBuilder().maximumSize(MAX_SIZE).expireAfterWrite(DURATION_HOURS, TimeUnit.HOURS).build();

    /**
     * 调取拓扑接口获取
     */
    private final FaultTopoServiceImpl faultTopoService = (FaultTopoServiceImpl) SpringContextUtils.getBean(
            "faultTopoServiceImpl");

    /**
     * Private so that instances come only from getInstance; the Spring bean lookup in the field
     * initializer runs here, on the first getInstance call, so the context must be ready by then.
     */
    private AreaUtils() {
    }

    /**
     * LazyHolder
     */
    private static class LazyHolder {
        /**
         * The holder class is initialized only on first access to INSTANCE, so JVM class
         * initialization gives lazy, single creation without explicit locking.
         */
        private static final AreaUtils INSTANCE = new AreaUtils();
    }

    public static AreaUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 通过设备id获取区域信息
     *
     * @param devId   设备id
     * @param ip    ip
     * @param queryAreaInfoWithUuid 待查询的设备
     * @param queryUuidWithIp     待查询的ip地址
     * @return areaInfo
     */
    public AreaInfo handleAreaWithUuid(String devId, String ip, List<String> queryAreaInfoWithUuid,
        List<String> queryUuidWithIp) {
        AreaInfo areaInfo;
        // A non-empty devId takes precedence: the IP is then ignored even on a cache miss, and
        // only devId is queued.
        if (StringUtils.isNotEmpty(devId)) {
            areaInfo = getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
            return areaInfo;
        } else {
            // 查询uuid
            return handleAreaWithIp(ip, queryAreaInfoWithUuid, queryUuidWithIp);
        }
    }

    /**
     * 通过ip地址获取区域信息
     *
     * @param ip    ip
     * @param queryAreaInfoWithUuid 待查询的设备
     * @param queryUuidWithIp     待查询的ip地址
     * @return areaInfo
     */
    public AreaInfo handleAreaWithIp(String ip, List<String> queryAreaInfoWithUuid,
        List<String> queryUuidWithIp) {
        AreaInfo areaInfo;
        // An empty IP returns null without queuing anything, so this device is left out of both
        // batch queries.
        if (StringUtils.isEmpty(ip)) {
            LOGGER.error("[handleAreaWithIp] ip info is empty.");
            return null;
        }
        // The topology lookup is made for each call; when it yields a uuid the cache path is used,
        // otherwise the IP is queued for addUuidFromInv.
        String devId = faultTopoService.getNeUuidByIp(ip);
        if (StringUtils.isNotEmpty(devId)) {
            areaInfo = getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
            return areaInfo;
        }
        // Null here means pending, not absent: the caller should run the batch steps and look the
        // device up again.
        queryUuidWithIp.add(ip);
        return null;
    }

    /**
     * 从缓存中获取区域信息
     *
     * @param devId   设备id
     * @param queryAreaInfoWithUuid 待查询的设备
     * @return areaInfo
     */
    public AreaInfo getAreaInfoFromCache(String devId, List<String> queryAreaInfoWithUuid) {
        // An empty devId returns null and is not queued.
        if (StringUtils.isEmpty(devId)) {
            return null;
        }
        AreaInfo areaModel = UUID_KEY_TO_AREA_1010.getIfPresent(devId);
        if (areaModel != null) {
            return areaModel;
        }
        // The same uuid may be queued many times; addAreaInfo2Cache removes duplicates before
        // querying.
        queryAreaInfoWithUuid.add(devId);
        return null;
    }

    /**
     * 从inv中获取区域信息，并加入缓存
     *
     * @param queryAreaInfoWithUuid 待查询的设备
     */
    public void addAreaInfo2Cache(List<String> queryAreaInfoWithUuid) {
        // A null or empty list issues no inventory query.
        if (CollectionUtils.isEmpty(queryAreaInfoWithUuid)) {
            return;
        }
        // 根据uuid list查询区域信息
        List<String> uuidList = queryAreaInfoWithUuid.stream().distinct().collect(Collectors.toList());
        // distinct keeps first-occurrence order, so a list [a, b, a] is queried as [a, b].
        List<Map<String, Object>> results = NeInvQueryUtil.queryAreaInfoByUuid(uuidList);
        LOGGER.warn("[addAreaInfo2Cache]get results.uuidList:{},result:{}", uuidList.size(), results.size());

        // 存入到缓存中
        addAreaModelAndCache(results);
    }

    /**
     * 将区域信息结果集加入缓存
     *
     * @param results 区域信息结果集
     */
    public void addAreaModelAndCache(List<Map<String, Object>> results) {
        for (Map<String, Object> dataMap : results) {
            if (MapUtils.isNotEmpty(dataMap)) {
                AreaInfo cacheModel = new AreaInfo();
                String uuid = String.valueOf(dataMap.get((NeNameIdEnum.UUID.getName())));
                // A missing area value is stored as an empty string, not as the text "null" that
                // String.valueOf would give.
                cacheModel.setArea1(dataMap.get((NeNameIdEnum.AREA1.getName())) == null ? ""
                        : String.valueOf(dataMap.get((NeNameIdEnum.AREA1.getName()))));
                cacheModel.setArea2(dataMap.get((NeNameIdEnum.AREA2.getName())) == null ? ""
                        : String.valueOf(dataMap.get((NeNameIdEnum.AREA2.getName()))));
                cacheModel.setArea3(dataMap.get((NeNameIdEnum.AREA3.getName())) == null ? ""
                        : String.valueOf(dataMap.get((NeNameIdEnum.AREA3.getName()))));
                // A row whose three areas are all empty is not cached, so that uuid stays a miss
                // and is queued again on every later lookup.
                if (!(StringUtils.isNotEmpty(cacheModel.getArea1())
                        || StringUtils.isNotEmpty(cacheModel.getArea2())
                        || StringUtils.isNotEmpty(cacheModel.getArea3()))) {
                    continue;
                }
                // put replaces any existing entry for the uuid and restarts its two-hour expiry.
                UUID_KEY_TO_AREA_1010.put(uuid, cacheModel);
            } else {
                LOGGER.error("[addAreaModelAndCache] area info result is empty.");
            }
        }
    }

    /**
     * 根据ip列表查询uuid
     *
     * @param ipList ipList
     * @param queryAreaInfoWithUuid uuidList
     * @return Map<String, String> Map
     */
    public Map<String, String> addUuidFromInv(List<String> ipList, List<String> queryAreaInfoWithUuid) {
        Map<String, String> ip2UuidMap;
        if (CollectionUtils.isEmpty(ipList)) {
            // With no IPs, no query is made and no uuids are added to the uuid list.
            return Collections.emptyMap();
        }
        List<Map<String, Object>> results = NeInvQueryUtil.queryUuidByOltIp(ipList);
        LOGGER.warn("[addUuidFromInv]queryUuidByOltIp.ipList:{}, result:{}", ipList.size(), results.size());
        // This appends the resolved uuids to queryAreaInfoWithUuid, so it must run before
        // addAreaInfo2Cache for those devices to be cached in the same round.
        ip2UuidMap = convertIpInfo(results, queryAreaInfoWithUuid);
        return ip2UuidMap;
    }

    /**
     * ip 转 uuid
     *
     * @param results inv返回结果集
     * @param queryAreaInfoWithUuid ip对应的 uuid列表
     * @return Map<String, String> Map
     */
    public Map<String, String> convertIpInfo(List<Map<String, Object>> results,
        List<String> queryAreaInfoWithUuid) {
        // 记录ip与uuid的对应关系，并将uuid加入待查询列表
        Map<String, String> ip2UuidMap = new HashMap<>(queryAreaInfoWithUuid.size());
        for (Map<String, Object> result : results) {
            String ip = result.get(NeNameIdEnum.IP_ADDRESS.getName()) == null ? ""
                    : String.valueOf(result.get(NeNameIdEnum.IP_ADDRESS.getName()));
            String uuid = result.get(NeNameIdEnum.UUID.getName()) == null ? ""
                    : String.valueOf(result.get(NeNameIdEnum.UUID.getName()));
            // Both fields are required: a row with an IP but a null uuid gets uuid "" and is
            // skipped, so that IP stays unresolved.
            if (StringUtils.isEmpty(ip) || StringUtils.isEmpty(uuid)) {
                LOGGER.error("[convertIpInfo]ip or uuid is empty");
                continue;
            }
            // If inventory returns the same IP twice, the later row's uuid wins in the map, while
            // both uuids are queued.
            ip2UuidMap.put(ip, uuid);
            queryAreaInfoWithUuid.add(uuid);
        }
        return ip2UuidMap;
    }
}
