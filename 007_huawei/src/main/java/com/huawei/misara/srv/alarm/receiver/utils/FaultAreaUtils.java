/*
 * Fills the three area fields on fault records and on PON optical models. Each public method runs
 * four steps in a fixed order. First, every record is passed with its devID and IP to
 * AreaUtils.handleAreaWithUuid, along with two shared lists. Next, the IP list is resolved to a
 * map from IP to uuid, and area data for the uuid list is loaded into a cache. Finally, each
 * record is read back, taking its area from the cache by devID or by the uuid found for its IP.
 * Callers get the single shared instance through getInstance.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.model.AreaInfo;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 填充地域信息
 */
public final class FaultAreaUtils {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultAreaUtils.class);

    private FaultAreaUtils() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, so the JVM creates
     * INSTANCE once and without explicit locking.
     */
    private static class LazyHolder {
        private static final FaultAreaUtils INSTANCE = new FaultAreaUtils();
    }

    public static FaultAreaUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 设置faultDetail中的地域信息.
     *
     * @param unclearedWithUuid 需要设置的faultDetail.
     */
    public void setAreaInfo(List<FaultDetail> unclearedWithUuid) {
        // A null or empty list returns at once, with no inventory or cache lookups.
        if (CollectionUtils.isEmpty(unclearedWithUuid)) {
            return;
        }
        List<String> queryAreaInfoWithUuid = new ArrayList<>(CollectionUtils.size(unclearedWithUuid));
        // These two lists are shared by all later steps. The read-back pass relies on the map and
        // cache built from them, so the steps cannot be reordered.
        List<String> queryUuidWithIp = new ArrayList<>(CollectionUtils.size(unclearedWithUuid));

        // 处理没有devID的数据
        handleFaultAreaInfo(unclearedWithUuid, queryAreaInfoWithUuid, queryUuidWithIp);

        // 获取ip关联的uuid
        Map<String, String> ip2UuidMap = AreaUtils.getInstance().addUuidFromInv(queryUuidWithIp, queryAreaInfoWithUuid);

        // 获取uuid关联的地域信息.
        AreaUtils.getInstance().addAreaInfo2Cache(queryAreaInfoWithUuid);

        // 重新设置地域回主数据中
        addFaultAreaInfoFromInv(unclearedWithUuid, queryAreaInfoWithUuid, ip2UuidMap);
    }

    /**
     * 设置PonOpticalModel中的地域信息.
     *
     * @param unclearedWithUuid 需要设置的PonOpticalModel.
     */
    public void setRootCauseAreaInfo(List<PonOpticalModel> unclearedWithUuid) {
        if (CollectionUtils.isEmpty(unclearedWithUuid)) {
            return;
        }
        // Same flow as setAreaInfo, except that the IP comes straight from getOltIp instead of
        // being parsed from a fault object id.
        List<String> queryAreaInfoWithUuid = new ArrayList<>(unclearedWithUuid.size());
        List<String> queryUuidWithIp = new ArrayList<>(unclearedWithUuid.size());

        // 处理没有devID的数据
        handleRootCauseAreaInfo(unclearedWithUuid, queryAreaInfoWithUuid, queryUuidWithIp);

        // 获取ip关联的uuid
        Map<String, String> ip2UuidMap = AreaUtils.getInstance().addUuidFromInv(queryUuidWithIp, queryAreaInfoWithUuid);

        // 获取uuid关联的地域信息.
        AreaUtils.getInstance().addAreaInfo2Cache(queryAreaInfoWithUuid);

        // 重新设置地域回主数据中
        addRootCauseAreaInfoFromInv(unclearedWithUuid, queryAreaInfoWithUuid, ip2UuidMap);
    }

    private void addFaultAreaInfoFromInv(
        List<FaultDetail> unclearedWithUuid, List<String> queryAreaInfoWithUuid, Map<String, String> ip2UuidMap) {
        unclearedWithUuid.forEach(fd -> {
            final String devId = fd.getDevID();
            // The cache path is taken only when devID is non-empty and is one of the queried
            // uuids. An empty devID, or one missing from the list, falls back to the IP lookup.
            if (StringUtils.isNotEmpty(devId) && queryAreaInfoWithUuid.contains(devId)) {
                AreaInfo areaInfo = AreaUtils.getInstance().getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
                setFaultAreaInfo(fd, areaInfo);
            } else {
                // devId为空，通过ip来获取devID
                addFaultAreaInfoWithIp(fd, queryAreaInfoWithUuid, ip2UuidMap);
            }
        });
    }

    private void addRootCauseAreaInfoFromInv(
        List<PonOpticalModel> unclearedWithUuid, List<String> queryAreaInfoWithUuid, Map<String, String> ip2UuidMap) {
        unclearedWithUuid.forEach(rc -> {
            final String devId = rc.getDevID();
            // Same rule as for fault records: the cache is used only for a non-empty devID that is
            // in the queried uuid list.
            if (StringUtils.isNotEmpty(devId) && queryAreaInfoWithUuid.contains(devId)) {
                AreaInfo areaInfo = AreaUtils.getInstance().getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
                addResetRootCauseAreaInfo(rc, areaInfo);
            } else {
                // devId为空，通过ip来获取devID
                addRootCauseAreaInfoWithIp(rc, queryAreaInfoWithUuid, ip2UuidMap);
            }
        });
    }

    /**
     * 当devId为空时，通过ip来获取devID并设置.
     *
     * @param faultDetail           设置的对象
     * @param queryAreaInfoWithUuid 查询的uuid列表
     * @param ip2UuidMap            ip缓存
     */
    private void addFaultAreaInfoWithIp(
        FaultDetail faultDetail, List<String> queryAreaInfoWithUuid, Map<String, String> ip2UuidMap) {
        // The IP is the part of faultObjectId before the first "/".
        final String ip = getIpByFaultObjectId(faultDetail.getFaultObjectId());
        if (StringUtils.isNotEmpty(ip)) {
            String devId = ip2UuidMap.get(ip);
            // If the IP has no mapped uuid, or that uuid was not queried, the record is left
            // unchanged and nothing is logged.
            if (StringUtils.isNotEmpty(devId) && queryAreaInfoWithUuid.contains(devId)) {
                // The resolved uuid is written back, so the record leaves with a devID even if it
                // came in without one.
                faultDetail.setDevID(devId);
                AreaInfo areaInfo = AreaUtils.getInstance().getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
                setFaultAreaInfo(faultDetail, areaInfo);
            }
        } else {
            // Only the case with no IP at all is logged, keyed by fault id.
            LOGGER.error("[addFaultAreaInfoFromInv] ip info is empty.{}", faultDetail.getFaultId());
        }
    }

    /**
     * 当devId为空时，通过ip来获取devID并设置.
     *
     * @param rc                    设置的对象
     * @param queryAreaInfoWithUuid 查询的uuid列表
     * @param ip2UuidMap            ip缓存
     */
    private void addRootCauseAreaInfoWithIp(
        PonOpticalModel rc, List<String> queryAreaInfoWithUuid, Map<String, String> ip2UuidMap) {
        // The OLT IP is used as is; there is no parsing as for fault records.
        final String ip = rc.getOltIp();
        if (StringUtils.isNotEmpty(ip)) {
            String devId = ip2UuidMap.get(ip);
            if (StringUtils.isNotEmpty(devId) && queryAreaInfoWithUuid.contains(devId)) {
                rc.setDevID(devId);
                AreaInfo areaInfo = AreaUtils.getInstance().getAreaInfoFromCache(devId, queryAreaInfoWithUuid);
                addResetRootCauseAreaInfo(rc, areaInfo);
            }
        } else {
            // Logged by CSN, since this model is identified that way here.
            LOGGER.error("[addRootCauseAreaInfoFromInv] ip info is empty.{}", rc.getCsn());
        }
    }

    /**
     * 获取到地域信息
     *
     * @param unclearedWithUuid     需要设置的faultDetail.
     * @param queryAreaInfoWithUuid 查询的uuid列表
     * @param queryUuidWithIp       查询的ip列表
     */
    private void handleFaultAreaInfo(
        List<FaultDetail> unclearedWithUuid, List<String> queryAreaInfoWithUuid, List<String> queryUuidWithIp) {
        // The area found in this first pass is applied at once. If it is null the record keeps its
        // current values, and the read-back pass may fill them later.
        unclearedWithUuid.forEach(fd -> {
            final String ip = getIpByFaultObjectId(fd.getFaultObjectId());
            AreaInfo areaInfo = AreaUtils.getInstance()
                .handleAreaWithUuid(fd.getDevID(), ip, queryAreaInfoWithUuid, queryUuidWithIp);
            setFaultAreaInfo(fd, areaInfo);
        });
    }

    /**
     * 获取到地域信息
     *
     * @param unclearedWithUuid     需要设置的PonOpticalModel.
     * @param queryAreaInfoWithUuid 查询的uuid列表
     * @param queryUuidWithIp       查询的ip列表
     */
    private void handleRootCauseAreaInfo(
        List<PonOpticalModel> unclearedWithUuid, List<String> queryAreaInfoWithUuid, List<String> queryUuidWithIp) {
        unclearedWithUuid.forEach(rc -> {
            AreaInfo areaInfo = AreaUtils.getInstance()
                .handleAreaWithUuid(rc.getDevID(), rc.getOltIp(), queryAreaInfoWithUuid, queryUuidWithIp);
            addResetRootCauseAreaInfo(rc, areaInfo);
        });
    }

    /**
     * A null AreaInfo leaves all three fields untouched. Otherwise all three are overwritten
     * together.
     */
    private void setFaultAreaInfo(FaultDetail fd, AreaInfo areaInfo) {
        if (areaInfo == null) {
            LOGGER.info("fault area info is empty.");
            return;
        }

        fd.setArea1(areaInfo.getArea1());
        fd.setArea2(areaInfo.getArea2());
        fd.setArea3(areaInfo.getArea3());
    }

    /**
     * Same rule as setFaultAreaInfo, applied to the PON model.
     */
    private void addResetRootCauseAreaInfo(PonOpticalModel rc, AreaInfo areaInfo) {
        if (areaInfo == null) {
            LOGGER.info("fault area info is empty.");
            return;
        }
        rc.setArea1(areaInfo.getArea1());
        rc.setArea2(areaInfo.getArea2());
        rc.setArea3(areaInfo.getArea3());
    }

    /**
     * faultObjectId中匹配ip部分
     *
     * @param faultObjectId faultObjectId
     * @return ip
     */
    private String getIpByFaultObjectId(String faultObjectId) {
        // Null or empty ids give "", which callers treat as having no IP.
        if (StringUtils.isEmpty(faultObjectId)) {
            return "";
        }

        final String[] idArray = faultObjectId.split("/");
        return idArray[0];
    }
}
