/*
 * Takes batches of resource-change notifications, sorts them by change time and folds them into
 * three static caches: deletions, NE updates and ONU updates. NE additions go straight into
 * NeDataBuf and ONU additions straight to the self-learning store, and when pollingStatus is not
 * "3" only deletions are taken. If anything is pending, a single-thread executor drains the caches
 * in a loop: it writes deletions to the database, refreshes NE and ONT data, then posts a status
 * sync request. While a drain is running, incSyncFlag makes later batches only add to the caches,
 * and the running loop picks that data up.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata;

import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataDBMgr;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeInvQueryUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.ResNotification;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UuidInventoryModel;
import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common.SelfLearningThreadMgr;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.OntIncrSelfLearningInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RMDataSyncFromKafka {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(RMDataSyncFromKafka.class);

    /**
     * REST path that startAudit posts to once a drain pass has written its data.
     */
    private static final String START_AUDIT_PATH = "/rest/videoexpanalyseservice/v1/neinvmgr/status/sync";

    private static final String DELETE_ACTION = "delete";

    private static final String ADD_ACTION = "add";

    private static final String UPDATE_ACTION = "update";

    private static final String ME_RESTYPE = "NE";

    private static final String ONU_RESTYPE = "ONU";

    private static final String COMMON_UUID = "commonuuid";

    /**
     * Largest number of deletion records handed to one insertInventoryModel call.
     */
    private static final int INSERT_ZENITH_PACKAGE_SIZE = 300;

    /**
     * Pending deletions keyed by common uuid. The map is static and concurrent because doTask adds
     * entries while the executor thread reads and removes them. A second delete of the same uuid
     * replaces the first, and after sorting that second one is the later change.
     */
    private static final Map<String, UuidInventoryModel> DELETE_INV_CACHE = new ConcurrentHashMap<>();

    /**
     * Used as a set of ONU common uuids waiting to be re-queried: key and value are the same uuid.
     */
    private static final Map<String, String> ONT_UPDATE_INV_CACHE = new ConcurrentHashMap<>();

    private static final Map<String, String> NE_UPDATE_INV_CACHE = new ConcurrentHashMap<>();

    /**
     * Reassigned from the singleton on every doTask call, before any handler that writes to it
     * runs.
     */
    private SelfLearningDataStoreHouse selfLearningDataStoreHouse;

    /**
     * True from the moment a drain is accepted until its loop ends, when the finally block clears
     * it even if a pass throws.
     */
    private final AtomicBoolean incSyncFlag = new AtomicBoolean(false);

    /**
     * Raised by deletions and by ONU adds or updates. It keeps the drain loop running until one
     * pass has ended with startAudit, even when all caches are empty.
     */
    private final AtomicBoolean isStartAudit = new AtomicBoolean(false);

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Autowired
    private SelfLearningThreadMgr selfLearningThreadMgr;

    /**
     * Entry point for one batch. A null or empty list returns at once and leaves all state
     * unchanged.
     */
    public void doTask(List<ResNotification> messageList) {
        if (CollectionUtils.isEmpty(messageList)) {
            return;
        }
        LOGGER.warn("[RMDataSyncFromKafka]incSyncFlag:{}, topic size {}",
                incSyncFlag.get(), messageList.size());
        selfLearningDataStoreHouse = SelfLearningDataStoreHouse.getInstance();
        sort(messageList);
        handleTopicNotify(messageList);
        LOGGER.warn("[RMDataSyncFromKafka] end to sync rmdata info! ");
    }

    /**
     * Sorts in place by ascending change time, so a later change overwrites an earlier one when
     * both hit the same cache key. A null change time in the list makes the comparison throw
     * NullPointerException.
     */
    private void sort(List<ResNotification> messageList) {
        messageList.sort((o1, o2) -> {
            Long changeTime1 = o1.getChangeTime();
            Long changeTime2 = o2.getChangeTime();
            return changeTime1.compareTo(changeTime2);
        });
    }

    private void handleTopicNotify(List<ResNotification> messageList) {
        // Only the exact string "3" enables add and update handling; any other value, or no value
        // at all, leads to delete-only processing.
        String pollingStatus = (String) selfLearningThreadMgr.getKeyValue().get("pollingStatus");
        if (!"3".equals(pollingStatus)) {
            LOGGER.warn("[RMDataSyncFromKafka]Not incremental self-learning and doesn't process update and add");
            onlyHandleDeleteMessage(messageList);
        } else {
            handleAllMessage(messageList);
        }
        LOGGER.warn("[HandleKafkaMessage]combine data finished.delCache:{},updateCache:{},flag:{}.",
                DELETE_INV_CACHE.size(), ONT_UPDATE_INV_CACHE.size(), incSyncFlag.get());
        // A pending audit counts as work, so a batch whose deletions have already been drained
        // still starts a drain if isStartAudit is set.
        if (DELETE_INV_CACHE.isEmpty() && ONT_UPDATE_INV_CACHE.isEmpty() && NE_UPDATE_INV_CACHE.isEmpty()
                && !isStartAudit.get()) {
            return;
        }
        // Only one caller can flip the flag from false to true. Others return here, and their data
        // stays in the static caches for the running loop, whose condition checks them again on
        // each pass.
        if (!incSyncFlag.compareAndSet(false, true)) {
            LOGGER.warn("[HandleKafkaMessage]Last rm data sync is not finished yet");
            return;
        }
        handCacheData();
    }

    /**
     * Each notification goes through all three branches, and each branch checks the action itself,
     * so a notification only counts for the branch whose action matches.
     */
    private void handleAllMessage(List<ResNotification> messageList) {
        for (ResNotification notification : messageList) {
            if (DELETE_ACTION.equals(notification.getAction())) {
                isStartAudit.set(true);
                handleDeleteInvData(notification);
            }
            addAction(notification);
            updateAction(notification);
        }
    }

    private void onlyHandleDeleteMessage(List<ResNotification> messageList) {
        for (ResNotification notification : messageList) {
            if (DELETE_ACTION.equals(notification.getAction())) {
                isStartAudit.set(true);
                handleDeleteInvData(notification);
            }
        }
    }

    /**
     * A new single-thread executor is made for each accepted drain. Calling shutdown right after
     * execute lets the queued task finish and then lets the thread end.
     */
    private void handCacheData() {
        ScheduledThreadPoolExecutor incSyncExecutor = new ScheduledThreadPoolExecutor(1);
        Runnable incSync = () -> {
            LOGGER.warn("[handleKafkaMessage]rm data sync start.delteCache:{},updateCache:{},startfalg:{}.",
                    DELETE_INV_CACHE.size(), ONT_UPDATE_INV_CACHE.size(), isStartAudit.get());
            try {
            // The loop runs again for as long as anything is pending. This way, entries that
            // concurrent doTask calls add during a pass are handled in a later pass instead of
            // being dropped.
            while (!DELETE_INV_CACHE.isEmpty() || !ONT_UPDATE_INV_CACHE.isEmpty() || !NE_UPDATE_INV_CACHE.isEmpty()
                    || isStartAudit.get()) {
                // The passes work on copies, so the handlers see a fixed set of entries while
                // other threads keep writing to the shared maps.
                Map<String, UuidInventoryModel> deleteLocalCache = new HashMap<>(DELETE_INV_CACHE);
                Map<String, String> ontUpdateLocalCache = new HashMap<>(ONT_UPDATE_INV_CACHE);
                Map<String, String> neUpdateLocalCache = new HashMap<>(NE_UPDATE_INV_CACHE);
                LOGGER.warn("[handleKafkaMessage]rm data sync.delLocal:{},ontUpdLocal:{},"
                        + "neUpdLocal:{},startfalg:{}.", deleteLocalCache.size(), ontUpdateLocalCache.size(),
                        neUpdateLocalCache.size(), isStartAudit.get());
                // Deletions are persisted first, then NE and ONT refreshes, and only after that
                // can the audit below be requested.
                handleDeleteDataInsert(deleteLocalCache);
                handleNeUpdateInvData(neUpdateLocalCache);
                handleOntUpdateInvData(ontUpdateLocalCache);
                delFromCache(deleteLocalCache, ontUpdateLocalCache, neUpdateLocalCache);
                // The flag is lowered after the post whether the post succeeded or not, because
                // startAudit catches its own failures.
                if (isStartAudit.get()) {
                    startAudit();
                    isStartAudit.set(false);
                }
            }
            } finally {
                incSyncFlag.set(false);
            }
            LOGGER.warn("[RMDataSyncFromKafka]rm data sync end");
        };
        try {
            incSyncExecutor.execute(incSync);
            incSyncExecutor.shutdown();
        } catch (RejectedExecutionException e) {
            LOGGER.error("rm data RejectedExecutionException: {}", e.getMessage());
        }
    }

    /**
     * For NE and ONU updates, a uuid is queued only when its object map has more than one entry,
     * so a map with just one key is ignored. A missing commonuuid becomes the text "null" through
     * String.valueOf.
     */
    private void updateAction(ResNotification notification) {
        if (!UPDATE_ACTION.equals(notification.getAction())) {
            return;
        }
        if (ME_RESTYPE.equals(notification.getResType())) {
            List<Map<String, Object>> objList = notification.getObjList();
            for (Map<String, Object> dataMap : objList) {
                String uuid = String.valueOf(dataMap.get(COMMON_UUID));
                if (dataMap.size() != 1) {
                    NE_UPDATE_INV_CACHE.put(uuid, uuid);
                }
            }
        }
        // An ONU update raises the audit flag even if no entry in it qualifies for the cache.
        if (ONU_RESTYPE.equals(notification.getResType())) {
            isStartAudit.set(true);
            List<Map<String, Object>> objList = notification.getObjList();
            for (Map<String, Object> dataMap : objList) {
                String uuid = String.valueOf(dataMap.get(COMMON_UUID));
                if (dataMap.size() != 1) {
                    ONT_UPDATE_INV_CACHE.put(uuid, uuid);
                }
            }
        }

    }

    private void addAction(ResNotification notification) {
        if (ADD_ACTION.equals(notification.getAction())) {
            if (ME_RESTYPE.equals(notification.getResType())) {
                addNeInvRes(notification.getObjList());
            }
            if (ONU_RESTYPE.equals(notification.getResType())) {
                isStartAudit.set(true);
                handleAddInvAlterInfo(notification.getObjList());
            }
        }
    }

    /**
     * Builds one NeBaseInfo per object, keyed by RES_INS_ID, and pushes the whole map to NeDataBuf
     * at once, so NE adds skip the drain loop. Missing fields become the text "null"; only role is
     * mapped to an empty string when it is absent.
     */
    private void addNeInvRes(List<Map<String, Object>> objList) {
        Map<String, NeBaseInfo> uuid2BaseInfoMap = new HashMap<>();
        for (Map<String, Object> dataMap : objList) {
            NeBaseInfo baseInfo = new NeBaseInfo();
            String uuid = String.valueOf(dataMap.get(NeNameIdEnum.RES_INS_ID.getName()));
            baseInfo.setUuid(uuid);
            baseInfo.setIp(String.valueOf(dataMap.get(NeNameIdEnum.IP_ADDRESS.getName())));
            baseInfo.setDeviceTypeName(String.valueOf(dataMap.get(NeNameIdEnum.TYPE_ID.getName())));
            baseInfo.setShowName(String.valueOf(dataMap.get(NeNameIdEnum.SHOW_NAME.getName())));
            baseInfo.setRole(dataMap.get(NeNameIdEnum.DEVICE_ROLE.getName()) == null ? "" : String.valueOf(
                    dataMap.get(NeNameIdEnum.DEVICE_ROLE.getName())));
            baseInfo.setCommonUuid(String.valueOf(dataMap.get(NeNameIdEnum.COMMON_UUID.getName())));
            uuid2BaseInfoMap.put(uuid, baseInfo);
        }
        NeDataBuf.instance().addNeCache(uuid2BaseInfoMap);
    }

    /**
     * Each object becomes a model carrying the notification's resource type and change time, keyed
     * by its commonuuid; a repeated uuid keeps only the last model put.
     */
    private void handleDeleteInvData(ResNotification notification) {
        String resType = notification.getResType();
        List<Map<String, Object>> objList = notification.getObjList();
        Long changeTime = notification.getChangeTime();
        for (Map<String, Object> dataMap : objList) {
            String uuid = String.valueOf(dataMap.get(COMMON_UUID));
            UuidInventoryModel uuidModel = new UuidInventoryModel();
            uuidModel.setEventtime(changeTime);
            uuidModel.setResourcetype(resType);
            uuidModel.setUuid(uuid);
            DELETE_INV_CACHE.put(uuid, uuidModel);
        }
    }

    /**
     * Re-reads NE inventory for the cached common uuids and refreshes NeDataBuf. Nothing is
     * written when the query returns no entries.
     */
    private void handleNeUpdateInvData(Map<String, String> dataMap) {
        if (MapUtils.isEmpty(dataMap)) {
            return;
        }
        Map<String, NeBaseInfo> uuid2BaseInfoMap = NeInvQueryUtil.getNeInfoByCommUuid(dataMap.keySet());
        LOGGER.warn("[handleKafkaMessage]updateNeInvRes.updateSize:{},uuid2BaseInfoMap:{}.",
                dataMap.size(), uuid2BaseInfoMap.size());
        if (MapUtils.isEmpty(uuid2BaseInfoMap)) {
            return;
        }
        NeDataBuf.instance().addNeCache(uuid2BaseInfoMap);

    }

    /**
     * Collecting into a set removes duplicate RES_INS_ID values before the uuids are queued for
     * self-learning.
     */
    private void handleAddInvAlterInfo(List<Map<String, Object>> objList) {
        Set<String> ontUuidSet = new HashSet<>();
        for (Map<String, Object> dataMap : objList) {
            ontUuidSet.add(String.valueOf(dataMap.get(OnuNameIdEnum.RES_INS_ID.getName())));
        }
        LOGGER.warn("[handleKafkaMessage]insert rm.objList:{},ontUuidSet:{}.",
                objList.size(), ontUuidSet.size());
        addRhmInvAlterData(ontUuidSet);
    }

    /**
     * The deletion models are sent to the database in packages of at most
     * INSERT_ZENITH_PACKAGE_SIZE through CommUtil.splitList, one insert call per package.
     */
    private void handleDeleteDataInsert(Map<String, UuidInventoryModel> dataMap) {
        if (MapUtils.isEmpty(dataMap)) {
            return;
        }
        List<UuidInventoryModel> inventoryInfos = new ArrayList<>(dataMap.values());
        for (List<UuidInventoryModel> subIdList : CommUtil.splitList(inventoryInfos, INSERT_ZENITH_PACKAGE_SIZE)) {
            rmDataDBMgr.insertInventoryModel(subIdList);
        }
        LOGGER.warn("[RMDataSyncFromKafka] insert inventory successful! insert size:{}", inventoryInfos.size());
    }

    /**
     * Looks up ONU inventory by common uuid through OnuInvQueryUtil and queues the UUID field of
     * each result. Uuids that have no inventory entry add nothing to the set.
     */
    private void handleOntUpdateInvData(Map<String, String> dataMap) {
        if (MapUtils.isEmpty(dataMap)) {
            return;
        }
        List<Map<String, Object>> invs = OnuInvQueryUtil.getDevUuids(dataMap.keySet());
        Set<String> ontUuidSet = new HashSet<>();
        for (Map<String, Object> invMap : invs) {
            ontUuidSet.add(String.valueOf(invMap.get(OnuNameIdEnum.UUID.getName())));
        }
        LOGGER.warn("[handleKafkaMessage]update rm.dataMap:{},ontUuidSet:{}.",
                dataMap.size(), ontUuidSet.size());
        addRhmInvAlterData(ontUuidSet);
    }

    /**
     * The uuids go in as the second argument of OntIncrSelfLearningInfo, with an empty set as the
     * first. The object is wrapped in a one-element list for the store.
     */
    private void addRhmInvAlterData(Set<String> ontUuidSet) {
        OntIncrSelfLearningInfo data = new OntIncrSelfLearningInfo(new HashSet<>(), ontUuidSet);
        List<OntIncrSelfLearningInfo> dataList = new ArrayList<>();
        dataList.add(data);
        selfLearningDataStoreHouse.addrhmInvAlterData(dataList);
        LOGGER.warn("[RMDataSyncFromKafka]write ontuuid to queue,ontUuid is:{}", ontUuidSet.size());
    }

    /**
     * Posts a request with a JSON content type and no parameters set here. A status other than 200
     * is turned into an exception and logged in the catch, so a failed audit never stops the drain
     * loop.
     */
    private void startAudit() {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulResponse res;
        try {
            res = RestfulProxy.post(START_AUDIT_PATH, restParametes);
            if (res.getStatus() != 200) {
                LOGGER.warn("[RMDataSyncFromKafka][startAudit]query response status: {}",
                        res.getStatus());
                throw ServiceExceptionUtil.generateSvcException(res.getResponseContent(), res.getStatus());
            }
        } catch (ServiceException e) {
            LOGGER.error("[RMDataSyncFromKafka][startAudit]query failed.");
        }
    }

    /**
     * Removes only the keys that were in the snapshots. Entries that reached the shared caches
     * after the copies were made are left for the next pass.
     */
    private void delFromCache(Map<String, UuidInventoryModel> delCache, Map<String, String> ontUpdateCache,
            Map<String, String> neUpdateLocalCache) {
        for (String key : delCache.keySet()) {
            DELETE_INV_CACHE.remove(key);
        }
        for (String key : ontUpdateCache.keySet()) {
            ONT_UPDATE_INV_CACHE.remove(key);
        }
        for (String key : neUpdateLocalCache.keySet()) {
            NE_UPDATE_INV_CACHE.remove(key);
        }

    }

}
