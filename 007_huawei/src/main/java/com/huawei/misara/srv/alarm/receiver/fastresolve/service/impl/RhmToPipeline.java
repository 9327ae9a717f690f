/*
 * Turns batches of resource change notifications into fault-side actions: NE additions go straight
 * into the topology service's NE cache, while NE updates and NE or ONU deletions are buffered in
 * static concurrent maps. doRhmToPipeline orders a batch by change time, and handleMessage then
 * fills the buffers. If any buffer holds data, a single background worker starts, guarded by
 * incSyncFlag so that only one drains at a time. The worker repeatedly snapshots the three
 * buffers, looks up historical uuids for deleted items, publishes them as JSON to a Kafka dataset
 * and triggers fault recovery for NEs. It then refreshes updated NEs from inventory and removes
 * the snapshot keys from the buffers.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.RhmDataModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultRecoverService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IRhmToPipelineService;
import com.huawei.misara.srv.alarm.receiver.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.ResNotification;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.MapUtils;
import org.apache.ibatis.session.SqlSessionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * RHMToPipeline
 *
 */
@Component
public class RhmToPipeline implements IRhmToPipelineService {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RhmToPipeline.class);

    /**
     * Kafka dataset that deletion records are published to; it is passed with GROUP_ID both when
     * fetching the connection and when sending.
     */
    private static final String DATASET_NAME = "topic_manual_remove_inventory";

    private static final String GROUP_ID = "sendToRhm";

    private static final String DELETE_ACTION = "delete";

    private static final String ADD_ACTION = "add";

    private static final String UPDATE_ACTION = "update";

    private static final String ME_RESTYPE = "NE";

    private static final String ONU_RESTYPE = "ONU";

    /**
     * Group size passed to CommUtil.splitList before each inventory history query in
     * handleDeleteDataToKafka.
     */
    private static final int INV_QUERY_PACKAGE = 1000;

    private static final KafkaConnectUtil KAFKA_CONNECT_UTIL = KafkaConnectUtil.getInstance();

    /**
     * Inventory data buffer with NE deletion action
     */
    private static final Map<String, Map<String, Object>> NE_DELETE_INV_CACHE = new ConcurrentHashMap<>();

    /**
     * Inventory data buffer with ont deletion action
     */
    private static final Map<String, Map<String, Object>> ONU_DELETE_INV_CACHE = new ConcurrentHashMap<>();

    /**
     * update data buffer with NE update action
     */
    private static final Map<String, String> NE_UPDATE_INV_CACHE = new ConcurrentHashMap<>();

    /**
     * Kafka connection for inventory data
     */
    private IStreamDatasetConn<String, String> streamDatasetConn;

    /**
     * UUIDs of deleted NEs; ONUs with one of these UUIDs are not sent again.
     */
    private final List<String> meUuidRecord = new ArrayList<>();

    /**
     * True while a background drain runs. handleData sets it with compareAndSet, and it is cleared
     * in the worker's finally block or when the executor rejects the task. A batch arriving
     * meanwhile only fills the buffers and leaves them to the running loop.
     */
    private final AtomicBoolean incSyncFlag = new AtomicBoolean(false);

    @Autowired
    private IFaultRecoverService faultRecoverService;

    @Autowired
    private IFaultTopoService faultTopoService;

    @Override
    public void doRhmToPipeline(List<ResNotification> messageList) {
        // A null or empty batch does nothing, so no worker is started.
        if (CollectionUtils.isEmpty(messageList)) {
            return;
        }

        // Sorting in place by ascending change time applies an add, update and delete of the same
        // resource in the order they happened. A notification with a null changeTime makes
        // compareTo throw.
        sort(messageList);
        LOGGER.warn("[RhmToPipeline] topic context  {}", messageList.size());
        handleData(messageList);
    }

    private void sort(List<ResNotification> messageList) {
        messageList.sort((o1, o2) -> {
            Long changeTime1 = o1.getChangeTime();
            Long changeTime2 = o2.getChangeTime();
            return changeTime1.compareTo(changeTime2);
        });
    }

    private void handleData(List<ResNotification> messageList) {
        handleMessage(messageList);
        // Only deletions and NE updates are buffered; a batch of only NE additions was fully
        // handled in handleMessage and needs no worker.
        if (NE_DELETE_INV_CACHE.isEmpty() && ONU_DELETE_INV_CACHE.isEmpty() && NE_UPDATE_INV_CACHE.isEmpty()) {
            return;
        }

        // If another worker already holds the flag, this batch's buffered entries are drained by
        // that worker's loop instead of a second one.
        if (!incSyncFlag.compareAndSet(false, true)) {
            LOGGER.warn("[RhmToPipeline] Last inv handle is not finished yet");
            return;
        }

        handleCacheData();
    }

    private void handleCacheData() {
        // A new single-thread executor is made for each drain. Calling shutdown right after
        // execute still lets the submitted task run, after which the thread ends, so no pool stays
        // alive between batches.
        ScheduledThreadPoolExecutor incSyncExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable incSync = () -> {
            LOGGER.warn("[RhmToPipeline] inc handle start.neCache:{},onuCache:{},neUpdate:{},", NE_DELETE_INV_CACHE.size(),
                ONU_DELETE_INV_CACHE.size(),
                NE_UPDATE_INV_CACHE.size());
            try {
            // Loops until all three buffers are empty, so entries added by later batches while a
            // pass runs are handled by another pass of this same worker.
            while (!NE_DELETE_INV_CACHE.isEmpty() || !ONU_DELETE_INV_CACHE.isEmpty() || !NE_UPDATE_INV_CACHE.isEmpty()) {
                // HashMap copies give a fixed snapshot to work on while other threads keep writing
                // to the concurrent buffers.
                Map<String, Map<String, Object>> neLocalCache = new HashMap<>(NE_DELETE_INV_CACHE);
                Map<String, Map<String, Object>> onuLocalCache = new HashMap<>(ONU_DELETE_INV_CACHE);
                Map<String, String> updateNeLocalCache = new HashMap<>(NE_UPDATE_INV_CACHE);
                LOGGER.warn("[RhmToPipeline] inc handle.neLocal:{},onuLocal:{},updateNeLocal:{}.", neLocalCache.size(),
                    onuLocalCache.size(),
                    updateNeLocalCache);
                // Deletions are published before updates are refreshed, and only the snapshot keys
                // are removed afterwards, so entries under keys not in the snapshot stay buffered
                // for the next pass.
                handleDeleteDataToKafka(neLocalCache, onuLocalCache);
                updateNeInvRes(updateNeLocalCache);
                delFromCache(neLocalCache, onuLocalCache, updateNeLocalCache);
            }

            LOGGER.warn("[RhmToPipeline] inc handle end");
            } finally {
                // Clearing the flag in finally lets a later batch start a new worker even if a
                // pass throws.
                incSyncFlag.set(false);
            }
        };

        try {
            incSyncExecutor.execute(incSync);
            incSyncExecutor.shutdown();
        } catch (RejectedExecutionException e) {
            LOGGER.error("[RhmToPipeline] inc handle RejectedExecutionException: {}", e.getMessage());
            // A rejected task never reaches its finally block, so the flag is cleared here to let
            // a later batch start a worker.
            incSyncFlag.set(false);
        }
    }

    private void handleMessage(List<ResNotification> messageList) {
        for (ResNotification notification : messageList) {
            // Deletions are buffered by resource type. handleNeResType then runs for every
            // notification, whether or not it was a delete, and picks out NE adds and updates.
            if (DELETE_ACTION.equals(notification.getAction())) {
                handleDeleteInvData(notification.getResType(), notification.getObjList());
            }

            handleNeResType(notification);
        }

        LOGGER.warn("[RhmToPipeline] combine data finished,start notify.neCache:{},onuCache:{}.",
            NE_DELETE_INV_CACHE.size(),
            ONU_DELETE_INV_CACHE.size());
    }

    private void handleNeResType(ResNotification notification) {
        if (ADD_ACTION.equals(notification.getAction()) && ME_RESTYPE.equals(notification.getResType())) {
            addNeInvRes(notification.getObjList());
        }

        if (UPDATE_ACTION.equals(notification.getAction()) && ME_RESTYPE.equals(notification.getResType())) {
            addUpdateNeCache(notification.getObjList());
        }
    }

    private void addUpdateNeCache(List<Map<String, Object>> objList) {
        for (Map<String, Object> dataMap : objList) {
            // A map with exactly one entry is skipped. Otherwise the commonuuid is buffered as
            // both key and value, so repeated updates for one NE collapse into one entry; a
            // missing commonuuid becomes the string "null".
            if (dataMap.size() == 1) {
                continue;
            }

            String commonUuid = String.valueOf(dataMap.get(NeNameIdEnum.COMMON_UUID.getName()));
            NE_UPDATE_INV_CACHE.put(commonUuid, commonUuid);
        }
    }

    /**
     * 实时同步网元信息，包括角色等信息
     *
     * @param neUpdateInvMap ne commonuuid to query, not ip
     */
    public void updateNeInvRes(Map<String, String> neUpdateInvMap) {
        // Only the key set is used: NEs are looked up by common uuid through NeInvQueryUtil, and
        // the results are merged into the topology service's NE cache. Nothing is added when the
        // lookup returns no entries.
        if (MapUtils.isEmpty(neUpdateInvMap)) {
            return;
        }

        Map<String, NeBaseInfo> neIp2BaseInfoMap = NeInvQueryUtil.getNeInfoByCommUuid(neUpdateInvMap.keySet());
        LOGGER.warn("[RhmToPipeline]updateNeInvRes.updateSize:{},uuid2BaseInfoMap:{}.", neUpdateInvMap.size(),
            neIp2BaseInfoMap.size());
        if (CollectionUtils.isEmpty(neIp2BaseInfoMap)) {
            return;
        }
        faultTopoService.addNeCache(neIp2BaseInfoMap);
    }

    private void addNeInvRes(List<Map<String, Object>> objList) {
        // Builds NE info straight from the notification without an inventory query, keyed by IP
        // address, so of two entries with the same IP the later one is kept. Missing fields become
        // the string "null" through String.valueOf, except the role, which becomes an empty
        // string.
        Map<String, NeBaseInfo> neIp2BaseInfoMap = new HashMap<>();
        for (Map<String, Object> dataMap : objList) {
            String neIp = String.valueOf(dataMap.get(NeNameIdEnum.IP_ADDRESS.getName()));
            NeBaseInfo baseInfo = new NeBaseInfo();
            baseInfo.setIp(neIp);
            baseInfo.setDeviceTypeName(String.valueOf(dataMap.get(NeNameIdEnum.TYPE_ID.getName())));
            baseInfo.setShowName(String.valueOf(dataMap.get(NeNameIdEnum.SHOW_NAME.getName())));
            baseInfo.setUuid(String.valueOf(dataMap.get(NeNameIdEnum.RES_INS_ID.getName())));
            baseInfo.setCommonUuid(String.valueOf(dataMap.get(NeNameIdEnum.COMMON_UUID.getName())));
            baseInfo.setRole(dataMap.get(NeNameIdEnum.DEVICE_ROLE.getName()) == null ? ""
                : String.valueOf(dataMap.get(NeNameIdEnum.DEVICE_ROLE.getName())));

            neIp2BaseInfoMap.put(neIp, baseInfo);
        }

        faultTopoService.addNeCache(neIp2BaseInfoMap);
    }

    // 将已删除的网元/ONU发送到Kafka
    private void handleDeleteDataToKafka(Map<String, Map<String, Object>> neLocalCache,
        Map<String, Map<String, Object>> onuLocalCache) {
        // Returns when both snapshots are empty, which is the case on a pass that holds only NE
        // updates.
        if (MapUtils.isEmpty(neLocalCache) && MapUtils.isEmpty(onuLocalCache)) {
            return;
        }

        List<String> neMcUuidList = new ArrayList<>(neLocalCache.size());
        neLocalCache.keySet().forEach(data -> {
            neMcUuidList.add(data);
        });
        List<Map<String, Object>> meUuidInfos = new ArrayList<>(neMcUuidList.size());

        // The common uuids are split with INV_QUERY_PACKAGE, and each group is queried for
        // historical records; recoverMeFault reads their "uuid" key.
        for (List<String> subIdList : CommUtil.splitList(neMcUuidList, INV_QUERY_PACKAGE)) {
            meUuidInfos.addAll(NeInvQueryUtil.queryHisUuidByMcUuid(subIdList));
        }

        LOGGER.error("[RhmToPipeline]handle kfakfa.neMcUuidList:{},meUuidInfos:{}", neMcUuidList.size(), meUuidInfos.size());
        // NE records are published before ONU records so that meUuidRecord already holds the NE
        // uuids when the ONU records are filtered against it.
        handleDeleteMessage(meUuidInfos, ME_RESTYPE);

        List<String> ontMcUuidList = new ArrayList<>(onuLocalCache.size());
        onuLocalCache.keySet().forEach(data -> {
            ontMcUuidList.add(data);
        });
        List<Map<String, Object>> ontUuidInfos = new ArrayList<>(ontMcUuidList.size());

        for (List<String> subIdList : CommUtil.splitList(ontMcUuidList, INV_QUERY_PACKAGE)) {
            ontUuidInfos.addAll(OnuInvQueryUtil.getHisUuidByMcUuid(subIdList));
        }

        handleDeleteMessage(ontUuidInfos, ONU_RESTYPE);
        LOGGER.error("[RhmToPipeline]handle kfakfa.ontMcUuidList:{},ontUuidInfos:{}", ontMcUuidList.size(), ontUuidInfos.size());
        // Fault recovery is triggered with the NE records only; ONU records are published but not
        // passed on here.
        faultRecoverService.doFaultRecover(meUuidInfos);
    }

    private void handleDeleteInvData(String resType, List<Map<String, Object>> objList) {
        // A null or empty object list only logs and buffers nothing.
        if (CollectionUtils.isEmpty(objList)) {
            LOGGER.warn("the add message is null !");
            return;
        }

        for (Map<String, Object> dataMap : objList) {
            // The buffer key is the "commonuuid" value, and when that key is already buffered the
            // first map is kept. Resource types other than NE and ONU are ignored.
            String uuid = String.valueOf(dataMap.get("commonuuid"));
            if (!NE_DELETE_INV_CACHE.containsKey(uuid) && ME_RESTYPE.equals(resType)) {
                NE_DELETE_INV_CACHE.put(uuid, dataMap);
            } else if (!ONU_DELETE_INV_CACHE.containsKey(uuid) && ONU_RESTYPE.equals(resType)) {
                ONU_DELETE_INV_CACHE.put(uuid, dataMap);
            }
        }
    }

    private void handleDeleteMessage(List<Map<String, Object>> datas, String resType) {
        // NE and ONU both go through recoverMeFault. An empty list sends and logs nothing, and any
        // other type is ignored.
        switch (resType) {
            case ME_RESTYPE:
                if (!CollectionUtils.isEmpty(datas)) {
                    recoverMeFault(datas, resType);
                    LOGGER.warn("[RhmToPipeline]send NE inv to kafka,size {},type is {}", datas.size(), resType);
                }
                break;
            case ONU_RESTYPE:
                if (!CollectionUtils.isEmpty(datas)) {
                    recoverMeFault(datas, resType);
                    LOGGER.warn("[RhmToPipeline]send ONT inv to kafka,size  {},type is {}", datas.size(), resType);
                }
                break;
            default:
                break;
        }
    }

    private void recoverMeFault(List<Map<String, Object>> datas, String resType) {
        List<String> recoverMe = new ArrayList<>();
        for (Map<String, Object> data : datas) {
            // Each record becomes a JSON RhmDataModel carrying only its uuid. NE uuids are also
            // stored in meUuidRecord, and an ONU whose uuid is already there is left out, so a
            // uuid sent as an NE is not sent again as an ONU.
            String uuid = String.valueOf(data.get("uuid"));
            try {
                if (ME_RESTYPE.equals(resType)) {
                    RhmDataModel model = new RhmDataModel();
                    model.setUuid(uuid);
                    recoverMe.add(JsonUtil.toJson(model));
                    meUuidRecord.add(uuid);
                }
                if (ONU_RESTYPE.equals(resType) && !meUuidRecord.contains(uuid)) {
                    RhmDataModel model = new RhmDataModel();
                    model.setUuid(uuid);
                    recoverMe.add(JsonUtil.toJson(model));
                }
            } catch (SqlSessionException e) {
                LOGGER.error("[RhmToPipeline] delete Me Rmdata failed!");
            }
        }

        if (!CollectionUtils.isEmpty(recoverMe)) {
            // getKafkaConn receives the current connection. When it returns one, that becomes the
            // stored connection; otherwise the previous value is still passed to the send.
            Optional<IStreamDatasetConn<String, String>> connectOpt = KAFKA_CONNECT_UTIL.getKafkaConn(DATASET_NAME, GROUP_ID,
                streamDatasetConn);
            connectOpt.ifPresent(stringIStreamDatasetConn -> streamDatasetConn = stringIStreamDatasetConn);
            KAFKA_CONNECT_UTIL.sendDataToGaussKafka(DATASET_NAME, GROUP_ID, recoverMe, streamDatasetConn);

            LOGGER.warn("[RhmToPipeline] send inventory data to kafka success,size is {}", JsonUtil.toJson(recoverMe));
        }
    }

    private void delFromCache(Map<String, Map<String, Object>> neDeleteLocalCache,
        Map<String, Map<String, Object>> onuDeleteLocalCache, Map<String, String> updateNeLocalCache) {
        // Removes only the keys taken in the snapshot, leaving keys buffered after the copy for
        // the loop's next pass.
        for (String key : neDeleteLocalCache.keySet()) {
            NE_DELETE_INV_CACHE.remove(key);
        }

        for (String key : onuDeleteLocalCache.keySet()) {
            ONU_DELETE_INV_CACHE.remove(key);
        }

        for (String key : updateNeLocalCache.keySet()) {
            NE_UPDATE_INV_CACHE.remove(key);
        }
    }
}
